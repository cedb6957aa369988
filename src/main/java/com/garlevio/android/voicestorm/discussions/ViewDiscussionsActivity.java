/*
 * Shows a post's likes, comments and shares as tabs over a ViewPager, each tab a fragment built
 * from this activity's intent extras. onCreate builds the pager and its adapter, then reads the
 * post id; a post already in ContentCache goes straight to handleIntentExtras, otherwise fetchPost
 * loads it and onLoadPost stores it in the cache before taking the same path. setupTabs fills the
 * shared tabs list, which the adapter reads for its count and fragments, picks a starting tab and
 * registers for post events that refresh the count labels. Page and tab selection are kept in
 * step: a page change selects its tab, and a tab selection moves the pager and bolds that tab's
 * label.
 */
package com.garlevio.android.voicestorm.discussions;

import app.locale.ErrorMessages;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.garlevio.android.voicestorm.R;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.ActivityNavigator;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.HelperActivity;
import com.garlevio.android.voicestorm.activity.PostTaskFragment;
import com.garlevio.android.voicestorm.activity.ProgressBarFragment;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiPosts;
import com.garlevio.dsapi.v1.type.DsApiSurveyResults;
import com.google.android.material.tabs.TabLayout;

import app.api.PostHelper;
import app.api.BundleBuilder;
import app.api.ContentCache;
import views.TextViewBuilder;

import java.util.ArrayList;
import java.util.List;

public class ViewDiscussionsActivity extends HelperActivity implements TabLayout.OnTabSelectedListener, ViewPager.OnPageChangeListener, ContentCache.PostObserver {
    String postId;
    DsApiPost post;
    ViewPager viewPager;
    TabLayout tabLayout;
    TabPagerAdapter pagerAdapter;
    /**
     * Each of these three stays null when the post does not offer that tab, so every later use
     * checks it first.
     */
    TabEntry commentTab;
    TabEntry likeTab;
    TabEntry shareTab;
    /**
     * Order here is tab order, and an entry's position in this list equals its TabLayout position
     * and pager page, which the selection callbacks rely on when they index it.
     */
    List<TabEntry> tabs;
    int selectedTabIndex;

    @Override
    protected int getTitleResId() {
        return -1;
    }

    /**
     * Also passed by name as the retry callback in onLoadPost, so the string there must keep
     * matching this method's name.
     */
    @CallbackKeep
    private void fetchPost() {
        showProgress(getString(R.string.LoadingProfile), true);
        PostTaskFragment.obtain(getSupportFragmentManager()).loadPost(postId, createActivityCallback("onLoadPost"));
    }

    /**
     * An empty message with checkIfSlowLoads false removes the progress fragment; every other
     * combination adds a new one with the inverted flag. fetchPost passes (message, true), which
     * adds one with false; onLoadPost's (null, false) removes it; the error path's (message,
     * false) adds one with true.
     */
    private void showProgress(String message, boolean checkIfSlowLoads) {
        if (TextUtils.isEmpty(message) && !checkIfSlowLoads) {
            ProgressBarFragment fragment = (ProgressBarFragment) getSupportFragmentManager().findFragmentByTag(ProgressBarFragment.FRAGMENT_TAG);
            if (fragment != null) {
                getSupportFragmentManager().beginTransaction().remove(fragment).commit();
            }
        } else {
            getSupportFragmentManager().beginTransaction().add(R.id.rootFrameLayout, ProgressBarFragment.newInstanceWithMessage(message, !checkIfSlowLoads), ProgressBarFragment.FRAGMENT_TAG).commit();
        }
    }

    @CallbackKeep
    private void onLoadPost(DsApiResponse<DsApiPosts> response, List<String> callStack) {
        // The loading indicator is taken down before either outcome, so the error path can add its
        // own message fragment.
        showProgress(null, false);
        if (DsApiUtilities.isSuccess(response)) {
            ContentCache.storePosts(response.result.posts);
            // The post is read back from the cache after storing, so the activity holds the cached
            // instance rather than one taken from the response.
            post = ContentCache.getPost(postId);
            handleIntentExtras();
        } else {
            // Only when handleDsApiErrors reports the error as not handled is the failure message
            // shown in a progress fragment.
            if (!handleDsApiErrors(true, getString(R.string.FailedToLoadPost), createActivityCallback("fetchPost"), response.error)) {
                showProgress(ErrorMessages.getMessage(asContext(), R.string.FailedToLoadPost, response.error), false);
            }
        }
    }

    private void handleIntentExtras() {
        Intent intent = getIntent();
        boolean openDiscussionCommentLikes = intent.getBooleanExtra("com.garlevio.android.voicestorm.OpenDiscussionCommentLike", false);
        if (openDiscussionCommentLikes) {
            // The flag is removed before the likes activity starts, so a later pass over the same
            // intent does not start it again; tabs are set up whether or not it was set.
            intent.removeExtra("com.garlevio.android.voicestorm.OpenDiscussionCommentLike");
            ViewDiscussionCommentLikesActivity.startFromIntent(this, intent);
        }

        setupTabs();
    }

