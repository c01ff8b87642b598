/*
 * Checks a user through the login repository and posts the result to verifyUserResult;
 * CheckUserCoroutine receives secret before email.
 */
package splash.viewmodel

import datasource.CheckUserCoroutine
import util.safeCall

suspend fun VerifyUserCoroutine(
    viewModel: LoginViewModel,
    email: String,
    secret: String
) {
    viewModel.verifyUserResult.apply {
        value = safeCall(
            CheckUserCoroutine(
                viewModel.repository,
                secret,
                email
            )
        )
    }
}
