/*
 * Builds androidx data binding objects for this app's layouts and translates between layout
 * resource ids, root view tag strings and binding variable names. A layout resource id first goes
 * through RES_TO_LAYOUT_ID to a dense local id from 1 to 176. Both getDataBinder overloads then
 * use that local id to pick a binding class, after checking the root view's tag string.
 * getLayoutId runs the reverse direction, from a tag string to a resource id, and
 * convertBrIdToString turns a variable id into its name. Every table is static and filled once, so
 * the tables and the switch cases must change together.
 */
package com.garlevio.android.voicestorm;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.databinding.AboutBinding;
import app.databinding.ActivityBroadcastPopupBinding;
import app.databinding.ActivityDebugBinding;
import app.databinding.ActivityDiscussionCommentLikesBinding;
import app.databinding.ActivityInviteBinding;
import app.databinding.ActivityLayoutBinding2;
import app.databinding.ActivityLiveStreamBinding;
import app.databinding.ActivityLiveStreamWaitingRoomBinding;
import app.databinding.AwardIconViewBinding;
import app.databinding.BranchDialogBinding;
import app.databinding.BroadcastReportChartViewBinding;
import app.databinding.ControllerViewDiscussionCommentsBinding;
import app.databinding.CreatorViewBinding;
import app.databinding.CustomDialogViewBinding;
import app.databinding.FragmentEmailSettingBinding;
import app.databinding.FragmentPasswordSettingBinding;
import app.databinding.FragmentFeedBinding;
import app.databinding.FragmentProfileBinding2;
import app.databinding.ItemQuickLinkBinding;
import app.databinding.ViewSubmitPostBarBinding;
import app.databinding.IncludeSingleMediaBinding;
import app.databinding.ItemDivisionBinding;
import app.databinding.FragmentImageCropBinding;
import app.databinding.FragmentProfileEditBinding;
import app.databinding.ItemRecipientBinding;
import app.databinding.LeaderboardHeaderRankingBinding;
import app.databinding.IncludeStatisticsBannerBinding;
import app.databinding.ItemDocumentBinding;
import app.databinding.FragmentPublicNewsFeedBinding;
import app.databinding.ItemRecipientsEmptyBinding;
import app.databinding.LoginTitleHelperBinding;
import app.databinding.FragmentInvitedContactsBinding;
import app.databinding.IncludeSurveyOptionViewsBinding;
import app.databinding.ItemFeedBinding;
import app.databinding.FragmentSettingsBinding;
import app.databinding.ItemScheduledBinding;
import app.databinding.MemberAwardFragmentBinding;
import app.databinding.FragmentLanguageSelectionBinding;
import app.databinding.ItemFeedNoPostsBinding;
import app.databinding.FragmentShareMoreBinding;
import app.databinding.IncludeWebViewPopupBinding;
import app.databinding.ItemSearchBinding;
import app.databinding.FragmentLanguageSettingBinding;
import app.databinding.ItemHeroBinding;
import app.databinding.ProfileCommunityFooterBinding;
import app.databinding.FragmentBottomSheetBinding;
import app.databinding.SharePostBindingImpl;
import app.databinding.ChannelListItemBinding;
import app.databinding.SubscriptionButtonBinding;
import app.databinding.LeaderBoardRankBinding;
import app.databinding.ItemImagePickerBinding;
import app.databinding.ProfileCommunityHeaderBinding;
import app.databinding.FragmentBottomTextSuggestionsBinding;
import app.databinding.FragmentSharePostV8Binding;
import app.databinding.ItemAddChannelPickerBinding;
import app.databinding.ItemShareBinding;
import app.databinding.FragmentLeaderboardHeaderBinding;
import app.databinding.ItemInternalDiscussionCommentBinding;
import app.databinding.ProfileHeaderBinding2;
import app.databinding.FragmentBroadcastComposeBinding;
import app.databinding.FragmentShowCardBinding;
import app.databinding.ItemAllLeaderboardBinding;
import app.databinding.ItemShareMoreBinding;
import app.databinding.ItemInvitedContactBinding;
import app.databinding.SharePostPreviewDoubleImageBinding;
import app.databinding.FragmentSubmitCategoryBottomBinding;
import app.databinding.ItemAwardBadgeBinding;
import app.databinding.ItemShareOverviewBinding;
import app.databinding.ItemLanguageSelectionBinding;
import app.databinding.SharePostPreviewMultiImageBinding;
import app.databinding.FragmentBroadcastSelectDivisionsBinding;
import app.databinding.FragmentSubmitListBinding;
import app.databinding.ItemBroadcastDetailStatsBinding;
import app.databinding.ItemShareOverviewListBinding;
import app.databinding.ItemLeaderboardBinding;
import app.databinding.SharePostPreviewNoImageBinding;
import app.databinding.FragmentBroadcastSelectOrganizationBinding;
import app.databinding.FragmentSubmitPostBinding;
import app.databinding.ItemBroadcastReportRecipientsBinding;
import app.databinding.ItemSubCategoryBinding;
import app.databinding.ItemManagerBroadcastBinding;
import app.databinding.SharePostPreviewSingleImageBinding;
import app.databinding.FragmentBroadcastSelectRecipientsBinding;
import app.databinding.FragmentSubmitPreviewBinding;
import app.databinding.ItemBroadcastSearchPostBinding;
import app.databinding.ItemSubmitCategoryBlockBinding;
import app.databinding.ItemManagerBroadcastReportRecipientBinding;
import app.databinding.ShareV8ConnectedChannelBinding;
import app.databinding.FragmentBroadcastSelectReportingManagerBinding;
import app.databinding.FragmentManageFeedSubscriptionsBinding;
import app.databinding.FragmentSubmitSettingsBinding;
import app.databinding.ItemCarouselPostBinding;
import app.databinding.ItemSubmitCategoryListBinding;
import app.databinding.FragmentChannelsBinding;
import app.databinding.ItemNavMenuViewBinding;
import app.databinding.ShareV8SelectedChannelBinding;
import app.databinding.FragmentManagerBroadcastBinding;
import app.databinding.FragmentSurveyQuestionsBinding;
import app.databinding.ItemSubmitManagerCategoryListBinding;
import app.databinding.FragmentChooseContactsBinding;
import app.databinding.ItemChannelHorizontalBinding;
import app.databinding.ItemNotificationBinding;
import app.databinding.FragmentManagerBroadcastReportBinding;
import app.databinding.FragmentUserDirectoryBinding;
import app.databinding.ItemSubmitSearchTargetBinding;
import app.databinding.SurveyQuestionLayoutBinding;
import app.databinding.FragmentCommentBarBinding;
import app.databinding.ItemChannelVerticalBinding;
import app.databinding.ItemNotificationCompositeBinding;
import app.databinding.FragmentManagerBroadcastReportStatsBinding;
import app.databinding.ItemSubmitTagsListBinding;
import app.databinding.TermsDialogViewBinding;
import app.databinding.FragmentCommentReplyListBinding;
import app.databinding.ItemConnectedChannelBinding;
import app.databinding.ItemParentCategoryBinding;
import app.databinding.TranslateViewBinding2;
import app.databinding.FragmentManagerSubmitListBinding;
import app.databinding.ItemSubmitTargetAllUserBinding;
import app.databinding.IncludeImageGalleryFiveBinding;
import app.databinding.ItemContactsBinding;
import app.databinding.ItemProfileCommunityNavDrawerBoldBinding;
import app.databinding.FragmentConversationMessageDetailBinding;
import app.databinding.ManagerSubmitPostBinding;
import app.databinding.ItemSubmitTargetListBinding;
import app.databinding.ViewCustomPageBinding;
import app.databinding.IncludeImageGalleryFourBinding;
import app.databinding.ItemConversationSummaryBinding;
import app.databinding.ItemProfileCommunityNavDrawerCommunityLinksBinding;
import app.databinding.FragmentConversationSummaryListBinding;
import app.databinding.FragmentMessageBarBinding;
import app.databinding.ItemSubmittedBinding;
import app.databinding.ViewQuickLinkBinding;
import app.databinding.IncludeImageGalleryThreeBinding;
import app.databinding.ItemCustomPageCardViewBinding;
import app.databinding.ItemProfileCommunityNavDrawerGreyBinding;
import app.databinding.FragmentCustomPageBinding;
import app.databinding.FragmentMobileHomeBinding;
import app.databinding.ItemSurveyOptionBinding;
import app.databinding.IncludeImageGalleryTwoBinding;
import app.databinding.ItemCustomPageCardsBinding;
import app.databinding.ItemProfileCommunityNavDrawerSmallBinding;
import app.databinding.FragmentDebugTextBinding;
import app.databinding.FragmentMucDeclineBinding;
import app.databinding.ItemTextSuggestionBinding;
import app.databinding.IncludeInternalDiscussionHeaderBinding;
import app.databinding.ItemCustomPageCarouselViewBinding;
import app.databinding.ItemProfileCommunityNavDrawerSwitchCommunityBinding;
import app.databinding.FragmentDivisionsBinding;
import app.databinding.FragmentMucGateBinding;
import app.databinding.ItemTopPostBinding;
import app.databinding.IncludeLoginFooterBinding;
import app.databinding.ItemCustomPageDocumentViewBinding;
import app.databinding.ItemProfileEditNextBinding;
import app.databinding.FragmentDsWebBinding;
import app.databinding.FragmentNewCommentBinding;
import app.databinding.ItemUserBinding;
import app.databinding.IncludePostAuthorViewBinding;
import app.databinding.ItemCustomPageMediaViewBinding;
import app.databinding.ItemProfileEditTextBinding;
import app.databinding.FragmentDsWebBrowserBinding;
import app.databinding.FragmentNewMessageBinding;
import app.databinding.ItemUserBookmarkBinding;
import app.databinding.IncludePostSnippetViewBinding;
import app.databinding.ItemCustomPageStockTickerViewBinding;
import app.databinding.ItemProfileFieldBinding;
import app.databinding.FragmentEditDescriptionBinding;
import app.databinding.FragmentNotificationBinding;
import app.databinding.ItemUserDirectoryBinding;
import app.databinding.IncludeShareTopBinding;
import app.databinding.ItemCustomPageTopPostsBinding;
import app.databinding.ItemProfileLeaderboardBinding;
import app.databinding.FragmentAddChannelPickerBinding;
import app.databinding.FragmentBookmarkBinding;
import app.databinding.IncludeShareViewBinding;
import app.databinding.ItemCustomPageWebViewBinding;
import app.databinding.ViewCreateContentBarBinding;

