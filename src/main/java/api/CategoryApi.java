package api;

import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiBroadcastInfo;
import com.garlevio.dsapi.v1.type.DsApiBroadcastDetails;
import com.garlevio.dsapi.v1.type.DsApiBroadcastInfoList;
import com.garlevio.dsapi.v1.type.DsApiBroadcastRecipientList;
import com.garlevio.dsapi.v1.type.DsApiOrganizationalHierarchy;
import com.garlevio.dsapi.v1.type.DsApiUploadBroadcastImage;
import com.garlevio.dsapi.v1.type.DsApiUserPermissionsInfo;
import com.garlevio.dsapi.v1.type.DsApiCategories;
import com.garlevio.dsapi.v1.type.DsApiCategory;
import com.garlevio.dsapi.v1.type.DsApiDocument;
import com.garlevio.dsapi.v1.type.DsApiDivision;
import com.garlevio.dsapi.v1.type.DsApiDivisions;
import com.garlevio.dsapi.v1.type.DsApiUserOrgReportCounts;
import com.garlevio.dsapi.v1.type.DsApiPhoneNumber;
import com.garlevio.dsapi.v1.type.DsApiProviders;
import com.garlevio.dsapi.v1.type.DsApiUserAddress;
import com.garlevio.dsapi.v1.type.DsApiUserScheduleSettings;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiGetCategoriesLatestPost;
import com.garlevio.dsapi.v1.type.DsApiLeaderboardList;
import com.garlevio.dsapi.v1.type.DsApiUserBookmarks;
import com.garlevio.dsapi.v1.type.DsApiLeaderboardRanking;
import com.garlevio.dsapi.v1.type.DsApiLogin;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiPostImport;
import com.garlevio.dsapi.v1.type.DsApiPostTags;
import com.garlevio.dsapi.v1.type.DsApiPostStream;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiPosts;
import com.garlevio.dsapi.v1.type.DsApiPostsWithSocialComments;
import com.garlevio.dsapi.v1.type.DsApiTypeAhead;
import com.garlevio.dsapi.v1.type.DsApiSearch;
import com.garlevio.dsapi.v1.type.DsApiShortenUrl;
import com.garlevio.dsapi.v1.type.DsApiNewsletter;
import com.garlevio.dsapi.v1.type.DsApiStartLiveStream;
import com.garlevio.dsapi.v1.type.DsApiSuccess;
import com.garlevio.dsapi.v1.type.DsApiUser;
import com.garlevio.dsapi.v1.type.DsApiUserLeaderboards;
import com.garlevio.dsapi.v1.type.DsApiUserNotification;
import com.garlevio.dsapi.v1.type.DsApiUserNotificationPreferences;
import com.garlevio.dsapi.v1.type.DsApiUserNotifications;
import com.garlevio.dsapi.v1.type.DsApiUserNotificationsCount;
import com.garlevio.dsapi.v1.type.DsApiUserNotificationsSummary;

import com.garlevio.dsapi.v1.type.DsApiContinuableUserOverview;
import com.garlevio.dsapi.v1.type.DsApiPostUsersShared;
import com.garlevio.dsapi.v1.type.DsApiDiscussionIndividualComment;
import api.requests.PostInteractionApi;
import api.requests.ScheduledShareApi;
import com.garlevio.dsapi.v1.type.DsApiPostComment;
import com.garlevio.dsapi.v1.type.DsApiScheduledShare;
import com.garlevio.dsapi.v1.type.DsApiScheduledShares;
import com.garlevio.dsapi.v1.type.DsApiPostComments;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import api.requests.BroadcastApi;
import api.requests.CategorySubscriptionApi;
import api.requests.DivisionApi;
import api.requests.DocumentApi;
import api.requests.InviteLinkRequests;
import api.requests.LiveStreamRequests;
import api.requests.NewsletterRequests;
import api.requests.LeaderboardRequests;
import api.requests.LoginRequests;
import api.requests.NotificationRequests;
import api.requests.PostRequests;
import api.requests.PostTagsApi;
import api.requests.RegistrationApi;
import api.requests.SearchApi;
import api.requests.UserApi;
import network.ApiRequest;

