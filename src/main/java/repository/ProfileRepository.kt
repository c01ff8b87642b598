/*
 * Sends password changes, profile updates and logout through AccountApi, building headers with the
 * same logic as the login repository's buildHeaders. changePassword and updateUserProfile send
 * both the user token and the master token, while logoutUser sends a single token.
 */
package repository

import analytics.AnalyticsEvent
import network.AccountApi

class ProfileRepository(private val api: AccountApi) {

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
            if (AnalyticsEvent.demoMode) {
                put("X-App-Demo-Token", "YOUR_DEMO_TOKEN")
            }
            // An empty string drops the header entirely instead of sending an empty value.
            if (token.isNotEmpty()) {
                put("Authorization", token)
            }
            if (masterToken.isNotEmpty()) {
                put("AmsMasterToken", masterToken)
            }
        }
    }

    suspend fun changePassword(
        token: String,masterToken: String,params: HashMap<String, String>
    ) = run {
        val headers = buildHeaders(token,masterToken)
        api.changePassword(headers, params)
    }
    suspend fun updateUserProfile(
        token: String, masterToken: String, params: HashMap<String, String>
    ) = run {
        val headers = buildHeaders(token, masterToken)
        api.updateUserProfile(headers, params)
    }
    suspend fun logoutUser(
        token: String
    ) = run {
        // The one argument fills the masterToken slot, so it goes out as AmsMasterToken and no
        // Authorization header is sent.
        val headers = buildHeaders("",token)
        api.logoutUser(headers)
    }

}