/**
 * Subclass of the androidx DataBinderMapper with no instance fields. Every instance reads the same
 * static tables, so any number of instances give identical answers. A layout must be present in
 * RES_TO_LAYOUT_ID, in a switch case and in InnerLayoutIdLookup for the full round trip between
 * resource id, tag string and binding object to work.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Keys are R.layout resource ids and values are local ids 1 to 176. SparseIntArray.get returns 0
   * for a missing key, so 0 is never used as a local id and callers test for a value above zero.
   * The initial capacity of 176 equals the number of entries put in the static block, so the array
   * does not grow while it is being filled.
   */
  private static final SparseIntArray RES_TO_LAYOUT_ID = new SparseIntArray(176);

  static {
    // Local ids are handed out consecutively from 1. Each number is the exact value a case label
    // in getBindingFirst through getBindingFourth matches on, and its block is (id - 1) / 50.
    // Renumbering an entry therefore means moving its case, and possibly moving it into a
    // different block method. For example, id 50 lives in getBindingFirst but id 51 lives in
    // getBindingSecond.
    RES_TO_LAYOUT_ID.put(R.layout.about, 1);
    RES_TO_LAYOUT_ID.put(R.layout.activity_broadcast_popup, 2);
    RES_TO_LAYOUT_ID.put(R.layout.activity_debug, 3);
    RES_TO_LAYOUT_ID.put(R.layout.activity_discussion_comment_likes, 4);
    RES_TO_LAYOUT_ID.put(R.layout.activity_invite, 5);
    RES_TO_LAYOUT_ID.put(R.layout.activity_layout, 6);
    RES_TO_LAYOUT_ID.put(R.layout.activity_live_stream, 7);
    // The resource here is live_stream_waiting_room, but case 8 accepts only the tag
    // "layout/activity_live_stream_waiting_room_0". InnerLayoutIdLookup maps that same tag back to
    // this resource. The resource name and the tag text differ, so renaming either one means
    // editing this entry, the case 8 literal and the reverse-lookup key together.
    RES_TO_LAYOUT_ID.put(R.layout.live_stream_waiting_room, 8);
    RES_TO_LAYOUT_ID.put(R.layout.award_icon_view, 9);
    RES_TO_LAYOUT_ID.put(R.layout.branch_dialog, 10);
    RES_TO_LAYOUT_ID.put(R.layout.broadcast_report_chart_view, 11);
    RES_TO_LAYOUT_ID.put(R.layout.controller_view_discussion_comments, 12);
    // Local id 13 is one of three ids (13, 85 and 174) that the View[] overload of getDataBinder
    // also handles. In the single-view path, case 13 wraps the lone view in a one-element array
    // before constructing CreatorViewBinding.
    RES_TO_LAYOUT_ID.put(R.layout.creator_view, 13);
    RES_TO_LAYOUT_ID.put(R.layout.custom_dialog_view, 14);
    RES_TO_LAYOUT_ID.put(R.layout.fragment_add_channel_picker, 15);
    RES_TO_LAYOUT_ID.put(R.layout.fragment_bookmark, 16);
    RES_TO_LAYOUT_ID.put(R.layout.fragment_bottom_sheet, 17);
    RES_TO_LAYOUT_ID.put(R.layout.fragment_bottom_text_suggestions, 18);
    RES_TO_LAYOUT_ID.put(R.layout.fragment_broadcast_compose, 19);
    RES_TO_LAYOUT_ID.put(R.layout.fragment_broadcast_select_divisions, 20);
    RES_TO_LAYOUT_ID.put(R.layout.fragment_broadcast_select_organization, 21);
    RES_TO_LAYOUT_ID.put(R.layout.fragment_broadcast_select_recipients, 22);
    RES_TO_LAYOUT_ID.put(R.layout.fragment_broadcast_select_reporting_manager, 23);
    RES_TO_LAYOUT_ID.put(R.layout.fragment_channels, 24);
    // R.layout.fragment_contacts gets local id 25, whose case expects the tag
    // "layout/fragment_choose_contacts_0" and builds FragmentChooseContactsBinding. The reverse
    // table maps that tag back to R.layout.fragment_contacts, so the round trip from resource id
    // to tag and back closes on this same entry.
    RES_TO_LAYOUT_ID.put(R.layout.fragment_contacts, 25);
    RES_TO_LAYOUT_ID.put(R.layout.fragment_comment_bar, 26);
    RES_TO_LAYOUT_ID.put(R.layout.fragment_comment_reply_list, 27);
    RES_TO_LAYOUT_ID.put(R.layout.fragment_conversation_message_detail, 28);
    RES_TO_LAYOUT_ID.put(R.layout.fragment_conversation_summary_list, 29);
    RES_TO_LAYOUT_ID.put(R.layout.fragment_custom_page, 30);
    RES_TO_LAYOUT_ID.put(R.layout.fragment_debug_text, 31);
    RES_TO_LAYOUT_ID.put(R.layout.fragment_divisions, 32);
    RES_TO_LAYOUT_ID.put(R.layout.fragment_ds_web, 33);
    RES_TO_LAYOUT_ID.put(R.layout.fragment_ds_web_browser, 34);
    RES_TO_LAYOUT_ID.put(R.layout.fragment_edit_description, 35);
    RES_TO_LAYOUT_ID.put(R.layout.fragment_email_setting, 36);
    RES_TO_LAYOUT_ID.put(R.layout.fragment_feed, 37);
    RES_TO_LAYOUT_ID.put(R.layout.fragment_image_crop, 38);
    RES_TO_LAYOUT_ID.put(R.layout.fragment_invited_contacts, 39);
    RES_TO_LAYOUT_ID.put(R.layout.fragment_language_selection, 40);
    RES_TO_LAYOUT_ID.put(R.layout.fragment_language_setting, 41);
    // Local id 42 belongs to fragment_leaderboard. Its case builds LeaderBoardRankBinding, a class
    // whose name does not follow the layout name, so a search by layout name will not find the
    // binding class.
    RES_TO_LAYOUT_ID.put(R.layout.fragment_leaderboard, 42);
    RES_TO_LAYOUT_ID.put(R.layout.fragment_leaderboard_header, 43);
    RES_TO_LAYOUT_ID.put(R.layout.fragment_manage_feed_subscriptions, 44);
    RES_TO_LAYOUT_ID.put(R.layout.fragment_manager_broadcast, 45);
    RES_TO_LAYOUT_ID.put(R.layout.fragment_manager_broadcast_report, 46);
    RES_TO_LAYOUT_ID.put(R.layout.fragment_manager_broadcast_report_stats, 47);
    RES_TO_LAYOUT_ID.put(R.layout.fragment_manager_submit_list, 48);
    RES_TO_LAYOUT_ID.put(R.layout.fragment_manager_submit_post, 49);
    // Id 50 is the last entry served by getBindingFirst: (50 - 1) / 50 = 0. The next entry, 51,
    // gives (51 - 1) / 50 = 1 and is served by getBindingSecond. Inserting a layout in the middle
    // of this list would shift that boundary for every later entry.
    RES_TO_LAYOUT_ID.put(R.layout.fragment_message_bar, 50);
    RES_TO_LAYOUT_ID.put(R.layout.fragment_mobile_home, 51);
    RES_TO_LAYOUT_ID.put(R.layout.fragment_muc_decline, 52);
    RES_TO_LAYOUT_ID.put(R.layout.fragment_muc_gate, 53);
    RES_TO_LAYOUT_ID.put(R.layout.fragment_new_comment, 54);
    RES_TO_LAYOUT_ID.put(R.layout.fragment_new_message, 55);
    RES_TO_LAYOUT_ID.put(R.layout.fragment_notification, 56);
    RES_TO_LAYOUT_ID.put(R.layout.fragment_password_setting, 57);
    RES_TO_LAYOUT_ID.put(R.layout.fragment_profile, 58);
    RES_TO_LAYOUT_ID.put(R.layout.fragment_profile_edit, 59);
    RES_TO_LAYOUT_ID.put(R.layout.fragment_public_news_feed, 60);
    RES_TO_LAYOUT_ID.put(R.layout.fragment_settings, 61);
    RES_TO_LAYOUT_ID.put(R.layout.fragment_share_more, 62);
    RES_TO_LAYOUT_ID.put(R.layout.fragment_share_post, 63);
    RES_TO_LAYOUT_ID.put(R.layout.fragment_share_post_v8, 64);
    RES_TO_LAYOUT_ID.put(R.layout.fragment_show_card, 65);
    RES_TO_LAYOUT_ID.put(R.layout.fragment_submit_category_bottom, 66);
    RES_TO_LAYOUT_ID.put(R.layout.fragment_submit_list, 67);
    RES_TO_LAYOUT_ID.put(R.layout.fragment_submit_post, 68);
    RES_TO_LAYOUT_ID.put(R.layout.fragment_submit_preview, 69);
    RES_TO_LAYOUT_ID.put(R.layout.fragment_submit_settings, 70);
    RES_TO_LAYOUT_ID.put(R.layout.fragment_survey_questions, 71);
    RES_TO_LAYOUT_ID.put(R.layout.fragment_user_directory, 72);
    RES_TO_LAYOUT_ID.put(R.layout.include_image_gallery_five, 73);
    RES_TO_LAYOUT_ID.put(R.layout.include_image_gallery_four, 74);
    RES_TO_LAYOUT_ID.put(R.layout.include_image_gallery_three, 75);
    RES_TO_LAYOUT_ID.put(R.layout.include_image_gallery_two, 76);
    RES_TO_LAYOUT_ID.put(R.layout.include_internal_discussion_header, 77);
    RES_TO_LAYOUT_ID.put(R.layout.include_login_footer, 78);
    RES_TO_LAYOUT_ID.put(R.layout.include_post_author_view, 79);
    RES_TO_LAYOUT_ID.put(R.layout.include_post_snippet_view, 80);
    RES_TO_LAYOUT_ID.put(R.layout.include_share_top, 81);
    RES_TO_LAYOUT_ID.put(R.layout.include_share_view, 82);
    RES_TO_LAYOUT_ID.put(R.layout.include_single_media, 83);
    RES_TO_LAYOUT_ID.put(R.layout.include_statistics_banner, 84);
    // Local id 85 is another of the three ids the View[] overload handles. The single-view path
    // reaches it through getBindingSecond, because (85 - 1) / 50 = 1, and wraps the view in an
    // array.
    RES_TO_LAYOUT_ID.put(R.layout.include_survey_option_views, 85);
    RES_TO_LAYOUT_ID.put(R.layout.include_web_view_popup, 86);
    // Local id 87 belongs to item_add_channel_horizontal. Its case builds ChannelListItemBinding
    // rather than a class named after the layout.
    RES_TO_LAYOUT_ID.put(R.layout.item_add_channel_horizontal, 87);
    RES_TO_LAYOUT_ID.put(R.layout.item_add_channel_picker, 88);
    RES_TO_LAYOUT_ID.put(R.layout.item_all_leaderboard, 89);
    RES_TO_LAYOUT_ID.put(R.layout.item_award_badge, 90);
    RES_TO_LAYOUT_ID.put(R.layout.item_broadcast_detail_stats, 91);
    RES_TO_LAYOUT_ID.put(R.layout.item_broadcast_report_recipients, 92);
    RES_TO_LAYOUT_ID.put(R.layout.item_broadcast_search_post, 93);
    RES_TO_LAYOUT_ID.put(R.layout.item_carousel_post, 94);
    RES_TO_LAYOUT_ID.put(R.layout.item_channel_horizontal, 95);
    RES_TO_LAYOUT_ID.put(R.layout.item_channel_vertical, 96);
    RES_TO_LAYOUT_ID.put(R.layout.item_connected_channel, 97);
    // R.layout.contact_item gets local id 98, whose case expects the tag "layout/item_contacts_0"
    // and builds ItemContactsBinding. InnerLayoutIdLookup maps that tag back to contact_item, so
    // the resource name and the tag text differ here too.
    RES_TO_LAYOUT_ID.put(R.layout.contact_item, 98);
    RES_TO_LAYOUT_ID.put(R.layout.item_conversation_summary, 99);
    RES_TO_LAYOUT_ID.put(R.layout.item_custom_page_card_view, 100);
    RES_TO_LAYOUT_ID.put(R.layout.item_custom_page_cards, 101);
    RES_TO_LAYOUT_ID.put(R.layout.item_custom_page_carousel_view, 102);
    RES_TO_LAYOUT_ID.put(R.layout.item_custom_page_document_view, 103);
    RES_TO_LAYOUT_ID.put(R.layout.item_custom_page_media_view, 104);
    RES_TO_LAYOUT_ID.put(R.layout.item_custom_page_stock_ticker_view, 105);
    RES_TO_LAYOUT_ID.put(R.layout.item_custom_page_top_posts, 106);
    RES_TO_LAYOUT_ID.put(R.layout.item_custom_page_web_view, 107);
    RES_TO_LAYOUT_ID.put(R.layout.item_division, 108);
    RES_TO_LAYOUT_ID.put(R.layout.item_document, 109);
    RES_TO_LAYOUT_ID.put(R.layout.item_feed, 110);
    RES_TO_LAYOUT_ID.put(R.layout.item_feed_no_posts, 111);
    RES_TO_LAYOUT_ID.put(R.layout.item_hero, 112);
    RES_TO_LAYOUT_ID.put(R.layout.item_image_picker, 113);
    RES_TO_LAYOUT_ID.put(R.layout.item_internal_discussion_comment, 114);
    RES_TO_LAYOUT_ID.put(R.layout.item_invited_contact, 115);
    RES_TO_LAYOUT_ID.put(R.layout.item_language_selection, 116);
    RES_TO_LAYOUT_ID.put(R.layout.item_leaderboard, 117);
    RES_TO_LAYOUT_ID.put(R.layout.item_manager_broadcast, 118);
    RES_TO_LAYOUT_ID.put(R.layout.item_manager_broadcast_report_recipient, 119);
    RES_TO_LAYOUT_ID.put(R.layout.item_nav_menu_view, 120);
    RES_TO_LAYOUT_ID.put(R.layout.item_notification, 121);
    RES_TO_LAYOUT_ID.put(R.layout.item_notification_composite, 122);
    RES_TO_LAYOUT_ID.put(R.layout.item_parent_category, 123);
    RES_TO_LAYOUT_ID.put(R.layout.item_profile_community_nav_drawer_bold, 124);
    RES_TO_LAYOUT_ID.put(R.layout.item_profile_community_nav_drawer_community_links, 125);
    RES_TO_LAYOUT_ID.put(R.layout.item_profile_community_nav_drawer_grey, 126);
    RES_TO_LAYOUT_ID.put(R.layout.item_profile_community_nav_drawer_small, 127);
    RES_TO_LAYOUT_ID.put(R.layout.item_profile_community_nav_drawer_switch_community, 128);
    RES_TO_LAYOUT_ID.put(R.layout.item_profile_edit_next, 129);
    RES_TO_LAYOUT_ID.put(R.layout.item_profile_edit_text, 130);
    RES_TO_LAYOUT_ID.put(R.layout.item_profile_field, 131);
    RES_TO_LAYOUT_ID.put(R.layout.item_profile_leaderboard, 132);
    RES_TO_LAYOUT_ID.put(R.layout.item_quick_link, 133);
    RES_TO_LAYOUT_ID.put(R.layout.item_recipient, 134);
    RES_TO_LAYOUT_ID.put(R.layout.item_recipients_empty, 135);
    RES_TO_LAYOUT_ID.put(R.layout.item_scheduled, 136);
    RES_TO_LAYOUT_ID.put(R.layout.item_search, 137);
    // Local id 138 belongs to item_see_all_header_view. Its case in getBindingThird builds
    // SubscriptionButtonBinding, whose name does not match the layout.
    RES_TO_LAYOUT_ID.put(R.layout.item_see_all_header_view, 138);
    RES_TO_LAYOUT_ID.put(R.layout.item_share, 139);
    RES_TO_LAYOUT_ID.put(R.layout.item_share_more, 140);
    RES_TO_LAYOUT_ID.put(R.layout.item_share_overview, 141);
    RES_TO_LAYOUT_ID.put(R.layout.item_share_overview_list, 142);
    RES_TO_LAYOUT_ID.put(R.layout.item_sub_category, 143);
    RES_TO_LAYOUT_ID.put(R.layout.item_submit_category_block, 144);
    RES_TO_LAYOUT_ID.put(R.layout.item_submit_category_list, 145);
    RES_TO_LAYOUT_ID.put(R.layout.item_submit_manager_category_list, 146);
    RES_TO_LAYOUT_ID.put(R.layout.item_submit_search_target, 147);
    RES_TO_LAYOUT_ID.put(R.layout.item_submit_tags_list, 148);
    RES_TO_LAYOUT_ID.put(R.layout.item_submit_target_all_user, 149);
    RES_TO_LAYOUT_ID.put(R.layout.item_submit_target_list, 150);
    RES_TO_LAYOUT_ID.put(R.layout.item_submitted, 151);
    RES_TO_LAYOUT_ID.put(R.layout.item_survey_option, 152);
    RES_TO_LAYOUT_ID.put(R.layout.item_text_suggestion, 153);
    RES_TO_LAYOUT_ID.put(R.layout.item_top_post, 154);
    RES_TO_LAYOUT_ID.put(R.layout.item_user, 155);
    RES_TO_LAYOUT_ID.put(R.layout.item_user_bookmark, 156);
    RES_TO_LAYOUT_ID.put(R.layout.item_user_directory, 157);
    RES_TO_LAYOUT_ID.put(R.layout.item_view_create_content_bar, 158);
    RES_TO_LAYOUT_ID.put(R.layout.item_view_submit_post_bar, 159);
    RES_TO_LAYOUT_ID.put(R.layout.leaderboard_header_ranking, 160);
    RES_TO_LAYOUT_ID.put(R.layout.login_title_helper, 161);
    RES_TO_LAYOUT_ID.put(R.layout.member_award_fragment, 162);
    RES_TO_LAYOUT_ID.put(R.layout.profile_community_footer, 163);
    RES_TO_LAYOUT_ID.put(R.layout.profile_community_header, 164);
    RES_TO_LAYOUT_ID.put(R.layout.profile_header, 165);
    RES_TO_LAYOUT_ID.put(R.layout.share_post_preview_double_image, 166);
    RES_TO_LAYOUT_ID.put(R.layout.share_post_preview_multi_image, 167);
    RES_TO_LAYOUT_ID.put(R.layout.share_post_preview_no_image, 168);
    RES_TO_LAYOUT_ID.put(R.layout.share_post_preview_single_image, 169);
    RES_TO_LAYOUT_ID.put(R.layout.share_v8_connected_channel, 170);
    RES_TO_LAYOUT_ID.put(R.layout.share_v8_selected_channel, 171);
    RES_TO_LAYOUT_ID.put(R.layout.survey_question_layout, 172);
    RES_TO_LAYOUT_ID.put(R.layout.terms_dialog_view, 173);
    // Local id 174 is the third id also handled by the View[] overload. Its single-view case, in
    // getBindingFourth because (174 - 1) / 50 = 3, builds TranslateViewBinding2 from a one-element
    // array.
    RES_TO_LAYOUT_ID.put(R.layout.translate_view, 174);
    RES_TO_LAYOUT_ID.put(R.layout.view_custom_page, 175);
    // The final local id is 176. New ids up to 200 would still land in block 3 and
    // getBindingFourth. Id 201 would give (201 - 1) / 50 = 4, which has no case in getDataBinder's
    // switch, so that layout would quietly yield null until a fifth block method and case were
    // added.
    RES_TO_LAYOUT_ID.put(R.layout.view_quick_link, 176);
  }

  /**
   * Builds the binding for a single inflated root view. A worked path for R.layout.item_feed: the
   * table gives 110, (110 - 1) / 50 = 2, getBindingThird runs, case 110 compares the tag with
   * "layout/item_feed_0", and on a match it returns a new ItemFeedBinding. Layouts this mapper
   * does not know give null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Unknown resource ids come back as 0 from SparseIntArray.get. This includes layouts that have
    // no entry here, such as any layout handled by a different mapper.
    int localizedLayoutId = RES_TO_LAYOUT_ID.get(layoutId);
    // For an unmapped layout, the method returns null without reading the view's tag. A view with
    // no tag therefore only raises an error when its layout is one this mapper knows.
    if(localizedLayoutId > 0) {
      // The tag read from the root view is the value every case compares against a
      // "layout/<name>_0" literal. A known layout whose root view has no tag fails here with a
      // RuntimeException, before any block method runs.
      final Object tag = view.getTag();
      if(tag == null) {
        // This is a plain RuntimeException, unlike the IllegalArgumentException thrown for a tag
        // that is present but does not match. Code that catches only IllegalArgumentException will
        // not catch a missing tag.
        throw new RuntimeException("view must have a tag");
      }
      // Layouts are dispatched in blocks of 50 per lookup method
      switch((localizedLayoutId - 1) / 50) {
        // Block 0 covers local ids 1 to 50. For example, id 1 gives (1 - 1) / 50 = 0, and id 50
        // gives 49 / 50 = 0 in integer division.
        case 0: {
          return getBindingFirst(component, view, localizedLayoutId, tag);
        }
        // Block 1 covers local ids 51 to 100. Id 51 gives 50 / 50 = 1, and id 100 gives 99 / 50 =
        // 1.
        case 1: {
          return getBindingSecond(component, view, localizedLayoutId, tag);
        }
        // Block 2 covers local ids 101 to 150. Id 101 gives 100 / 50 = 2, and id 150 gives 149 /
        // 50 = 2.
        case 2: {
          return getBindingThird(component, view, localizedLayoutId, tag);
        }
        // Block 3 covers local ids 151 to 176. Id 151 gives 150 / 50 = 3, and id 176 gives 175 /
        // 50 = 3.
        case 3: {
          return getBindingFourth(component, view, localizedLayoutId, tag);
        }
      }
    }
    // Reached only when the layout is unmapped or the block number has no case. Every local id
    // from 1 to 176 has a block case, and its block method either returns a binding or throws, so
    // a mapped layout never falls through to here.
    return null;
  }

  /**
   * Builds the binding for a layout whose content is split across several root views. Only local
   * ids 13, 85 and 174 are handled. Every other layout, mapped or not, gives null here even though
   * the single-view overload supports it.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any table lookup, so views[0] below is never read
    // from an empty array.
    if(views == null || views.length == 0) {
      return null;
    }
    // This uses the same resource-to-local-id translation as the single-view overload, so the case
    // labels below must match the numbers in RES_TO_LAYOUT_ID.
    int localizedLayoutId = RES_TO_LAYOUT_ID.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is read and checked. The tags on the remaining views are not
      // inspected here, and the whole array goes to the binding constructor.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Switches directly on the local id with no block split, because only three cases exist. A
      // local id outside those three falls through to the final return null.
      switch(localizedLayoutId) {
        // Case 13 passes the caller's array unchanged, while the single-view path builds a
        // one-element array for the same class. Both paths share one tag literal, so the literal
        // must be changed in both places.
        case  13: {
          if ("layout/creator_view_0".equals(tag)) {
            return new CreatorViewBinding(component, views);
          }
          throw new IllegalArgumentException("The tag for creator_view is invalid. Received: " + tag);
        }
        // Case 85 accepts the same tag literal as case 85 in getBindingSecond and constructs
        // IncludeSurveyOptionViewsBinding from the full array.
        case  85: {
          if ("layout/include_survey_option_views_0".equals(tag)) {
            return new IncludeSurveyOptionViewsBinding(component, views);
          }
          throw new IllegalArgumentException("The tag for include_survey_option_views is invalid. Received: " + tag);
        }
        // Case 174 mirrors case 174 in getBindingFourth, but hands over every view in the array
        // rather than wrapping a single one.
        case  174: {
          if ("layout/translate_view_0".equals(tag)) {
            return new TranslateViewBinding2(component, views);
          }
          throw new IllegalArgumentException("The tag for translate_view is invalid. Received: " + tag);
        }
      }
    }
    // Reached for unmapped layouts and for mapped layouts other than 13, 85 and 174. A tag
    // mismatch on those three throws instead of returning null.
    return null;
  }

  /**
   * Handles local ids 1 to 50, which getDataBinder sends here. Every case calls equals on the
   * string literal, with the tag as the argument. A tag that is not a String, or is a different
   * String, therefore just fails the comparison without throwing ClassCastException. On a failed
   * comparison, the case throws an IllegalArgumentException that includes the tag it received.
   */
  private final ViewDataBinding getBindingFirst(DataBindingComponent component, View view,
      int localizedLayoutId, Object tag) {
    switch(localizedLayoutId) {
      // A match requires the exact tag "layout/about_0". A root view tagged "layout/about_1", or
      // any other variant, fails and throws, because the comparison is exact string equality.
      case  1: {
        if ("layout/about_0".equals(tag)) {
          return new AboutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for about is invalid. Received: " + tag);
      }
      case  2: {
        if ("layout/activity_broadcast_popup_0".equals(tag)) {
          return new ActivityBroadcastPopupBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_broadcast_popup is invalid. Received: " + tag);
      }
      case  3: {
        if ("layout/activity_debug_0".equals(tag)) {
          return new ActivityDebugBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_debug is invalid. Received: " + tag);
      }
      case  4: {
        if ("layout/activity_discussion_comment_likes_0".equals(tag)) {
          return new ActivityDiscussionCommentLikesBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_discussion_comment_likes is invalid. Received: " + tag);
      }
      case  5: {
        if ("layout/activity_invite_0".equals(tag)) {
          return new ActivityInviteBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_invite is invalid. Received: " + tag);
      }
      // Case 6 builds ActivityLayoutBinding2 for the activity_layout tag. The class name carries a
      // trailing 2 that the layout name does not.
      case  6: {
        if ("layout/activity_layout_0".equals(tag)) {
          return new ActivityLayoutBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_layout is invalid. Received: " + tag);
      }
      case  7: {
        if ("layout/activity_live_stream_0".equals(tag)) {
          return new ActivityLiveStreamBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_live_stream is invalid. Received: " + tag);
      }
      // Case 8 receives views inflated from R.layout.live_stream_waiting_room, yet compares
      // against the activity_live_stream_waiting_room tag. The resource-to-id entry and this
      // literal must be kept in step by hand.
      case  8: {
        if ("layout/activity_live_stream_waiting_room_0".equals(tag)) {
          return new ActivityLiveStreamWaitingRoomBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_live_stream_waiting_room is invalid. Received: " + tag);
      }
      case  9: {
        if ("layout/award_icon_view_0".equals(tag)) {
          return new AwardIconViewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for award_icon_view is invalid. Received: " + tag);
      }
      case  10: {
        if ("layout/branch_dialog_0".equals(tag)) {
          return new BranchDialogBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for branch_dialog is invalid. Received: " + tag);
      }
      case  11: {
        if ("layout/broadcast_report_chart_view_0".equals(tag)) {
          return new BroadcastReportChartViewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for broadcast_report_chart_view is invalid. Received: " + tag);
      }
      case  12: {
        if ("layout/controller_view_discussion_comments_0".equals(tag)) {
          return new ControllerViewDiscussionCommentsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for controller_view_discussion_comments is invalid. Received: " + tag);
      }
      // CreatorViewBinding is constructed from a View array, so the single view is wrapped in a
      // one-element array. The View[] overload, by contrast, passes the caller's array through.
      case  13: {
        if ("layout/creator_view_0".equals(tag)) {
          return new CreatorViewBinding(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for creator_view is invalid. Received: " + tag);
      }
      case  14: {
        if ("layout/custom_dialog_view_0".equals(tag)) {
          return new CustomDialogViewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for custom_dialog_view is invalid. Received: " + tag);
      }
      case  15: {
        if ("layout/fragment_add_channel_picker_0".equals(tag)) {
          return new FragmentAddChannelPickerBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_add_channel_picker is invalid. Received: " + tag);
      }
      case  16: {
        if ("layout/fragment_bookmark_0".equals(tag)) {
          return new FragmentBookmarkBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_bookmark is invalid. Received: " + tag);
      }
      case  17: {
        if ("layout/fragment_bottom_sheet_0".equals(tag)) {
          return new FragmentBottomSheetBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_bottom_sheet is invalid. Received: " + tag);
      }
      case  18: {
        if ("layout/fragment_bottom_text_suggestions_0".equals(tag)) {
          return new FragmentBottomTextSuggestionsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_bottom_text_suggestions is invalid. Received: " + tag);
      }
      case  19: {
        if ("layout/fragment_broadcast_compose_0".equals(tag)) {
          return new FragmentBroadcastComposeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_broadcast_compose is invalid. Received: " + tag);
      }
      case  20: {
        if ("layout/fragment_broadcast_select_divisions_0".equals(tag)) {
          return new FragmentBroadcastSelectDivisionsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_broadcast_select_divisions is invalid. Received: " + tag);
      }
      case  21: {
        if ("layout/fragment_broadcast_select_organization_0".equals(tag)) {
          return new FragmentBroadcastSelectOrganizationBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_broadcast_select_organization is invalid. Received: " + tag);
      }
      case  22: {
        if ("layout/fragment_broadcast_select_recipients_0".equals(tag)) {
          return new FragmentBroadcastSelectRecipientsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_broadcast_select_recipients is invalid. Received: " + tag);
      }
      case  23: {
        if ("layout/fragment_broadcast_select_reporting_manager_0".equals(tag)) {
          return new FragmentBroadcastSelectReportingManagerBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_broadcast_select_reporting_manager is invalid. Received: " + tag);
      }
      case  24: {
        if ("layout/fragment_channels_0".equals(tag)) {
          return new FragmentChannelsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_channels is invalid. Received: " + tag);
      }
      // Case 25 is reached from R.layout.fragment_contacts, but it checks the
      // fragment_choose_contacts tag and builds FragmentChooseContactsBinding.
      case  25: {
        if ("layout/fragment_choose_contacts_0".equals(tag)) {
          return new FragmentChooseContactsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_choose_contacts is invalid. Received: " + tag);
      }
      case  26: {
        if ("layout/fragment_comment_bar_0".equals(tag)) {
          return new FragmentCommentBarBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_comment_bar is invalid. Received: " + tag);
      }
      case  27: {
        if ("layout/fragment_comment_reply_list_0".equals(tag)) {
          return new FragmentCommentReplyListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_comment_reply_list is invalid. Received: " + tag);
      }
      case  28: {
        if ("layout/fragment_conversation_message_detail_0".equals(tag)) {
          return new FragmentConversationMessageDetailBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_conversation_message_detail is invalid. Received: " + tag);
      }
      case  29: {
        if ("layout/fragment_conversation_summary_list_0".equals(tag)) {
          return new FragmentConversationSummaryListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_conversation_summary_list is invalid. Received: " + tag);
      }
      case  30: {
        if ("layout/fragment_custom_page_0".equals(tag)) {
          return new FragmentCustomPageBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_custom_page is invalid. Received: " + tag);
      }
      case  31: {
        if ("layout/fragment_debug_text_0".equals(tag)) {
          return new FragmentDebugTextBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_debug_text is invalid. Received: " + tag);
      }
      case  32: {
        if ("layout/fragment_divisions_0".equals(tag)) {
          return new FragmentDivisionsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_divisions is invalid. Received: " + tag);
      }
      case  33: {
        if ("layout/fragment_ds_web_0".equals(tag)) {
          return new FragmentDsWebBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_ds_web is invalid. Received: " + tag);
      }
      case  34: {
        if ("layout/fragment_ds_web_browser_0".equals(tag)) {
          return new FragmentDsWebBrowserBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_ds_web_browser is invalid. Received: " + tag);
      }
      case  35: {
        if ("layout/fragment_edit_description_0".equals(tag)) {
          return new FragmentEditDescriptionBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_edit_description is invalid. Received: " + tag);
      }
      case  36: {
        if ("layout/fragment_email_setting_0".equals(tag)) {
          return new FragmentEmailSettingBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_email_setting is invalid. Received: " + tag);
      }
      case  37: {
        if ("layout/fragment_feed_0".equals(tag)) {
          return new FragmentFeedBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_feed is invalid. Received: " + tag);
      }
      case  38: {
        if ("layout/fragment_image_crop_0".equals(tag)) {
          return new FragmentImageCropBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_image_crop is invalid. Received: " + tag);
      }
      case  39: {
        if ("layout/fragment_invited_contacts_0".equals(tag)) {
          return new FragmentInvitedContactsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_invited_contacts is invalid. Received: " + tag);
      }
      case  40: {
        if ("layout/fragment_language_selection_0".equals(tag)) {
          return new FragmentLanguageSelectionBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_language_selection is invalid. Received: " + tag);
      }
      case  41: {
        if ("layout/fragment_language_setting_0".equals(tag)) {
          return new FragmentLanguageSettingBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_language_setting is invalid. Received: " + tag);
      }
      // A view tagged "layout/fragment_leaderboard_0" yields a LeaderBoardRankBinding. Code that
      // casts the result must cast to that class, not to a class named after the layout.
      case  42: {
        if ("layout/fragment_leaderboard_0".equals(tag)) {
          return new LeaderBoardRankBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_leaderboard is invalid. Received: " + tag);
      }
      case  43: {
        if ("layout/fragment_leaderboard_header_0".equals(tag)) {
          return new FragmentLeaderboardHeaderBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_leaderboard_header is invalid. Received: " + tag);
      }
      case  44: {
        if ("layout/fragment_manage_feed_subscriptions_0".equals(tag)) {
          return new FragmentManageFeedSubscriptionsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_manage_feed_subscriptions is invalid. Received: " + tag);
      }
      case  45: {
        if ("layout/fragment_manager_broadcast_0".equals(tag)) {
          return new FragmentManagerBroadcastBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_manager_broadcast is invalid. Received: " + tag);
      }
      case  46: {
        if ("layout/fragment_manager_broadcast_report_0".equals(tag)) {
          return new FragmentManagerBroadcastReportBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_manager_broadcast_report is invalid. Received: " + tag);
      }
      case  47: {
        if ("layout/fragment_manager_broadcast_report_stats_0".equals(tag)) {
          return new FragmentManagerBroadcastReportStatsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_manager_broadcast_report_stats is invalid. Received: " + tag);
      }
      case  48: {
        if ("layout/fragment_manager_submit_list_0".equals(tag)) {
          return new FragmentManagerSubmitListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_manager_submit_list is invalid. Received: " + tag);
      }
      // Case 49 builds ManagerSubmitPostBinding for the fragment_manager_submit_post tag, so the
      // class name drops the "Fragment" prefix the layout name has.
      case  49: {
        if ("layout/fragment_manager_submit_post_0".equals(tag)) {
          return new ManagerSubmitPostBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_manager_submit_post is invalid. Received: " + tag);
      }
      // Case 50 is the highest id this method handles. Id 51 belongs to getBindingSecond, so a
      // case for it added here would never be reached through getDataBinder.
      case  50: {
        if ("layout/fragment_message_bar_0".equals(tag)) {
          return new FragmentMessageBarBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_message_bar is invalid. Received: " + tag);
      }
    }
    // Not reached through getDataBinder. Every id it sends here, 1 to 50, has a case that returns
    // or throws. Only a direct call with another id ends here.
    return null;
  }

  /**
   * Handles local ids 51 to 100. It follows the same rule as getBindingFirst: an exact tag match
   * builds the binding, and anything else throws IllegalArgumentException with the received tag.
   */
  private final ViewDataBinding getBindingSecond(DataBindingComponent component, View view,
      int localizedLayoutId, Object tag) {
    switch(localizedLayoutId) {
      case  51: {
        if ("layout/fragment_mobile_home_0".equals(tag)) {
          return new FragmentMobileHomeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_mobile_home is invalid. Received: " + tag);
      }
      case  52: {
        if ("layout/fragment_muc_decline_0".equals(tag)) {
          return new FragmentMucDeclineBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_muc_decline is invalid. Received: " + tag);
      }
      case  53: {
        if ("layout/fragment_muc_gate_0".equals(tag)) {
          return new FragmentMucGateBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_muc_gate is invalid. Received: " + tag);
      }
      case  54: {
        if ("layout/fragment_new_comment_0".equals(tag)) {
          return new FragmentNewCommentBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_new_comment is invalid. Received: " + tag);
      }
      case  55: {
        if ("layout/fragment_new_message_0".equals(tag)) {
          return new FragmentNewMessageBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_new_message is invalid. Received: " + tag);
      }
      case  56: {
        if ("layout/fragment_notification_0".equals(tag)) {
          return new FragmentNotificationBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_notification is invalid. Received: " + tag);
      }
      case  57: {
        if ("layout/fragment_password_setting_0".equals(tag)) {
          return new FragmentPasswordSettingBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_password_setting is invalid. Received: " + tag);
      }
      // Case 58 builds FragmentProfileBinding2 for the fragment_profile tag. The class name has a
      // trailing 2 that the layout name does not.
      case  58: {
        if ("layout/fragment_profile_0".equals(tag)) {
          return new FragmentProfileBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_profile is invalid. Received: " + tag);
      }
      case  59: {
        if ("layout/fragment_profile_edit_0".equals(tag)) {
          return new FragmentProfileEditBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_profile_edit is invalid. Received: " + tag);
      }
      case  60: {
        if ("layout/fragment_public_news_feed_0".equals(tag)) {
          return new FragmentPublicNewsFeedBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_public_news_feed is invalid. Received: " + tag);
      }
      case  61: {
        if ("layout/fragment_settings_0".equals(tag)) {
          return new FragmentSettingsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_settings is invalid. Received: " + tag);
      }
      case  62: {
        if ("layout/fragment_share_more_0".equals(tag)) {
          return new FragmentShareMoreBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_share_more is invalid. Received: " + tag);
      }
      // Case 63 builds SharePostBindingImpl for the fragment_share_post tag, so the constructed
      // type's name differs from the layout name.
      case  63: {
        if ("layout/fragment_share_post_0".equals(tag)) {
          return new SharePostBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_share_post is invalid. Received: " + tag);
      }
      // Case 64 is a separate layout from case 63, with its own tag
      // "layout/fragment_share_post_v8_0" and its own binding class. A view from one layout can
      // never match the other's tag.
      case  64: {
        if ("layout/fragment_share_post_v8_0".equals(tag)) {
          return new FragmentSharePostV8Binding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_share_post_v8 is invalid. Received: " + tag);
      }
      case  65: {
        if ("layout/fragment_show_card_0".equals(tag)) {
          return new FragmentShowCardBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_show_card is invalid. Received: " + tag);
      }
      case  66: {
        if ("layout/fragment_submit_category_bottom_0".equals(tag)) {
          return new FragmentSubmitCategoryBottomBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_submit_category_bottom is invalid. Received: " + tag);
      }
      case  67: {
        if ("layout/fragment_submit_list_0".equals(tag)) {
          return new FragmentSubmitListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_submit_list is invalid. Received: " + tag);
      }
      case  68: {
        if ("layout/fragment_submit_post_0".equals(tag)) {
          return new FragmentSubmitPostBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_submit_post is invalid. Received: " + tag);
      }
      case  69: {
        if ("layout/fragment_submit_preview_0".equals(tag)) {
          return new FragmentSubmitPreviewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_submit_preview is invalid. Received: " + tag);
      }
      case  70: {
        if ("layout/fragment_submit_settings_0".equals(tag)) {
          return new FragmentSubmitSettingsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_submit_settings is invalid. Received: " + tag);
      }
      case  71: {
        if ("layout/fragment_survey_questions_0".equals(tag)) {
          return new FragmentSurveyQuestionsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_survey_questions is invalid. Received: " + tag);
      }
      case  72: {
        if ("layout/fragment_user_directory_0".equals(tag)) {
          return new FragmentUserDirectoryBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_user_directory is invalid. Received: " + tag);
      }
      case  73: {
        if ("layout/include_image_gallery_five_0".equals(tag)) {
          return new IncludeImageGalleryFiveBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for include_image_gallery_five is invalid. Received: " + tag);
      }
      case  74: {
        if ("layout/include_image_gallery_four_0".equals(tag)) {
          return new IncludeImageGalleryFourBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for include_image_gallery_four is invalid. Received: " + tag);
      }
      case  75: {
        if ("layout/include_image_gallery_three_0".equals(tag)) {
          return new IncludeImageGalleryThreeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for include_image_gallery_three is invalid. Received: " + tag);
      }
      case  76: {
        if ("layout/include_image_gallery_two_0".equals(tag)) {
          return new IncludeImageGalleryTwoBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for include_image_gallery_two is invalid. Received: " + tag);
      }
      case  77: {
        if ("layout/include_internal_discussion_header_0".equals(tag)) {
          return new IncludeInternalDiscussionHeaderBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for include_internal_discussion_header is invalid. Received: " + tag);
      }
      case  78: {
        if ("layout/include_login_footer_0".equals(tag)) {
          return new IncludeLoginFooterBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for include_login_footer is invalid. Received: " + tag);
      }
      case  79: {
        if ("layout/include_post_author_view_0".equals(tag)) {
          return new IncludePostAuthorViewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for include_post_author_view is invalid. Received: " + tag);
      }
      case  80: {
        if ("layout/include_post_snippet_view_0".equals(tag)) {
          return new IncludePostSnippetViewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for include_post_snippet_view is invalid. Received: " + tag);
      }
      case  81: {
        if ("layout/include_share_top_0".equals(tag)) {
          return new IncludeShareTopBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for include_share_top is invalid. Received: " + tag);
      }
      case  82: {
        if ("layout/include_share_view_0".equals(tag)) {
          return new IncludeShareViewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for include_share_view is invalid. Received: " + tag);
      }
      case  83: {
        if ("layout/include_single_media_0".equals(tag)) {
          return new IncludeSingleMediaBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for include_single_media is invalid. Received: " + tag);
      }
      case  84: {
        if ("layout/include_statistics_banner_0".equals(tag)) {
          return new IncludeStatisticsBannerBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for include_statistics_banner is invalid. Received: " + tag);
      }
      // As with case 13, the single view is wrapped in a one-element array for
      // IncludeSurveyOptionViewsBinding, matching how the View[] overload constructs the same
      // class.
      case  85: {
        if ("layout/include_survey_option_views_0".equals(tag)) {
          return new IncludeSurveyOptionViewsBinding(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for include_survey_option_views is invalid. Received: " + tag);
      }
      case  86: {
        if ("layout/include_web_view_popup_0".equals(tag)) {
          return new IncludeWebViewPopupBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for include_web_view_popup is invalid. Received: " + tag);
      }
      // Case 87 builds ChannelListItemBinding for the item_add_channel_horizontal tag. Case 95 is
      // a different layout, item_channel_horizontal, with its own binding class.
      case  87: {
        if ("layout/item_add_channel_horizontal_0".equals(tag)) {
          return new ChannelListItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_add_channel_horizontal is invalid. Received: " + tag);
      }
      case  88: {
        if ("layout/item_add_channel_picker_0".equals(tag)) {
          return new ItemAddChannelPickerBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_add_channel_picker is invalid. Received: " + tag);
      }
      case  89: {
        if ("layout/item_all_leaderboard_0".equals(tag)) {
          return new ItemAllLeaderboardBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_all_leaderboard is invalid. Received: " + tag);
      }
      case  90: {
        if ("layout/item_award_badge_0".equals(tag)) {
          return new ItemAwardBadgeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_award_badge is invalid. Received: " + tag);
      }
      case  91: {
        if ("layout/item_broadcast_detail_stats_0".equals(tag)) {
          return new ItemBroadcastDetailStatsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_broadcast_detail_stats is invalid. Received: " + tag);
      }
      case  92: {
        if ("layout/item_broadcast_report_recipients_0".equals(tag)) {
          return new ItemBroadcastReportRecipientsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_broadcast_report_recipients is invalid. Received: " + tag);
      }
      case  93: {
        if ("layout/item_broadcast_search_post_0".equals(tag)) {
          return new ItemBroadcastSearchPostBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_broadcast_search_post is invalid. Received: " + tag);
      }
      case  94: {
        if ("layout/item_carousel_post_0".equals(tag)) {
          return new ItemCarouselPostBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_carousel_post is invalid. Received: " + tag);
      }
      case  95: {
        if ("layout/item_channel_horizontal_0".equals(tag)) {
          return new ItemChannelHorizontalBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_channel_horizontal is invalid. Received: " + tag);
      }
      case  96: {
        if ("layout/item_channel_vertical_0".equals(tag)) {
          return new ItemChannelVerticalBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_channel_vertical is invalid. Received: " + tag);
      }
      case  97: {
        if ("layout/item_connected_channel_0".equals(tag)) {
          return new ItemConnectedChannelBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_connected_channel is invalid. Received: " + tag);
      }
      // Case 98 is reached from R.layout.contact_item and checks the item_contacts tag. Both the
      // forward table and InnerLayoutIdLookup use that pairing.
      case  98: {
        if ("layout/item_contacts_0".equals(tag)) {
          return new ItemContactsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_contacts is invalid. Received: " + tag);
      }
      case  99: {
        if ("layout/item_conversation_summary_0".equals(tag)) {
          return new ItemConversationSummaryBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_conversation_summary is invalid. Received: " + tag);
      }
      // Case 100 is the highest id this method handles. (100 - 1) / 50 = 1 routes it here, while
      // 101 goes to getBindingThird.
      case  100: {
        if ("layout/item_custom_page_card_view_0".equals(tag)) {
          return new ItemCustomPageCardViewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_custom_page_card_view is invalid. Received: " + tag);
      }
    }
    // Not reached through getDataBinder, because every id from 51 to 100 has a case that returns
    // or throws.
    return null;
  }

  /**
   * Handles local ids 101 to 150. Each case pairs one tag literal with one binding class and
   * throws IllegalArgumentException on any other tag.
   */
  private final ViewDataBinding getBindingThird(DataBindingComponent component, View view,
      int localizedLayoutId, Object tag) {
    switch(localizedLayoutId) {
      case  101: {
        if ("layout/item_custom_page_cards_0".equals(tag)) {
          return new ItemCustomPageCardsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_custom_page_cards is invalid. Received: " + tag);
      }
      case  102: {
        if ("layout/item_custom_page_carousel_view_0".equals(tag)) {
          return new ItemCustomPageCarouselViewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_custom_page_carousel_view is invalid. Received: " + tag);
      }
      case  103: {
        if ("layout/item_custom_page_document_view_0".equals(tag)) {
          return new ItemCustomPageDocumentViewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_custom_page_document_view is invalid. Received: " + tag);
      }
      case  104: {
        if ("layout/item_custom_page_media_view_0".equals(tag)) {
          return new ItemCustomPageMediaViewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_custom_page_media_view is invalid. Received: " + tag);
      }
      case  105: {
        if ("layout/item_custom_page_stock_ticker_view_0".equals(tag)) {
          return new ItemCustomPageStockTickerViewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_custom_page_stock_ticker_view is invalid. Received: " + tag);
      }
      case  106: {
        if ("layout/item_custom_page_top_posts_0".equals(tag)) {
          return new ItemCustomPageTopPostsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_custom_page_top_posts is invalid. Received: " + tag);
      }
      case  107: {
        if ("layout/item_custom_page_web_view_0".equals(tag)) {
          return new ItemCustomPageWebViewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_custom_page_web_view is invalid. Received: " + tag);
      }
      case  108: {
        if ("layout/item_division_0".equals(tag)) {
          return new ItemDivisionBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_division is invalid. Received: " + tag);
      }
      case  109: {
        if ("layout/item_document_0".equals(tag)) {
          return new ItemDocumentBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_document is invalid. Received: " + tag);
      }
      case  110: {
        if ("layout/item_feed_0".equals(tag)) {
          return new ItemFeedBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_feed is invalid. Received: " + tag);
      }
      case  111: {
        if ("layout/item_feed_no_posts_0".equals(tag)) {
          return new ItemFeedNoPostsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_feed_no_posts is invalid. Received: " + tag);
      }
      case  112: {
        if ("layout/item_hero_0".equals(tag)) {
          return new ItemHeroBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_hero is invalid. Received: " + tag);
      }
      case  113: {
        if ("layout/item_image_picker_0".equals(tag)) {
          return new ItemImagePickerBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_image_picker is invalid. Received: " + tag);
      }
      case  114: {
        if ("layout/item_internal_discussion_comment_0".equals(tag)) {
          return new ItemInternalDiscussionCommentBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_internal_discussion_comment is invalid. Received: " + tag);
      }
      case  115: {
        if ("layout/item_invited_contact_0".equals(tag)) {
          return new ItemInvitedContactBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_invited_contact is invalid. Received: " + tag);
      }
      case  116: {
        if ("layout/item_language_selection_0".equals(tag)) {
          return new ItemLanguageSelectionBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_language_selection is invalid. Received: " + tag);
      }
      case  117: {
        if ("layout/item_leaderboard_0".equals(tag)) {
          return new ItemLeaderboardBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_leaderboard is invalid. Received: " + tag);
      }
      case  118: {
        if ("layout/item_manager_broadcast_0".equals(tag)) {
          return new ItemManagerBroadcastBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_manager_broadcast is invalid. Received: " + tag);
      }
      case  119: {
        if ("layout/item_manager_broadcast_report_recipient_0".equals(tag)) {
          return new ItemManagerBroadcastReportRecipientBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_manager_broadcast_report_recipient is invalid. Received: " + tag);
      }
      case  120: {
        if ("layout/item_nav_menu_view_0".equals(tag)) {
          return new ItemNavMenuViewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_nav_menu_view is invalid. Received: " + tag);
      }
      case  121: {
        if ("layout/item_notification_0".equals(tag)) {
          return new ItemNotificationBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_notification is invalid. Received: " + tag);
      }
      case  122: {
        if ("layout/item_notification_composite_0".equals(tag)) {
          return new ItemNotificationCompositeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_notification_composite is invalid. Received: " + tag);
      }
      case  123: {
        if ("layout/item_parent_category_0".equals(tag)) {
          return new ItemParentCategoryBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_parent_category is invalid. Received: " + tag);
      }
      // Cases 124 to 128 are five separate layouts, each with its own tag and binding class. A nav
      // drawer view tagged for one variant throws if its layout resource maps to another.
      case  124: {
        if ("layout/item_profile_community_nav_drawer_bold_0".equals(tag)) {
          return new ItemProfileCommunityNavDrawerBoldBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_profile_community_nav_drawer_bold is invalid. Received: " + tag);
      }
      case  125: {
        if ("layout/item_profile_community_nav_drawer_community_links_0".equals(tag)) {
          return new ItemProfileCommunityNavDrawerCommunityLinksBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_profile_community_nav_drawer_community_links is invalid. Received: " + tag);
      }
      case  126: {
        if ("layout/item_profile_community_nav_drawer_grey_0".equals(tag)) {
          return new ItemProfileCommunityNavDrawerGreyBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_profile_community_nav_drawer_grey is invalid. Received: " + tag);
      }
      case  127: {
        if ("layout/item_profile_community_nav_drawer_small_0".equals(tag)) {
          return new ItemProfileCommunityNavDrawerSmallBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_profile_community_nav_drawer_small is invalid. Received: " + tag);
      }
      case  128: {
        if ("layout/item_profile_community_nav_drawer_switch_community_0".equals(tag)) {
          return new ItemProfileCommunityNavDrawerSwitchCommunityBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_profile_community_nav_drawer_switch_community is invalid. Received: " + tag);
      }
      case  129: {
        if ("layout/item_profile_edit_next_0".equals(tag)) {
          return new ItemProfileEditNextBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_profile_edit_next is invalid. Received: " + tag);
      }
      case  130: {
        if ("layout/item_profile_edit_text_0".equals(tag)) {
          return new ItemProfileEditTextBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_profile_edit_text is invalid. Received: " + tag);
      }
      case  131: {
        if ("layout/item_profile_field_0".equals(tag)) {
          return new ItemProfileFieldBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_profile_field is invalid. Received: " + tag);
      }
      case  132: {
        if ("layout/item_profile_leaderboard_0".equals(tag)) {
          return new ItemProfileLeaderboardBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_profile_leaderboard is invalid. Received: " + tag);
      }
      case  133: {
        if ("layout/item_quick_link_0".equals(tag)) {
          return new ItemQuickLinkBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_quick_link is invalid. Received: " + tag);
      }
      case  134: {
        if ("layout/item_recipient_0".equals(tag)) {
          return new ItemRecipientBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_recipient is invalid. Received: " + tag);
      }
      case  135: {
        if ("layout/item_recipients_empty_0".equals(tag)) {
          return new ItemRecipientsEmptyBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_recipients_empty is invalid. Received: " + tag);
      }
      case  136: {
        if ("layout/item_scheduled_0".equals(tag)) {
          return new ItemScheduledBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_scheduled is invalid. Received: " + tag);
      }
      case  137: {
        if ("layout/item_search_0".equals(tag)) {
          return new ItemSearchBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_search is invalid. Received: " + tag);
      }
      // Case 138 builds SubscriptionButtonBinding for the item_see_all_header_view tag, so the
      // returned type is not named after the layout.
      case  138: {
        if ("layout/item_see_all_header_view_0".equals(tag)) {
          return new SubscriptionButtonBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_see_all_header_view is invalid. Received: " + tag);
      }
      case  139: {
        if ("layout/item_share_0".equals(tag)) {
          return new ItemShareBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_share is invalid. Received: " + tag);
      }
      case  140: {
        if ("layout/item_share_more_0".equals(tag)) {
          return new ItemShareMoreBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_share_more is invalid. Received: " + tag);
      }
      case  141: {
        if ("layout/item_share_overview_0".equals(tag)) {
          return new ItemShareOverviewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_share_overview is invalid. Received: " + tag);
      }
      case  142: {
        if ("layout/item_share_overview_list_0".equals(tag)) {
          return new ItemShareOverviewListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_share_overview_list is invalid. Received: " + tag);
      }
      case  143: {
        if ("layout/item_sub_category_0".equals(tag)) {
          return new ItemSubCategoryBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_sub_category is invalid. Received: " + tag);
      }
      case  144: {
        if ("layout/item_submit_category_block_0".equals(tag)) {
          return new ItemSubmitCategoryBlockBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_submit_category_block is invalid. Received: " + tag);
      }
      case  145: {
        if ("layout/item_submit_category_list_0".equals(tag)) {
          return new ItemSubmitCategoryListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_submit_category_list is invalid. Received: " + tag);
      }
      case  146: {
        if ("layout/item_submit_manager_category_list_0".equals(tag)) {
          return new ItemSubmitManagerCategoryListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_submit_manager_category_list is invalid. Received: " + tag);
      }
      case  147: {
        if ("layout/item_submit_search_target_0".equals(tag)) {
          return new ItemSubmitSearchTargetBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_submit_search_target is invalid. Received: " + tag);
      }
      case  148: {
        if ("layout/item_submit_tags_list_0".equals(tag)) {
          return new ItemSubmitTagsListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_submit_tags_list is invalid. Received: " + tag);
      }
      case  149: {
        if ("layout/item_submit_target_all_user_0".equals(tag)) {
          return new ItemSubmitTargetAllUserBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_submit_target_all_user is invalid. Received: " + tag);
      }
      // Case 150 is the highest id this method handles. 149 / 50 = 2 routes it here, and id 151
      // goes to getBindingFourth.
      case  150: {
        if ("layout/item_submit_target_list_0".equals(tag)) {
          return new ItemSubmitTargetListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_submit_target_list is invalid. Received: " + tag);
      }
    }
    // Not reached through getDataBinder, because every id from 101 to 150 has a case that returns
    // or throws.
    return null;
  }

  /**
   * Handles local ids 151 to 176, which is only 26 cases because the forward table ends at 176.
   * Any layout added past that number needs a case here, or a new block method once ids pass 200.
   */
  private final ViewDataBinding getBindingFourth(DataBindingComponent component, View view,
      int localizedLayoutId, Object tag) {
    switch(localizedLayoutId) {
      case  151: {
        if ("layout/item_submitted_0".equals(tag)) {
          return new ItemSubmittedBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_submitted is invalid. Received: " + tag);
      }
      case  152: {
        if ("layout/item_survey_option_0".equals(tag)) {
          return new ItemSurveyOptionBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_survey_option is invalid. Received: " + tag);
      }
      case  153: {
        if ("layout/item_text_suggestion_0".equals(tag)) {
          return new ItemTextSuggestionBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_text_suggestion is invalid. Received: " + tag);
      }
      case  154: {
        if ("layout/item_top_post_0".equals(tag)) {
          return new ItemTopPostBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_top_post is invalid. Received: " + tag);
      }
      case  155: {
        if ("layout/item_user_0".equals(tag)) {
          return new ItemUserBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_user is invalid. Received: " + tag);
      }
      case  156: {
        if ("layout/item_user_bookmark_0".equals(tag)) {
          return new ItemUserBookmarkBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_user_bookmark is invalid. Received: " + tag);
      }
      case  157: {
        if ("layout/item_user_directory_0".equals(tag)) {
          return new ItemUserDirectoryBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_user_directory is invalid. Received: " + tag);
      }
      // Case 158 builds ViewCreateContentBarBinding for the item_view_create_content_bar tag. The
      // class name reverses the word order of the layout name.
      case  158: {
        if ("layout/item_view_create_content_bar_0".equals(tag)) {
          return new ViewCreateContentBarBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_view_create_content_bar is invalid. Received: " + tag);
      }
      // Case 159 builds ViewSubmitPostBarBinding for the item_view_submit_post_bar tag, with the
      // same reordering as case 158.
      case  159: {
        if ("layout/item_view_submit_post_bar_0".equals(tag)) {
          return new ViewSubmitPostBarBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_view_submit_post_bar is invalid. Received: " + tag);
      }
      case  160: {
        if ("layout/leaderboard_header_ranking_0".equals(tag)) {
          return new LeaderboardHeaderRankingBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for leaderboard_header_ranking is invalid. Received: " + tag);
      }
      case  161: {
        if ("layout/login_title_helper_0".equals(tag)) {
          return new LoginTitleHelperBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for login_title_helper is invalid. Received: " + tag);
      }
      case  162: {
        if ("layout/member_award_fragment_0".equals(tag)) {
          return new MemberAwardFragmentBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for member_award_fragment is invalid. Received: " + tag);
      }
      case  163: {
        if ("layout/profile_community_footer_0".equals(tag)) {
          return new ProfileCommunityFooterBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for profile_community_footer is invalid. Received: " + tag);
      }
      case  164: {
        if ("layout/profile_community_header_0".equals(tag)) {
          return new ProfileCommunityHeaderBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for profile_community_header is invalid. Received: " + tag);
      }
      // Case 165 builds ProfileHeaderBinding2 for the profile_header tag. Case 164,
      // profile_community_header, is a separate layout with a separate class.
      case  165: {
        if ("layout/profile_header_0".equals(tag)) {
          return new ProfileHeaderBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for profile_header is invalid. Received: " + tag);
      }
      case  166: {
        if ("layout/share_post_preview_double_image_0".equals(tag)) {
          return new SharePostPreviewDoubleImageBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for share_post_preview_double_image is invalid. Received: " + tag);
      }
      case  167: {
        if ("layout/share_post_preview_multi_image_0".equals(tag)) {
          return new SharePostPreviewMultiImageBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for share_post_preview_multi_image is invalid. Received: " + tag);
      }
      case  168: {
        if ("layout/share_post_preview_no_image_0".equals(tag)) {
          return new SharePostPreviewNoImageBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for share_post_preview_no_image is invalid. Received: " + tag);
      }
      case  169: {
        if ("layout/share_post_preview_single_image_0".equals(tag)) {
          return new SharePostPreviewSingleImageBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for share_post_preview_single_image is invalid. Received: " + tag);
      }
      case  170: {
        if ("layout/share_v8_connected_channel_0".equals(tag)) {
          return new ShareV8ConnectedChannelBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for share_v8_connected_channel is invalid. Received: " + tag);
      }
      case  171: {
        if ("layout/share_v8_selected_channel_0".equals(tag)) {
          return new ShareV8SelectedChannelBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for share_v8_selected_channel is invalid. Received: " + tag);
      }
      case  172: {
        if ("layout/survey_question_layout_0".equals(tag)) {
          return new SurveyQuestionLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for survey_question_layout is invalid. Received: " + tag);
      }
      case  173: {
        if ("layout/terms_dialog_view_0".equals(tag)) {
          return new TermsDialogViewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for terms_dialog_view is invalid. Received: " + tag);
      }
      // The third array-based binding class. The single view is wrapped in a one-element array,
      // matching case 174 of the View[] overload.
      case  174: {
        if ("layout/translate_view_0".equals(tag)) {
          return new TranslateViewBinding2(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for translate_view is invalid. Received: " + tag);
      }
      case  175: {
        if ("layout/view_custom_page_0".equals(tag)) {
          return new ViewCustomPageBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_custom_page is invalid. Received: " + tag);
      }
      // Case 176 is the last local id in RES_TO_LAYOUT_ID. A new layout appended there would take
      // 177 and need a case added after this one.
      case  176: {
        if ("layout/view_quick_link_0".equals(tag)) {
          return new ViewQuickLinkBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_quick_link is invalid. Received: " + tag);
      }
    }
    // Not reached through getDataBinder, because every id from 151 to 176 has a case that returns
    // or throws.
    return null;
  }

  /**
   * Maps a root view tag string to its layout resource id, the reverse of the tag checks above. It
   * returns 0 when the tag is null or unknown. A round trip example:
   * "layout/fragment_choose_contacts_0" gives R.layout.fragment_contacts, RES_TO_LAYOUT_ID turns
   * that into 25, and case 25 accepts the same tag.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0 before the map is touched. This is the same value an unknown tag gives,
    // so callers cannot tell the two apart.
    if (tag == null) {
      return 0;
    }
    // Reading InnerLayoutIdLookup.sKeys triggers that holder class's static initializer on first
    // use, so the 176 string entries are built the first time this method runs, not when the outer
    // class loads.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The Integer is unboxed only when non-null. A missing key becomes 0 rather than throwing a
    // NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns the variable name for a binding variable id, or null when the id has no entry. Ids 0
   * to 82 have names, and any other id, negative or higher, gives null.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an absent key. The first call here also runs
    // InnerBrLookup's static initializer.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Lists the other mappers whose layouts and variables this mapper does not cover. The list holds
   * exactly one entry, the base adapters mapper from the androidx data binding library.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 1 matches the single mapper added next. Adding another dependency only makes
    // the list grow once.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // A new base adapters mapper is created on every call rather than cached, so callers receive a
    // fresh list and a fresh instance each time.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * A holder for the variable id to name table. The class is abstract and static with no members
   * besides sKeys, so it is never instantiated, and its static block runs only when sKeys is first
   * read.
   */
  private abstract static class InnerBrLookup {
    /**
     * The capacity of 83 matches the entries for keys 0 through 82. Keys are contiguous, so an id
     * passed to convertBrIdToString is named exactly when it is in that range.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(83);

    static {
      // Id 0 maps to the name "_all". The remaining ids from 1 to 82 follow the alphabetical order
      // of their names.
      sKeys.put(0, "_all");
      sKeys.put(1, "accentColor");
      sKeys.put(2, "actionBarColor");
      sKeys.put(3, "adapter");
      sKeys.put(4, "allowInvalidSslCert");
      sKeys.put(5, "authServiceUrl");
      sKeys.put(6, "backgroundColor");
      sKeys.put(7, "bookmark");
      sKeys.put(8, "broadcast");
      sKeys.put(9, "canSharePrivilege");
      sKeys.put(10, "cancelButton");
      sKeys.put(11, "category");
      sKeys.put(12, "channel");
      sKeys.put(13, "channelHolder");
      sKeys.put(14, "checked");
      sKeys.put(15, "contact");
      sKeys.put(16, "currentUser");
      sKeys.put(17, "customImage");
      sKeys.put(18, "date");
      sKeys.put(19, "details");
      sKeys.put(20, "directoryUser");
      sKeys.put(21, "disableCopyPaste");
      sKeys.put(22, "division");
      sKeys.put(23, "divisionError");
      sKeys.put(24, "divisions");
      sKeys.put(25, "editable");
      sKeys.put(26, "email");
      sKeys.put(27, "enableBoxerEmail");
      sKeys.put(28, "eventHandler");
      sKeys.put(29, "fragment");
      sKeys.put(30, "hasBadge");
      sKeys.put(31, "imageSize");
      sKeys.put(32, "imageUrl");
      // imageUrl, imageUrl1, imageUrl2 and imageUrl3 are four separate variables with ids 32 to
      // 35. A lookup by id never merges them.
      sKeys.put(33, "imageUrl1");
      sKeys.put(34, "imageUrl2");
      sKeys.put(35, "imageUrl3");
      sKeys.put(36, "images");
      sKeys.put(37, "isCurrentUser");
      sKeys.put(38, "isInEditMode");
      sKeys.put(39, "isInline");
      sKeys.put(40, "isTagVisible");
      sKeys.put(41, "isTwitter");
      sKeys.put(42, "leaderboard");
      sKeys.put(43, "leaderboardAdapter");
      sKeys.put(44, "leaderboardUser");
      sKeys.put(45, "likesCount");
      sKeys.put(46, "member");
      sKeys.put(47, "messageEnabled");
      sKeys.put(48, "mode");
      sKeys.put(49, "name");
      sKeys.put(50, "navigationItem");
      sKeys.put(51, "option");
      sKeys.put(52, "parentId");
      sKeys.put(53, "path");
      sKeys.put(54, "post");
      sKeys.put(55, "postSubTitle");
      sKeys.put(56, "postTag");
      sKeys.put(57, "postTitle");
      sKeys.put(58, "profilePictureUrl");
      sKeys.put(59, "question");
      sKeys.put(60, "questionIndex");
      sKeys.put(61, "questionType");
      sKeys.put(62, "rankingUsers");
      sKeys.put(63, "recipient");
      sKeys.put(64, "selected");
      sKeys.put(65, "selectedUser");
      // sharedStatus (66) and sharesStatus (67) are distinct names with distinct ids. A binding
      // expression that uses one does not resolve to the other.
      sKeys.put(66, "sharedStatus");
      sKeys.put(67, "sharesStatus");
      sKeys.put(68, "state");
      sKeys.put(69, "statistics");
      sKeys.put(70, "survey");
      sKeys.put(71, "tag");
      sKeys.put(72, "target");
      sKeys.put(73, "textColor");
      sKeys.put(74, "title");
      sKeys.put(75, "user");
      sKeys.put(76, "userAward");
      sKeys.put(77, "userId");
      sKeys.put(78, "userOverview");
      sKeys.put(79, "usersEnvironmentSettings");
      // viewModel (80) and viewmodel (81) differ only in letter case and are separate entries.
      // Names are compared case-sensitively, so each casing has its own id.
      sKeys.put(80, "viewModel");
      sKeys.put(81, "viewmodel");
      sKeys.put(82, "widthRelativeToParent");
    }
  }

  /**
   * A holder for the tag string to layout resource id table used by getLayoutId. Like
   * InnerBrLookup, it is abstract, static and never instantiated, and its table is filled on the
   * first read of sKeys.
   */
  private abstract static class InnerLayoutIdLookup {
    /**
     * The initial capacity of 176 equals the number of entries put below. Each key is a tag string
     * and each value is an R.layout resource id.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(176);

    static {
      // Each key must equal, character for character, the literal that the matching case compares
      // the view tag against. Otherwise getLayoutId and getDataBinder disagree about which layout
      // a tag belongs to.
      sKeys.put("layout/about_0", R.layout.about);
      sKeys.put("layout/activity_broadcast_popup_0", R.layout.activity_broadcast_popup);
      sKeys.put("layout/activity_debug_0", R.layout.activity_debug);
      sKeys.put("layout/activity_discussion_comment_likes_0", R.layout.activity_discussion_comment_likes);
      sKeys.put("layout/activity_invite_0", R.layout.activity_invite);
      sKeys.put("layout/activity_layout_0", R.layout.activity_layout);
      sKeys.put("layout/activity_live_stream_0", R.layout.activity_live_stream);
      // The activity_live_stream_waiting_room tag maps to R.layout.live_stream_waiting_room. That
      // is the resource RES_TO_LAYOUT_ID assigns to local id 8, so the forward and reverse tables
      // agree.
      sKeys.put("layout/activity_live_stream_waiting_room_0", R.layout.live_stream_waiting_room);
      sKeys.put("layout/award_icon_view_0", R.layout.award_icon_view);
      sKeys.put("layout/branch_dialog_0", R.layout.branch_dialog);
      sKeys.put("layout/broadcast_report_chart_view_0", R.layout.broadcast_report_chart_view);
      sKeys.put("layout/controller_view_discussion_comments_0", R.layout.controller_view_discussion_comments);
      sKeys.put("layout/creator_view_0", R.layout.creator_view);
      sKeys.put("layout/custom_dialog_view_0", R.layout.custom_dialog_view);
      sKeys.put("layout/fragment_add_channel_picker_0", R.layout.fragment_add_channel_picker);
      sKeys.put("layout/fragment_bookmark_0", R.layout.fragment_bookmark);
      sKeys.put("layout/fragment_bottom_sheet_0", R.layout.fragment_bottom_sheet);
      sKeys.put("layout/fragment_bottom_text_suggestions_0", R.layout.fragment_bottom_text_suggestions);
      sKeys.put("layout/fragment_broadcast_compose_0", R.layout.fragment_broadcast_compose);
      sKeys.put("layout/fragment_broadcast_select_divisions_0", R.layout.fragment_broadcast_select_divisions);
      sKeys.put("layout/fragment_broadcast_select_organization_0", R.layout.fragment_broadcast_select_organization);
      sKeys.put("layout/fragment_broadcast_select_recipients_0", R.layout.fragment_broadcast_select_recipients);
      sKeys.put("layout/fragment_broadcast_select_reporting_manager_0", R.layout.fragment_broadcast_select_reporting_manager);
      sKeys.put("layout/fragment_channels_0", R.layout.fragment_channels);
      // The fragment_choose_contacts tag maps to R.layout.fragment_contacts. This matches the
      // forward table entry for local id 25.
      sKeys.put("layout/fragment_choose_contacts_0", R.layout.fragment_contacts);
      sKeys.put("layout/fragment_comment_bar_0", R.layout.fragment_comment_bar);
      sKeys.put("layout/fragment_comment_reply_list_0", R.layout.fragment_comment_reply_list);
      sKeys.put("layout/fragment_conversation_message_detail_0", R.layout.fragment_conversation_message_detail);
      sKeys.put("layout/fragment_conversation_summary_list_0", R.layout.fragment_conversation_summary_list);
      sKeys.put("layout/fragment_custom_page_0", R.layout.fragment_custom_page);
      sKeys.put("layout/fragment_debug_text_0", R.layout.fragment_debug_text);
      sKeys.put("layout/fragment_divisions_0", R.layout.fragment_divisions);
      sKeys.put("layout/fragment_ds_web_0", R.layout.fragment_ds_web);
      sKeys.put("layout/fragment_ds_web_browser_0", R.layout.fragment_ds_web_browser);
      sKeys.put("layout/fragment_edit_description_0", R.layout.fragment_edit_description);
      sKeys.put("layout/fragment_email_setting_0", R.layout.fragment_email_setting);
      sKeys.put("layout/fragment_feed_0", R.layout.fragment_feed);
      sKeys.put("layout/fragment_image_crop_0", R.layout.fragment_image_crop);
      sKeys.put("layout/fragment_invited_contacts_0", R.layout.fragment_invited_contacts);
      sKeys.put("layout/fragment_language_selection_0", R.layout.fragment_language_selection);
      sKeys.put("layout/fragment_language_setting_0", R.layout.fragment_language_setting);
      sKeys.put("layout/fragment_leaderboard_0", R.layout.fragment_leaderboard);
      sKeys.put("layout/fragment_leaderboard_header_0", R.layout.fragment_leaderboard_header);
      sKeys.put("layout/fragment_manage_feed_subscriptions_0", R.layout.fragment_manage_feed_subscriptions);
      sKeys.put("layout/fragment_manager_broadcast_0", R.layout.fragment_manager_broadcast);
      sKeys.put("layout/fragment_manager_broadcast_report_0", R.layout.fragment_manager_broadcast_report);
      sKeys.put("layout/fragment_manager_broadcast_report_stats_0", R.layout.fragment_manager_broadcast_report_stats);
      sKeys.put("layout/fragment_manager_submit_list_0", R.layout.fragment_manager_submit_list);
      sKeys.put("layout/fragment_manager_submit_post_0", R.layout.fragment_manager_submit_post);
      sKeys.put("layout/fragment_message_bar_0", R.layout.fragment_message_bar);
      sKeys.put("layout/fragment_mobile_home_0", R.layout.fragment_mobile_home);
      sKeys.put("layout/fragment_muc_decline_0", R.layout.fragment_muc_decline);
      sKeys.put("layout/fragment_muc_gate_0", R.layout.fragment_muc_gate);
      sKeys.put("layout/fragment_new_comment_0", R.layout.fragment_new_comment);
      sKeys.put("layout/fragment_new_message_0", R.layout.fragment_new_message);
      sKeys.put("layout/fragment_notification_0", R.layout.fragment_notification);
      sKeys.put("layout/fragment_password_setting_0", R.layout.fragment_password_setting);
      sKeys.put("layout/fragment_profile_0", R.layout.fragment_profile);
      sKeys.put("layout/fragment_profile_edit_0", R.layout.fragment_profile_edit);
      sKeys.put("layout/fragment_public_news_feed_0", R.layout.fragment_public_news_feed);
      sKeys.put("layout/fragment_settings_0", R.layout.fragment_settings);
      sKeys.put("layout/fragment_share_more_0", R.layout.fragment_share_more);
      sKeys.put("layout/fragment_share_post_0", R.layout.fragment_share_post);
      sKeys.put("layout/fragment_share_post_v8_0", R.layout.fragment_share_post_v8);
      sKeys.put("layout/fragment_show_card_0", R.layout.fragment_show_card);
      sKeys.put("layout/fragment_submit_category_bottom_0", R.layout.fragment_submit_category_bottom);
      sKeys.put("layout/fragment_submit_list_0", R.layout.fragment_submit_list);
      sKeys.put("layout/fragment_submit_post_0", R.layout.fragment_submit_post);
      sKeys.put("layout/fragment_submit_preview_0", R.layout.fragment_submit_preview);
      sKeys.put("layout/fragment_submit_settings_0", R.layout.fragment_submit_settings);
      sKeys.put("layout/fragment_survey_questions_0", R.layout.fragment_survey_questions);
      sKeys.put("layout/fragment_user_directory_0", R.layout.fragment_user_directory);
      sKeys.put("layout/include_image_gallery_five_0", R.layout.include_image_gallery_five);
      sKeys.put("layout/include_image_gallery_four_0", R.layout.include_image_gallery_four);
      sKeys.put("layout/include_image_gallery_three_0", R.layout.include_image_gallery_three);
      sKeys.put("layout/include_image_gallery_two_0", R.layout.include_image_gallery_two);
      sKeys.put("layout/include_internal_discussion_header_0", R.layout.include_internal_discussion_header);
      sKeys.put("layout/include_login_footer_0", R.layout.include_login_footer);
      sKeys.put("layout/include_post_author_view_0", R.layout.include_post_author_view);
      sKeys.put("layout/include_post_snippet_view_0", R.layout.include_post_snippet_view);
      sKeys.put("layout/include_share_top_0", R.layout.include_share_top);
      sKeys.put("layout/include_share_view_0", R.layout.include_share_view);
      sKeys.put("layout/include_single_media_0", R.layout.include_single_media);
      sKeys.put("layout/include_statistics_banner_0", R.layout.include_statistics_banner);
      sKeys.put("layout/include_survey_option_views_0", R.layout.include_survey_option_views);
      sKeys.put("layout/include_web_view_popup_0", R.layout.include_web_view_popup);
      sKeys.put("layout/item_add_channel_horizontal_0", R.layout.item_add_channel_horizontal);
      sKeys.put("layout/item_add_channel_picker_0", R.layout.item_add_channel_picker);
      sKeys.put("layout/item_all_leaderboard_0", R.layout.item_all_leaderboard);
      sKeys.put("layout/item_award_badge_0", R.layout.item_award_badge);
      sKeys.put("layout/item_broadcast_detail_stats_0", R.layout.item_broadcast_detail_stats);
      sKeys.put("layout/item_broadcast_report_recipients_0", R.layout.item_broadcast_report_recipients);
      sKeys.put("layout/item_broadcast_search_post_0", R.layout.item_broadcast_search_post);
      sKeys.put("layout/item_carousel_post_0", R.layout.item_carousel_post);
      sKeys.put("layout/item_channel_horizontal_0", R.layout.item_channel_horizontal);
      sKeys.put("layout/item_channel_vertical_0", R.layout.item_channel_vertical);
      sKeys.put("layout/item_connected_channel_0", R.layout.item_connected_channel);
      // The item_contacts tag maps to R.layout.contact_item. This matches the forward table entry
      // for local id 98 and the case 98 tag literal.
      sKeys.put("layout/item_contacts_0", R.layout.contact_item);
      sKeys.put("layout/item_conversation_summary_0", R.layout.item_conversation_summary);
      sKeys.put("layout/item_custom_page_card_view_0", R.layout.item_custom_page_card_view);
      sKeys.put("layout/item_custom_page_cards_0", R.layout.item_custom_page_cards);
      sKeys.put("layout/item_custom_page_carousel_view_0", R.layout.item_custom_page_carousel_view);
      sKeys.put("layout/item_custom_page_document_view_0", R.layout.item_custom_page_document_view);
      sKeys.put("layout/item_custom_page_media_view_0", R.layout.item_custom_page_media_view);
      sKeys.put("layout/item_custom_page_stock_ticker_view_0", R.layout.item_custom_page_stock_ticker_view);
      sKeys.put("layout/item_custom_page_top_posts_0", R.layout.item_custom_page_top_posts);
      sKeys.put("layout/item_custom_page_web_view_0", R.layout.item_custom_page_web_view);
      sKeys.put("layout/item_division_0", R.layout.item_division);
      sKeys.put("layout/item_document_0", R.layout.item_document);
      sKeys.put("layout/item_feed_0", R.layout.item_feed);
      sKeys.put("layout/item_feed_no_posts_0", R.layout.item_feed_no_posts);
      sKeys.put("layout/item_hero_0", R.layout.item_hero);
      sKeys.put("layout/item_image_picker_0", R.layout.item_image_picker);
      sKeys.put("layout/item_internal_discussion_comment_0", R.layout.item_internal_discussion_comment);
      sKeys.put("layout/item_invited_contact_0", R.layout.item_invited_contact);
      sKeys.put("layout/item_language_selection_0", R.layout.item_language_selection);
      sKeys.put("layout/item_leaderboard_0", R.layout.item_leaderboard);
      sKeys.put("layout/item_manager_broadcast_0", R.layout.item_manager_broadcast);
      sKeys.put("layout/item_manager_broadcast_report_recipient_0", R.layout.item_manager_broadcast_report_recipient);
      sKeys.put("layout/item_nav_menu_view_0", R.layout.item_nav_menu_view);
      sKeys.put("layout/item_notification_0", R.layout.item_notification);
      sKeys.put("layout/item_notification_composite_0", R.layout.item_notification_composite);
      sKeys.put("layout/item_parent_category_0", R.layout.item_parent_category);
      sKeys.put("layout/item_profile_community_nav_drawer_bold_0", R.layout.item_profile_community_nav_drawer_bold);
      sKeys.put("layout/item_profile_community_nav_drawer_community_links_0", R.layout.item_profile_community_nav_drawer_community_links);
      sKeys.put("layout/item_profile_community_nav_drawer_grey_0", R.layout.item_profile_community_nav_drawer_grey);
      sKeys.put("layout/item_profile_community_nav_drawer_small_0", R.layout.item_profile_community_nav_drawer_small);
      sKeys.put("layout/item_profile_community_nav_drawer_switch_community_0", R.layout.item_profile_community_nav_drawer_switch_community);
      sKeys.put("layout/item_profile_edit_next_0", R.layout.item_profile_edit_next);
      sKeys.put("layout/item_profile_edit_text_0", R.layout.item_profile_edit_text);
      sKeys.put("layout/item_profile_field_0", R.layout.item_profile_field);
      sKeys.put("layout/item_profile_leaderboard_0", R.layout.item_profile_leaderboard);
      sKeys.put("layout/item_quick_link_0", R.layout.item_quick_link);
      sKeys.put("layout/item_recipient_0", R.layout.item_recipient);
      sKeys.put("layout/item_recipients_empty_0", R.layout.item_recipients_empty);
      sKeys.put("layout/item_scheduled_0", R.layout.item_scheduled);
      sKeys.put("layout/item_search_0", R.layout.item_search);
      sKeys.put("layout/item_see_all_header_view_0", R.layout.item_see_all_header_view);
      sKeys.put("layout/item_share_0", R.layout.item_share);
      sKeys.put("layout/item_share_more_0", R.layout.item_share_more);
      sKeys.put("layout/item_share_overview_0", R.layout.item_share_overview);
      sKeys.put("layout/item_share_overview_list_0", R.layout.item_share_overview_list);
      sKeys.put("layout/item_sub_category_0", R.layout.item_sub_category);
      sKeys.put("layout/item_submit_category_block_0", R.layout.item_submit_category_block);
      sKeys.put("layout/item_submit_category_list_0", R.layout.item_submit_category_list);
      sKeys.put("layout/item_submit_manager_category_list_0", R.layout.item_submit_manager_category_list);
      sKeys.put("layout/item_submit_search_target_0", R.layout.item_submit_search_target);
      sKeys.put("layout/item_submit_tags_list_0", R.layout.item_submit_tags_list);
      sKeys.put("layout/item_submit_target_all_user_0", R.layout.item_submit_target_all_user);
      sKeys.put("layout/item_submit_target_list_0", R.layout.item_submit_target_list);
      sKeys.put("layout/item_submitted_0", R.layout.item_submitted);
      sKeys.put("layout/item_survey_option_0", R.layout.item_survey_option);
      sKeys.put("layout/item_text_suggestion_0", R.layout.item_text_suggestion);
      sKeys.put("layout/item_top_post_0", R.layout.item_top_post);
      sKeys.put("layout/item_user_0", R.layout.item_user);
      sKeys.put("layout/item_user_bookmark_0", R.layout.item_user_bookmark);
      sKeys.put("layout/item_user_directory_0", R.layout.item_user_directory);
      sKeys.put("layout/item_view_create_content_bar_0", R.layout.item_view_create_content_bar);
      sKeys.put("layout/item_view_submit_post_bar_0", R.layout.item_view_submit_post_bar);
      sKeys.put("layout/leaderboard_header_ranking_0", R.layout.leaderboard_header_ranking);
      sKeys.put("layout/login_title_helper_0", R.layout.login_title_helper);
      sKeys.put("layout/member_award_fragment_0", R.layout.member_award_fragment);
      sKeys.put("layout/profile_community_footer_0", R.layout.profile_community_footer);
      sKeys.put("layout/profile_community_header_0", R.layout.profile_community_header);
      sKeys.put("layout/profile_header_0", R.layout.profile_header);
      sKeys.put("layout/share_post_preview_double_image_0", R.layout.share_post_preview_double_image);
      sKeys.put("layout/share_post_preview_multi_image_0", R.layout.share_post_preview_multi_image);
      sKeys.put("layout/share_post_preview_no_image_0", R.layout.share_post_preview_no_image);
      sKeys.put("layout/share_post_preview_single_image_0", R.layout.share_post_preview_single_image);
      sKeys.put("layout/share_v8_connected_channel_0", R.layout.share_v8_connected_channel);
      sKeys.put("layout/share_v8_selected_channel_0", R.layout.share_v8_selected_channel);
      sKeys.put("layout/survey_question_layout_0", R.layout.survey_question_layout);
      sKeys.put("layout/terms_dialog_view_0", R.layout.terms_dialog_view);
      sKeys.put("layout/translate_view_0", R.layout.translate_view);
      sKeys.put("layout/view_custom_page_0", R.layout.view_custom_page);
      // This is the last of the 176 reverse entries. It pairs with local id 176 in
      // RES_TO_LAYOUT_ID and with case 176 in getBindingFourth, so all three must be kept together
      // when this layout changes.
      sKeys.put("layout/view_quick_link_0", R.layout.view_quick_link);
    }
  }
}
