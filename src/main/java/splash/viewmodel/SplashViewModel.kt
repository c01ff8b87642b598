/*
 * Runs the splash screen's network calls. Each call is wrapped by safeApiCall into a Resource and
 * written to its own MutableLiveData; the top-level Get*Coroutine functions write into these same
 * fields. fetchSettings passes the master token into the settings request, and successes and
 * failures are republished on settingsLiveData, adsLiveData and errorLiveData. The two paged flows
 * build their sources from the shared params, listener and context.
 */
package splash.viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import util.safeCall as safeApiCall
import app.aldedor.android.network.response.Categories
import app.aldedor.android.network.response.GetAllPagesResponseList
import app.aldedor.android.network.response.InitApiResponse
import app.aldedor.android.network.response.MasterTokenResponse
import app.aldedor.android.network.response.Tags
import app.aldedor.android.network.response.settingsResponse.SettingsResponse
import app.aldedor.android.ui.adapters.PostPagingSource
import app.aldedor.android.ui.adapters.TagspagingSource
import kotlinx.coroutines.launch
import listener.SplashListener
import repository.GetSettingsSuspend
import repository.SplashRepository
import repository.SplashTokensCoroutine
import repository.getClientData
import remote.Resource

class SplashViewModel(val repository: SplashRepository) : ViewModel() {

    /**
     * Each state field holds only the latest Resource of its call, and a new call replaces it.
     */
    val masterTokenState: MutableLiveData<Resource<MasterTokenResponse>> = MutableLiveData()

    val settingsState: MutableLiveData<Resource<SettingsResponse>> = MutableLiveData()

    val initApiState: MutableLiveData<Resource<InitApiResponse>> = MutableLiveData()

    val postDetailsState:
            MutableLiveData<Resource<GetAllPagesResponseList?>> = MutableLiveData()

    val allPagesState: MutableLiveData<Resource<List<GetAllPagesResponseList>>> =
        MutableLiveData()

    val pagesDetailsState: MutableLiveData<Resource<GetAllPagesResponseList>> =
        MutableLiveData()

    val categoriesState: MutableLiveData<Resource<List<Categories>>> = MutableLiveData()

    val tagsState: MutableLiveData<Resource<List<Tags>>> = MutableLiveData()

    val tagsSearchState: MutableLiveData<Resource<List<Tags>>> = MutableLiveData()

    /**
     * Runs independently of getSettings; fetchSettings is the method that feeds the token into the
     * settings request.
     */
    fun getToken() {
        viewModelScope.launch {
            masterTokenState.value = safeApiCall(SplashTokensCoroutine(repository))
        }
    }

    fun getSettings(masterToken: String) {
        viewModelScope.launch {
            settingsState.value = safeApiCall(GetSettingsSuspend(repository, masterToken))
        }
    }

    fun setListener(listener: SplashListener) {
        this.listener = listener
    }

    private var listener: SplashListener? = null
    var context: Context? = null
    var params = HashMap<String, String>()

    // Paging sources read the current params and listener each time they are created
    val pagesFlow = Pager(config = PagingConfig(pageSize = 2), null) {
        // This lambda runs each time Paging needs a new source, so listener!! throws if
        // setListener was not called before the flow is first collected. With pageSize 2, the
        // first load asks for 6 items, which is Paging's default of three pages.
        PostPagingSource(repository, params, listener!!)
    }.flow.cachedIn(viewModelScope)

    val tagsFlow = Pager(config = PagingConfig(pageSize = 2), null) {
        // Also needs context to be set beforehand, or context!! throws when the source is created.
        TagspagingSource(repository, params, listener!!, context!!)
    }.flow.cachedIn(viewModelScope)

    /** Fresh settings, for SplashSettingsObserver. */
    val settingsLiveData = MutableLiveData<SettingsResponse>()

    /** The init answer or the client data, for SplashAdsObserver. */
    val adsLiveData = MutableLiveData<Any>()

    /** The message of a failed splash call, for SplashErrorObserver. */
    val errorLiveData = MutableLiveData<String>()

    /** Master token, then the settings of the tenant (SplashFragment has set AnalyticsEvent.tenantId). */
    fun fetchSettings(tenantId: String) {
        viewModelScope.launch {
            masterTokenState.value = safeApiCall(SplashTokensCoroutine(repository))
            val token = masterTokenState.value
            // A failed or missing token publishes its error and ends the coroutine, so the
            // settings are never requested.
            if (token !is Resource.Success) return@launch publishError(token)
            // A null masterToken is sent as an empty string.
            settingsState.value = safeApiCall(GetSettingsSuspend(repository, token.data.masterToken.orEmpty()))
            when (val settings = settingsState.value) {
                is Resource.Success -> settingsLiveData.value = settings.data
                else -> publishError(settings)
            }
        }
    }

    fun fetchClientData() {
        viewModelScope.launch {
            // Only Success and Error are handled; any other Resource state changes neither
            // adsLiveData nor errorLiveData.
            when (val clientData = safeApiCall(getClientData(repository))) {
                is Resource.Success -> adsLiveData.value = clientData.data
                is Resource.Error -> publishError(clientData)
            }
        }
    }

    /**
     * This suspends in the caller's coroutine. The when below reads initApiState right after
     * GetInitApiCoroutine wrote it, so it sees this call's result. Because it sets LiveData.value,
     * it must be called on the main thread.
     */
    suspend fun getInitApi(tenantId: String) {
        GetInitApiCoroutine(this, tenantId)
        when (val init = initApiState.value) {
            is Resource.Success -> adsLiveData.value = init.data
            else -> publishError(init)
        }
    }

    private fun publishError(result: Resource<*>?) {
        // Anything that is not a Resource.Error publishes an empty message: a Success, a null
        // result, or an Error whose message is null.
        errorLiveData.value = (result as? Resource.Error)?.message.orEmpty()
    }
}