/**
 * The synchronous API client: each method sends the matching request of api.requests on the
 * calling thread and returns its response. An include argument is a bit mask over
 * DsApiEnums.UserIncludesEnum (bit n for the constant of ordinal n).
 */
public final class CategoryApi {
    private CategoryApi() {
    }

    @SuppressWarnings("unchecked")
    private static <T> DsApiResponse<T> send(ApiRequest request) {
        return (DsApiResponse<T>) (DsApiResponse<?>) ApiRequestor.execute(request);
    }

    private static List<DsApiEnums.UserIncludesEnum> userIncludes(int include) {
        List<DsApiEnums.UserIncludesEnum> includes = new ArrayList<>();
        for (DsApiEnums.UserIncludesEnum value : DsApiEnums.UserIncludesEnum.values()) {
            if ((include & (1 << value.ordinal())) != 0) {
                includes.add(value);
            }
        }
        return includes;
    }

    /** Signs in with an email address, or with a handle when the name has no '@'. */
    public static DsApiResponse<DsApiLogin> login(String emailOrHandle, String password) {
        boolean email = emailOrHandle != null && emailOrHandle.contains("@");
        return send(LoginRequests.INSTANCE.login(email ? emailOrHandle : null, email ? null : emailOrHandle, password,
                DsApiEnums.UserActivitySourceEnum.Android, null));
    }

    /** Changes the member's password; the answer is a new session. */
    public static DsApiResponse<DsApiLogin> changePassword(String currentPassword, String newPassword) {
        return send(LoginRequests.INSTANCE.changePassword(currentPassword, newPassword));
    }

    /** Removes the member's email address. */
    public static DsApiResponse<DsApiUser> deleteEmail(long userId) {
        return send(UserApi.INSTANCE.deleteUserEmail(userId));
    }

    /** Mails the member a verification code for the email address (their stored one when null). */
    public static DsApiResponse<DsApiSuccess> sendVerifyEmail(long userId, String email) {
        return send(RegistrationApi.INSTANCE.sendVerifyEmail(userId, email));
    }

    /** Checks the mailed verification code; checkOnly leaves the address unverified. */
    public static DsApiResponse<DsApiSuccess> verifyEmail(long userId, String code, Boolean checkOnly) {
        return send(RegistrationApi.INSTANCE.verifyAccount(userId, code, checkOnly));
    }

    public static DsApiResponse<DsApiSuccess> postLogout() {
        return send(LoginRequests.INSTANCE.logout());
    }

    public static DsApiResponse<DsApiUser> getCurrentUser(int include) {
        return send(UserApi.INSTANCE.fetchUsers(userIncludes(include)));
    }

    public static DsApiResponse<DsApiUser> getUser(long userId, int include) {
        return send(UserApi.INSTANCE.fetchUser(userId, userIncludes(include)));
    }

    /** Bookmarks a post (or other item) for the member. */
    public static DsApiResponse<DsApiSuccess> setBookmark(long userId, DsApiEnums.BookmarkTypeEnum type, String postId,
                                                          DsApiEnums.UserActivitySourceEnum source,
                                                          DsApiEnums.UserActivityReasonEnum reason, String detail) {
        return send(UserApi.INSTANCE.addBookmark(userId, type, postId, source, reason, detail));
    }

    public static DsApiResponse<DsApiSuccess> deleteBookmark(long userId, String postId) {
        return send(UserApi.INSTANCE.deleteBookmarkForPost(userId, postId));
    }

