/*
 * Signs a user up through the login repository and posts the wrapped result to registerResult;
 * SignUpUserCoroutine takes password, name, email in that order.
 */
package splash.viewmodel

import datasource.SignUpUserCoroutine
import util.safeCall

suspend fun RegisterUserCoroutine(
    viewModel: LoginViewModel,
    name: String,
    email: String,
    password: String
) {
    viewModel.registerResult.apply {
        value = safeCall(
            SignUpUserCoroutine(
                viewModel.repository,
                password, name, email
            )
        )
    }
}
