/*
 * Holds the admin API, the session credentials, a paged flow backed by AdminPagingSource, and the
 * logout LiveData that AdminLogoutServiceCoroutine fills.
 */
package splash.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import app.aldedor.android.network.response.LogOutResponse
import remote.AdminApi
import paging.AdminPagingSource
import model.UserSession
import retrofit2.Response

class AdminViewModel(val api: AdminApi) : ViewModel() {

    /**
     * Read by each new paging source, so it must be set before the flow is collected or refreshed,
     * because a null session throws there.
     */
    var session: UserSession? = null
    var accessToken: String = ""

    /**
     * The factory reads accessToken and session each time a source is created, not once, so later
     * assignments reach later refreshes; cachedIn keeps loaded pages while viewModelScope lives.
     */
    val logoutState = Pager(
        config = PagingConfig(pageSize = 20),
        pagingSourceFactory = {
            AdminPagingSource(
                api = api,
                accessToken = accessToken,
                session = session!!
            )
        }

    ).flow.cachedIn(viewModelScope)

    // LiveData for logout result
    val logoutResult = MutableLiveData<Response<LogOutResponse>>()

}