    /** The posts with these ids; include is a bit mask over DsApiEnums.PostIncludesEnum. */
    public static DsApiResponse<DsApiPosts> getPosts(List<String> ids, int include, Long userId) {
        return send(PostRequests.INSTANCE.getPosts(ids, postIncludes(include), userId));
    }

    private static List<DsApiEnums.PostIncludesEnum> postIncludes(int include) {
        List<DsApiEnums.PostIncludesEnum> includes = new ArrayList<>();
        for (DsApiEnums.PostIncludesEnum value : DsApiEnums.PostIncludesEnum.values()) {
            if ((include & (1 << value.ordinal())) != 0) {
                includes.add(value);
            }
        }
        return includes;
    }

    public static DsApiResponse<DsApiCategory> getCategory(long categoryId) {
        return send(api.requests.CategoryApi.INSTANCE.getCategory(categoryId));
    }

    /** The member's feed: the categories with their subscription flags and the landing category. */
    public static DsApiResponse<DsApiCategories> getSubscriptions(long userId) {
        return send(CategorySubscriptionApi.INSTANCE.getSubscriptions(userId));
    }

    /** Adds the categories to the member's feed; answers with the feed. */
    public static DsApiResponse<DsApiCategories> subscribe(long userId, List<Long> categoryIds) {
        return send(CategorySubscriptionApi.INSTANCE.updateSubscriptions(userId, categoryIds));
    }

    /** Takes the category out of the member's feed; answers with the feed. */
    public static DsApiResponse<DsApiCategories> unsubscribe(long userId, long categoryId) {
        return send(CategorySubscriptionApi.INSTANCE.unsubscribeCategory(userId, categoryId));
    }

    /** The date of the newest post in each category. */
    public static DsApiResponse<DsApiGetCategoriesLatestPost> getCategoriesLatestPost(List<Long> categoryIds) {
        return send(api.requests.CategoryApi.INSTANCE.getLatestPosts(categoryIds));
    }

    /** A page of a category's posts; include is a bit mask over DsApiEnums.PostIncludesEnum. */
    public static DsApiResponse<DsApiPostStream> getPostsCategories(long categoryId, int include, Boolean idsOnly,
                                                                    Integer skip, Integer take, Boolean excludePinnedPosts) {
        return send(api.requests.CategoryApi.INSTANCE.getCategoryPosts(categoryId, postIncludes(include), idsOnly, skip,
                take, excludePinnedPosts));
    }

    /** A page of the posts a visitor without a session may read. */
    public static DsApiResponse<DsApiPostStream> getPublicPosts(int include, Integer skip, Integer take) {
        return send(PostRequests.INSTANCE.getPublicPosts(postIncludes(include), false, skip, take));
    }

    public static DsApiResponse<DsApiLeaderboardList> fetchLeaderboards() {
        return send(LeaderboardRequests.INSTANCE.leaderboardList());
    }

    /** A page of a leaderboard's ranking; include is a bit mask over DsApiEnums.UserIncludesEnum. */
    public static DsApiResponse<DsApiLeaderboardRanking> fetchRankings(long leaderboardId, Integer skip, Integer take,
                                                                       int include, DsApiEnums.LeaderboardSortModeEnum sortMode) {
        return send(LeaderboardRequests.INSTANCE.leaderboardRankings(leaderboardId, skip, take, userIncludes(include), sortMode));
    }

    /** The leaderboards the member is on, with the member's rank on each. */
    public static DsApiResponse<DsApiUserLeaderboards> fetchUserLeaderboards(long userId) {
        return send(UserApi.INSTANCE.fetchRankings(userId));
    }

    /** The social networks members can sign in with or share to. */
    public static DsApiResponse<DsApiProviders> getProviders(DsApiEnums.ProviderListTypeEnum type) {
        return send(RegistrationApi.INSTANCE.getProviders(type));
    }

    /** Sets the member's profile picture from image bytes of the given type. */
    public static DsApiResponse<DsApiSuccess> putUserImage(long userId, byte[] data, String contentType) {
        return send(UserApi.INSTANCE.uploadProfileImage(userId, data, contentType));
    }

