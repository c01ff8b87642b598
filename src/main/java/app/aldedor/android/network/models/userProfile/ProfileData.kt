/*
 * Holds a user's profile fields and a message, all nullable and defaulting to null.
 */
package app.aldedor.android.network.models.userProfile

data class ProfileData(
    val email: String? = null,
    val firstName: String? = null,
    val lastName: String? = null,
    val phone: String? = null,
    val message: String? = null,
)
