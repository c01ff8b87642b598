/*
 * Calls the admin API's logout with headers built from AnalyticsEvent's token type and token, and
 * stores the Retrofit response in the view model's logoutResult.
 */
package splash.viewmodel

import analytics.AnalyticsEvent

suspend fun AdminLogoutServiceCoroutine(viewModel: AdminViewModel) {
    viewModel.logoutResult
        .apply {
            // LiveData's value setter works only on the main thread, so the caller must run this
            // on a main-thread dispatcher.
            value =
                viewModel.api.logout(
                    headers = hashMapOf(
                        "Authorization" to "${AnalyticsEvent.authTokenType} ${AnalyticsEvent.authToken}",
                        "key" to "YOUR_API_KEY",
                        "Content-Type" to "application/json",
                        "X-App-Device-Type" to "android"
                    )
                )
        }
}
