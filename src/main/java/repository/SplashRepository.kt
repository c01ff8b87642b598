/*
 * Fetches tokens from AccountApi and turns a stored PageResponse into a GetAllPagesResponseList.
 * getTokens starts from the static defaultHeaders map and adds the client secret, because the
 * request carries no user or master token. defaultHeaders sits in the companion object, so it can
 * be called without a repository instance. It returns a fresh map on every call, which lets
 * callers add keys to it.
 */
package repository

import app.aldedor.android.base.AppDatabase
import app.aldedor.android.network.response.AttributesData
import app.aldedor.android.network.response.AuthorData
import app.aldedor.android.network.response.Categories
import app.aldedor.android.network.response.Content
import app.aldedor.android.network.response.GetAllPagesResponseList
import app.aldedor.android.network.response.Tags
import base.ViewModelFactory
import analytics.AnalyticsEvent
import config.AppFlags
import model.PageResponse
import network.AccountApi
import network.ApiService

class SplashRepository (
    val api: AccountApi,
    val database: AppDatabase?,
    private val apiService: ApiService?,
) : ViewModelFactory() {

    /**
     * Read once from AppFlags when the repository is built; defaultHeaders checks
     * AnalyticsEvent.demoMode instead of this field.
     */
    val demoMode = AppFlags.demoMode

    /** Tells online from offline for GetPostSuspend; null counts as online. */
    var connectivity: Connectivity? = null


    /**
     * The request carries the base headers plus AmsClientSecret, with no Authorization or
     * AmsMasterToken header.
     */
    suspend fun getTokens() = run {
        val headers = defaultHeaders()
        headers["AmsClientSecret"] = AnalyticsEvent.clientSecret
        api.getTokens(headers)
    }

    // Converts a stored page into the response model
    fun mapToPages(page: PageResponse) = page.run {
        // Each as ArrayList cast fails at runtime if the stored value is not an ArrayList, so this
        // mapping depends on the page holding ArrayList instances. AuthorData is filled from the
        // page's id, firstName and lastName, with null for its other three arguments.
        GetAllPagesResponseList(
            status = status,
            parentId = parentId,
            authorId = authorId,
            featuredmediaId = featuredMediaId,
            type = type,
            guid = guid,
            link = link,
            modified = modified,
            content = content as ArrayList<Content>,
            excerpt = excerpt,
            featuredMedia = featuredMedia,
            date = date,
            commentStatus = commentStatus,
            pingStatus = pingStatus,
            title = title,
            sticky = sticky,
            keywords = keywords as ArrayList<String>,
            format = format,
            template = template,
            pageId = pageId.toLong(),
            updated = updated,
            menuOrder = menuOrder,
            commentCount = commentCount,
            likes = likes,
            views = views,
            shares = shares,
            authorData = AuthorData(
                pageId.toString(), null, firstName, lastName, null, null
            ),
            rank = rank,
            name = name,
            categories = categories as ArrayList<Categories>,
            isPublished = isPublished,
            isFeatured = isFeatured,
            seoTitle = seoTitle,
            tags = tags as ArrayList<Tags>,
            attributeNames = attributeNames as ArrayList<String>,
            attributes = attributes as ArrayList<AttributesData>
        )
    }



    companion object {
        /**
         * Holds the headers shared by every request, leaving out the token headers that
         * buildHeaders in the other repositories adds.
         */
        fun defaultHeaders(): HashMap<String, String> {
            return HashMap<String, String>().apply {
                put("Content-Type", "application/json")
                put("Accept", "application/json")
                put("X-App-Device-Type", "android")
                try {
                    put("X-App-Ver", "2.1.4")
                } catch (ex: Exception) {
                    put("X-App-Ver", "1.0.0")
                }
                put("X-App-Code-Ver", "1.1.21")
                put("UDID", AnalyticsEvent.udid)
                put("AmsClientID", AnalyticsEvent.clientId)
                if (AnalyticsEvent.demoMode) {
                    put("X-App-Demo-Token", "YOUR_DEMO_TOKEN")
                }
            }
        }
    }
}
