package model

/** One signed-in user session, as the admin list shows it. */
data class UserSession(val userId: String? = null, val email: String? = null, val device: String? = null)