    /** Saves the member's profile; divisions go by id. */
    public static DsApiResponse<DsApiUser> postUserData(long userId, DsApiUserAddress address, List<?> affiliations, String apiInfo,
                                                        Date birthday, List<DsApiDivision> divisions, String email,
                                                        String externalApiUserId, String firstName, DsApiEnums.GenderEnum gender,
                                                        List<String> languages, String lastName, String location, long managerUserId,
                                                        DsApiPhoneNumber phoneNumber, String primaryLanguage, List<String> profileUrls,
                                                        String timeZone, String title, DsApiUserScheduleSettings scheduleSettings) {
        List<String> divisionIds = null;
        if (divisions != null) {
            divisionIds = new ArrayList<>();
            for (DsApiDivision division : divisions) {
                divisionIds.add(String.valueOf(division.divisionId));
            }
        }
        return send(UserApi.INSTANCE.updateUser(userId, address, affiliations, apiInfo, birthday, divisionIds, email,
                externalApiUserId, firstName, gender, languages, lastName, location, managerUserId, phoneNumber, primaryLanguage,
                profileUrls, timeZone, title, scheduleSettings));
    }

    /** Type-ahead matches for a term, optionally limited to divisions (manage/typeahead). */
    public static DsApiResponse<DsApiTypeAhead> searchTypeAhead(List<Long> limitToDivisionIds, String term,
                                                                DsApiEnums.SearchRequestType type, Integer take,
                                                                Boolean includeMembers, Boolean includeManagers,
                                                                Boolean includePreregistered, Boolean isOrganizationalManager,
                                                                Boolean includeEmails, int include, Boolean includeSurveys) {
        return send(SearchApi.INSTANCE.manageTypeahead(limitToDivisionIds, term, type, take, includeMembers, includeManagers,
                includePreregistered, isOrganizationalManager, includeEmails, postIncludes(include), includeSurveys));
    }

    /** Type-ahead matches for a term (typeahead). */
    public static DsApiResponse<DsApiTypeAhead> searchManagedTypeAhead(String term, DsApiEnums.SearchRequestType type,
                                                                       Integer take, Boolean includeMembers,
                                                                       Boolean includeManagers, Boolean includePreregistered,
                                                                       Boolean isOrganizationalManager, Boolean includeEmails,
                                                                       int include, Boolean includeSurveys) {
        return send(SearchApi.INSTANCE.typeahead(term, type, take, includeMembers, includeManagers, includePreregistered,
                isOrganizationalManager, includeEmails, postIncludes(include), includeSurveys));
    }

    /** One post; include is a bit mask over DsApiEnums.PostIncludesEnum. */
    public static DsApiResponse<DsApiPost> getPost(String postId, int include, Long userId) {
        return send(PostRequests.INSTANCE.getPost(postId, postIncludes(include), userId));
    }

    /** A page of search results; include is a bit mask over DsApiEnums.PostIncludesEnum. */
    public static DsApiResponse<DsApiSearch> search(String term, DsApiEnums.SearchRequestType type,
                                                    DsApiEnums.ArticleSearchSortModeEnum sortBy, Integer skip,
                                                    Integer take, int include) {
        return send(SearchApi.INSTANCE.search(term, type, sortBy, skip, take, postIncludes(include)));
    }

    public static DsApiResponse<DsApiShortenUrl> shortenUrl(String postId, DsApiEnums.UserActivitySourceEnum source,
                                                            DsApiEnums.UserActivityReasonEnum reason, String detail,
                                                            Boolean email, Boolean cutAndPaste,
                                                            DsApiEnums.ShortUrlTypeEnum urlType, List<Long> userChannelIds,
                                                            String comment, Long userId) {
        return send(PostRequests.INSTANCE.shortenPostUrl(postId, source, reason, detail, email, cutAndPaste, urlType,
                userChannelIds, comment, userId));
    }

