/*
 * Fetches a profile through the login repository using name and email, and posts the wrapped
 * result to the login view model's profileResult.
 */
package splash.viewmodel

import datasource.FetchUserProfileCoroutine
import util.safeCall

suspend fun UserProfileCoroutine(
    viewModel: LoginViewModel,
    name: String,
    email: String
) {
    viewModel.profileResult.apply {
        value = safeCall(
            FetchUserProfileCoroutine(
                viewModel.repository,
                name,
                email
            )
        )
    }
}
