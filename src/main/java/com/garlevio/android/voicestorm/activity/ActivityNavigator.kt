package com.garlevio.android.voicestorm.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import config.SessionManager2
import core.AppConfig

/**
 * Opens the app's screens by destination; each destination names its activity class. An instance
 * is an activity's delegate: a screen that needs a signed-in member sends the user to the start
 * screen (which leads to sign-in) and finishes when there is no session.
 */
class ActivityNavigator(private val activity: Activity) {
    /** True once the delegate has sent the user elsewhere; the activity then skips its setup. */
    var isRedirecting = false
        private set

    fun onCreate() = checkSession()

    fun onResume() = checkSession()

    fun onStart() {}

    fun onStop() {}

    fun onDestroy() {}

    private fun checkSession() {
        if (isRedirecting || SessionManager2.get(activity).session().isValid) return
        val name = activity.javaClass.name
        if (SIGNED_OUT.any { name == PACKAGE + it.activityName }) return
        isRedirecting = true
        navigate(activity, Destination.Main, null, Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        activity.finish()
    }

    /** A destination names its activity class, and the tab (fragment class) it opens on where the activity has tabs. */
    enum class Destination(val activityName: String, val tab: String? = null) {
        About(".activity.AboutDialogFragment"),
        Accounts(".accounts.AccountsActivity"),
        AddChannel(".channel.AddChannelActivity"),
        AllLeaderboards(".leaderboard.LeaderBoardListActivity"),
        Biometric(".biometric.BiometricActivity"),
        Bookmark(".bookmark.BookmarkActivity"),
        BroadcastCompose(".broadcast.BroadcastComposeActivity"),
        Categories(".feed.CategoriesActivity"),
        CategoryDetail(".category.CategoryDetailActivity"),
        CategoryExploreList(".category.CategoryDiscoveryActivity"),
        Channels(".channel.ChannelsActivity"),
        CommunityCode(".communitycode.CommunityCodeShareActivity"),
        ConversationMessageList(".messaging.ConversationMessageListActivity"),
        CustomPage(".custompage.CustomPageActivity"),
        CustomPageSheet(".custompage.CustomPageSheetActivity"),
        Debug(".debug.DebugActivity"),
        Divisions(".DivisionsActivity"),
        Feed(".feed.HomeActivity"),
        FeedList(".feed.FeedListActivity"),
        Home(".feed.HomeActivity"),
        ImageCrop(".profile.ImageCropActivity"),
        Invite(".contacts.InviteActivity"),
        InviteContacts(".contacts.ContactsActivity"),
        Leaderboard(".leaderboard.LeaderBoardRankActivity"),
        Login(".login.LoginActivity"),
        Main(".activity.MainActivity"),
        ManageFeedActivity(".subscriptions.ManageFeedActivity"),
        ManagerBroadcast(".broadcast.ManagerBroadcastActivity"),
        ManagerBroadcastReport(".broadcast.ManagerBroadcastReportActivity"),
        ManagerBroadcastReportStats(".broadcast.ManagerBroadcastReportStatsActivity"),
        MemberAward(".award.MemberAwardDetailActivity"),
        MemberUsageCompliance(".MUCActivity"),
        Messaging(".feed.HomeActivity", "$PACKAGE.messaging.ConversationSummaryListFragment"),
        MyShares(".shares.SharesViewActivity"),
        NewMessage(".messaging.NewMessageActivity"),
        Notifications(".feed.HomeActivity", "$PACKAGE.notification.NotificationFragment"),
        Profile(".profile.ProfileActivity"),
        PublicFeed(".publicfeed.PublicFeedActivity"),
        PublicPostFull(".publicfeed.PublicPostFullActivity"),
        Settings(".settings.SettingsActivity"),
        ShareMore(".sharepost.ShareMoreActivity"),
        SharePost(".sharepost.SharePostActivity"),
        SharePostV8(".sharepost.SharePostV8Activity"),
        ShowCard(".custompage.ShowCardActivity"),
        SubmitPost(".submit.SubmitPostActivity"),
        SubmittedPost(".approved.ApprovedPostActivity"),
        SurveyQuestion(".survey.SurveyQuestionsActivity"),
        Terms(".activity.TermsDialogFragment"),
        UserDirectory(".directory.UserDirectoryActivity"),
        ViewBroadcastDetail(".broadcast.ViewBroadcastDetailActivity"),
        ViewDiscussionCommentLikes(".discussions.ViewDiscussionCommentLikesActivity"),
        ViewDiscussions(".discussions.ViewDiscussionsActivity"),
        ViewNewsletter(".activity.NewsletterActivity"),
        ViewPostFull(".viewpost.ViewPostFullActivity")
    }

    companion object {
        private const val PACKAGE = "com.garlevio.android.voicestorm"
        private const val HOME_UP = "$PACKAGE.HomeUpActivity"
        /** The screens that work signed out. */
        private val SIGNED_OUT = listOf(Destination.Main, Destination.Login, Destination.PublicFeed, Destination.PublicPostFull)

        @JvmStatic
        @JvmOverloads
        fun createIntent(context: Context, destination: Destination, extras: Bundle? = null, flags: Int? = null): Intent {
            val intent = Intent().setClassName(context, PACKAGE + destination.activityName)
            if (destination.tab != null) intent.putExtra("BUNDLE_NAVIGATE_TO_FRAG", destination.tab)
            if (extras != null) intent.putExtras(extras)
            if (flags != null) intent.addFlags(flags)
            return intent
        }

        /**
         * The share screen for the post named in [extras]: with the community's enhanced sharing flow
         * (the feed's share row, whose buttons name a network in BUNDLE_SHARE_TYPE) the share sheet,
         * otherwise the post share screen.
         */
        @JvmStatic
        fun createShareIntent(context: Context, extras: Bundle?): Intent = createIntent(context,
            if (AppConfig.getInstance().settings.enhancedSharingFlow) Destination.SharePost else Destination.SharePostV8, extras)

        /** About and Terms are dialogs: they open over the activity that asks for them. */
        @JvmStatic
        @JvmOverloads
        fun navigate(context: Context?, destination: Destination, extras: Bundle? = null, flags: Int? = null) {
            if (context == null) return
            if (context is FragmentActivity && destination == Destination.About) {
                AboutDialogFragment().show(context.supportFragmentManager, AboutDialogFragment.fragmentTag)
                return
            }
            if (context is FragmentActivity && destination == Destination.Terms) {
                TermsDialogFragment().show(context.supportFragmentManager, TermsDialogFragment.fragmentTag)
                return
            }
            val intent = createIntent(context, destination, extras, flags)
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        /** From an activity the result comes back under [requestCode]; other contexts just open it. */
        @JvmStatic
        @JvmOverloads
        fun navigateForResult(context: Context?, destination: Destination, extras: Bundle?, requestCode: Int = 0) {
            if (context is Activity) context.startActivityForResult(createIntent(context, destination, extras), requestCode)
            else navigate(context, destination, extras)
        }

        @JvmStatic
        fun openUserProfile(context: Context?, userId: Long) {
            navigate(context, Destination.Profile, Bundle().apply { putLong("$PACKAGE.UserId", userId) })
        }

        /** Up goes to the destination named by the intent's HomeUpActivity extra; false when there is none. */
        @JvmStatic
        fun navigateUp(activity: Activity, intent: Intent?): Boolean {
            val name = intent?.getStringExtra(HOME_UP) ?: return false
            navigate(activity, Destination.valueOf(name), null, Intent.FLAG_ACTIVITY_CLEAR_TOP)
            activity.finish()
            return true
        }

        /** True when the intent names a screen to go up to. */
        @JvmStatic
        fun isHomeIntent(context: Context, intent: Intent?): Boolean = intent?.hasExtra(HOME_UP) == true

        /** Drops a HomeUpActivity extra that names no destination. */
        @JvmStatic
        fun validateExtras(extras: Bundle?) {
            val name = extras?.getString(HOME_UP) ?: return
            if (Destination.values().none { it.name == name }) extras.remove(HOME_UP)
        }

        @JvmStatic
        fun setResult(activity: Activity, resultCode: Int) = activity.setResult(resultCode)

        @JvmStatic
        fun setStatusBarColor(activity: Activity, color: Int) {
            activity.window.statusBarColor = color
        }
    }
}
