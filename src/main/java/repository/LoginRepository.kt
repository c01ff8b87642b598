/*
 * Wraps AccountApi calls for login, profile loading, registration, password recovery and user
 * verification. Each method builds a header map with buildHeaders and then awaits the matching API
 * call. The headers carry JSON content types, device and app version values, and the UDID and
 * client id read from AnalyticsEvent. Only getUserProfile sends an Authorization header; the other
 * calls pass an empty token and rely on the master token alone.
 */
package repository

import base.ViewModelFactory
import analytics.AnalyticsEvent
import network.AccountApi

class LoginRepository(private val apiInterface: AccountApi) : ViewModelFactory() {
    /**
     * Returns a new map on each call, so a caller can add keys without affecting other requests.
     * An empty token or masterToken leaves that header out: buildHeaders("", "m") has no
     * Authorization key and sets AmsMasterToken to m.
     */
    fun buildHeaders(
        token: String,
        masterToken: String
    ): HashMap<String, String> {
        return HashMap<String, String>().apply {
            put("Content-Type", "application/json")
            put("Accept", "application/json")
            put("X-App-Device-Type", "android")
            try {
                put("X-App-Ver", "2.1.4")
            } catch (ex: Exception) {
                put("X-App-Ver", "1.0.0")
            }
            put("X-App-Code-Ver", "1.1.21")
            put("UDID", AnalyticsEvent.udid)
            put("AmsClientID", AnalyticsEvent.clientId)
            // The demo token header is added only while AnalyticsEvent.demoMode is true at the
            // time of the call.
            if (AnalyticsEvent.demoMode) {
                put("X-App-Demo-Token", "YOUR_DEMO_TOKEN")
            }
            if (token.isNotEmpty()) {
                put("Authorization", token)
            }
            if (masterToken.isNotEmpty()) {
                put("AmsMasterToken", masterToken)
            }
        }
    }

    suspend fun getUserProfile(token: String, masterToken: String) = run {
        val headers = buildHeaders(token, masterToken)
        apiInterface.getUserProfile(headers)
    }

    /**
     * masterToken is sent as AmsMasterToken; Authorization is left out because the first argument
     * is empty.
     */
    suspend fun userLogin(masterToken: String, params: HashMap<String, Any>) = run {
        val accountHeaders = buildHeaders("", masterToken)
        apiInterface.userLogin(accountHeaders, params)
    }

    suspend fun registerUser(
        masterToken: String,
        email: String,
        password: String,
    ) = run {
        val accountHeaders = buildHeaders("", masterToken)
        // Only email and password carry real values; name, phone and social fields are sent as
        // empty strings, and register_type is sent as "0".
        val params = HashMap<String, String>().apply {
            put("email_address", email)
            put("password", password)
            put("first_name", "")
            put("last_name", "")
            put("register_type", "0")
            put("social_access_token", "")
            put("social_id", "")
            put("phone", "")
        }
        apiInterface.registerUser(accountHeaders, params)
    }

    suspend fun forgotPassword(
        masterToken: String,
        email: String
    ) = run {
        val requestBody = HashMap<String, String>().apply {
            put("email_address", email)
        }

        val accountHeaders = buildHeaders("", masterToken)

        apiInterface.forgotPassword(accountHeaders, requestBody)
    }

    suspend fun verifyUser(masterToken: String, email: String) = run {
        val requestBody = HashMap<String, String>().apply {
            put("email_address", email)
        }

        val accountHeaders = buildHeaders("", masterToken)

        apiInterface.verifyUser(accountHeaders, requestBody)
    }

}
