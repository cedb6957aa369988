/*
 * Base activity that adds a start-side navigation drawer. Its list is rebuilt from the session's
 * privileges, community settings, app restrictions and cached menu links each time the drawer
 * begins to open. The list has a profile header at position 0. Row clicks are dispatched by
 * custom-link tag or by a row id matched against string resources. A leaderboard row observes
 * LeaderboardRepository and removes itself if no leaderboards load. The toolbar fades as the
 * drawer slides, and logout runs through AccountsTaskFragment, which calls back into onLogout by
 * name.
 */
package com.garlevio.android.voicestorm.activity;

import app.leaderboard.LeaderboardRepository;

import share.ShareScheduleType;

import app.locale.ViewUtils2;
import app.locale.AppUpdateHelper;
import app.locale.ErrorMessages;
import app.locale.AvatarLoader;
import app.locale.ShareIntents;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.databinding.DataBindingUtil;
import androidx.drawerlayout.widget.DrawerLayout;

import com.garlevio.android.voicestorm.R;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.accounts.AccountsTaskFragment;
import com.garlevio.android.voicestorm.broadcast.DrawerMenu;
import com.garlevio.android.voicestorm.customviews.QuickLinkView;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiCommunitySettings;
import com.garlevio.dsapi.v1.type.DsApiCustomLink;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiMobileAppInfo;
import com.garlevio.dsapi.v1.type.DsApiSuccess;
import com.garlevio.dsapi.v1.type.DsApiUserPrivileges;

import core.AppConfig;

import config.SessionManager2;
import config.EncryptedKeys;

import app.api.ContentCache;
import app.api.BundleBuilder;

import restrictions.AppRestrictions;

import java.util.List;
import java.util.Set;

import app.databinding.CountTitleBinding;
import databinding.NavHeaderBinding;

public abstract class ProfileCommunityNavDrawerActivity extends HelperActivity implements DrawerLayout.DrawerListener, AdapterView.OnItemClickListener
{
    /**
     * These view fields stay null when onCreate returns early for a redirect, which is why later
     * methods check drawerLayout and drawerBinding for null.
     */
    private DrawerLayout drawerLayout;
    private ListView drawerList; // You can click User Profile, community direct, etc.
    private SessionManager2.Session currentUser;
    /**
     * Previous slide offset, from 0 (closed) to 1 (open); onDrawerSlide compares against it to
     * spot the start of an open or close.
     */
    private float lastSlideOffset;
    private CountTitleBinding drawerBinding; // header of the drawer list

