/*
 * Updates the password through the profile repository, wraps the outcome with safeCall and posts
 * it to changePasswordResult; it must run on the main thread.
 */
package splash.viewmodel

import datasource.UpdatePasswordCoroutine
import util.safeCall

suspend fun ChangePasswordCoroutine(
    viewModel: ProfileViewModel,
    headers: HashMap<String, String>, oldPassword: String, newPassword: String
) {
    viewModel.changePasswordResult.apply {
        value = safeCall(
            UpdatePasswordCoroutine(
                viewModel.repository, oldPassword,
                newPassword, headers
            )
        )
    }
}
