/*
 * Main navigation screen that owns the toolbar search state and requests notification permission.
 * setupSearchView binds a menu item through SearchMenuController, with this activity as the
 * query-text and expand/collapse listener. Typed text is kept in searchQuery, saved in
 * onSaveInstanceState and read back in onCreate, so a rebuilt search view re-expands with the same
 * text. Search intents that reach onNewIntent are forwarded to the registered SearchListener, and
 * collapsing the view clears the query and notifies that listener.
 */
package com.garlevio.android.voicestorm.feed;

import kotlin.Unit;

import android.Manifest;
import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;

import app.analytics.AnalyticsDispatcher;
import app.api.SearchMenuController;

import com.garlevio.android.voicestorm.R;
import com.garlevio.android.voicestorm.activity.HelperActivity;
import com.garlevio.android.voicestorm.activity.NavigationActivity;
import app.analytics.PerformanceExistingUserAutoLogin;
import com.garlevio.android.voicestorm.fcm.DsApiFcmListenerService;

public class HomeActivity extends NavigationActivity implements SearchView.OnQueryTextListener,
        MenuItem.OnActionExpandListener {

    private SearchListener searchListener;
    private String searchQuery;
    private SearchView searchView;
    private MenuItem searchMenuItem;

    /**
     * @param helperActivity Can be any activity
     * @return If the parameter inherits from HomeActivity, it will return the current query
     */
    @Nullable
    public static String getSearchQuery(HelperActivity helperActivity) {
        return (helperActivity instanceof HomeActivity)
                ? ((HomeActivity) helperActivity).searchQuery
                : null;
    }

    @Override
    protected int getTitleResId() {
        return R.string.ds_notifications;
    }

    @Nullable
    public static String getQueryFromIntent(
            @NonNull Intent intent
    ) {
        // Returns null for any intent that is not a search, so callers can pass any intent.
        return isSearchIntent(intent)
                ? intent.getStringExtra(SearchManager.QUERY)
                : null;
    }

    public static boolean isSearchIntent(@NonNull Intent intent) {
        return Intent.ACTION_SEARCH.equals(intent.getAction());
    }

    void registerNotificationPermission() {
        // This runs from onCreate, which matters: AndroidX throws if registerForActivityResult is
        // called after the activity has started.
        ActivityResultLauncher<String> requestPermissionLauncher = registerForActivityResult(
                new ActivityResultContracts.RequestPermission(),
                HomeActivity::logPermissionResult
        );

        // The permission request runs inside the lambda given to runIfPermissionDenied; the lambda
        // returns Unit.INSTANCE to satisfy the Kotlin function type, and the outcome is only
        // logged.
        DsApiFcmListenerService.runIfPermissionDenied(
                this,
                () -> {
                    requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
                    return Unit.INSTANCE;
                }
        );

    }

    private static void logPermissionResult(Boolean granted) {
        Log.w(
                "HomeActivity",
                "Notification permission granted: " + granted
        );
    }

    public SearchView setupSearchView(MenuItem searchItem, SearchListener searchListener) {
        this.searchListener = searchListener;
        this.searchMenuItem = searchItem;

        searchView = new SearchMenuController(this)
                .bind(searchItem, this, this);

        // A query restored from saved state re-expands the action view and refills its text
        // without submitting it, since the second argument is false.
        if (!TextUtils.isEmpty(searchQuery)) {
            MenuItemCompat.expandActionView(searchMenuItem);
            searchView.setQuery(searchQuery, false);
        }

        return searchView;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // While the delegate is redirecting, the rest of setup is skipped, including the
        // saved-query restore and the permission registration.
        if (getActivityDelegate().isRedirecting()) {
            return;
        }
        if (null != savedInstanceState) {
            searchQuery = savedInstanceState.getString("SAVE_SEARCH_VIEW_TEXT");
        }
        refreshToolbarTint();

        registerNotificationPermission();
    }

    @Override
    public boolean onMenuItemActionCollapse(MenuItem item) {
        // Clearing the query here keeps a collapsed search from coming back after recreation.
        searchQuery = null;
        if (null != searchListener) {
            searchListener.onSearchCollapsed();
        }
        return true;
    }

    @Override
    public boolean onMenuItemActionExpand(MenuItem item) {
        return true;
    }

    @Override
    protected void onNewIntent(@NonNull Intent intent) {
        if (isSearchIntent(intent)) {
            String query = getQueryFromIntent(intent);
            // Empty queries are dropped, and so are search intents that arrive before
            // setupSearchView has registered a listener.
            if (!TextUtils.isEmpty(query) && null != searchListener) {
                searchListener.onSearchStart(query);
            }
        } else {
            super.onNewIntent(intent);
        }
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        searchQuery = newText;
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        searchView.clearFocus();
        // Clearing focus takes the input away from the field; returning false leaves the submit to
        // SearchView's default handling.
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The event is sent on every resume, not only the first.
        AnalyticsDispatcher.INSTANCE.dispatchEvent(new PerformanceExistingUserAutoLogin());
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("SAVE_SEARCH_VIEW_TEXT", searchQuery);
    }

    /**
     * Gets non-empty queries from incoming search intents, and a notice when the search view
     * collapses.
     */
    public interface SearchListener {

        void onSearchCollapsed();

        void onSearchStart(String query);
    }
}
