/*
 * Fetches the post for key through GetPostSuspend and stores the wrapped result in
 * postDetailsState.
 */
package splash.viewmodel

import util.safeCall as safeApiCall
import repository.GetPostSuspend

suspend fun GetPostDetailsCoroutine(viewModel: SplashViewModel, token: String, key: String) {
    viewModel.postDetailsState.value = viewModel.run { safeApiCall(GetPostSuspend(repository, token, key)) }
}
