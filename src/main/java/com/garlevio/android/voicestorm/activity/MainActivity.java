/*
 * Entry activity that decides where the app goes at launch and then finishes. onCreate turns away
 * rooted devices when restricted and reads a sphere and user id from a notification, post,
 * app-link or deep-link intent. With nothing saved it goes to login or the public feed; otherwise
 * it queues a background StartupJob. The job reports back through startupTaskComplete, which
 * refreshes config and locale and may stop at an update dialog. A logged-in user then passes an
 * optional biometric prompt to handleStartupIntent; a logged-out one goes to login, the public
 * feed or a no-connection screen. Those screens answer through onActivityResult under request
 * codes 106, 107 and 108.
 */
package com.garlevio.android.voicestorm.activity;

import app.analytics.AnalyticsDispatcher;
import app.analytics.AppEventTracker;
import app.api.BundleBuilder;
import app.api.ContentCache;
import app.databinding.ActivityMainBinding;
import app.locale.AppUpdateHelper;
import app.locale.AvatarLoader;
import app.locale.LanguageManager;
import app.locale.ViewUtils;
import app.locale.WindowInsetsHelper;
import config.EncryptedKeys;
import config.SessionManager2;
import restrictions.AppRestrictions;
import jobs.StartupJob;
import logging.AppLogger;
import sync.ConfigRefresher;
import support.ApiResponseChecks;
import core.AppConfig;
import com.garlevio.android.voicestorm.login.LoginState;

import android.content.Intent;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import com.garlevio.android.voicestorm.R;
import com.garlevio.android.voicestorm.TargetCallback;
import com.garlevio.android.voicestorm.VoiceStormApp;
import app.analytics.LoginBiometricEvent;
import app.analytics.PerformanceExistingUserAutoLogin;
import app.analytics.PerformanceLoginDialogShown;
import com.garlevio.android.voicestorm.applink.AppLinkHandlerActivity;
import com.garlevio.android.voicestorm.biometric.BiometricHelper;
import com.garlevio.android.voicestorm.fcm.DsApiFcmListenerService;
import com.garlevio.android.voicestorm.submit.cache.ImportLinkCache;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiMobileAppInfo;
import com.garlevio.dsapi.v1.type.DsApiPostImport;
import com.google.firebase.crashlytics.internal.common.CommonUtils;

import org.parceler.Parcels;

public class MainActivity extends MUCHandlerActivity
{
    private static final String TAG = "MainActivity";

    /**
     * Created on first use by getBiometricManager; all reads go through that getter.
     */
    private BiometricHelper biometricManager;

    /**
     * The observer is registered on this activity's lifecycle before the import starts. Its result
     * reaches openSharePost, which finishes the activity, so handleStartupIntent returns early on
     * this path instead of finishing.
     */
    private void fetchSharedPost(String link)
    {
        ImportLinkCache.getInstance().observe(getLifecycle(), r -> handleSharedPost(link, (DsApiResponse<DsApiPostImport>) r));
        ImportLinkCache.getInstance().startImport(link);
    }

    private boolean isBiometricLocked()
    {
        return getBiometricManager().isLocked();
    }

    /**
     * App-wide switch from config; shouldShowBiometric separately checks the user's own flag in
     * LoginState.
     */
    private boolean isBiometricEnabled()
    {
        return AppConfig.getInstance().getSettings().enableBiometricAuthentication;
    }

    /**
     * Needs both the user-level flag and a device that can authenticate. A false here makes
     * launchBiometricIfNeeded turn biometric login on instead of prompting.
     */
    private boolean shouldShowBiometric()
    {
        if (!LoginState.getInstance().isBiometricEnabled())
        {
            return false;
        }
        return getBiometricManager().canAuthenticate();
    }

    private boolean isDeviceRooted()
    {
        return CommonUtils.isRooted();
    }

    private void handleSharedPost(String link, DsApiResponse<DsApiPostImport> post)
    {
        openSharePost(link, post);
    }

    private void openHomeScreen()
    {
        ActivityNavigator.navigate(this, ActivityNavigator.Destination.Home);
    }