    /**
     * Rows are added in display order, and onItemClick matches them by the same string resource
     * ids. Each section title is added only when at least one of its rows follows it.
     */
    private DrawerMenu buildDrawerAdapter()
    {
        final SessionManager2.Session user = SessionManager2.get(this).session();
        final DsApiUserPrivileges privileges = user.getPrivileges();
        final DsApiCommunitySettings communitySettings = AppConfig.getInstance().getSettings();
        final DrawerMenu drawerMenu = new DrawerMenu(asContext(), R.layout.drawer_item);
        drawerMenu.addStringRes(R.string.action_bookmarks);
        // Exactly one of the community-code row and the accounts row, or else the logout row,
        // appears, depending on whether a custom community is configured.
        if (AppRestrictions.getCustomCommunity() == null)
        {
            drawerMenu.addStringRes(R.string.action_community_code);
        }
        // Manage community
        if (user.isManager())
        {
            drawerMenu.addSectionTitle(R.string.header_manage);
            drawerMenu.addStringRes(R.string.action_create_new_manager_broadcast);
        }
        // Community
        if (communitySettings.enableUserDirectory || communitySettings.enableLeaderboards || communitySettings.enableInviteContacts)
        {
            drawerMenu.addSectionTitle(R.string.header_community);
        }
        if (communitySettings.enableUserDirectory)
        {
            drawerMenu.addStringRes(R.string.action_user_directory);
        }
        if (communitySettings.enableLeaderboards)
        {
            drawerMenu.addStringRes(R.string.action_leaderboard);
            // The row's index is captured right after it is added, because later rows shift
            // nothing before it. onPointsLoaded uses this index to remove the row.
            final int indexForBadge = drawerMenu.getCount() - 1;
            LeaderboardRepository leaderboardRepository = LeaderboardRepository.INSTANCE;
            leaderboardRepository.loadLeaderboards(user.getUserId());
            // Observers are removed before observing again, because this method runs on every
            // drawer opening and would otherwise stack one observer per opening.
            leaderboardRepository.getChangedIds().removeObservers(this);
            leaderboardRepository.getChangedIds().observe(this, set -> onLeaderboardsChanged(drawerMenu, indexForBadge, set));
            updatePointsLabel();
        }
        if (communitySettings.enableInviteContacts)
        {
            drawerMenu.addStringRes(R.string.action_invite_contacts);
        }
        // Shares
        if (privileges.canSharePosts || privileges.canSubmitPosts)
        {
            drawerMenu.addSectionTitle(R.string.header_shares);
        }
        if (privileges.canSharePosts)
        {
            drawerMenu.addStringRes(R.string.action_add_new_channel);
            drawerMenu.addStringRes(R.string.action_my_shared_posts);
            drawerMenu.addStringRes(R.string.action_my_scheduled_posts);
        }
        // Submitted Post
        if (privileges.canSubmitPosts)
        {
            drawerMenu.addStringRes(R.string.action_my_submitted_posts);
        }
        List<DsApiCustomLink> mobileLinks = ContentCache.getMenuLinks();
        // Quick links appear only for a non-null, non-empty cached list, one row per link;
        // onItemClick finds each one by its tag.
        if (mobileLinks != null && mobileLinks.size() > 0)
        {
            drawerMenu.addSectionTitle(R.string.header_quick_links);
            for (DsApiCustomLink mobileLink : mobileLinks)
            {
                drawerMenu.addLinkItem(mobileLink);
            }
        }
        drawerMenu.notifyDataSetChanged();
        if (AppRestrictions.getCustomCommunity() == null)
        {
            // Add Accounts row
            NavHeaderBinding accountsBinding = NavHeaderBinding.inflate(getLayoutInflater(), drawerList, false);
            accountsBinding.titleView.setText(AppConfig.getInstance().getCommunity().translatedName);
            accountsBinding.subtitleView.setText(getString(R.string.action_your_account));
            AvatarLoader.loadInto(accountsBinding.iconView);
            drawerMenu.addStringWithView(R.string.action_your_account, accountsBinding.getRoot());
        }
        // Footer links
        drawerMenu.addPlainHeader(R.string.action_settings);
        drawerMenu.addPlainHeader(R.string.action_about);
        drawerMenu.addPlainHeader(R.string.action_terms_and_privacy);
        DsApiMobileAppInfo mobileAppInfo = AppConfig.getInstance().getCommunity().mobileApps.android;
        String appVersionName = EncryptedKeys.getPackageInfo(this).versionName;
        // The follow-us row appears only when a download URL exists and AppUpdateHelper reports
        // the published update version as newer than the installed versionName.
        if (!TextUtils.isEmpty(mobileAppInfo.downloadUrl) && AppUpdateHelper.INSTANCE.isNewerVersion(mobileAppInfo.updateMessageVersion, appVersionName))
        {
            drawerMenu.addPlainHeader(R.string.action_follow_us);
        }
        drawerMenu.addPlainHeader(R.string.action_learn_more);
        drawerMenu.addPlainHeader(R.string.action_licenses);
        if (AppRestrictions.getCustomCommunity() != null)
        {
            drawerMenu.addPlainHeader(R.string.action_logout);
        }
        return drawerMenu;
    }

    private void onDrawerStartClosing()
    {
    }

    /**
     * Runs once per opening, from onDrawerSlide. It rebinds the header to the current session,
     * clears the session's refresh flag and rebuilds the whole list.
     */
    private void onDrawerStartOpening()
    {
        drawerBinding.setModel(SessionManager2.get(this));
        currentUser.setNeedsRefresh(false);
        refreshDrawerAdapter();
    }

    private void navigateTo(ActivityNavigator.Destination destination)
    {
        navigateWithExtras(destination, null);
    }

