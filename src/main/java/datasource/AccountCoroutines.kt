package datasource

import app.aldedor.android.network.models.login.ForgotPasswordData
import app.aldedor.android.network.models.login.LoginData
import app.aldedor.android.network.models.login.VerifyUserData
import app.aldedor.android.network.models.userProfile.ProfileData
import repository.LoginRepository
import repository.ProfileRepository

/**
 * The account calls of the view models, each a suspend call for safeCall. Where a caller names
 * the master token "name", it is the master token the repository call takes.
 */
class SignUpUserCoroutine(
    private val repository: LoginRepository,
    private val password: String,
    private val masterToken: String,
    private val email: String,
) : suspend () -> LoginData {
    override suspend fun invoke() = repository.registerUser(masterToken, email, password)
}

class RequestForgotPasswordCoroutine(
    private val repository: LoginRepository,
    private val email: String,
    private val masterToken: String,
) : suspend () -> ForgotPasswordData {
    override suspend fun invoke() = repository.forgotPassword(masterToken, email)
}

class CheckUserCoroutine(
    private val repository: LoginRepository,
    private val masterToken: String,
    private val email: String,
) : suspend () -> VerifyUserData {
    override suspend fun invoke() = repository.verifyUser(masterToken, email)
}

class FetchUserProfileCoroutine(
    private val repository: LoginRepository,
    private val token: String,
    private val masterToken: String,
) : suspend () -> ProfileData {
    override suspend fun invoke() = repository.getUserProfile(token, masterToken)
}

/** Sends the old and new password with the tokens of headers. */
class UpdatePasswordCoroutine(
    private val repository: ProfileRepository,
    private val oldPassword: String,
    private val newPassword: String,
    private val headers: HashMap<String, String>,
) : suspend () -> ProfileData {
    override suspend fun invoke() = repository.changePassword(
        headers["Authorization"].orEmpty(),
        headers["AmsMasterToken"].orEmpty(),
        hashMapOf("old_password" to oldPassword, "new_password" to newPassword)
    )
}

/** Sends the new name and email with the tokens of headers. */
class UpdateProfileCoroutine(
    private val repository: ProfileRepository,
    private val name: String,
    private val email: String,
    private val headers: HashMap<String, String>,
) : suspend () -> ProfileData {
    override suspend fun invoke() = repository.updateUserProfile(
        headers["Authorization"].orEmpty(),
        headers["AmsMasterToken"].orEmpty(),
        hashMapOf("first_name" to name, "email_address" to email)
    )
}
