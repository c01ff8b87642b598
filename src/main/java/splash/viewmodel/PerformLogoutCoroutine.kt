/*
 * Runs the same repository logout as DeleteAccountCoroutine, but publishes to logoutResult
 * instead.
 */
package splash.viewmodel

import app.aldedor.android.network.models.login.LogoutData
import repository.LogoutUserCoroutine
import remote.Resource
import util.safeCall

suspend fun PerformLogoutCoroutine(
    viewModel: ProfileViewModel,
    token: String,
    onSuccess: () -> Unit
) {
    val response: Resource<LogoutData> = safeCall(
        LogoutUserCoroutine(
            viewModel.repository,
            token
        )
    )

    // The callback runs only on Resource.Success, and it runs before observers of logoutResult are
    // notified.
    if (response is Resource.Success) {
        onSuccess.invoke()
    }

    viewModel.logoutResult.value = response
}
