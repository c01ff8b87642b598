/*
 * Runs the categories request through safeApiCall and stores the resulting Resource in
 * categoriesState.
 */
package splash.viewmodel

import util.safeCall as safeApiCall
import repository.getAllCategories

suspend fun GetAllCategoriesCoroutine(viewModel: SplashViewModel, token: String) {
    viewModel.categoriesState.value = viewModel.run { safeApiCall(getAllCategories(repository, token)) }
}
