package analytics

/**
 * The values that go with every request and analytics event: the tenant, the device and client
 * credentials, the signed-in admin's token, and the event names.
 */
object AnalyticsEvent {
    const val splashScreen = "splash_screen"

    var tenantId = ""
    var udid = ""
    var clientId = ""
    var clientSecret = ""
    var demoMode = false
    var authTokenType = "Bearer"
    var authToken = ""
}
