/*
 * Searches tags with the given query params through safeApiCall and stores the wrapped result in
 * tagsSearchState.
 */
package splash.viewmodel

import util.safeCall as safeApiCall
import repository.getAllTagsSearch

suspend fun GetAllTagsSearchCoroutine(viewModel: SplashViewModel, token: String, params: Map<String, String>) {
    viewModel.tagsSearchState.value =
        viewModel.run { safeApiCall(getAllTagsSearch(repository, token, params)) }
}
