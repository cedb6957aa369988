/*
 * Shows one tab and one ViewPager page per statistic of a broadcast report. The broadcast id comes
 * from the intent, and the details come from ContentCache or from a fetch whose callback stores
 * them and then builds the tabs. The tabs list backs both the TabLayout and the pager adapter, so
 * an index means the same tab, page and fragment in each. Tab selections move the pager, page
 * swipes select the matching tab, and each path bolds the selected label. Up navigates back to the
 * report screen for the same broadcast.
 */
package com.garlevio.android.voicestorm.broadcast;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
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

import app.api.BundleBuilder;
import app.api.ContentCache;
import views.TextViewBuilder;

import com.garlevio.android.voicestorm.R;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.ActivityNavigator;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.HelperActivity;
import com.garlevio.android.voicestorm.broadcast.ManagerBroadcastReportDetail.RecipientsTabFragment;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiBroadcastDetails;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class ManagerBroadcastReportStatsActivity extends HelperActivity
  implements TabLayout.OnTabSelectedListener, ViewPager.OnPageChangeListener {
  /**
   * Holds TabHolder entries in display order; it is empty until populateTabs runs, so the adapter
   * reports no pages before then.
   */
  List tabs;
  ManagerBroadcastReportStatsActivity.TabPagerAdapter pagerAdapter;
  TabHolder recipientsTab;
  TabHolder viewedTab;
  TabHolder acknowledgedTab;
  TabHolder viewedPostTab;
  TabHolder sharedPostTab;
  private long broadcastId;
  private TabLayout tabLayout3;
  private ViewPager viewPager;
  private DsApiBroadcastDetails details;

  @Override
  protected int getTitleResId() {
    return R.string.app_strBroadcastStatReportTitle;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);


    // A redirecting activity skips all setup.
    if (getActivityDelegate().isRedirecting()) {
      return;
    }

    setContentVisibility(View.VISIBLE);

    tabs = new ArrayList<>();

    tabLayout3 = getTabLayout();
    tabLayout3.setBackgroundColor(ContextCompat.getColor(asContext(), R.color.surface));

    viewPager = new ViewPager(asContext());
    // The pager gets an id because the fragment pager adapter attaches its fragments to the
    // container by id.
    viewPager.setId(R.id.view_pager);
    binding.contentContainer.addView(viewPager);

    // The adapter is attached while tabs is still empty; populateTabs later tells it the list has
    // changed.
    pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());

    viewPager.addOnPageChangeListener(this);
    viewPager.setAdapter(pagerAdapter);

    // A missing extra gives 0, which is then used as the cache key as it stands.
    broadcastId = getIntent().getLongExtra("com.garlevio.android.voicestorm.BroadcastId", 0);
    details = ContentCache.getBroadcastDetails(broadcastId);
    if (details != null) {
      populateTabs();
    } else {
      fetchDetails();
    }
  }

  @CallbackKeep
  private void fetchDetails() {
    BroadcastComposeTaskFragment.findOrCreate(getSupportFragmentManager()).fetchManagerBroadcast(broadcastId, createActivityCallback("onBroadcastDetails"));
  }

  @CallbackKeep
  private void onBroadcastDetails(DsApiResponse<DsApiBroadcastDetails> response) {
    if (DsApiUtilities.isSuccess(response)) {
      ContentCache.putBroadcastDetails(response.result);
      // The details are read back from the cache after storing, the same way the report fragment
      // binds them.
      details = ContentCache.getBroadcastDetails(broadcastId);
      populateTabs();
    } else {
      // The retry callback runs fetchDetails again by name.
      handleDsApiErrors(false, "", createActivityCallback("fetchDetails"), response.error);
    }
  }

  private void populateTabs() {
    // Every tab fragment is built from the intent's extras, and the tabs after this one also get
    // the recipient total.
    recipientsTab = new TabHolder(RecipientsTabFragment.newInstance(getIntent().getExtras()), getString(R.string.app_strBroadcastRecipients));
    tabs.add(recipientsTab);

    viewedTab = new TabHolder(com.garlevio.android.voicestorm.broadcast.
      ManagerBroadcastReportDetail.ViewedTabFragment.newInstance(getIntent().getExtras(), details.recipients.total), getString(R.string.app_strViewed));
    tabs.add(viewedTab);
    // The acknowledged tab exists only when read confirmation was requested, matching the report's
    // read confirmation row.
    if (details != null && details.readConfirmationRequested) {
      acknowledgedTab = new TabHolder(com.garlevio.android.voicestorm.broadcast.
        ManagerBroadcastReportDetail.AcknowledgedTabFragment.newInstance(getIntent().getExtras(), details.recipients.total), getString(R.string.app_strAcknowledged));
      tabs.add(acknowledgedTab);
    }
    if (details.posts != null && !details.posts.isEmpty()) {
      // Only one post tab is added: shares for a sharable first post, views otherwise.
      if (details.posts.get(0).sharable) {
        sharedPostTab = new TabHolder(com.garlevio.android.voicestorm.broadcast.
          ManagerBroadcastReportDetail.SharedPostTabFragment.newInstance(getIntent().getExtras(), details.recipients.total), getString(R.string.app_strShares));
        tabs.add(sharedPostTab);
      } else {
        viewedPostTab = new TabHolder(com.garlevio.android.voicestorm.broadcast.
          ManagerBroadcastReportDetail.ViewedPostTabFragment.newInstance(getIntent().getExtras(), details.recipients.total), getString(R.string.app_strViews));
        tabs.add(viewedPostTab);
      }
    }


    // Adds a tab for each holder and gives its tab view a selectable background.
    for (int i = 0; i < tabs.size(); i++) {
      tabLayout3.addTab(tabLayout3.newTab().setCustomView(((TabHolder) tabs.get(i)).label));

      // The tab container is the first child view of the tab layout
      ViewGroup tabContainer = (ViewGroup) tabLayout3.getChildAt(0);
      // The index i matches the tab just added, since tabs are appended in list order.
      ViewGroup tab = (ViewGroup) tabContainer.getChildAt(i);
      tab.setBackground(ContextCompat.getDrawable(asContext(), R.drawable.selectable_item_background));
    }


    // Notify pager adapter that the data has changed.
    pagerAdapter.notifyDataSetChanged();

    // Reveal the tabs
    tabLayout3.setVisibility(View.VISIBLE);
    // Selections from here on move the pager, and the accent color marks the selected tab.
    tabLayout3.addOnTabSelectedListener(this);
    tabLayout3.setSelectedTabIndicatorColor(VoiceStormApp.instance.getAccentColor());
    ((TabHolder) tabs.get(0)).setBoldText(true);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        // Up always opens the report screen for this broadcast id instead of just finishing.
        ActivityNavigator.navigate(this, ActivityNavigator.Destination.ManagerBroadcastReport, BundleBuilder.of().putLong("com.garlevio.android.voicestorm.BroadcastId", getIntent().getLongExtra("com.garlevio.android.voicestorm.BroadcastId", 0)).getBundle());
        return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onTabReselected(TabLayout.Tab tab) {
    // Reselecting repeats the selection so the pager and bold label stay in step.
    onTabSelected(tab);
  }

  @Override
  public void onTabUnselected(TabLayout.Tab tab) {
    // The label is looked up by the tab's position, which is also its index in tabs.
    TabHolder tabHolder = (TabHolder) tabs.get(tab.getPosition());
    tabHolder.setBoldText(false);
  }

  @Override
  public void onTabSelected(TabLayout.Tab tab) {
    viewPager.setCurrentItem(tab.getPosition());
    TabHolder tabHolder = (TabHolder) tabs.get(tab.getPosition());
    tabHolder.setBoldText(true);
  }


  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

  }

  @Override
  public void onPageSelected(int position) {
    // A swipe selects the matching tab, and that selection reaches onTabSelected, which bolds its
    // label.
    tabLayout3.getTabAt(position).select();
  }

  @Override
  public void onPageScrollStateChanged(int state) {

  }

  /**
   * The adapter reads the activity's shared tabs list, so its page count and fragments follow
   * populateTabs.
   */
  private class TabPagerAdapter extends FragmentPagerAdapter {
    TabPagerAdapter(FragmentManager fm) {
      super(fm);
    }

    @Override
    public int getCount() {
      return tabs.size();
    }


    @Override
    public Fragment getItem(int position) {
      final TabHolder holder = (TabHolder) tabs.get(position);
      // Returns the fragment already built in populateTabs rather than creating a new one.
      return holder.fragment;
    }

  }

  /**
   * Pairs a page's fragment with the label view used as the tab's custom view.
   */
  private class TabHolder {
    Fragment fragment;
    TextView label;

    TabHolder(Fragment fragment, String label) {
      this.fragment = fragment;
      // The label is built in code with padding, centered text, the tab text size in pixels and
      // black text.
      this.label = new TextViewBuilder(asContext())
        .setText(label)
        .setPadding(16).build();
      this.label.setGravity(Gravity.CENTER);
      this.label.setTextSize(TypedValue.COMPLEX_UNIT_PX,
        getResources().getDimension(R.dimen.dimens_tab_text_size));
      this.label.setTextColor(Color.BLACK);
    }

    void setBoldText(boolean bold) {
      // Selection is shown with the paint's fake bold flag rather than a bold typeface.
      this.label.getPaint().setFakeBoldText(bold);
    }
  }
}
