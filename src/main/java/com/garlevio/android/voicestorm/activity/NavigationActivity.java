package com.garlevio.android.voicestorm.activity;

import app.locale.LanguageManager;
import app.locale.ViewUtils;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.widget.TextViewCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.Observable;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.garlevio.android.voicestorm.MobileHomeFragment;
import com.garlevio.android.voicestorm.R;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.feed.FeedFragment;
import com.garlevio.android.voicestorm.messaging.ConversationSummaryListFragment;
import com.garlevio.android.voicestorm.messaging.MessagingRelay;
import com.garlevio.android.voicestorm.notification.NotificationFragment;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiCursors;
import com.garlevio.dsapi.v1.type.DsApiUserNotification;
import com.google.android.material.tabs.TabLayout;

import app.api.ContentCache;
import app.databinding.ItemNavigationTabBinding;

import core.AppConfig;

import views.TextViewBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * Base activity for tabbed screens: a ViewPager of fragments driven by a TabLayout, with badges on
 * the notification and message tabs.
 */
public abstract class NavigationActivity extends ProfileCommunityNavDrawerActivity implements ContentCache.UserNotificationObserver, TabLayout.OnTabSelectedListener, ViewPager.OnPageChangeListener {

	/**
	 * Model for one tab. iconColor and badgeText are observable, so the bound tab view updates
	 * when they change.
	 */
	public static class NavigationTab {
		public final ObservableField<Integer> iconColor = new ObservableField<>();
		public final ObservableField<String> badgeText = new ObservableField<>();

		public Drawable icon;
		public CharSequence title;
		public int tabId;
		public Class fragmentClass;

		/**
		 * Every tab starts with the inactive color. The selected color is applied only through
		 * applyIconColor.
		 */
		NavigationTab(final Context context) {
			iconColor.set(ContextCompat.getColor(context, R.color.voicestorm_color_tab_inactive));
		}

		/**
		 * A count below 1 gives null, meaning no badge. 1 to 99 are shown as is, and anything
		 * above shows "99+". For example, 0 gives null, 42 gives "42" and 250 gives "99+". Digits
		 * follow the app locale.
		 */
		@Nullable
		private static String formatBadge(final int count) {
			return (count < 1)
					? null
					: ((count < 100)
					? String.format(LanguageManager.getLocale(), "%d", count)
					: String.format(LanguageManager.getLocale(), "%d", 99) + "+");
		}

		NavigationTab setBadgeCount(final int count) {
			badgeText.set(formatBadge(count));
			return this;
		}

		void applyIconColor(final Context context, final boolean selected) {
			iconColor.set(selected ? VoiceStormApp.instance.getAccentColor() : ContextCompat.getColor(context, R.color.voicestorm_color_tab_inactive));
		}

		void updateBadge(final int unreadCount) {
			badgeText.set(formatBadge(unreadCount));
		}

		NavigationTab setIcon(final Drawable icon) {
			this.icon = icon;
			return this;
		}

		NavigationTab setTabId(final int tabId) {
			this.tabId = tabId;
			return this;
		}

		NavigationTab setTitle(final CharSequence title) {
			this.title = title;
			return this;
		}

		NavigationTab setFragmentClass(final Class fragmentClass) {
			this.fragmentClass = fragmentClass;
			return this;
		}
	}

	// BEGIN: ViewPager and TabLayout management
	private Observable.OnPropertyChangedCallback propertyCallback;
	private TextView titleView;
	private ViewPager viewPager;
	private TabLayout tabLayout2;
	private int selectedPosition = 0;
	private List<NavigationTab> tabs;
	private NavigationTab messagesTab;
	private NavigationTab notificationTab;
	// END: ViewPager and TabLayout management