    /**
     * Checks the launch intent in a fixed order: notification, post id extra, app-link args,
     * shared text, then deep link, otherwise Home. onCreate reads the ids from the same sources in
     * the same order, so both pick the same branch. Every branch except shared text reaches
     * finish().
     */
    private void handleStartupIntent()
    {
        if (DsApiFcmListenerService.hasNotificationId(getIntent()))
        {
            Bundle extras = getIntent().getExtras();
            if (null != extras)
            {
                // Marks the extras so the notification destination opens the live stream.
                if (DsApiFcmListenerService.isLiveStreamIntent(getIntent()))
                {
                    extras.putBoolean("com.garlevio.android.voicestorm.OpenLiveStream", true);
                }

                // CLEAR_TASK together with NEW_TASK starts the destination in a fresh task in
                // place of this one.
                ActivityNavigator.navigate(this,
                        DsApiFcmListenerService.getNotificationDestination(extras),
                        extras,
                        Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            else
            {
                openHomeScreen();
            }
        }
        else if (PostTaskFragment.hasPostIdExtra(this))
        {
            ActivityNavigator.navigate(this,
                    ActivityNavigator.Destination.ViewPostFull,
                    getIntent().getExtras(),
                    Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        else if (AppLinkHandlerActivity.hasAppLinkArgs(getIntent()))
        {
            if (null != getIntent())
            {
                // The app-link bundle names its destination as a string. valueOf turns it into a
                // Destination constant, and the whole bundle is passed on as arguments.
                Bundle appLinkArgs = getIntent().getBundleExtra("BUNDLE_APP_LINK_ARGS");
                String navigationTo = appLinkArgs.getString("com.garlevio.android.voicestorm.NavigationTo");
                ActivityNavigator.Destination destination = ActivityNavigator.Destination.valueOf(navigationTo);
                ActivityNavigator.navigate(this, destination, appLinkArgs);
            }
        }
        else
        {
            String sharedText = getSharedText();
            if (!TextUtils.isEmpty(sharedText))
            {
                fetchSharedPost(sharedText);
                return;
            }

            DeepLinkData deepLinkData = parseDeepLink(getIntent());
            if (null != deepLinkData)
            {
                // A deep link is followed only for a positive sphere id equal to the current one.
                // With current sphere 12, sphereId=12 opens the link, while sphereId=7, or a
                // missing id left at 0, goes Home.
                if (0L < deepLinkData.sphereId && deepLinkData.sphereId == AppConfig.getInstance().getCurrentSphereId())
                {
                    handleDeepLink(deepLinkData);
                }
                else
                {
                    Log.w(TAG, "startupTaskComplete: sphere IDs do NOT match: " + deepLinkData);
                    ActivityNavigator.navigate(this, ActivityNavigator.Destination.Home);
                }
            }
            else
            {
                openHomeScreen();
            }
        }

        // Closes this launcher activity once the next screen has been started.
        finish();
    }

    /**
     * Passes the original intent and the calling class to the login screen, so it receives what
     * MainActivity was launched with, then finishes.
     */
    private void launchLogin(long sphereId, int loginResult)
    {
        Log.d("MainActivity", "launchLoginActivity: sphereId: " + sphereId + ", loginResult: " + SessionManager2.getResultName(loginResult));

        // Set up to display the login prompt.
        BundleBuilder bundleBuilder = BundleBuilder.of()
                .putInt("com.garlevio.android.voicestorm.loginResult", loginResult)
                .putLong("com.garlevio.android.voicestorm.SphereId", sphereId)
                .putParcelable("com.garlevio.android.voicestorm.MainIntent", getIntent())
                .putSerializable("com.garlevio.android.voicestorm.CallingActivity", MainActivity.class)
                .putString("com.garlevio.android.voicestorm.Reason", SessionManager2.getResultName(loginResult));

        // Worked case: result -1 with sphereId 5 forgets sphere 5 and still passes 5. For any
        // other result, a current sphere of 9 overwrites the same key with 9. With no current
        // sphere, the id passed in is kept.
        if ((-1 == loginResult) && (0L < sphereId))
        {
            // The requested sphere was not found.
            Log.i(TAG, "login sphere not found");
            AppConfig.getInstance().forgetSphere(sphereId);
        }
        else
        {
            long currentSphere = AppConfig.getInstance().getCurrentSphereId();
            if (0L < currentSphere)
            {
                // Log in to the current account's sphere instead of the one passed in.
                Log.i(TAG, "log in to current account sphere");
                bundleBuilder.putLong("com.garlevio.android.voicestorm.SphereId", currentSphere);
            }
        }

        Bundle loginBundle = bundleBuilder.getBundle();
        ActivityNavigator.navigate(this, ActivityNavigator.Destination.Login, loginBundle);
        finish();
    }

    private void launchPublicFeed(long sphereId)
    {
        Bundle publicFeedBundle = BundleBuilder.of()
                .putLong("com.garlevio.android.voicestorm.SphereId", sphereId)
                .getBundle();

        Log.i(TAG, "start public news feed");
        // Request 107: onActivityResult finishes this activity when the feed returns
        // RESULT_CANCELED. Unlike launchLogin, nothing finishes here.
        startActivityForResult(ActivityNavigator.createIntent(this, ActivityNavigator.Destination.PublicFeed, publicFeedBundle, Integer.valueOf(Intent.FLAG_ACTIVITY_CLEAR_TOP)), 107);

    }

    // decide which (if either) of public feed or login screen to launch
    private void launchLoginOrFeed(long sphereId, int loginResult)
    {
        // Login is chosen unless a custom community is set and it has a public feed, so with no
        // custom community this always goes to login.
        if(null == AppRestrictions.getCustomCommunity() || !AppRestrictions.hasPublicFeed())
        {
            launchLogin(sphereId, loginResult);
        }
        else
        {
            launchPublicFeed(sphereId);
        }
    }

    private void logBuildInfo()
    {
        Log.i("Build", getString(R.string.app_name) + " 24.9.2 (24902)");
        Log.i("Build", "    release/customClient");
        Log.i("Build", "    com.example.client");
        Log.i("Build", "    customClient-2026-1-16-2");
        Log.i("Build", "    ALLOW_INVALID_SSL_CERT: false");
        Log.i("Build", "    CUSTOM_COMMUNITY: community.example");
        Log.i("Build", "    ENABLE_SCREENSHOT_PROTECTION: false");

        // The user agent comes from the session's API client, unlike the fixed lines above.
        String userAgent = SessionManager2.get(this).getApiClient().getUserAgent();
        Log.i("Build", "    User agent: " + userAgent);
    }

    private void logDeviceInfo()
    {
        Log.i("Device", Build.MANUFACTURER + " " + Build.MODEL + " " + Build.PRODUCT);
        Log.i("Device", "    Android " + Build.VERSION.RELEASE + ", API " + Build.VERSION.SDK_INT);

        DisplayMetrics dm = ViewUtils.getDisplayMetrics(this);
        Log.i("Device", "    Screen: " + dm.widthPixels + "x" + dm.heightPixels + " (" + getString(R.string.device_type) + "), density: " + dm.density + " (" + dm.densityDpi + " dpi)");
    }

    /**
     * A successful import opens SubmitPost with the link and the post wrapped by Parceler. A
     * failure sets RESULT_CANCELED and shows a toast. Both paths finish this activity.
     */
    private void openSharePost(String link, DsApiResponse<DsApiPostImport> post)
    {
        if (ApiResponseChecks.isSuccess(post))
        {
            Bundle args = BundleBuilder.of()
                    .putBoolean("com.garlevio.android.voicestorm.ShareIntentFlag", true)
                    .putString("com.garlevio.android.voicestorm.PostUrl", link)
                    .putParcelable("com.garlevio.android.voicestorm.Post", Parcels.wrap(post.result))
                    .getBundle();
            ActivityNavigator.navigate(this, ActivityNavigator.Destination.SubmitPost, args);
        }
        else
        {
            setResult(RESULT_CANCELED);
            Toast.makeText(this, R.string.shareFailed, Toast.LENGTH_LONG).show();
        }

        finish();
    }

    /**
     * Returns true when an update dialog was shown, and the caller then stops startup. An empty
     * minimum version counts as up to date. An exception while comparing leaves upToDate false, so
     * the dialog is shown.
     */
    private boolean checkMinimumVersion()
    {
        DsApiMobileAppInfo androidAppInfo = AppConfig.getInstance().getAppInfo().mobileApps.android;
        String currentVersion = EncryptedKeys.getPackageInfo(this).versionName;

        boolean upToDate = false;

        if (!TextUtils.isEmpty(androidAppInfo.minimumVersion))
        {
            try
            {
                upToDate = !AppUpdateHelper.INSTANCE.isNewerVersion(androidAppInfo.minimumVersion, currentVersion);
            }
            catch (Exception ex)
            {
                Log.e(TAG, "Exception when checking version", ex);
            }
        }
        else
        {
            upToDate = true;
        }

        if (!upToDate)
        {
            AppUpdateHelper.INSTANCE.showUpdateDialog(this, androidAppInfo);
        }

        return !upToDate;
    }

    /**
     * Returns true only when the Biometric screen was started under request 106. The caller then
     * waits for onActivityResult instead of handling the intent.
     */
    private boolean launchBiometricIfNeeded(int loginResult)
    {
        // During a content refresh the prompt is skipped and the cache is marked not loaded.
        if (ContentCache.isRefreshing())
        {
            ContentCache.setLoaded(false);
            return false;
        }

        boolean launchedBiometric = false;

        try
        {
            if (isBiometricEnabled() && isBiometricLocked())
            {
                // When the prompt cannot be shown, biometric login is switched on instead. A
                // negative loginResult skips the prompt even when it could be shown.
                if (shouldShowBiometric())
                {
                    if (loginResult >= 0)
                    {
                        Log.d("MainActivity", "startupTaskComplete: launching biometric activity");
                        startActivityForResult(ActivityNavigator.createIntent(this, ActivityNavigator.Destination.Biometric,
                                getIntent().getExtras(), Integer.valueOf(Intent.FLAG_ACTIVITY_CLEAR_TOP)), 106);
                        launchedBiometric = true;
                    }
                }
                else
                {
                    enableBiometricLogin();
                }
            }
        }
        catch (Exception ex)
        {
            Log.e("MainActivity", "checkBiometric (returning false)", ex);
        }

        return launchedBiometric;
    }

    /**
     * Kept as a callback target because startupTaskComplete rebuilds a call to it by name through
     * ActivityCallback("startup") after a compliance error. The job runs in the background and
     * reports to startupTaskComplete, with userId bound as its first argument.
     */
    @CallbackKeep
    private void startup(long sphereId, long userId)
    {
        AppEventTracker.getInstance().start();
        TargetCallback startupCallback = TargetCallback.createFor(this, "startupTaskComplete").withArgs(userId);
        VoiceStormApp.instance.getJobManager().addJobInBackground(new StartupJob(sphereId, userId, startupCallback));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // MUCHandlerActivity handles request 4735 there; the codes below belong to this class.
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode)
        {
            // 106 is the Biometric screen. OK logs the biometric event when a login result exists,
            // then handles the startup intent. CANCELED marks content loaded and goes to login for
            // the current sphere with result -5. Other result codes do nothing.
            case 106:
                if (resultCode == RESULT_OK)
                {
                    LoginState loginState = LoginState.getInstance();
                    AnalyticsDispatcher analyticsDispatcher = AnalyticsDispatcher.INSTANCE;
                    if (null != loginState.getLoginResult())
                        analyticsDispatcher.dispatchEvent(new LoginBiometricEvent(loginState.getLoginResult(), DsApiEnums.UserActivityReasonEnum.Organic, null));

                    handleStartupIntent();
                }
                else if (resultCode == RESULT_CANCELED)
                {
                    long sphereId = AppConfig.getInstance().getCurrentSphereId();

                    ContentCache.setLoaded(true);

                    launchLogin(sphereId, -5);
                }
                break;

            case 107:
                if (RESULT_CANCELED == resultCode)
                {
                    finish();
                }
                break;

            // 108 is the no-connection screen. OK retries startup with no sphere or user id;
            // anything else finishes.
            case 108:
                if (resultCode == RESULT_OK)
                {
                    startup(0, 0);
                }
                else
                {
                    finish();
                }
            break;

            default:
                break;
        }
    }

    /**
     * Sets the flag in memory and in encrypted storage, and enables it on the helper.
     */
    private void enableBiometricLogin()
    {
        LoginState.getInstance().setBiometricEnabled(true);
        EncryptedKeys.saveBiometricEnabled(this, true);
        getBiometricManager().enable();
    }

    private BiometricHelper getBiometricManager()
    {
        if (null == biometricManager)
        {
            biometricManager = BiometricHelper.Companion.getInstance(this);
        }
        return biometricManager;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        WindowInsetsHelper.configureWindow(getWindow(), false);

        // The rooted check runs before any other setup, so a blocked device does no further work.
        if (AppRestrictions.blocksRootedDevices() && isDeviceRooted())
        {
            // Rooted devices are not allowed to run the app.
            finish();
            return;
        }

        LanguageManager.INSTANCE.init();

        if (null == LoginState.getInstance().getSession())
        {
            AnalyticsDispatcher dispatcher = AnalyticsDispatcher.INSTANCE;
            dispatcher.dispatchEvent(new PerformanceExistingUserAutoLogin());
            dispatcher.dispatchEvent(new PerformanceLoginDialogShown());
        }

        long mainSphereId = 0L;
        long mainUserId = 0L;
        // Notification and post intents carry the ids as strings. A missing or non-numeric one
        // throws NumberFormatException, which is caught below and leaves that id at 0 (or keeps
        // the sphere already parsed). App links store longs that default to -1, and deep links
        // supply only the sphere id.
        try
        {
            if (DsApiFcmListenerService.hasNotificationId((getIntent())))
            {
                Intent intent = getIntent();
                if (null != intent)
                {
                    Bundle bundle = intent.getExtras();
                    if (null != bundle)
                    {
                        mainSphereId = Long.parseLong(bundle.getString("com.garlevio.android.voicestorm.SphereId"));
                        mainUserId = Long.parseLong(bundle.getString("com.garlevio.android.voicestorm.UserId"));
                    }
                }
            }
            else if (PostTaskFragment.hasPostIdExtra(this))
            {
                Intent intent = getIntent();
                if (null != intent)
                {
                    Bundle bundle = intent.getExtras();
                    if (null != bundle)
                    {
                        mainSphereId = Long.parseLong(bundle.getString("com.garlevio.android.voicestorm.SphereId"));
                        mainUserId = Long.parseLong(bundle.getString("com.garlevio.android.voicestorm.UserId"));
                    }
                }
            }
            else if (AppLinkHandlerActivity.hasAppLinkArgs(getIntent()))
            {
                if (null != getIntent())
                {
                    mainSphereId = getIntent().getLongExtra("com.garlevio.android.voicestorm.SphereId", -1);
                    mainUserId = getIntent().getLongExtra("com.garlevio.android.voicestorm.UserId", -1);
                }
            }
            else
            {
                DeepLinkData deepLinkData = parseDeepLink(getIntent());
                if (null != deepLinkData)
                {
                    mainSphereId = deepLinkData.sphereId;
                }
            }
        }
        catch (Exception ignored)
        {

        }

        ActivityMainBinding mainBinding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(mainBinding.getRoot());

        EncryptedKeys.load(VoiceStormApp.instance);
        long persistedSphereId = EncryptedKeys.getSavedSphereId(VoiceStormApp.instance);

        // With nothing saved and no custom community, launchLoginOrFeed always picks login, with
        // result -3.
        if ((0L == persistedSphereId) && (null == AppRestrictions.getCustomCommunity()))
        {
            launchLoginOrFeed(mainSphereId, -3);
        }
        else
        {
            // The avatar loads when no sphere was requested or the requested one matches the saved
            // one. With 5 saved, a request of 0 or 5 loads it and a request of 8 does not. startup
            // runs either way.
            if ((0L == mainSphereId) || (persistedSphereId == mainSphereId))
            {
                AvatarLoader.load(mainBinding.avatar);
            }
            startup(mainSphereId, mainUserId);
        }

        // Runs on both branches above, even after launchLogin has called finish().
        logDeviceInfo();
        logBuildInfo();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        VoiceStormApp.instance.getAppState().unregister(this);
    }


    private DeepLinkData parseDeepLink(Intent intent)
    {
        DeepLinkData deepLinkData = null;

        if (null != intent && Intent.ACTION_VIEW.equalsIgnoreCase(intent.getAction()))
        {
            Uri uri = intent.getData();
            if (null != uri && "voicestorm".equalsIgnoreCase(uri.getScheme()))
            {
                deepLinkData = new DeepLinkData();
                deepLinkData.uri = uri;
                deepLinkData.authority = uri.getAuthority();
                deepLinkData.path = uri.getPath();
                deepLinkData.postId = uri.getQueryParameter("postId");

                String sphereId = uri.getQueryParameter("sphereId");
                if (!TextUtils.isEmpty(sphereId))
                {
                    try
                    {
                        deepLinkData.sphereId = Long.parseLong(sphereId);
                    }
                    catch (NumberFormatException ex)
                    {
                        Log.w(TAG, "parseDeepLink: invalid sphereId: " + sphereId);
                    }
                }
            }
        }

        return deepLinkData;
    }

    /**
     * Yields text only for ACTION_SEND carrying EXTRA_TEXT; Bundle.getString returns null when
     * that extra is not a String.
     */
    private String getSharedText()
    {
        Intent intent = getIntent();

        if (null != intent)
        {
            if (Intent.ACTION_SEND.equals(intent.getAction()))
            {
                BaseBundle extras = intent.getExtras();
                if (null != extras && extras.containsKey(Intent.EXTRA_TEXT))
                {
                    return extras.getString(Intent.EXTRA_TEXT);
                }
            }
        }

        return null;
    }

    /**
     * Only the post authority with a postId opens a screen, and PostShare is true when the path
     * ends with share, as in /share. Any other link is only logged. handleStartupIntent finishes
     * this activity afterwards either way.
     */
    private void handleDeepLink(DeepLinkData deepLinkData)
    {
        if ("post".equalsIgnoreCase(deepLinkData.authority))
        {
            // voicestorm://post/ACTION
            if (!TextUtils.isEmpty(deepLinkData.postId))
            {
                Bundle extras = BundleBuilder.of()
                        .putString("com.garlevio.android.voicestorm.PostId", deepLinkData.postId)
                        .putBoolean("com.garlevio.android.voicestorm.PostShare", deepLinkData.path.endsWith("share"))
                        .getBundle();

                ActivityNavigator.navigate(this, ActivityNavigator.Destination.ViewPostFull, extras, Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            else
            {
                Log.w(TAG, "handleDeepLink: no postId: " + deepLinkData.postId);
            }
        }
        else
        {
            Log.w(TAG, "handleDeepLink: unknown authority: " + deepLinkData.authority);
        }
    }

    /**
     * Called through the StartupJob callback. Code -4 hands the errors to handleDsApiErrors with a
     * callback that reruns startup with the same ids. onCallbackResult runs that callback when the
     * compliance screen returns OK; startup does not continue here.
     */
    @CallbackKeep
    public void startupTaskComplete(long userId, long sphereId, SessionManager2.Result jobResult)
    {
        if (-4 == jobResult.code)
        {
            handleDsApiErrors(false, null,
                    new ActivityCallback("startup").withArgs(sphereId, userId), jobResult.errors);
            return;
        }

        // For every other result, config, locale and language are refreshed before the version
        // check.
        ConfigRefresher.refresh(this, null);
        LanguageManager.updateActivityLocale2(this);
        LanguageManager.prepare(this);

        SessionManager2 sessionManager = SessionManager2.get(this);
        if (sessionManager.isLoggedIn())
        {
            AnalyticsDispatcher.INSTANCE.identify(sessionManager.getUserId(), sessionManager.getApiClient().getHost());
        }

        if (checkMinimumVersion())
        {
            return;
        }

        if (sessionManager.isLoggedIn())
        {
            AppEventTracker.getInstance().trackIntent(getIntent());
            // The logger restarts for a logged-in user; the logged-out branch stops it instead.
            AppLogger.getInstance().restart("New/Different user just logged in. Restart Relay to get correct token for current user.");

            // With no biometric prompt the intent is handled now; with one, it waits for request
            // 106.
            if (!launchBiometricIfNeeded(jobResult.code))
            {
                handleStartupIntent();
            }
        }
        else
        {
            // A connection error with no saved sphere shows the no-connection screen under request
            // 108. With a saved sphere it goes straight to login.
            if (jobResult.isConnectionError())
            {
                if (0L == EncryptedKeys.getSavedSphereId(VoiceStormApp.instance))
                {
                    // No previously used sphere to fall back to.
                    Intent intent = new Intent(this, NoInternetConnectionActivity.class);
                    startActivityForResult(intent, 108);
                }
                else
                {
                    launchLogin(sphereId, jobResult.code);
                }
            }
            else
            {
                // decide which (if either) of public feed or login screen to launch
                launchLoginOrFeed(sphereId, jobResult.code);
            }
            AppLogger.getInstance().stop();
        }
    }


    /**
     * Holds a parsed voicestorm link. sphereId stays 0 when absent, and toString feeds the log
     * warnings above.
     */
    private static class DeepLinkData
    {
        Uri uri;
        String authority;
        String path;
        long sphereId;
        String postId;

        @Override
        public String toString()
        {
            return "uri: " + uri +
                    ", authority: " + authority +
                    ", path: " + path +
                    ", query: sphereId=" + sphereId + ", postId=" + postId;
        }
    }


}
