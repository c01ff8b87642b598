/*
 * Loads a single post by id, preferring the network and falling back to a local database only in
 * demo mode. When connectivity is unknown or connected, the post is fetched with the master token
 * header. In demo mode that response is also flattened into a PostEntity and inserted through
 * postDao. When offline in demo mode, the cached-post query is tried first, then the stored-post
 * query, and the first row found is mapped back into a GetAllPagesResponseList. Offline outside
 * demo mode yields null, and a demo-mode miss in both queries yields a default-constructed
 * response rather than null.
 */
package repository

import app.aldedor.android.network.response.AttributesData
import app.aldedor.android.network.response.AuthorData
import app.aldedor.android.network.response.Categories
import app.aldedor.android.network.response.Content
import app.aldedor.android.network.response.FeaturedMedia
import app.aldedor.android.network.response.GetAllPagesResponseList
import app.aldedor.android.network.response.Tags
import g6.CachedPostEntity
import g6.PostEntity

/**
 * Implements the suspend function type, so callers run the lookup by invoking an instance
 * directly; repository, token and post id are fixed at construction, and the same instance can be
 * invoked more than once.
 */
class GetPostSuspend(
    private val repository: SplashRepository,
    private val amsMasterToken: String,
    private val postId: String,
) : suspend () -> GetAllPagesResponseList? {

    /**
     * Returns the network response when online, a database-mapped copy or an empty response when
     * offline in demo mode, and null when offline outside demo mode; exceptions thrown by
     * fetchPost are not caught here and reach the caller.
     */
    override suspend operator fun invoke(): GetAllPagesResponseList? {
        val header = SplashRepository.defaultHeaders()
        // The map returned by defaultHeaders is changed in place so that it carries the master
        // token into fetchPost.
        header["AmsMasterToken"] = amsMasterToken

        val connectivity = repository.connectivity
        // A null connectivity counts as online, so without a connectivity object the network is
        // always attempted and the database read branch is never reached.
        if (connectivity == null || connectivity.isConnected()) {
            val response = repository.api.fetchPost(
                headers = header,
                postId = postId,
            )

            // Demo mode writes each fetched post to the database, and the offline branch below
            // reads posts back from it.
            return if (repository.demoMode) {
                // Nullable response fields get defaults here: strings become empty, counters and
                // flags become 0, the author id becomes 0L, and a missing featuredMedia becomes
                // FeaturedMedia(). For example, a response with level null and slug null is stored
                // with level 0 and slug "". children is always a new empty list, while content,
                // categories, tags and attributes are passed through as they are.
                val postEntity = PostEntity(
                    id = response.id.orEmpty(),
                    title = response.title.orEmpty(),
                    status = response.status.orEmpty(),
                    level = response.level ?: 0,
                    appId = response.appId ?: 0,
                    userId = response.userId ?: 0,
                    clientId = response.clientId ?: 0,
                    type = response.type.orEmpty(),
                    slug = response.slug.orEmpty(),
                    description = response.description.orEmpty(),
                    sourceFile = response.sourceFile.orEmpty(),
                    excerpt = response.excerpt.orEmpty(),
                    updatedAt = response.updatedAt.orEmpty(),
                    createdAt = response.createdAt.orEmpty(),
                    authorUserId = response.authorUserId ?: 0L,
                    authorName = response.authorData?.name.orEmpty(),
                    authorProfileImage = response.authorData?.profileImage.orEmpty(),
                    content = response.content,
                    overridePostMaster = response.overridePostMaster ?: 0,
                    showCategories = response.showCategories ?: 0,
                    showTags = response.showTags ?: 0,
                    showAuthor = response.showAuthor ?: 0,
                    showPublishDate = response.showPublishDate ?: 0,
                    showRelatedPost = response.showRelatedPost ?: 0,
                    relatedTo = response.relatedTo.orEmpty(),
                    deletedAt = response.deletedAt.orEmpty(),
                    media = response.featuredMedia ?: FeaturedMedia(),
                    commentStatus = response.commentStatus.orEmpty(),
                    parent = response.parent.orEmpty(),
                    children = ArrayList(),
                    categories = response.categories,
                    tags = response.tags,
                    featured = response.isFeatured,
                    publishedImmediate = response.publishedImmediate,
                    publishedAt = response.publishedAt.orEmpty(),
                    attributes = response.attributes,
                    attributesData = response.attributesData,
                )

                // If the database is null, the insert is skipped without error and the response is
                // still returned.
                repository.database?.postDao()?.insertPost(postEntity)

                // The caller gets the fetched response, not the entity built from it.
                response
            } else {
                response
            }
        } else {
            // Offline reads happen only in demo mode; otherwise the else branch returns null.
            if (repository.demoMode) {
                // Offline: look in the cached posts first, then in the stored posts.
                val cachedEntities = repository.database?.postDao()?.getCachedPostById(postId)

                // A non-empty cached result returns early, so the stored-post query runs only when
                // the cache has no row for this id or the database is null.
                if (!cachedEntities.isNullOrEmpty()) {
                    val cached = cachedEntities.firstOrNull() ?: return null
                    // Only the first cached row is used. authorData is rebuilt from the stored
                    // author id and profile image; for example, authorUserId 42 gives AuthorData
                    // id "42". The list fields are cast back to ArrayList of their element types.
                    return GetAllPagesResponseList(
                        id = cached.id,
                        title = cached.title,
                        status = cached.status,
                        level = cached.level,
                        appId = cached.appId,
                        userId = cached.userId,
                        clientId = cached.clientId,
                        type = cached.type,
                        slug = cached.slug,
                        description = cached.description,
                        sourceFile = cached.sourceFile,
                        excerpt = cached.excerpt,
                        updatedAt = cached.updatedAt,
                        createdAt = cached.createdAt,
                        authorUserId = cached.authorUserId,
                        authorData = AuthorData(
                            id = cached.authorUserId.toString(),
                            profileImage = cached.authorProfileImage,
                        ),
                        content = cached.content as ArrayList<Content>,
                        overridePostMaster = cached.overridePostMaster,
                        showCategories = cached.showCategories,
                        showTags = cached.showTags,
                        showAuthor = cached.showAuthor,
                        showPublishDate = cached.showPublishDate,
                        showRelatedPost = cached.showRelatedPost,
                        relatedTo = cached.relatedTo,
                        deletedAt = cached.deletedAt,
                        featuredMedia = cached.media,
                        commentStatus = cached.commentStatus,
                        parent = cached.parent,
                        categories = cached.categories as ArrayList<Categories>,
                        tags = cached.tags as ArrayList<Tags>,
                        isFeatured = cached.featured,
                        publishedImmediate = cached.publishedImmediate,
                        publishedAt = cached.publishedAt,
                        attributes = cached.attributes as ArrayList<String>,
                        attributesData = cached.attributesData as ArrayList<AttributesData>,
                    )
                }

                // This is the second lookup, reached when the cached query returned null or an
                // empty list.
                val postEntity = repository.database?.postDao()?.getPostById(postId)

                return if (postEntity.isNullOrEmpty()) {
                    // A miss here returns an empty default response instead of null.
                    GetAllPagesResponseList()
                } else {
                    val dbResponse = postEntity.firstOrNull() ?: return null
                    // Maps the first stored row field for field, in the same way as the cached-row
                    // mapping above.
                    GetAllPagesResponseList(
                        id = dbResponse.id,
                        title = dbResponse.title,
                        status = dbResponse.status,
                        level = dbResponse.level,
                        appId = dbResponse.appId,
                        userId = dbResponse.userId,
                        clientId = dbResponse.clientId,
                        type = dbResponse.type,
                        slug = dbResponse.slug,
                        description = dbResponse.description,
                        sourceFile = dbResponse.sourceFile,
                        excerpt = dbResponse.excerpt,
                        updatedAt = dbResponse.updatedAt,
                        createdAt = dbResponse.createdAt,
                        authorUserId = dbResponse.authorUserId,
                        authorData = AuthorData(
                            id = dbResponse.authorUserId.toString(),
                            profileImage = dbResponse.authorProfileImage,
                        ),
                        content = dbResponse.content as ArrayList<Content>,
                        overridePostMaster = dbResponse.overridePostMaster,
                        showCategories = dbResponse.showCategories,
                        showTags = dbResponse.showTags,
                        showAuthor = dbResponse.showAuthor,
                        showPublishDate = dbResponse.showPublishDate,
                        showRelatedPost = dbResponse.showRelatedPost,
                        relatedTo = dbResponse.relatedTo,
                        deletedAt = dbResponse.deletedAt,
                        featuredMedia = dbResponse.media,
                        commentStatus = dbResponse.commentStatus,
                        parent = dbResponse.parent,
                        categories = dbResponse.categories as ArrayList<Categories>,
                        tags = dbResponse.tags as ArrayList<Tags>,
                        isFeatured = dbResponse.featured,
                        publishedImmediate = dbResponse.publishedImmediate,
                        publishedAt = dbResponse.publishedAt,
                        attributes = dbResponse.attributes as ArrayList<String>,
                        attributesData = dbResponse.attributesData as ArrayList<AttributesData>,
                    )
                }
            } else {
                // Offline without demo mode there is no fallback source, so the result is null.
                return null
            }
        }
    }

}
