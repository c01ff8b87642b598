/*
 * Logs out through the profile repository with the token and publishes the wrapped result to
 * deleteResult.
 */
package splash.viewmodel

import app.aldedor.android.network.models.login.LogoutData
import repository.LogoutUserCoroutine
import remote.Resource
import util.safeCall

suspend fun DeleteAccountCoroutine(
    viewModel: ProfileViewModel, token: String,
    onSuccess: () -> Unit
) {
    val response: Resource<LogoutData> = safeCall(
        LogoutUserCoroutine(
            viewModel.repository,
            token
        )
    )

    // onSuccess runs only on Resource.Success and before deleteResult changes, so observers see
    // the value after the callback.
    if (response is Resource.Success) {
        onSuccess.invoke()
    }

    viewModel.deleteResult.value = response
}
