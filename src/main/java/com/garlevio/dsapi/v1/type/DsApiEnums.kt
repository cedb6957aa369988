/*
 * Groups the enums used by the DsApi types. Several wrappers keep a raw string and resolve it here
 * by scanning values() for an exact, case-sensitive name match, so renaming a constant turns that
 * incoming value into null. Some enums are typed directly on fields instead of going through a
 * string.
 */
package com.garlevio.dsapi.v1.type

/**
 * The API's enums. Constant names are the values sent and received, and some callers depend on
 * the declaration order (ordinal indexes into string arrays and icon tables).
 */
class DsApiEnums {
	enum class AllowImageSubmissionEnum { Enabled }
	/**
	 * Resolved from DsApiCategoryPermissions.selectionMode; by ordinal, Disabled is 0, Allowed 1
	 * and Required 2.
	 */
	enum class AllowOrRequireEnum { Disabled, Allowed, Required }
	/**
	 * Resolved from DsApiPost.approvalState.
	 */
	enum class ApprovalStateEnum { Published, Excluded }
	/**
	 * Resolved from DsApiPost.postBylineType; Hidden is its only constant.
	 */
	enum class ArticleBylineTypeEnum { Hidden }
	enum class ArticleSearchSortModeEnum { Relevance }
	/**
	 * Resolved from postType in both DsApiPost and DsApiPostImport.
	 */
	enum class ArticleTypeEnum { Text, Video, Gallery, Survey }
	enum class AwardDisplayTypeEnum { Manual, Milestone, Engagement }
	/**
	 * Has no constants, so a field of this type, such as DsApiNotificationAwardEarned.icon, can
	 * only hold null.
	 */
	enum class AwardIconEnum
	enum class BookmarkTypeEnum { Post }
	enum class CarouselTypeEnum { Category, RecommendedPost }
	/**
	 * Has 35 constants, with None at ordinal 0 and Yelp at 34, so a table indexed by ordinal needs
	 * 35 entries.
	 */
	enum class ChannelTypeEnum {
		None, Facebook, FacebookPage, FacebookNative, FacebookApp, LinkedIn, LinkedInPage, LinkedInGroup,
		LinkedInNative, Twitter, TwitterNative, Instagram, InstagramBusiness, InstagramNative, InstagramFeed,
		InstagramStories, InstagramStoriesImages, YouTube, Xing, XingNative, Jive, JivePlace, Pinterest,
		Email, SMS, CutAndPaste, MobileShareSheet, GenericUrl, SyndicatedUrl, InApp, Bitly, GoogleContact,
		Office365, Posterous, Yelp
	}
	/**
	 * Resolved from DsApiDiscussionComment.visibilityStatus.
	 */
	enum class CommentVisibilityStatus { Visible, BlockedByManager }
	enum class CommunityIncludesEnum { Settings }
	/**
	 * Resolved from DsApiConversation.conversationType.
	 */
	enum class ConversationTypeEnum { ManagerToMember, MemberToMember }
	enum class CustomLinkDisplayMode { Popup }
	enum class CustomLinkTypeEnum { QuickLinks, MobileMenu }
	enum class DedicatedAreaEnum { MobileHomeTab, MobileFeedShowcase }
	/**
	 * Typed directly on DsApiPost.displayMode rather than resolved from a string.
	 */
	enum class DisplayModeEnum { DisplayInApp, OpenExternally }
	enum class EmailVisibilityEnum { Never }
	enum class EnableSuggestedShareTextEnum { Disabled, EnabledAllExceptFacebook }
	enum class ExternalAuthenticationBehaviorEnum { FlushCookies }
	enum class FeedCommentVisibilityStatusEnum { Everywhere }
	/**
	 * Has no constants, so any name lookup returns null and fields of this type hold only null.
	 */
	enum class GenderEnum
	enum class InviteLinkTypeEnum { Downloads }
	enum class LeaderboardSortModeEnum { Rank }
	/**
	 * The first constant's name is "_3G", underscore included, because a Kotlin identifier cannot
	 * start with a digit; a name match on "3G" finds nothing.
	 */
	enum class LiveStreamConnectionType { _3G, LTE, WiFi }
	/**
	 * Resolved from DsApiPost.liveStreamState.
	 */
	enum class LiveStreamStateEnum { PreparingToRun, Pending, Running, Completed, Disconnected }
	/**
	 * Has no constants, so no name can match it.
	 */
	enum class LogTypeEnum
	enum class MatchTypeEnum { PostTitle, PostDescription }
	enum class MediaViewEventTypeEnum {
		PlaybackStarted, PlaybackPaused, PlaybackTwentyFivePercent, PlaybackFiftyPercent,
		PlaybackSeventyFivePercent, PlaybackEnded
	}
	enum class MobileDeviceTypeEnum { Android }
	enum class NotificationActionSource { Default, NotificationBar }
	/**
	 * Has 13 constants, from Unknown at ordinal 0 to SocialChannelRenewal at 12.
	 */
	enum class NotificationEventType {
		Unknown, ArticleBroadcast, PostAutoNotification, UserMention, ArticleCommentReply, ArticleCommentLike,
		PostApproval, Birthday, WorkAnniversary, AwardEarned, AwardAvailable, Workflow, SocialChannelRenewal
	}
	/**
	 * Read and written through DsApiOrganizationalHierarchy.searchTypeEnum.
	 */
	enum class OrganizationalSearchTypeEnum { DirectReports, ExtendedReports, FullOrganization }
	/**
	 * Resolved from DsApiManageUserPostConfig.postAutoNotification. Enabled is its only constant,
	 * so any other string gives null.
	 */
	enum class PostAutoNotificationStatusEnum { Enabled }
	/**
	 * Has no constants, so no name can match it.
	 */
	enum class PostIncludesEnum
	/**
	 * Has no constants, so no name can match it.
	 */
	enum class PostNotificationTypeEnum
	enum class PostSharingStateEnum { Shareable }
	enum class ProfileQuestionTypeEnum { SingleAnswer, MultipleAnswer, FreeText }
	enum class ProviderListTypeEnum { All }
	enum class ProviderReactionTypeEnum { Like, Comment, Share }
	enum class RegistrationPrivacyTypeEnum { Public }
	enum class ScheduleTypeEnum { Now, Auto, Manual }
	enum class SearchRequestResponseType { User, Group, Tag, Email }
	enum class SearchRequestType { Post, User }
	enum class ShortUrlTypeEnum { Email, CutAndPaste, ShareSheet, Facebook, Twitter, LinkedIn, Instagram, Xing }
	enum class SurveyQuestionTypeEnum { SingleChoice, MultipleChoice, Scale, FreeForm, Ranking }
	enum class SurveyStatusEnum { Published, Finished }
	enum class SurveyType { Standard }
	enum class TranslationItemEnum { Title, Description, Content, LinkTitle, SuggestedShareTextList }
	enum class TrendingTypeEnum { Views, Likes, Comments, Shares }
	enum class UserActivityReasonEnum {
		Unknown, Organic, Notification, Broadcast, PostAutoNotification, PostApproval, UserMention, InvitationLink
	}
	enum class UserActivitySourceEnum { Android }
	enum class UserChannelStatusEnum { AuthRequired }
	/**
	 * Typed directly on DsApiIUserDetails.type.
	 */
	enum class UserDetailsTypeEnum {
		Attribute, Division, Email, Identifier, OrganizationalManager, OrganizationalReports, PhoneNumber,
		ProfileQuestion, Tags, Target, TimeZone
	}
	enum class UserDirectorySearchType { StartsWith }
	/**
	 * Has no constants, so no name can match it.
	 */
	enum class UserIncludesEnum
	/**
	 * Resolved from DsApiBroadcastInfo.priority; by ordinal, Low is 0, Normal 1 and Urgent 2.
	 */
	enum class UserNotificationPriorityEnum { Low, Normal, Urgent }
	enum class UserNotificationState { New }
	/**
	 * Resolved from DsApiConversationParticipant.status.
	 */
	enum class UserStatusEnum { Preregistered, Suspended }
	/**
	 * Typed directly on DsApiAwardRequirement.type.
	 */
	enum class WorkflowTriggerEnum { ArticleLike, ArticleComment, ArticleShare, Birthday, WorkAnniversary }
}
