/*
 * Sends the new name and email through the profile repository and posts the wrapped result to
 * userProfile; UpdateProfileCoroutine takes the headers last.
 */
package splash.viewmodel

import datasource.UpdateProfileCoroutine
import util.safeCall

suspend fun UpdateUserProfileCoroutine(
    viewModel: ProfileViewModel,
    headers: HashMap<String, String>,
    name: String,
    email: String
) {
    viewModel.userProfile.apply {
        value = safeCall(
            UpdateProfileCoroutine(
                viewModel.repository,
                name,
                email,
                headers
            )
        )
    }
}
