package model

import app.aldedor.android.network.response.AttributesData
import app.aldedor.android.network.response.Categories
import app.aldedor.android.network.response.Content
import app.aldedor.android.network.response.FeaturedMedia
import app.aldedor.android.network.response.Tags

/**
 * A page as it was stored; SplashRepository.mapToPages turns it into the response model.
 */
data class PageResponse(
    val status: String? = null,
    val parentId: Int? = null,
    val authorId: Int? = null,
    val featuredMediaId: Int? = null,
    val type: String? = null,
    val guid: String? = null,
    val link: String? = null,
    val modified: String? = null,
    val content: List<Content>? = null,
    val excerpt: String? = null,
    val featuredMedia: FeaturedMedia? = null,
    val date: String? = null,
    val commentStatus: String? = null,
    val pingStatus: String? = null,
    val title: String? = null,
    val sticky: Boolean? = null,
    val keywords: List<String>? = null,
    val format: String? = null,
    val template: String? = null,
    val pageId: Int = 0,
    val updated: String? = null,
    val menuOrder: Int? = null,
    val commentCount: Int? = null,
    val likes: Int? = null,
    val views: Int? = null,
    val shares: Int? = null,
    val firstName: String? = null,
    val lastName: String? = null,
    val rank: Int? = null,
    val name: String? = null,
    val categories: List<Categories>? = null,
    val isPublished: Boolean? = null,
    val isFeatured: Boolean? = null,
    val seoTitle: String? = null,
    val tags: List<Tags>? = null,
    val attributeNames: List<String>? = null,
    val attributes: List<AttributesData>? = null,
)