    private void navigateWithExtras(ActivityNavigator.Destination destination, Bundle extras)
    {
        ActivityNavigator.navigate(this, destination, extras);
    }

    private void closeDrawerIfOpen()
    {
        if (drawerLayout != null)
        {
            drawerLayout.closeDrawer(GravityCompat.START);
        }
    }

    // Fades the visible children of the toolbar.
    private static void setToolbarChildAlpha(Toolbar toolbar, float alpha)
    {
        for (int i = 0; i < toolbar.getChildCount(); i++)
        {
            View iv = toolbar.getChildAt(i);
            if (iv.getVisibility() == View.VISIBLE)
            {
                iv.setAlpha(alpha);
            }
        }
    }

    /**
     * The text is always set, but the label is shown only when leaderboards are enabled, the
     * balance is above zero and the leaderboard cache has data. For example, a balance of 0 hides
     * it.
     */
    private void updatePointsLabel()
    {
        drawerBinding.subtitleView.setText(getString(R.string.arg_points, currentUser.getOverview().pointBalance));
        drawerBinding.subtitleView.setVisibility(AppConfig.getInstance().getSettings().enableLeaderboards && currentUser.getOverview().pointBalance > 0L && !LeaderboardRepository.INSTANCE.isLeaderboardCacheEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * If loading left the leaderboard cache empty, the leaderboard row is dropped at its saved
     * index, the points label is hidden and the observer is removed, so this runs at most once per
     * build.
     */
    private void onPointsLoaded(DrawerMenu drawerMenuAdapter, int dataIndex)
    {
        LeaderboardRepository leaderboardRepository = LeaderboardRepository.INSTANCE;
        if (leaderboardRepository.isLeaderboardCacheEmpty())
        {
            drawerMenuAdapter.removeEntry(R.string.action_leaderboard, dataIndex);
            updatePointsLabel();
            leaderboardRepository.getChangedIds().removeObservers(this);
        }
    }

    private void onLeaderboardsChanged(DrawerMenu drawerMenuAdapter, int dataIndex, Set set)
    {
        // The update is posted to the list's queue, so the adapter changes on the UI thread after
        // the current pass. The changed-id set itself is not used.
        drawerList.post(() -> onPointsLoaded(drawerMenuAdapter, dataIndex));
    }

    private void logout()
    {
        Log.d("ProfileCommunityNDA", "logout: " + this);
        // The callback name must match the onLogout method below, which is kept under that name by
        // @CallbackKeep.
        AccountsTaskFragment.obtain(getSupportFragmentManager()).logout(createActivityCallback("onLogout"));
    }

    private void shareApp()
    {
        String subject = getString(R.string.share_dataset_title, AppConfig.getInstance().getCommunity().translatedName);
        // Prefills a single recipient address from resources and a subject that includes the
        // community's translated name.
        String[] emails = new String[] {getString(R.string.ds_mobile_email)};
        startActivity(Intent.createChooser(ShareIntents.buildIntent(asContext(), subject, null, emails, null), getString(R.string.share_the_app)));
    }

    protected void openDrawer()
    {
        drawerLayout.openDrawer(GravityCompat.START);
    }

    protected void refreshDrawerAdapter()
    {
        // Replaces the adapter rather than updating it, so each call registers a new leaderboard
        // observer and a new badge index.
        drawerList.setAdapter(buildDrawerAdapter());
    }

    @Override
    public void onBackPressed()
    {
        // Back closes an open drawer first and only otherwise leaves the activity.
        if (drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.START))
        {
            drawerLayout.closeDrawer(GravityCompat.START);
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // When the delegate is redirecting, no drawer is set up and every view field stays null.
        if (getActivityDelegate().isRedirecting())
        {
            return;
        }

        this.drawerLayout = getBinding().drawerLayout;
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        drawerLayout.setDrawerShadow(R.drawable.drawer_rounded_white_shape, GravityCompat.START);
        drawerLayout.addDrawerListener(this);
        setNavigationIconRes(R.drawable.ic_close_24dp, R.string.action_close);
        // Setup drawerList
        ViewStub stub = getBinding().listStub.getViewStub();
        View view = stub.inflate();
        this.drawerList = view.findViewById(R.id.list);
        this.drawerList.setOnItemClickListener(this);
        drawerList.setDividerHeight(0);
        // Grab the current profile
        this.currentUser = SessionManager2.get(this).session();
        // Make the title header
        this.drawerBinding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.profile_community_header, drawerList, false);
        this.drawerBinding.setModel(SessionManager2.get(this));
        this.drawerBinding.setCount(VoiceStormApp.instance.getAccentColor());
        // The header is added before any adapter is set, which makes it list position 0.
        // onItemClick relies on this.
        drawerList.addHeaderView(drawerBinding.getRoot());
        // Show points?
        updatePointsLabel();
    }

    @Override
    public void onDrawerClosed(View drawerView)
    {
    }

    @Override
    public void onDrawerOpened(@NonNull View drawerView)
    {
        drawerList.requestFocus();
        hideKeyboard(drawerView);
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset)
    {
        // Exact comparisons with 0 and 1 fire only on leaving a fully closed or fully open state.
        // For example, 0 to 0.05 rebuilds the list once, and 0.05 to 0.3 does not.
        if (0 == lastSlideOffset && 0f < slideOffset)
        {
            onDrawerStartOpening();
        }
        else if (1f == lastSlideOffset && slideOffset < 1f)
        {
            onDrawerStartClosing();
        }
        lastSlideOffset = slideOffset;
        if (toolbar != null)
        {
            setToolbarChildAlpha(toolbar, 1f - slideOffset);
        }
    }

    @Override
    public void onDrawerStateChanged(int newState)
    {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Header positions are handled apart from menu rows. Only position 0, the profile header,
        // acts, and the drawer still closes.
        if (position < drawerList.getHeaderViewsCount())
        {
            switch (position)
            {
                case 0: // The Header View
                {
                    ActivityNavigator.openUserProfile(asContext(), currentUser.getUserId());
                    break;
                }
            }
            closeDrawerIfOpen();
            return;
        }
        // Custom links are checked by tag first, because their rows carry no string resource id
        // for the switch.
        if (view.getTag() instanceof DsApiCustomLink)
        {
            DsApiCustomLink link = (DsApiCustomLink) view.getTag();
            QuickLinkView.open(this, link, DsApiEnums.CustomLinkTypeEnum.MobileMenu);
        }
        else
        {
            switch ((int) id)
            {
                case R.string.action_about:
                {
                    navigateTo(ActivityNavigator.Destination.About);
                    break;
                }
                case R.string.action_add_new_channel:
                {
                    navigateTo(ActivityNavigator.Destination.AddChannel);
                    break;
                }
                case R.string.action_bookmarks:
                {
                    navigateTo(ActivityNavigator.Destination.Bookmark);
                    break;
                }
                case R.string.action_community_code:
                {
                    navigateTo(ActivityNavigator.Destination.CommunityCode);
                    break;
                }
                case R.string.action_create_new_manager_broadcast:
                {
                    navigateTo(ActivityNavigator.Destination.ManagerBroadcast);
                    break;
                }
                case R.string.action_debug:
                {
                    navigateTo(ActivityNavigator.Destination.Debug);
                    break;
                }
                case R.string.action_divisions:
                {
                    navigateTo(ActivityNavigator.Destination.Divisions);
                    break;
                }
                case R.string.action_follow_us:
                {
                    // Opens the same download URL that made buildDrawerAdapter show this row.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppConfig.getInstance().getCommunity().mobileApps.android.downloadUrl)));
                    break;
                }
                case R.string.action_invite_contacts:
                {
                    navigateTo(ActivityNavigator.Destination.Invite);
                    break;
                }
                case R.string.action_leaderboard:
                {
                    // The user id is read fresh from the session rather than from currentUser.
                    Bundle extras = BundleBuilder.of().putLong("com.garlevio.android.voicestorm.UserId", SessionManager2.get(this).session().getUserId()).getBundle();
                    navigateWithExtras(ActivityNavigator.Destination.AllLeaderboards, extras);
                    break;
                }
                case R.string.action_licenses:
                {
                    Intent intent = new Intent(asContext(), WebActivity.class);
                    intent.putExtra("com.garlevio.android.voicestorm.PostUrl", "https://static.vendor.example/licenses/android/licenses.html");
                    intent.putExtra("com.garlevio.android.voicestorm.WebActivityTitle", getString(R.string.action_licenses));
                    startActivity(intent);
                    break;
                }
                case R.string.action_my_scheduled_posts:
                {
                    // Scheduled and shared posts open the same destination, told apart only by the
                    // schedule-type name in the extras.
                    Bundle extras = BundleBuilder.of().putString("com.garlevio.android.voicestorm.ShareScheduleType", ShareScheduleType.SCHEDULED.name()).getBundle();
                    navigateWithExtras(ActivityNavigator.Destination.MyShares, extras);
                    break;
                }
                case R.string.action_my_shared_posts:
                {
                    Bundle extras = BundleBuilder.of().putString("com.garlevio.android.voicestorm.ShareScheduleType", ShareScheduleType.SHARED.name()).getBundle();
                    navigateWithExtras(ActivityNavigator.Destination.MyShares, extras);
                    break;
                }
                case R.string.action_my_submitted_posts:
                {
                    navigateTo(ActivityNavigator.Destination.SubmittedPost);
                    break;
                }
                case R.string.action_learn_more:
                {
                    Intent intent = new Intent(asContext(), WebActivity.class);
                    intent.putExtra("com.garlevio.android.voicestorm.PostUrl", "https://support.vendor.example/hc/en-us/categories/360000076612-Member-Guide");
                    startActivity(intent);
                    break;
                }
                case R.string.action_logout:
                {
                    logout();
                    break;
                }
                case R.string.action_settings:
                {
                    navigateTo(ActivityNavigator.Destination.Settings);
                    break;
                }
                case R.string.action_share_the_app:
                {
                    shareApp();
                    break;
                }
                case R.string.action_terms_and_privacy:
                {
                    navigateTo(ActivityNavigator.Destination.Terms);
                    break;
                }
                case R.string.action_user_directory:
                {
                    navigateTo(ActivityNavigator.Destination.UserDirectory);
                    break;
                }
                case R.string.action_your_account:
                {
                    navigateTo(ActivityNavigator.Destination.Accounts);
                    break;
                }
            }
        }
        closeDrawerIfOpen();
    }

    @CallbackKeep
    public void onLogout(int taskType, DsApiResponse<DsApiSuccess> logout, DsApiResponse<DsApiSuccess> deleteRegistration)
    {
        // Both the logout and the registration deletion must succeed to count as success. A null
        // response is passed to DsApiUtilities.isSuccess as it is.
        boolean success = DsApiUtilities.isSuccess(logout) && DsApiUtilities.isSuccess(deleteRegistration);
        // Iff there is some kind of error AND we have api responses, show the dialog
        if (!success && taskType < 0 && logout != null && deleteRegistration != null)
        {
            // The dialog lists both errors together.
            ViewUtils2.showDialog(asContext(), ErrorMessages.format(asContext(), null, logout.error, deleteRegistration.error));
        }
        // Local sign-out goes ahead whatever the server replied. Stored keys are written back,
        // then the session and content cache are cleared before the main screen starts.
        EncryptedKeys.storeValues(this, EncryptedKeys.loadValues(this));
        SessionManager2.clearSession(this);
        ContentCache.clearAll();
        // Restart at the main screen in a fresh task
        ActivityNavigator.navigate(this, ActivityNavigator.Destination.Main, null, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The home button, shown as the close icon set in onCreate, opens the drawer.
        if (item.getItemId() == android.R.id.home)
        {
            openDrawer();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState)
    {
        super.onPostCreate(savedInstanceState);
        // A drawer that is already open here, for example one restored from saved state, never
        // slides out from 0, so its list is built here instead.
        if (drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.START))
        {
            refreshDrawerAdapter();
        }
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // The header is rebound only when the session asks for a refresh. The flag is cleared only
        // when the drawer opens.
        if (drawerBinding != null && SessionManager2.get(this).session().needsRefresh())
        {
            drawerBinding.setModel(SessionManager2.get(this));
        }
    }
}