    /** The document, with the address to download it from. */
    public static DsApiResponse<DsApiDocument> getDocumentUrl(String documentId, String activitySource) {
        return send(DocumentApi.INSTANCE.getDocument(documentId, activitySource));
    }

    /** The community's invite link of the given kind, shortened. */
    public static DsApiResponse<DsApiShortenUrl> getInviteLink(DsApiEnums.InviteLinkTypeEnum type) {
        return send(InviteLinkRequests.INSTANCE.inviteLink(type));
    }

    /** A newsletter; broadcastId (or null) names the broadcast it came with. */
    public static DsApiResponse<DsApiNewsletter> fetchNewsletter(String newsletterId, Long broadcastId) {
        return send(NewsletterRequests.INSTANCE.newsletter(newsletterId, broadcastId));
    }

    /**
     * Starts viewing a post's live stream over the given connection; the result names the host that
     * streams it. The token is the session's, which every request carries (see ApiRequestor).
     */
    public static DsApiResponse<DsApiStartLiveStream> startLiveStream(String postId, DsApiEnums.LiveStreamConnectionType type,
                                                                      String token) {
        return send(LiveStreamRequests.INSTANCE.startView(postId, type, null));
    }

    /** The community's categories; publicOnly limits them to those signed-out members see. */
    public static DsApiResponse<DsApiCategories> getCategories(Boolean publicOnly) {
        return send(api.requests.CategoryApi.INSTANCE.listCategories(publicOnly));
    }

    /** The tags members can put on posts. */
    public static DsApiResponse<DsApiPostTags> getPostTags() {
        return send(PostTagsApi.INSTANCE.fetchPostTags());
    }

    /** Makes a post from the page at the URL. */
    public static DsApiResponse<DsApiPostImport> importPost(String url, Long userId, Long sourceId, Boolean persist,
                                                          Boolean publish, String imageUrl, String title) {
        return send(PostRequests.INSTANCE.importPost(url, userId, sourceId, persist, publish, imageUrl, title));
    }

    /** How many of the member's notifications are in each state. */
    public static DsApiResponse<DsApiUserNotificationsCount> getUserNotifications(Long userId, List<DsApiEnums.UserNotificationState> states) {
        return send(NotificationRequests.INSTANCE.notificationsCount(userId, states));
    }

    public static DsApiResponse<DsApiUserNotificationsSummary> getNotificationSummary(Long userId) {
        return send(NotificationRequests.INSTANCE.notificationsSummary(userId));
    }

    public static DsApiResponse<DsApiUserNotification> getUserNotification(Long notificationId, Long userId) {
        return send(NotificationRequests.INSTANCE.userNotification(notificationId, userId));
    }

    /** Marks the notifications read, as done from source. */
    public static DsApiResponse<DsApiSuccess> postNotificationAcknowledge(Long userId, List<?> ids, Boolean includePrevious,
                                                                         DsApiEnums.NotificationActionSource source) {
        return send(NotificationRequests.INSTANCE.markRead(userId, ids, includePrevious, source));
    }

    /** Confirms the notifications were seen as read. */
    public static DsApiResponse<DsApiSuccess> postNotificationsRead(Long userId, List<?> ids) {
        return send(NotificationRequests.INSTANCE.confirmRead(userId, ids));
    }

    public static DsApiResponse<DsApiUserNotificationPreferences> getUserNotificationPreferences(long userId) {
        return send(UserApi.INSTANCE.fetchNotificationPreferences(userId));
    }

    public static DsApiResponse<DsApiUserNotificationPreferences> postUserNotificationPreferences(long userId, Map<?, ?> preferences,
            Boolean subscribeToSms, String smsPhoneNumber, String smsReturnUrl, Boolean subscribeToEmails,
            Boolean subscribeToDigests, Boolean subscribeToShareFollowup) {
        return send(UserApi.INSTANCE.updateNotificationPreferences(userId, preferences, subscribeToSms, smsPhoneNumber,
                smsReturnUrl, subscribeToEmails, subscribeToDigests, subscribeToShareFollowup));
    }

