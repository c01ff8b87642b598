/*
 * Calls the init API through safeApiCall and stores the wrapped result in initApiState.
 */
package splash.viewmodel

import util.safeCall as safeApiCall
import repository.getInitApi

suspend fun GetInitApiCoroutine(viewModel: SplashViewModel, token: String) {
    viewModel.initApiState.value = viewModel.run { safeApiCall(getInitApi(repository, token)) }
}
