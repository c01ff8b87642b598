package repository

import app.aldedor.android.network.models.login.LoginData
import app.aldedor.android.network.models.login.LogoutData

/** Signs in with the request map; identifier goes as the master token (see userLogin). */
class UserLoginCoroutine(
    private val repository: LoginRepository,
    private val identifier: String,
    private val params: HashMap<String, Any>,
) : suspend () -> LoginData {
    override suspend fun invoke() = repository.userLogin(identifier, params)
}

/** Ends the session of token (see ProfileRepository.logoutUser). */
class LogoutUserCoroutine(
    private val repository: ProfileRepository,
    private val token: String,
) : suspend () -> LogoutData {
    override suspend fun invoke() = repository.logoutUser(token)
}
