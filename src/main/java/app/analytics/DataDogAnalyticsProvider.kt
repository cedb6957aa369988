/*
 * Sends analytics events to Datadog as log entries and keeps the user's tracking consent. On each
 * session tick with the remote setting on, setupDataDog initializes the SDK with the stored
 * consent and builds the logger that trackEvent writes to. Consent changes reach both the SDK and
 * EncryptedKeys. The reported environment comes from the configured base URL and API key.
 */
package app.analytics

import android.content.Context
import app.analytics.DuplicatePostsDetected
import com.datadog.android.Datadog
import com.datadog.android.core.configuration.Configuration
import com.datadog.android.core.configuration.Credentials
import com.datadog.android.privacy.TrackingConsent
import com.datadog.android.rum.GlobalRum
import com.datadog.android.rum.RumMonitor
import config.EncryptedKeys
import core.AppConfig
import core.Logger
import java.lang.ref.WeakReference

class DataDogAnalyticsProvider(private val context: Context) : AnalyticsProvider {
    private val clientToken = "YOUR_DATADOG_CLIENT_TOKEN"
    private val applicationId: String = "YOUR_DATADOG_APPLICATION_ID"
    private val serviceName = "Example Team"
    private val sourceName = "customExampleBrand"
    /**
     * Stays null until setupDataDog succeeds; trackEvent's safe calls then silently drop events.
     */
    private var dataDogLogger: com.datadog.android.log.Logger? = null

    init {
        // Each new instance overwrites the shared weak reference, so getWeakInstance yields the
        // latest provider.
        instanceRef = WeakReference(this)
    }
    override fun onSessionTick(timeStampEpochMSec: Long, sessionTimeMSec: Long) {
        if (isDataDogEnabled()) {
            setupDataDog()
        }
    }

    override fun onRegister() {
    }

    override fun trackEvent(event: AnalyticsEvent) {
        // Events are sent only after the SDK is initialized; DuplicatePostsDetected is logged with
        // its attributes and a new Throwable, every other event by its class's simple name alone.
        if (Datadog.isInitialized()) {
            when (event) {
                is DuplicatePostsDetected -> dataDogLogger?.e(event.javaClass.simpleName, Throwable(), event.attributes)
                else -> dataDogLogger?.b(event.javaClass.simpleName)
            }
        }
    }

    fun needsConsentDialog(): Boolean {
        // Returns true until the flag under this key has been stored as true.
        return !EncryptedKeys.getBoolean(context, "datadog_user-consent_dialog_id")
    }

    fun isDataDogEnabled(): Boolean {
        return AppConfig.getInstance().settings.enableDataDogForMobile
    }

    fun getDataDogConsent(): TrackingConsent = EncryptedKeys.getDataDogConsent(context)

    fun setDataDogConsent(value: TrackingConsent) {
        // Applies the value to the running SDK and persists it for getDataDogConsent and later
        // setups.
        Datadog.setTrackingConsent(value)
        EncryptedKeys.setDataDogConsent(context, value)
    }

    /**
     * Maps true to GRANTED, false to NOT_GRANTED and null to PENDING, e.g. setConsent(null) stores
     * PENDING.
     */
    fun setConsent(consent: Boolean?) {
        setDataDogConsent(
            when (consent) {
                true -> TrackingConsent.GRANTED
                false -> TrackingConsent.NOT_GRANTED
                else -> TrackingConsent.PENDING
            }
        )
    }

    private fun setupDataDog() {
        try {
            val configuration = Configuration.Builder(
                true,
                true,
                true,
                true
            ).build()

            val environmentName = Environment.getEnvironmentName()

            val coreConfig = Credentials(
                clientToken,
                environmentName,
                sourceName,
                applicationId
            )

            // initialize datadog
            Datadog.initialize(
                context,
                coreConfig,
                configuration,
                getDataDogConsent()
            )

            // Consent is applied again after initialize, using the stored value read a second
            // time.
            Datadog.setTrackingConsent(getDataDogConsent())

            GlobalRum.registerIfAbsent(
                RumMonitor.Builder().build()
            )

            dataDogLogger = com.datadog.android.log.Logger.Builder()
                .g(true)
                .f(true)
                .e(true)
                .d(
                    true
                )
                .build()
        } catch (e: Exception) {
            // Any failure is only logged, leaving dataDogLogger as it was, so events stay dropped
            // if setup never succeeded.
            Logger.error("DataDogAnalyticsProvider", "setupDataDog() failed", e)
        }
    }

    abstract class Environment {
        companion object {
            fun getEnvironmentName(): String {
                val prodEnvironment: environment.Environment = environment.Environment.Prod()
                val stableEnvironment: environment.Environment = environment.Environment.Stable()
                val betaEnvironment: environment.Environment = environment.Environment.Beta()
                val devEnvironment: environment.Environment = environment.Environment.Dev()
                val localEnvironment: environment.Environment = environment.Environment.Local()

                // Both URL and key must match; e.g. prod's URL with beta's key falls through to
                // dev.
                val current = AppConfig.getInstance().baseUrl to AppConfig.getInstance().apiKey

                // any configuration that is not prod, stable or beta reports as dev
                return when (current) {
                    prodEnvironment.baseUrl to prodEnvironment.apiKey -> "prod"
                    stableEnvironment.baseUrl to stableEnvironment.apiKey -> "stable"
                    betaEnvironment.baseUrl to betaEnvironment.apiKey -> "beta"
                    devEnvironment.baseUrl to devEnvironment.apiKey -> "dev"
                    localEnvironment.baseUrl to localEnvironment.apiKey -> "dev"
                    else -> "dev"
                }
            }
        }
    }

    companion object {
        /**
         * Held weakly so this static field does not keep the provider, and its Context, from being
         * collected.
         */
        private var instanceRef: WeakReference<DataDogAnalyticsProvider>? = null
        fun getWeakInstance() = instanceRef
    }
}