    /**
     * Matches the BUNDLE_NAVIGATE_TO_FRAG extra against each tab fragment's fully qualified class
     * name, selects the first match and returns its index, or -1 when the extra is empty or
     * nothing matches.
     */
    private int selectTabFromIntent(Intent intent) {
        String tabFinderPredicate = intent.getStringExtra("BUNDLE_NAVIGATE_TO_FRAG");
        if (!TextUtils.isEmpty(tabFinderPredicate)) {
            for (int tabIndex = 0; tabIndex < tabs.size(); tabIndex++) {
                TabEntry entry = tabs.get(tabIndex);
                String fragmentName = entry.fragment.getClass().getName();
                if (fragmentName.equals(tabFinderPredicate)) {
                    selectTab(tabIndex);
                    return tabIndex;
                }
            }
        }
        return -1;
    }

    private CharSequence formatCountLabel(int resId, int count) {
        // Counts below 1 pass an empty string as the format argument, so no number appears while
        // the plural form is still chosen from the count: 0 gives quantity 0 with "", 5 gives
        // quantity 5 with 5.
        Object countValue = count < 1 ? "" : Integer.valueOf(count);
        return getResources().getQuantityString(resId, count, countValue);
    }

    public static void startDiscussions(final Context parentActivity, String postId, String targetFragment) {
        // A null post id starts nothing.
        if (postId == null) {
            return;
        }
        startDiscussionsWithOptions(parentActivity, postId, targetFragment, null);
    }

    public static void startDiscussionsWithOptions(final Context parentActivity, String postId, String targetFragment, Boolean doLikePost) {
        Bundle args = BundleBuilder.of().putString("com.garlevio.android.voicestorm.PostId", postId).putString("BUNDLE_NAVIGATE_TO_FRAG", targetFragment).putBooleanValue("com.garlevio.android.voicestorm.DoLikePost", doLikePost).getBundle();
        ActivityNavigator.navigate(parentActivity, ActivityNavigator.Destination.ViewDiscussions, args);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the delegate redirects, none of the fields below are set.
        if (getActivityDelegate().isRedirecting()) {
            return;
        }
        overridePendingTransition(R.anim.fade_in, R.anim.conversation_anim_hold);

        // The capacity is only a starting size; up to three entries are added.
        tabs = new ArrayList<>(2);

        setNavigationIconRes(R.drawable.ic_arrow_back_ios, R.string.NavigateUp);
        setContentVisibility(View.VISIBLE);

        tabLayout = getTabLayout();
        // The pager gets a fixed id because FragmentPagerAdapter names its fragments after the
        // container id, which lets it find them again after recreation.
        viewPager = new ViewPager(asContext());
        viewPager.setId(R.id.ViewDiscussions_Pager);
        binding.contentFrame.addView(viewPager);

        // The adapter is attached while the list is still empty; setupTabs later fills it and
        // calls notifyDataSetChanged.
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        viewPager.addOnPageChangeListener(this);
        viewPager.setAdapter(pagerAdapter);

        refreshToolbarTint();

        postId = getIntent().getStringExtra("com.garlevio.android.voicestorm.PostId");
        post = ContentCache.getPost(postId);
        if (post != null) {
            handleIntentExtras();
        } else {
            fetchPost();
        }
    }

