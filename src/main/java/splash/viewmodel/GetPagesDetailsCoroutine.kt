/*
 * Fetches the details of the page named by key and stores the wrapped result in pagesDetailsState.
 */
package splash.viewmodel

import util.safeCall as safeApiCall
import repository.getPagesDetails

suspend fun GetPagesDetailsCoroutine(viewModel: SplashViewModel, token: String, key: String) {
    viewModel.pagesDetailsState.value = viewModel.run { safeApiCall(getPagesDetails(repository, token, key)) }
}
