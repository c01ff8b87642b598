/*
 * Feeds Paging with posts and tags from the server through SplashRepository. Both sources share
 * loadPage. It turns the page key into an offset and adds offset and limit to the source's own
 * query params. On failure it reports the message to the listener before returning an error
 * result.
 */
package app.aldedor.android.ui.adapters

import android.content.Context
import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.aldedor.android.network.response.GetAllPagesResponseList
import app.aldedor.android.network.response.Tags
import listener.SplashListener
import repository.SplashRepository
import utils.AppUtils

/**
 * The server's posts, page by page from the first, asked for with params plus offset and limit. A
 * failed page is reported to listener.
 */
class PostPagingSource(
    private val repository: SplashRepository,
    private val params: HashMap<String, String>,
    private val listener: SplashListener
) : PagingSource<Int, GetAllPagesResponseList>() {

    /**
     * Returning null makes a refresh load from the Pager's initial key rather than near the
     * current position.
     */
    override fun getRefreshKey(state: PagingState<Int, GetAllPagesResponseList>): Int? = null

    /**
     * this.params is the constructor's query map. The paging keys are added on the right of the
     * plus, so they win if the map also has offset or limit.
     */
    override suspend fun load(params: LoadParams<Int>) = loadPage(params, listener) { query ->
        repository.api.getPosts(SplashRepository.defaultHeaders(), this.params + query)
    }
}

/** Pages of the server's tags, like PostPagingSource; offline no page is asked for. */
class TagspagingSource(
    private val repository: SplashRepository,
    private val params: HashMap<String, String>,
    private val listener: SplashListener,
    private val context: Context
) : PagingSource<Int, Tags>() {

    override fun getRefreshKey(state: PagingState<Int, Tags>): Int? = null

    override suspend fun load(params: LoadParams<Int>) = loadPage(params, listener) { query ->
        if (!AppUtils.isNetworkAvailable(context)) throw IllegalStateException("No internet connection")
        repository.api.getAllTagsSearch(SplashRepository.defaultHeaders(), this.params + query)
    }
}

private suspend fun <T : Any> loadPage(
    params: PagingSource.LoadParams<Int>,
    listener: SplashListener,
    fetch: suspend (Map<String, String>) -> List<T>
): PagingSource.LoadResult<Int, T> {
    // The key is the offset of the first item to load; the first load has no key and starts at 0.
    val offset = params.key ?: 0
    return try {
        val items = fetch(mapOf("offset" to offset.toString(), "limit" to params.loadSize.toString()))
        // There is no previous key, so pages only go forward. The next key is the offset after
        // this page: offset 20 with 10 items gives 30. An empty page ends the list.
        PagingSource.LoadResult.Page(items, null, if (items.isEmpty()) null else offset + items.size)
    } catch (e: Exception) {
        // A null exception message is reported as an empty string.
        listener.onLoadFailed(e.message.orEmpty())
        PagingSource.LoadResult.Error(e)
    }
}