    @Override
    protected void onDestroy() {
        // post is null when loading never succeeded, and the observer is only registered at the
        // end of setupTabs, so registration is checked before unregistering.
        if ((post != null) && ContentCache.getPostObservable(post.postId).isRegistered(this)) {
            ContentCache.getPostObservable(post.postId).unregisterObserver(this);
        }
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void selectTab(int index) {
        // Out-of-range indices, including the -1 "not found" value, are ignored.
        if ((tabLayout.getTabCount() > index) && (index > -1)) {
            TabLayout.Tab tab = tabLayout.getTabAt(index);
            tab.select();
        }
    }

    private void setupTabs() {
        // The order of these checks fixes the tab order as like, comment, share; each entry takes
        // the current list size as its index, which becomes its position once added.
        if (PostHelper.isLikeEnabled(post)) {
            likeTab = new TabEntry(ViewDiscussionsLikeFragment.newInstance(getIntent().getExtras()), formatCountLabel(R.plurals.LikeCountPlural, (int) post.statistics.likeCount), tabs.size());
            tabs.add(likeTab);
        }
        if (post.internalDiscussionsEnabled) {
            commentTab = new TabEntry(ViewDiscussionsCommentFragment.newInstance(getIntent().getExtras()), formatCountLabel(R.plurals.CommentCountPlural, (int) post.statistics.commentCount), tabs.size());
            tabs.add(commentTab);
        }
        if (PostHelper.isShareEnabled(post)) {
            shareTab = new TabEntry(DiscussionsShareFragment.newInstance(getIntent().getExtras()), formatCountLabel(R.plurals.ShareCountPlural, (int) post.statistics.shareCount), tabs.size());
            tabs.add(shareTab);
        }
        for (int i = 0; i < tabs.size(); i++) {

            // The label view is the tab's custom view; the tab's own view is then reached as child
            // i of the TabLayout's first child, which depends on TabLayout's internal view
            // structure.
            tabLayout.addTab(tabLayout.newTab().setCustomView(tabs.get(i).label));

            ViewGroup tabStrip = (ViewGroup) tabLayout.getChildAt(0);
            ViewGroup tabView = (ViewGroup) tabStrip.getChildAt(i);
            tabView.setBackground(ContextCompat.getDrawable(asContext(), R.drawable.selectable_item_border));
        }
        pagerAdapter.notifyDataSetChanged();
        tabLayout.setVisibility(View.VISIBLE);
        // The listener is added only after all tabs exist, so TabLayout's automatic selection of
        // the first added tab does not reach onTabSelected; the explicit selection below then
        // reaches it through onTabSelected or onTabReselected.
        tabLayout.addOnTabSelectedListener(this);
        tabLayout.setSelectedTabIndicatorColor(VoiceStormApp.instance.getAccentColor());
        tabLayout.setBackgroundColor(ContextCompat.getColor(asContext(), R.color.white));

        /**
         * Optionally select tab. Tabs are ordered: Like, Comments, Shares
         */
        int selectedTabIndex = selectTabFromIntent(getIntent());
        // Fallback order is the intent's target, then likes when there are no comments, then
        // comments, then shares. With commentCount 0 and likes enabled, the like tab at index 0 is
        // chosen.
        if (selectedTabIndex > -1) {
            selectTab(selectedTabIndex);
        } else if ((post.statistics.commentCount <= 0) && (likeTab != null)) {
            selectTab(likeTab.index);
        } else if (commentTab != null) {
            selectTab(commentTab.index);
        } else if (shareTab != null) {
            selectTab(shareTab.index);
        }
        // Registering only after the tabs exist means onPostEvent always finds the labels it
        // updates.
        ContentCache.getPostObservable(post.postId).registerObserver(this);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // The position is recorded, the pager is moved to the same page and that tab's label is
        // made bold; when a swipe started this, setCurrentItem targets the page already shown.
        selectedTabIndex = tab.getPosition();
        viewPager.setCurrentItem(selectedTabIndex);
        tabs.get(selectedTabIndex).setBoldSelected(true);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        tabs.get(tab.getPosition()).setBoldSelected(false);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        // A reselected tab runs the full selection again, which also covers the first tab being
        // selected automatically before the listener was added.
        onTabSelected(tab);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        /**
         * onTabSelected will get called next...
         */
        TabLayout.Tab tab = tabLayout.getTabAt(position);
        // Selecting the tab for a swiped-to page feeds back into onTabSelected.
        tab.select();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPostChanged(DsApiPost post) {
    }

    @Override
    public void onSurveyResults(DsApiPost post, DsApiSurveyResults results) {
    }

    @Override
    public void onViewed() {
    }

    @Override
    public void onPostLoaded(DsApiPost post) {
    }

    @Override
    public void onPostEvent(DsApiPost post, int eventId, Object... extras) {
        // 0 = like, 1 = share, 2 = comment
        switch (eventId) {
            // Each event keeps the newer post and rewrites only its own tab's label; any other
            // event id is ignored.
            case 0:
                this.post = post;
                if (likeTab != null) {
                    likeTab.label.setText(formatCountLabel(R.plurals.LikeCountPlural, (int) post.statistics.likeCount));
                }
                break;

            case 1:
                this.post = post;
                if (shareTab != null) {
                    shareTab.label.setText(formatCountLabel(R.plurals.ShareCountPlural, (int) post.statistics.shareCount));
                }
                break;

            case 2:
                this.post = post;
                if (commentTab != null) {
                    commentTab.label.setText(formatCountLabel(R.plurals.CommentCountPlural, (int) post.statistics.commentCount));
                }
                break;
        }
    }

    @Override
    public void onResponse(DsApiResponse response, int caller, Object state) {
    }

    /**
     * Reads the activity's tabs list directly, handing back the fragment instances created in
     * setupTabs rather than building new ones.
     */
    private class TabPagerAdapter extends FragmentPagerAdapter {

        TabPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return tabs.size();
        }

        @Override
        public Fragment getItem(int index) {
            return tabs.get(index).fragment;
        }
    }

    private class TabEntry {
        Fragment fragment;
        TextView label;
        int index;

        TabEntry(Fragment fragment, CharSequence labelString, int index) {
            this.fragment = fragment;
            this.index = index;
            // The label is built once and used as the tab's custom view; onPostEvent changes its
            // text in place.
            this.label = new TextViewBuilder(asContext()).setText(labelString).setTextSize(14).build();
            label.setGravity(Gravity.CENTER);
            label.setTextColor(Color.BLACK);
        }

        void setBoldSelected(boolean selected) {
            label.getPaint().setFakeBoldText(selected);
        }
    }

}
