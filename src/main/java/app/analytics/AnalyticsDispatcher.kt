/*
 * Fans session ticks and events out to each registered provider, in registration order.
 */
package app.analytics

object AnalyticsDispatcher : EventDispatcher {
    private val providers = mutableSetOf<AnalyticsProvider>()

    override fun onSessionTick(
        timeStampEpochMSec: Long,
        sessionTimeMSec: Long
    ) {
        providers.forEach { it.onSessionTick(timeStampEpochMSec, sessionTimeMSec) }
    }

    fun registerProviders(vararg providers: AnalyticsProvider) {
        // The parameter shadows the field, hence the qualified name; a provider already present is
        // not added again yet still gets onRegister.
        providers.forEach { provider ->
            AnalyticsDispatcher.providers.add(provider)
            // let the provider know that it has been registered
            provider.onRegister()
        }
    }

    override fun dispatchEvent(event: AnalyticsEvent) {
        providers.forEach { it.trackEvent(event) }
    }
}
