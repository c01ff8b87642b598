/*
 * Holds the shapes of server answers: authors, categories, tags, content blocks, media and
 * attributes of a post, and the status answers of the init, master-token and logout calls. Every
 * field is nullable and defaults to null, so a field missing from an answer reads as null.
 */
package app.aldedor.android.network.response

data class AuthorData(
    val id: String? = null,
    val profileImage: String? = null,
    val firstName: String? = null,
    val lastName: String? = null,
    val name: String? = null,
    val email: String? = null,
)

data class Categories(val id: Int? = null, val name: String? = null, val slug: String? = null)

data class Tags(val id: Int? = null, val name: String? = null, val slug: String? = null)

data class Content(val type: String? = null, val value: String? = null)

data class FeaturedMedia(val url: String? = null, val alt: String? = null)

data class AttributesData(val name: String? = null, val value: String? = null)

data class InitApiResponse(val status: Int? = null, val message: String? = null)

data class MasterTokenResponse(val masterToken: String? = null, val expiresIn: Long? = null)

data class LogOutResponse(val status: Int? = null, val message: String? = null)