    public static DsApiResponse<DsApiBroadcastInfo> getBroadcastInfo(long broadcastId) {
        return send(BroadcastApi.INSTANCE.fetchBroadcast(broadcastId));
    }

    /** Records that the member (null: the signed-in one) has seen the broadcast. */
    public static DsApiResponse<DsApiSuccess> getBroadcast(long broadcastId, Long userId) {
        return send(BroadcastApi.INSTANCE.markBroadcastViewed(broadcastId, userId));
    }

    /** The member (null: the signed-in one) confirms having read the broadcast. */
    public static DsApiResponse<DsApiSuccess> getNotification(long broadcastId, Long userId) {
        return send(BroadcastApi.INSTANCE.confirmBroadcastRead(broadcastId, userId));
    }

    /** The member's answer to the community's usage terms. */
    public static ApiRequest createRequestBody(boolean accept) {
        return LoginRequests.INSTANCE.compliance(accept);
    }

    /** Finishes a post whose submission was cut short; the server completes it, so this reads the post back. */
    public static DsApiResponse<DsApiPost> submit(String postId) {
        return send(PostRequests.INSTANCE.getPost(postId, null, null));
    }

    /** A page of the people who liked a comment. */
    public static DsApiResponse<DsApiContinuableUserOverview> getLikesPage(String postId, long commentId, int limit, Long before, Long after) {
        return send(PostInteractionApi.INSTANCE.getCommentLikes(postId, commentId, limit, before, after));
    }

    /** A page of the people who liked a post. */
    public static DsApiResponse<DsApiContinuableUserOverview> getLikesFirstPage(String postId, int limit, Long before, Long after) {
        return send(PostInteractionApi.INSTANCE.getPostLikes(postId, limit, before, after));
    }

    public static DsApiResponse<DsApiPostUsersShared> getPostUsersShared(String postId, Integer skip, Integer take) {
        return send(PostRequests.INSTANCE.getPostSharedUsers(postId, skip, take));
    }

    public static DsApiResponse<DsApiDiscussionIndividualComment> fetchComment(String postId, DsApiEnums.UserActivitySourceEnum source,
            DsApiEnums.UserActivityReasonEnum reason, String detail, long commentId, Long userId) {
        return send(PostInteractionApi.INSTANCE.getComment(postId, source, reason, detail, commentId, userId));
    }

    /** A page of the member's notifications, newest first: those before (or after) the id, at most limit. */
    public static DsApiResponse<DsApiUserNotifications> getNotifications(Long userId, List<DsApiEnums.UserNotificationState> states,
            Long before, Long after, Integer limit) {
        return send(NotificationRequests.INSTANCE.userNotifications(userId, states, before, after, limit));
    }

    /** Creates a member's post from the submit flow; an imported link goes as its permaLink and provider. */
    public static DsApiResponse<DsApiPost> createPost(String title, String description, String content, String creatorComments,
            String permaLink, DsApiEnums.ArticleTypeEnum postType, String provider, Boolean internalDiscussionsEnabled, Boolean sharable,
            List<String> tags, List<Long> categoryIds, List<Long> targetIds) {
        return send(PostRequests.INSTANCE.createPost(description, null, content, creatorComments, null, permaLink, internalDiscussionsEnabled,
                null, title, null, null, postType, null, provider, null, null, sharable, null, null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, tags, null, null, null, null, null, null, categoryIds, targetIds, null));
    }

    /** Sets a post's image from image bytes of the given type. */
    public static DsApiResponse<DsApiSuccess> uploadPostImage(String postId, byte[] data, String contentType) {
        return send(PostRequests.INSTANCE.uploadPostImage(postId, data, contentType));
    }