	private class NavigationPagerAdapter extends FragmentPagerAdapter {
		NavigationPagerAdapter(final FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(final int position) {
			try {
				// Each fragment class needs a public no-argument constructor. Any exception is
				// printed and null is returned.
				return (Fragment) tabs.get(position).fragmentClass.newInstance();
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		@Override
		public int getCount() {
			// Reports no pages until initTabs has built the list.
			return tabs == null ? 0 : tabs.size();
		}
	}

	private NavigationPagerAdapter pagerAdapter;

	@Override
	public void setTitle(final CharSequence title) {
		// The text goes to the custom toolbar view. The activity's own title is cleared so the
		// text is not shown twice.
		if (titleView != null) titleView.setText(title);
		super.setTitle(null);
	}

	@Override
	public void setTitle(final int titleId) {
		setTitle(getString(titleId));
	}

	private void setUpTabs() {
		tabLayout2.removeAllTabs();
		for (int i = 0; i < tabs.size(); i++) {
			final ItemNavigationTabBinding binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.item_nav_menu_view, null, false);
			binding.setTab(tabs.get(i));
			// The view id is the tab's title string resource id, as set in initTabs.
			binding.getRoot().setId(tabs.get(i).tabId);
			tabLayout2.addTab(tabLayout2.newTab().setCustomView(binding.getRoot()));
			// This relies on TabLayout's own structure: child 0 holds one view per tab, in the
			// order they were added.
			final ViewGroup tabView = (ViewGroup) ((ViewGroup) tabLayout2.getChildAt(0)).getChildAt(i);
			tabView.setBackground(ContextCompat.getDrawable(asContext(), R.drawable.tab_background));
			// Lets the tab's content draw outside the tab view's bounds.
			tabView.setClipChildren(false);
		}

		tabLayout2.setVisibility(View.VISIBLE);
		tabLayout2.addOnTabSelectedListener(this);
		tabLayout2.setSelectedTabIndicatorColor(VoiceStormApp.instance.getAccentColor());

		// The adapter is created only after the tabs exist, so getCount sees the full list.
		pagerAdapter = new NavigationPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		viewPager.addOnPageChangeListener(this);
	}

	/**
	 * Matches the extra against each fragment's fully qualified class name. Returns -1 when the
	 * extra is missing or empty, or when nothing matches.
	 */
	private int findTabIndex(final Intent intent) {
		final String name = intent.getStringExtra("BUNDLE_NAVIGATE_TO_FRAG");
		if (!TextUtils.isEmpty(name)) {
			for (int i = 0; i < tabs.size(); ++i) {
				if (tabs.get(i).fragmentClass.getName().equals(name)) {
					return i;
				}
			}
		}
		return -1;
	}

	private boolean isCurrentTabSelected() {
		return ViewUtils.matchesTab(getTabItem(tabLayout2.getTabAt(tabLayout2.getSelectedTabPosition())), messagesTab);
	}

	public static boolean matchesTabFragment(final TabLayout.Tab tab, final Fragment fragment) {
		final NavigationTab item = getTabItem(tab);
		// Returns false when the tab's custom view carries no NavigationTab tag.
		return item != null && item.fragmentClass.isInstance(fragment);
	}

	/**
	 * Tab positions follow the order added here. Home and messages are optional, so a position
	 * such as 1 can mean either feeds or notifications. messagesTab stays null when messages are
	 * disabled.
	 */
	private void initTabs() {
		tabs = new ArrayList<>();

		// Each tab uses its title string resource as its id.
		if (ContentCache.hasMobileHomeTab()) {
			tabs.add(new NavigationTab(asContext()).setTabId(R.string.tab_name_home).setTitle(getString(R.string.tab_name_home))
					.setIcon(ViewUtils.getTintedDrawable(asContext(), R.drawable.ic_home))
					.setFragmentClass(MobileHomeFragment.class));
		}

		tabs.add(new NavigationTab(asContext()).setTabId(R.string.tab_name_feeds).setTitle(getString(R.string.tab_name_feeds))
				.setIcon(ViewUtils.getTintedDrawable(asContext(), R.drawable.ic_bottomnav_feed))
				.setFragmentClass(FeedFragment.class));

		tabs.add(notificationTab = new NavigationTab(asContext()).setTabId(R.string.tab_name_notifications).setTitle(getString(R.string.tab_name_notifications))
				.setIcon(ViewUtils.getTintedDrawable(asContext(), R.drawable.ic_bottomnav_notification))
				.setBadgeCount(ContentCache.getUnreadCount())
				.setFragmentClass(NotificationFragment.class));

		if (AppConfig.getInstance().getSettings().enableMemberToMemberMessages) {
			tabs.add(messagesTab = new NavigationTab(asContext()).setTabId(R.string.tab_name_messages).setTitle(getString(R.string.tab_name_messages))
					.setIcon(ViewUtils.getTintedDrawable(asContext(), R.drawable.ic_bottomnav_messaging))
					.setBadgeCount(MessagingRelay.getInstance().getUnreadCount())
					.setFragmentClass(ConversationSummaryListFragment.class));
		}
	}

	private void selectTab(final int index) {
		// Any out-of-range index falls back to the first tab. For example, -1 from findTabIndex
		// selects position 0.
		final int i = index >= tabLayout2.getTabCount() || index < 0 ? 0 : index;
		tabLayout2.getTabAt(i).select();
		tabs.get(i).applyIconColor(asContext(), true);
	}

	private void updateOffscreenPageLimit(final int offscreenPageLimit) {
		// The limit only grows, and it is capped at 3. Selecting position 4 asks for 5 and gets 3.
		// Later selecting position 0 asks for 1, which is ignored, so pages already loaded stay
		// loaded.
		if (offscreenPageLimit <= viewPager.getOffscreenPageLimit()) return;
		final int limit = offscreenPageLimit > 3 ? 3 : offscreenPageLimit;
		viewPager.setOffscreenPageLimit(limit);
	}

	private TextView getTitleView() {
		// Built once and reused. It is a single line, ellipsized at the end, and styled from the
		// theme's textAppearanceHeadline2.
		if (titleView == null) {
			titleView = new TextViewBuilder(asContext()).build();
			titleView.setEllipsize(TextUtils.TruncateAt.END);
			titleView.setMaxLines(1);
			final TypedValue textAppearance = new TypedValue();
			getTheme().resolveAttribute(R.attr.textAppearanceHeadline2, textAppearance, true);
			TextViewCompat.setTextAppearance(titleView, textAppearance.data);
		}
		return titleView;
	}

	private static NavigationTab getTabItem(final TabLayout.Tab tab) {
		// Any failure yields null, including a null tab, a missing custom view or a tag of another
		// type.
		try {
			return (NavigationTab) tab.getCustomView().getTag();
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	public void openDrawer() {
		super.openDrawer();
	}

	// BEGIN Tab selection handlers
	@Override
	public void onTabSelected(final TabLayout.Tab tab) {
		// Selecting and reselecting share one path, so the pager, icon color and page limit stay
		// in sync either way.
		onTabReselected(tab);
	}

	@Override
	public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
		// Do nothing.
	}

	@Override
	public void onPageScrollStateChanged(final int state) {
		// Do nothing.
	}

	@Override
	public void onPageSelected(final int position) {
		// Syncs the tab strip after a swipe. The selectedPosition check skips the page change that
		// onTabReselected itself triggered.
		if (selectedPosition != position && tabLayout2.getTabAt(position) != null) {
			tabLayout2.getTabAt(position).select();
		}
	}

	@Override
	public void onTabUnselected(final TabLayout.Tab tab) {
		tabs.get(tab.getPosition()).applyIconColor(asContext(), false);
	}
	// END Tab selection handlers

	@Override
	public void onTabReselected(final TabLayout.Tab tab) {
		final int currentTabPosition = tab.getPosition();
		// This must be set before setCurrentItem. The resulting onPageSelected then sees the same
		// position and does not select the tab again.
		selectedPosition = currentTabPosition;
		viewPager.setCurrentItem(currentTabPosition);
		tabs.get(selectedPosition).applyIconColor(asContext(), true);
		// Position plus one, so selecting position 2 asks for a limit of 3.
		updateOffscreenPageLimit(tab.getPosition() + 1);
	}

	public void addTabListener(final TabLayout.OnTabSelectedListener listener) {
		// Does nothing before onCreate has assigned the tab layout.
		if (tabLayout2 != null) {
			tabLayout2.addOnTabSelectedListener(listener);
		}
	}

	public void removeTabListener(final TabLayout.OnTabSelectedListener listener) {
		if (tabLayout2 != null) {
			tabLayout2.removeOnTabSelectedListener(listener);
		}
	}

	@Override
	public void onResponse(final DsApiResponse apiResponse, final int responseId, @Nullable final Object cookie) {

	}

	@Override
	public void onNotification(final DsApiUserNotification notification, final int timeout, final Bundle bundle) {

	}

	@Override
	public void onSummary(final ContentCache.NotificationSummaryHolder notificationSummary, final int numberUnseenPopups) {
		notificationTab.updateBadge(notificationSummary.unreadCount);
	}

	@Override
	public void onListLoaded(@Nullable final List items, final DsApiCursors cursors, final int potentialNewUnreadCount) {

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		selectedPosition = 0;
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// When the delegate has handled creation, no observers are registered and no tabs are
		// built.
		if (getActivityDelegate().isRedirecting()) return;

		ContentCache.registerNotificationObserver(this);
		// The messages badge follows the relay's unread count. The relay state is refreshed when
		// the selected tab is the messages tab.
		MessagingRelay.getInstance().getUnreadCountObservable().addOnPropertyChangedCallback(propertyCallback = new Observable.OnPropertyChangedCallback() {
			@Override
			public void onPropertyChanged(final Observable observable, final int i) {
				messagesTab.updateBadge(((ObservableInt) observable).get());
				if (isCurrentTabSelected()) {
					MessagingRelay.getInstance().refreshState();
				}
			}
		});

		tabLayout2 = getTabLayout();
		viewPager = new ViewPager(asContext());
		// FragmentPagerAdapter tags its fragments with the container's id, so a fixed id lets
		// existing fragments be found again.
		viewPager.setId(R.id.view_pager);
		binding.contentContainer.addView(viewPager);

		getToolbar().addView(getTitleView());
		setTitle(getTitleResId());

		if (tabs == null) {
			initTabs();
		}

		setUpTabs();

		// A fresh start takes the tab from the intent extra. Otherwise it uses selectedPosition.
		if (savedInstanceState == null) {
			final int selectedTabIndex = findTabIndex(getIntent());
			selectTab(selectedTabIndex);
		} else {
			selectTab(selectedPosition);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		return true;
	}

	@Override
	protected void onDestroy() {
		// Unregisters both observers that onCreate registered.
		MessagingRelay.getInstance().getUnreadCountObservable().removeOnPropertyChangedCallback(propertyCallback);
		ContentCache.unregisterNotificationObserver(this);
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(final Intent intent) {
		super.onNewIntent(intent);
		// A new intent can switch tabs. With no matching extra, the first tab is selected.
		selectTab(findTabIndex(intent));
	}
}
