/*
 * Loads one user's sessions a page at a time, sending a Bearer header and the session's userId, or
 * an empty one if null.
 */
package paging

import androidx.paging.PagingSource
import androidx.paging.PagingState
import model.UserSession
import remote.AdminApi

/** Pages, numbered from 1, of the sessions of session's user, asked for with the admin's token. */
class AdminPagingSource(
    private val api: AdminApi,
    private val accessToken: String,
    private val session: UserSession
) : PagingSource<Int, UserSession>() {

    /**
     * Null makes every refresh restart at page 1.
     */
    override fun getRefreshKey(state: PagingState<Int, UserSession>): Int? = null

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, UserSession> {
        val page = params.key ?: 1
        return try {
            val sessions = api.getSessions(mapOf("Authorization" to "Bearer $accessToken"), page, session.userId.orEmpty())
            // Page 2 with rows gives keys 1 and 3; an empty page ends the list.
            LoadResult.Page(sessions, if (page == 1) null else page - 1, if (sessions.isEmpty()) null else page + 1)
        } catch (e: Exception) {
            LoadResult.Error(e)
        }
    }
}