    /** Adds an image (bytes of the given type) to the end of a post's gallery. */
    public static DsApiResponse<DsApiSuccess> addPostGalleryImage(String postId, byte[] data, String contentType) {
        return send(PostRequests.INSTANCE.addPostGalleryImage(postId, null, null, data, contentType));
    }

    public static DsApiResponse<com.garlevio.dsapi.v1.type.DsApiCategorySubCounts> fetchCategoryCounts(List<Long> categoryIds) {
        return send(api.requests.CategoryApi.INSTANCE.getSubscriptionCounts(categoryIds));
    }

    public static DsApiResponse<com.garlevio.dsapi.v1.type.DsApiManageUserPostConfig> fetchManageUserPostConfig(long userId) {
        return send(UserApi.INSTANCE.fetchManageUserPostConfig(userId));
    }

    /** Shares a post to the member's channels now, at the next good time (Auto) or at the requested dates. */
    public static DsApiResponse<DsApiPostComment> postPostShare(String postId, DsApiEnums.UserActivitySourceEnum source,
            DsApiEnums.UserActivityReasonEnum reason, String detail, DsApiEnums.FeedCommentVisibilityStatusEnum visibility,
            Date shareAfterDate, Integer shareDelaySeconds, DsApiEnums.ScheduleTypeEnum shareType, List<Date> requestedShareDates,
            List<Long> userChannelIds, String comment, Long userId) {
        return send(PostRequests.INSTANCE.sharePost(postId, source, reason, detail, visibility, shareAfterDate,
                shareDelaySeconds, shareType, requestedShareDates, userChannelIds, comment, userId));
    }

    /** Likes, comments on or reshares a network post through the member's channels. */
    public static DsApiResponse<DsApiSuccess> postPostReaction(String postId, DsApiEnums.UserActivitySourceEnum source,
            DsApiEnums.UserActivityReasonEnum reason, String detail, DsApiEnums.ProviderReactionTypeEnum reactionType,
            List<Long> userChannelIds, String comment, Long userId) {
        return send(PostRequests.INSTANCE.addPostReaction(postId, source, reason, detail, reactionType, userChannelIds,
                comment, userId));
    }

    /** Moves a scheduled share to the given dates. */
    public static DsApiResponse<DsApiScheduledShare> putShareScheduled(long shareId, List<?> shareDates) {
        return send(ScheduledShareApi.INSTANCE.scheduleShares(shareId, shareDates));
    }

    /** A page of the member's shares (one comment per channel a post went to), newest first. */
    public static DsApiResponse<DsApiPostComments> getUserComments(long userId, Integer skip, Integer take) {
        return send(UserApi.INSTANCE.fetchUserComments(userId, skip, take, null));
    }

    /** A page of the member's approved posts, newest first, each with its shares. */
    public static DsApiResponse<DsApiPostsWithSocialComments> getApprovedPosts(long userId, Integer skip, Integer take) {
        return send(UserApi.INSTANCE.fetchApprovedPosts(userId, null, skip, take));
    }

    /** The member's shares waiting for their time. */
    public static DsApiResponse<DsApiScheduledShares> getScheduledShares(long userId) {
        return send(ScheduledShareApi.INSTANCE.getScheduledShares(userId, null));
    }

    /** Cancels a scheduled share. */
    public static DsApiResponse<DsApiSuccess> deleteShare(long shareId, Long userId) {
        return send(ScheduledShareApi.INSTANCE.deleteShare(shareId, userId));
    }

    /** Makes these the channels the member shares to by default. */
    public static DsApiResponse<DsApiSuccess> postUserDefaultSharingChannels(long userId, List<Long> userChannelIds) {
        return send(UserApi.INSTANCE.updateDefaultSharingChannels(userId, userChannelIds));
    }

