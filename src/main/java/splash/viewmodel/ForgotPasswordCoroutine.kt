/*
 * Asks the login repository for a password reset and posts the wrapped result to
 * forgotPasswordResult; RequestForgotPasswordCoroutine receives email before name.
 */
package splash.viewmodel

import datasource.RequestForgotPasswordCoroutine
import util.safeCall

suspend fun ForgotPasswordCoroutine(
    viewModel: LoginViewModel, name: String,
    email: String
) {
    viewModel.forgotPasswordResult.apply {
        value = safeCall(
            RequestForgotPasswordCoroutine(
                viewModel.repository,
                email,
                name
            )
        )
    }
}
