package app.aldedor.android.network.models.login

/** A signed-in user: the token the server issued and who it belongs to. */
data class LoginData(
    val token: String? = null,
    val tokenType: String? = null,
    val email: String? = null,
    val firstName: String? = null,
    val message: String? = null,
)

data class LogoutData(val status: Int? = null, val message: String? = null)

data class ForgotPasswordData(val status: Int? = null, val message: String? = null)

data class VerifyUserData(val exists: Boolean? = null, val message: String? = null)
