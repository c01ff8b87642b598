/*
 * Fetches all pages through safeApiCall and stores the wrapped result in allPagesState.
 */
package splash.viewmodel

import util.safeCall as safeApiCall
import repository.getAllPages

suspend fun GetAllPagesCoroutine(viewModel: SplashViewModel, token: String) {
    viewModel.allPagesState.value = viewModel.run { safeApiCall(getAllPages(repository, token)) }
}
