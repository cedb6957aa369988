/*
 * Serves as a base activity that sets up a shared toolbar-and-drawer layout, applies the app
 * locale and theme colours, and tracks every live instance. The constructor applies the saved
 * locale and creates an ActivityNavigator, which then receives onCreate, onStart, onResume, onStop
 * and onDestroy. onCreate inflates activity_layout through data binding, wires the toolbars and
 * adds the activity to a static list, and onDestroy removes it again. Static helpers use that list
 * to find or recreate activities, for instance after a locale change. A stateSaved flag tells
 * dialog helpers whether fragment commits are still allowed, and an optional KeyAndTouchListener
 * may consume key-up and touch events first.
 */
package com.garlevio.android.voicestorm.activity;

import app.locale.ViewUtils;
import app.locale.ViewUtils2;
import app.locale.AvatarLoader;
import app.locale.LanguageManager;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.databinding.DataBindingUtil;
import androidx.drawerlayout.widget.DrawerLayout;

import com.garlevio.android.voicestorm.R;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.customlayouts.MyCollapsingToolbarLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import core.AppConfig;
import config.SessionManager2;

import prefs.AccentColorPrefs;

import app.api.ContentCache;

import app.databinding.ActivityLayoutBinding;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public abstract class HelperActivity extends MUCHandlerActivity {

    /**
     * One shared instance is returned by nonNullBundle for every null input, so callers must treat
     * it as read-only.
     */
    private static final Bundle emptyBundle = new Bundle();

    /**
     * Holds live instances in creation order: appended at the end of onCreate and removed in
     * onDestroy, so index 0 is the earliest created activity still alive.
     */
    static private List activeActivities = new ArrayList<>();
    private ActivityNavigator activityDelegate;
    /**
     * True from onSaveInstanceState until the next onResume or onRestoreInstanceState.
     */
    private boolean stateSaved;
    protected Intent currentIntent;
    protected MyCollapsingToolbarLayout collapsingToolbar;
    protected Toolbar toolbar;
    protected TabLayout tabLayout;
    protected ActivityLayoutBinding binding;
    /**
     * Zero means not measured yet; see getScreenWidth.
     */
    protected int screenWidth;
    protected HelperActivity.KeyAndTouchListener keyAndTouchListener;

    /**
     * The locale is applied here, before the activity has loaded any resources, because
     * applyOverrideConfiguration is only accepted before resources are first used.
     */
    public HelperActivity() {
        initLocale();
        this.activityDelegate = new ActivityNavigator(this);
    }

    /**
     * Compares the exact class of the entry at index 0, the earliest created live activity, so
     * subclasses do not match; returns false when the list is empty.
     */
    static public boolean isTopActivity(Class clazz) {
        return activeActivities.size() > 0 && ((AppCompatActivity) activeActivities.get(0)).getClass() == clazz;
    }

    private void tintToolbarIcons(Toolbar toolbar, AppBarLayout appBarLayout, int verticalOffset) {
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View v = toolbar.getChildAt(i);
            if (v instanceof ImageButton) {
                Drawable icon = ((ImageButton) v).getDrawable();
                icon.setColorFilter(getIconColor(), PorterDuff.Mode.SRC_ATOP);
                ((ImageButton) v).setImageDrawable(icon);
            }
        }
    }

    /**
     * Does nothing off the main thread. Every tracked activity but the last is recreated in place,
     * while the last, most recently created one is finished and started again with its own intent;
     * with A, B and C tracked, A and B call recreate() and C is restarted.
     */
    static public void recreateActivities() {
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            return;
        }
        List activities = getActivities();
        for (int i = 0; i < activities.size(); i++) {
            if (i == activities.size() - 1) {
                ((AppCompatActivity) activities.get(i)).finish();
                ((AppCompatActivity) activities.get(i)).startActivity(((AppCompatActivity) activities.get(i)).getIntent());
            } else {
                ((AppCompatActivity) activities.get(i)).recreate();
            }
        }
    }

    public static Bundle nonNullBundle(Bundle bundle) {
        return bundle != null ? bundle : emptyBundle;
    }

    /**
     * Returns the first live activity whose class equals clazz exactly, or null when none does.
     */
    static public AppCompatActivity findActivityByClass(Class clazz) {
        for (int i = 0; i < activeActivities.size(); i++) {
            if (((AppCompatActivity) activeActivities.get(i)).getClass().equals(clazz)) {
                return (AppCompatActivity) activeActivities.get(i);
            }
        }
        return null;
    }

    /**
     * Returns the live list itself, so it changes as activities are created and destroyed.
     */
    static public List getActivities() {
        return activeActivities;
    }

    public ActivityLayoutBinding getBinding() {
        return binding;
    }

    public Context asContext() {
        return this;
    }

    public ActivityNavigator getActivityDelegate() {
        return activityDelegate;
    }

    public Intent getCurrentIntent() {
        return currentIntent;
    }

    /**
     * Measured from the display metrics on first use and cached; a width of 0 would cause a fresh
     * lookup next time.
     */
    public int getScreenWidth() {
        if (screenWidth == 0) {
            screenWidth = ViewUtils.getDisplayMetrics(this).widthPixels;
        }
        return screenWidth;
    }

    /**
     * Looked up once and cached; stays null if the layout has no such view.
     */
    public TabLayout getTabLayout() {
        if (tabLayout == null) {
            tabLayout = findViewById(R.id.tabs);
        }
        return tabLayout;
    }

    /**
     * Subclasses return a string resource id; the default 0 makes setTitle clear the title.
     */
    protected int getTitleResId() {
        return 0;
    }

    public Toolbar getToolbar() {
        if (toolbar == null) {
            toolbar = findViewById(R.id.toolbar);
        }
        return toolbar;
    }

    /**
     * Gives white icons on a dark primary colour and grey otherwise; it reads binding, so it only
     * works after onCreate has set the content view.
     */
    public Integer getIconColor() {
        return ContextCompat.getColor(this, ViewUtils.isDarkColor(binding.getPrimaryColor()) ? R.color.ds_white : R.color.material_grey_700);
    }

    public void setSoftInputHidden() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    /**
     * With override true the navigation icon is cleared before all toolbar items are re-tinted.
     */
    public void updateNavigationIcon(boolean override) {
        if (override) {
            getToolbar().setNavigationIcon(null);
        }
        refreshToolbarTint();
    }

    /**
     * Uses the stored custom accent, or ds_blue when none is set, pushes it into the app and reads
     * the app's accent back. When ContentCache.hasMobileHomeTab() is true the toolbar is white and
     * the status bar takes the accent; otherwise the two colours are swapped.
     */
    public void applyThemeColors() {
        Integer populateColor = AccentColorPrefs.getCustomAccentColor();
        if (populateColor == null) {
            populateColor = ContextCompat.getColor(this.asContext(), R.color.ds_blue);
        }
        VoiceStormApp.instance.updateAccentColor(populateColor);
        Integer ringColor = VoiceStormApp.instance.getAccentColor();
        setPrimaryColor(ContentCache.hasMobileHomeTab() ? Color.WHITE : ringColor);
        setStatusBarColor2(ContentCache.hasMobileHomeTab() ? ringColor : Color.WHITE);
    }

    public boolean isStateSaved() {
        return this.stateSaved;
    }

    /**
     * Runs from the constructor, so an override executes before the subclass's own field
     * initialisers.
     */
    protected void initLocale() {
        applyLocale(LanguageManager.getLocale());
    }

    /**
     * A null locale changes nothing; otherwise the app's resource configuration gets the locale
     * and becomes this activity's override configuration.
     */
    final protected void applyLocale(Locale locale) {
        if (locale != null) {
            Configuration config;
            Resources resources = VoiceStormApp.instance.getResources();
            config = resources.getConfiguration();
            config.setLocale(locale);
            applyOverrideConfiguration(config);
        }
    }

    public void setContentVisibility(int visibility) {
        binding.contentView.setVisibility(visibility);
    }

    public void setPrimaryColor(Integer primaryColor) {
        binding.setPrimaryColor(primaryColor);
        refreshToolbarTint();
    }

    public void setKeyAndTouchListener(HelperActivity.KeyAndTouchListener keyAndTouchListener) {
        this.keyAndTouchListener = keyAndTouchListener;
    }

    public void setNavigationIconRes(int drawableResource, int contentDescriptionRes) {
        setNavigationIconAndDescription(AppCompatResources.getDrawable(this.asContext(), drawableResource), getString(contentDescriptionRes));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // A listener that returns true consumes the event, and normal dispatch is skipped.
        if (keyAndTouchListener != null && keyAndTouchListener.handleTouch(this, event)) {
            return true;
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Does nothing when the layout has no toolbar; a null drawable also sends updateNavigationIcon
     * down its clearing path before the re-tint.
     */
    public void setNavigationIconAndDescription(Drawable drawable, CharSequence contentDescription) {
        if (getToolbar() != null) {
            getToolbar().setNavigationIcon(drawable);
            getToolbar().setNavigationContentDescription(contentDescription);
            updateNavigationIcon(drawable == null);
        }
    }

    /**
     * The collapsing toolbar scrolls away with the content but stops at its minimum height; its
     * parent must be an AppBarLayout for the cast to hold.
     */
    protected void configureCollapsingToolbar() {
        AppBarLayout.LayoutParams layoutParams = (AppBarLayout.LayoutParams) collapsingToolbar.getLayoutParams();
        layoutParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);
        collapsingToolbar.setLayoutParams(layoutParams);
    }

    /**
     * The colour is blended with a factor of 0.25 before it reaches the status bar.
     */
    public void setStatusBarColor2(Integer colorInt) {
        ActivityNavigator.setStatusBarColor(this, ViewUtils.blendColor(colorInt, 0.25f));
    }

    /**
     * VISIBLE shows both bars; any other value hides the action bar and gives the collapsing
     * toolbar that value, so INVISIBLE keeps its space and GONE removes it.
     */
    public void setActionBarVisibility(int visibility) {
        if (visibility == View.VISIBLE) {
            getSupportActionBar().show();
            collapsingToolbar.setVisibility(View.VISIBLE);
        } else {
            getSupportActionBar().hide();
            collapsingToolbar.setVisibility(visibility);
        }
    }

    /**
     * Falls back to the focused view to get a window token; with nothing focused the call is a
     * no-op.
     */
    public void hideKeyboard(View v) {
        if (v == null) {
            v = getCurrentFocus();
        }

        if (v == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    public void refreshMenuTint() {
        tintMenu(getIconColor());
    }

    /**
     * Uses the toolbar field directly, so it requires onCreate to have found the toolbar.
     */
    public void tintMenu(int iconColor) {
        ViewUtils2.tintMenuItems(toolbar.getMenu(), iconColor);
    }

    /**
     * On a dark primary colour, the menu icon is tinted and the search field gets an accent stroke
     * 1 dp wide; otherwise the background is black. Hint, text and icon colours depend on
     * ContentCache.hasMobileHomeTab().
     */
    public void styleSearchView(SearchView searchView, MenuItem menuItem) {
        searchView.findViewById(androidx.appcompat.R.id.search_close_btn);
        if (ViewUtils.isDarkColor(getBinding().getPrimaryColor())) {
            DrawableCompat.setTint(DrawableCompat.wrap(menuItem.getIcon()), getIconColor());
            searchView.setBackground(ContextCompat.getDrawable(this.asContext(), R.drawable.colored_accent_select_bg_search));
            ((GradientDrawable) searchView.getBackground()).setStroke(ViewUtils.dpToPx(this.asContext(), 1), VoiceStormApp.instance.getAccentColor());
        } else {
            searchView.setBackgroundResource(R.color.ds_black);
        }
        SearchView.SearchAutoComplete searchAutoComplete = searchView.findViewById(R.id.search_src_text);
        if (searchAutoComplete != null) {
            searchAutoComplete.setHintTextColor(ContextCompat.getColor(this.asContext(), ContentCache.hasMobileHomeTab() ? R.color.material_grey_400 : R.color.material_grey_700));
            searchAutoComplete.setTextColor(ContextCompat.getColor(this.asContext(), ContentCache.hasMobileHomeTab() ? R.color.material_grey_100 : R.color.material_grey_700));
        }
        Toolbar toolbar = getToolbar();
        AppBarLayout appBarLayout = findViewById(R.id.app_bar_layout);
        // Each offset change of the app bar re-tints every ImageButton in the toolbar with
        // getIconColor, and each call of this method registers one more such listener.
        appBarLayout.addOnOffsetChangedListener((appBarLayout1, verticalOffset) -> tintToolbarIcons(toolbar, appBarLayout1, verticalOffset));
        ImageView searchMagIcon = searchView.findViewById(R.id.search_mag_icon);
        Drawable icon = searchMagIcon.getDrawable();
        DrawableCompat.setTint(DrawableCompat.wrap(icon), ContextCompat.getColor(this.asContext(), ContentCache.hasMobileHomeTab() ? R.color.material_grey_100 : R.color.material_grey_700));
        Drawable drawable = DrawableCompat.wrap(((ImageView) searchView.findViewById(R.id.search_close_btn)).getDrawable());
        DrawableCompat.setTint(drawable, ContextCompat.getColor(this.asContext(), ContentCache.hasMobileHomeTab() ? R.color.material_grey_100 : R.color.material_grey_700));
    }

    public void refreshToolbarTint() {
        ViewUtils2.tintToolbarItems(toolbar, getIconColor());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only a locale that differs from LanguageManager's triggers work. In that case the
        // settings are reapplied with the signed-in user's primary language, or null when there is
        // no user, and all tracked activities are recreated.
        if (!newConfig.locale.equals(LanguageManager.getLocale())) {
            LanguageManager.applySettings(getBaseContext(), AppConfig.getInstance(), (SessionManager2.getInstance().getUser() != null ? SessionManager2.getInstance().getUser().primaryLanguage : null));
            recreateActivities();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the delegate is told first, and the theme is set before the content view
        // is inflated so the inflated views pick it up.
        super.onCreate(savedInstanceState);
        this.activityDelegate.onCreate();
        setTheme(getThemeResource());
        setTitle(getTitleResId());
        binding = DataBindingUtil.setContentView(this, R.layout.activity_layout);
        ActionBar supportActionBar = super.getSupportActionBar();
        // AppCompat rejects setSupportActionBar when the theme already supplies a window action
        // bar, so that case is logged here.
        if (supportActionBar != null) {
            Log.w(getClass().getSimpleName(), "setContentView: " + getClass().getSimpleName() + " already has an actionBar: " + supportActionBar);
        }

        // configureCollapsingToolbar dereferences this view, so the layout must contain it.
        collapsingToolbar = findViewById(R.id.collapsing_toolbar);
        configureCollapsingToolbar();
        toolbar = findViewById(R.id.toolbar);
        tabLayout = findViewById(R.id.tabs);

        // Theme colours are only applied when a toolbar exists, since applying them retints it.
        if (toolbar != null) {
            this.applyThemeColors();
            setSupportActionBar(toolbar);
        }

        // enable lock drawer mode by default
        binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        // Registered last, so activities in the list have already built their layout and binding.
        activeActivities.add(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        activityDelegate.onDestroy();
        // Removal keeps the static list from holding destroyed activities.
        activeActivities.remove(this);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Same consume rule as dispatchTouchEvent.
        if (keyAndTouchListener != null && keyAndTouchListener.handleKeyUp(this, keyCode, event)) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Within this class only onNewIntent sets currentIntent, so it stays null until a new
        // intent arrives.
        currentIntent = intent;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up button behaves like the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restoring state also makes fragment transactions usable again.
        stateSaved = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        stateSaved = false;
        getActivityDelegate().onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // From here until onResume, callers such as GenericDialogFragment.showAlert avoid commits
        // that would throw.
        stateSaved = true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        activityDelegate.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        activityDelegate.onStop();
    }

    public Callback createActivityCallback(String method) {
        return new ActivityCallback(method);
    }

    @Override
    public void setTitle(int titleId) {
        // Resource ids are positive, so 0 from getTitleResId clears the title instead of
        // attempting a lookup.
        if (titleId > 0) {
            super.setTitle(getString(titleId));
        } else {
            super.setTitle(null);
        }
    }

    /**
     * Uses the same focus fallback as hideKeyboard; SHOW_IMPLICIT requests the keyboard without
     * forcing it.
     */
    public void showKeyboard(View v) {
        if (v == null) {
            v = getCurrentFocus();
        }
        if (v == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Overridable; onCreate applies the result before inflating the layout.
     */
    protected int getThemeResource() {
        return VoiceStormApp.instance.getAppThemeResId();
    }

    public void setToolbarLogoVisibility(int visibility) {
        // The avatar is reset before the visibility changes, whatever the new value.
        ImageView logoImageView = getToolbar().findViewById(R.id.toolbar_image);
        AvatarLoader.resetAvatar(logoImageView);
        logoImageView.setVisibility(visibility);
    }

    /**
     * Both methods return true to consume the event, which then skips the activity's default
     * handling.
     */
    public interface KeyAndTouchListener {
        boolean handleKeyUp(HelperActivity activity, int keyCode, KeyEvent event);

        boolean handleTouch(HelperActivity activity, MotionEvent event);
    }

    /**
     * Estimates the width left for targetView's content from layout params rather than
     * measurement. Missing or invisible views and views without params fall back to the screen
     * width, WRAP_CONTENT yields 0, and an exact width has the horizontal padding subtracted.
     * MATCH_PARENT recurses to the parent until it reaches rootView or a non-view parent, which
     * use the screen width: on a 1080 px screen, a root padded 16 px per side gives 1048, and a
     * match-parent child padded 8 px per side gives 1032.
     */
    public int estimateViewWidth(View targetView, View rootView) {
        if (targetView == null || targetView.getVisibility() != View.VISIBLE) {
            Log.d("HelperActivity", "estimateViewWidth: targetView is null or invisible: " + targetView);
            return getScreenWidth();
        }
        if (rootView == null || rootView.getVisibility() != View.VISIBLE) {
            Log.d("HelperActivity", "estimateViewWidth: rootView is null or invisible: " + rootView);
        }

        ViewGroup.LayoutParams layoutParams = targetView.getLayoutParams();
        if (layoutParams == null) {
            return getScreenWidth();
        }
        if (layoutParams.width == ViewGroup.LayoutParams.MATCH_PARENT) {
            int parentWidth;
            if (targetView == rootView) {
                parentWidth = getScreenWidth();
            } else {
                ViewParent parent = targetView.getParent();
                parentWidth = parent instanceof View ? estimateViewWidth((ViewGroup) parent, rootView) : getScreenWidth();
            }
            // adjust for padding
            parentWidth -= targetView.getPaddingLeft() + targetView.getPaddingRight();
            return parentWidth;
        } else if (layoutParams.width == ViewGroup.LayoutParams.WRAP_CONTENT) {
            return 0;
        }
        // layoutParams.width is an explicit width in pixels
        return layoutParams.width - (targetView.getPaddingLeft() + targetView.getPaddingRight());
    }

    /** The window shrinks to make room for the keyboard. */
    public void setAdjustResizeInput() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }
}
