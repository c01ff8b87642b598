package g6

import androidx.room.Entity
import androidx.room.PrimaryKey
import app.aldedor.android.network.response.AttributesData
import app.aldedor.android.network.response.Categories
import app.aldedor.android.network.response.Content
import app.aldedor.android.network.response.FeaturedMedia
import app.aldedor.android.network.response.Tags

/** A post stored in demo mode (see GetPostSuspend). */
@Entity(tableName = "posts")
open class PostEntity(
    @PrimaryKey var id: String = "",
    var title: String = "",
    var status: String = "",
    var level: Int = 0,
    var appId: Int = 0,
    var userId: Int = 0,
    var clientId: Int = 0,
    var type: String = "",
    var slug: String = "",
    var description: String = "",
    var sourceFile: String = "",
    var excerpt: String = "",
    var updatedAt: String = "",
    var createdAt: String = "",
    var authorUserId: Long = 0L,
    var authorName: String = "",
    var authorProfileImage: String = "",
    var content: List<Content>? = null,
    var overridePostMaster: Int = 0,
    var showCategories: Int = 0,
    var showTags: Int = 0,
    var showAuthor: Int = 0,
    var showPublishDate: Int = 0,
    var showRelatedPost: Int = 0,
    var relatedTo: String = "",
    var deletedAt: String = "",
    var media: FeaturedMedia = FeaturedMedia(),
    var commentStatus: String = "",
    var parent: String = "",
    var children: List<String> = ArrayList(),
    var categories: List<Categories>? = null,
    var tags: List<Tags>? = null,
    var featured: Boolean? = null,
    var publishedImmediate: Int? = null,
    var publishedAt: String = "",
    var attributes: List<String>? = null,
    var attributesData: List<AttributesData>? = null,
)

/** A post kept in the cache table; offline it wins over the stored post. */
@Entity(tableName = "cached_posts")
class CachedPostEntity : PostEntity()