    public static DsApiResponse<DsApiSuccess> deleteUserBookmark(long userId, long bookmarkId) {
        return send(UserApi.INSTANCE.deleteBookmark(userId, bookmarkId));
    }

    /** The member's bookmarks of the given types. */
    public static DsApiResponse<DsApiUserBookmarks> getUserBookmarks(long userId, List<DsApiEnums.BookmarkTypeEnum> types) {
        return send(UserApi.INSTANCE.fetchUserBookmarks(userId, types));
    }

    /** Uploads a broadcast's picture; its identifier goes with the broadcast. */
    public static DsApiResponse<DsApiUploadBroadcastImage> putPostImage(byte[] data, String contentType) {
        return send(BroadcastApi.INSTANCE.uploadBroadcastImage(data, contentType));
    }

    /** What the manager may do (manage/user/{id}/permissions). */
    public static DsApiResponse<DsApiUserPermissionsInfo> getManagerProfile(long userId) {
        return send(UserApi.INSTANCE.fetchUserPermissions(userId));
    }

    /** The community's divisions, which a manager may broadcast to as far as the permissions allow. */
    public static DsApiResponse<DsApiDivisions> getManageBroadcastContext() {
        return send(DivisionApi.INSTANCE.getDivisions());
    }

    /** The manager's direct reports, extended reports and whole organization, counted. */
    public static DsApiResponse<DsApiUserOrgReportCounts> getReportCounts(long userId) {
        return send(UserApi.INSTANCE.fetchOrgReportCounts(userId));
    }

    /** A page of the broadcasts the manager sent. */
    public static DsApiResponse<DsApiBroadcastInfoList> getManagerBroadcasts(Integer skip, Integer take) {
        return send(BroadcastApi.INSTANCE.fetchBroadcasts(skip, take));
    }

    /** One sent broadcast with its statistics. */
    public static DsApiResponse<DsApiBroadcastDetails> getManagerBroadcast(long broadcastId) {
        return send(BroadcastApi.INSTANCE.fetchBroadcastDetails(broadcastId));
    }

    /** A page of a broadcast's recipients; null filters are left out. */
    public static DsApiResponse<DsApiBroadcastRecipientList> getManagerBroadcastRecipients(long broadcastId, int skip, int take,
            Boolean hasViewed, Boolean hasReadConfirmed, Boolean hasViewedPost, Boolean hasSharedPost) {
        return send(BroadcastApi.INSTANCE.fetchBroadcastRecipients(broadcastId, skip, take, hasViewed, hasReadConfirmed,
                hasViewedPost, hasSharedPost));
    }

    /** Sends (or schedules, with sendDate) a broadcast to users, groups, divisions, tags or a hierarchy. */
    public static DsApiResponse<DsApiBroadcastInfo> postManageBroadcast(String subject, String heading, String message,
            String mobileMessage, String facebookMessage, String smsMessage, List<Long> userIds, List<Long> groupIds,
            List<Long> divisionIds, Boolean sendMobileNotification, Boolean sendEmailNotification,
            Boolean sendFacebookNotification, Boolean sendSmsNotification, Date sendDate, Boolean waitUntilReady,
            DsApiEnums.UserNotificationPriorityEnum priority, Boolean readConfirmationRequested, List<Long> tagIds,
            Long senderId, DsApiOrganizationalHierarchy organizationalHierarchyRecipients, Boolean staggerNotifications,
            String imageIdentifier, String postId, List<Long> documents) {
        return send(BroadcastApi.INSTANCE.createBroadcast(subject, heading, message, mobileMessage, facebookMessage,
                smsMessage, userIds, groupIds, divisionIds, sendMobileNotification, sendEmailNotification,
                sendFacebookNotification, sendSmsNotification, sendDate, waitUntilReady, priority,
                readConfirmationRequested, tagIds, senderId, organizationalHierarchyRecipients, staggerNotifications,
                imageIdentifier, postId, documents));
    }
}
