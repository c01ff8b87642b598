/*
 * Runs the startup screen. On view creation it reads stored credentials and the tenant id,
 * subscribes to a per-package push topic, then fetches client data, fetches settings or calls the
 * init API, or falls back to the update check or to ads when offline. Results arrive through three
 * LiveData observers bound to the view lifecycle. checkForUpdate decides whether a forced update
 * check runs before showAppOpenAds, which walks the active app-open entries through showAdAt,
 * StartAdsAction and NextAdAction until navigateToHome replaces this fragment. applyLanguage
 * downloads a translation model and switches the process locale and the RTL flags.
 */
package fragments

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.edit
import androidx.lifecycle.viewModelScope
import androidx.viewbinding.ViewBinding
import analytics.AnalyticsEvent
import app.aldedor.android.MainActivity
import app.aldedor.android.R
import app.aldedor.android.databinding.FragmentSplashBinding
import app.aldedor.android.network.response.settingsResponse.AppMonetizationData
import app.aldedor.android.network.response.settingsResponse.SettingsResponse
import base.BaseFragment
import base.ViewModelFactory
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.Gson
import com.google.mlkit.common.model.DownloadConditions
import com.google.mlkit.common.model.RemoteModelManager
import com.google.mlkit.nl.translate.TranslateRemoteModel
import network.AccountApi
import common.MonetizationComparator
import common.NetworkClientProvider
import common.SettingsManager
import kotlinx.coroutines.launch
import listeners.LocaleFailureListener
import localization.LocaleLoadListener
import localization.RtlFlags
import repository.Connectivity
import repository.SplashRepository
import config.AmsCredentials
import config.AppFlags
import utils.AppUtils
import splash.viewmodel.SplashViewModel
import java.util.Locale
import kotlin.jvm.internal.Ref

class SplashFragment : BaseFragment() {

    companion object {
        const val INITIAL_INDEX = 0
    }

    val updateCheckEnabled = true

    val adHelper = rg.k_2()

    private val splashViewModel: SplashViewModel
        get() = getViewModel() as SplashViewModel

    /**
     * Registered as a property initializer because AndroidX requires registerForActivityResult
     * before the fragment reaches STARTED. RESULT_OK continues to the ads; any other result code
     * finishes the host activity.
     */
    val activityLauncher: ActivityResultLauncher<IntentSenderRequest> =
        registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) { result: ActivityResult ->
            if (result.resultCode == Activity.RESULT_OK) {
                showAppOpenAds()
            } else {
                requireActivity().finish()
            }
        }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding {
        val view = inflater.inflate(R.layout.fragment_splash, container, false)
        return FragmentSplashBinding.bind(view)
    }

    /**
     * The returned SplashRepository serves as the ViewModelFactory. Its connectivity is set inside
     * also, so it is in place before the factory is handed back.
     */
    override fun createViewModelFactory(): ViewModelFactory {
        val accountApi = NetworkClientProvider.getClient() as AccountApi
        val appDatabase = appDatabase()
        val apiService = apiService()
        return SplashRepository(accountApi, appDatabase, apiService).also { it.connectivity = Connectivity(requireContext()) }
    }

    override fun getViewModelClass(): Class<SplashViewModel> = SplashViewModel::class.java

    override fun logScreen() {
        AppUtils.log("Inside Splash Fragment")
        AppUtils.logEvent(AnalyticsEvent.splashScreen)
    }

    /**
     * Runs on every resume, not only the first, so returning to this screen queries the update
     * state again.
     */
    override fun onResume() {
        super.onResume()
        if (updateCheckEnabled) {
            val appUpdateManager = AppUpdateManagerFactory.create(requireContext())
            val appUpdateInfoTask = appUpdateManager.appUpdateInfo
            appUpdateInfoTask.addOnSuccessListener(UpdateInfoListener(appUpdateManager, this))
        }

    }

    override fun onViewCreated(v: View, savedInstanceState: Bundle?) {
        super.onViewCreated(v, savedInstanceState)

        // "0" is the fallback when no value is stored. A null from getString becomes "" below
        // through orEmpty.
        val clientId = requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES",
            Context.MODE_PRIVATE

        ).getString("client_id", "0")

        val clientSecret = requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE
        ).getString("client_secret", "0")

        val tenantId = SettingsManager.getInstance().getTenantId(requireContext())

        // A failure to subscribe is only printed, so the startup path below runs either way.
        try {
            val packageName = requireActivity().applicationContext.packageName
            val topic = "$packageName-android"
            FirebaseMessaging.getInstance().subscribeToTopic(topic)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        AnalyticsEvent.tenantId = tenantId
        AnalyticsEvent.clientId = clientId.orEmpty()
        AnalyticsEvent.clientSecret = clientSecret.orEmpty()
        // Copied after orEmpty, so AmsCredentials.clientId is never null here.
        AmsCredentials.clientId = AnalyticsEvent.clientId

        // Set to null on every view creation, before any fetch or settings read below.
        SettingsManager.getInstance().cachedSettings = null

        // Both "" and "0" count as having no tenant, and then client data is fetched instead of
        // settings.
        if (tenantId.isNotEmpty() && tenantId != "0") {

            val settingsDataCheck = requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES",
                Context.MODE_PRIVATE
            ).getString("settingsData", "0").toString()

            // "0" is the default when no settings were ever stored. Offline, the update check runs
            // after 3 s without fresh settings, if the fragment is still added then.
            if (settingsDataCheck == "0" || settingsDataCheck.isEmpty()) {

                if (AppUtils.isNetworkAvailable(requireContext())) {
                    splashViewModel.fetchSettings(tenantId)
                } else {
                    Handler(Looper.getMainLooper()).postDelayed({ if (isAdded) checkForUpdate() }, 3000)
                }
            } else {
                // Online only over Wi-Fi or cellular
                val connectivityManager =
                    requireContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                // No active network gives null capabilities, which counts as offline. A network
                // with neither Wi-Fi nor cellular transport, such as Ethernet alone, also counts
                // as offline.
                val activeNetwork = connectivityManager.activeNetwork
                val capabilities =
                    if (activeNetwork != null) connectivityManager.getNetworkCapabilities(activeNetwork) else null
                val isInternetAvailable = capabilities != null &&
                        (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR))

                if (isInternetAvailable) {
                    val viewModel = splashViewModel

                    // Launched in viewModelScope, so the call is tied to the ViewModel rather than
                    // to this view.
                    viewModel.viewModelScope.launch {
                        viewModel.getInitApi(tenantId)
                    }
                } else {
                    checkForUpdate()
                }
            }
        } else {
            if (AppUtils.isNetworkAvailable(requireContext())) {
                splashViewModel.fetchClientData()
            } else {
                // This delayed call has no isAdded guard of its own; showAppOpenAds returns early
                // when the fragment is detached.
                Handler(Looper.getMainLooper()).postDelayed({ showAppOpenAds() }, 3000)
            }
        }

        // Registered after the fetches start. LiveData hands its latest value to an observer once
        // it is active, so a result set before this line still reaches these observers.
        splashViewModel.settingsLiveData.observe(viewLifecycleOwner, SplashSettingsObserver(this))
        splashViewModel.adsLiveData.observe(viewLifecycleOwner, SplashAdsObserver(this))
        splashViewModel.errorLiveData.observe(viewLifecycleOwner, SplashErrorObserver(this))
    }

    /**
     * Has three exits before any ad: detached fragment or missing settings return and stay on the
     * splash, while missing monetization data goes straight home.
     */
    fun showAppOpenAds() {
        if (!isAdded) return

        val response: SettingsResponse = SettingsManager.getInstance().getSettings(requireContext()) ?: return

        val monetizationData = response.appMonetizationData ?: kotlin.run { navigateToHome(); return }

        SettingsManager.getInstance().apply {
            val context = requireContext()
            // If the comparator throws, the unsorted list is stored instead, so the preference is
            // written either way.
            val sortedList = try {
                monetizationData.sortedWith(MonetizationComparator())
            } catch (e: Exception) {
                e.printStackTrace(); monetizationData
            }
            context.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
                .edit {
                    putString("app_monetization_data", Gson().toJson(sortedList))
                }
        }


        val appOpenAds = ArrayList<AppMonetizationData>()

        // The filter reads response.appMonetizationData in its received order, not sortedList.
        val ads = response.appMonetizationData
        if (!ads.isNullOrEmpty()) {
            for (ad in ads) {
                // Matching is exact and case-sensitive. For example, an entry with adStatus
                // "Active" or type "interstitial" is skipped.
                if (ad.adStatus == "active" && ad.type == "app_open") {
                    appOpenAds.add(ad)
                }
            }
        }

        AppUtils.log("Ads Size === ${appOpenAds.size}")

        if (appOpenAds.isNotEmpty()) {
            showAdAt(INITIAL_INDEX, appOpenAds, response)
        } else {
            navigateToHome()
        }
    }

    /**
     * When the state is already saved, the transaction is dropped instead of committed, and this
     * fragment stays on screen.
     */
    fun navigateToHome() {
        if (!isAdded) return
        val transaction = requireActivity().supportFragmentManager.beginTransaction()
        transaction.replace(R.id.container, HomeFragment())
        transaction.setReorderingAllowed(true)
        if (!isStateSaved) {
            transaction.commit()
        }
    }

    /**
     * The !! line throws when the entry's androidAdUnitId is null or when index is outside the
     * list. Example with three ads: showAdAt(0) leads to NextAdAction(0) and then showAdAt(1) and
     * showAdAt(2). There NextAdAction sees 2 == size-1 and calls navigateToHome.
     */
    fun showAdAt(index: Int, appOpenAds: List<AppMonetizationData>, response: SettingsResponse) {
        appOpenAds[index].androidAdUnitId!!

        // Throws if the fragment is no longer attached to an activity
        requireActivity()
        StartAdsAction(index, response, this, appOpenAds)()
    }

    /**
     * Passes fromSplash = true to LoginFragment. It checks the activity's fragment manager state
     * rather than this fragment's isStateSaved.
     */
    fun navigateToFromSplash() {
        val fragment = LoginFragment()
        val args = Bundle()
        args.putBoolean("fromSplash", true)
        fragment.arguments = args

        if (isAdded) {
            val fragmentManager = requireActivity().supportFragmentManager
            val transaction = fragmentManager.beginTransaction()
            transaction.replace(R.id.container, fragment)
            transaction.setReorderingAllowed(true)
            if (!fragmentManager.isStateSaved) {
                transaction.commit()
            }
        }
    }

    /**
     * Only a force_app_to_update_latest_version of exactly 1 starts the Play update query. Missing
     * settings, a missing general1, null or any other value such as 0 or 2 go straight to
     * showAppOpenAds.
     */
    fun checkForUpdate() {
        if (!updateCheckEnabled) {
            showAppOpenAds()
            return
        }

        val response = SettingsManager.getInstance().getSettings(requireContext())
        val forceAppToUpdate: Int? = response?.general1?.force_app_to_update_latest_version

        if (forceAppToUpdate == 1) {

            // An exception while creating the manager or adding listeners is printed, and the
            // method then returns.
            try {
                val appUpdateManager = AppUpdateManagerFactory.create(requireContext())
                val appUpdateInfoTask = appUpdateManager.appUpdateInfo
                AppUtils.log("Checking for updates")
                appUpdateInfoTask
                    .addOnSuccessListener(UpdateSuccessListener(0, appUpdateManager, this))
                    .addOnFailureListener(UpdateFailureListener(this))
            } catch(e: Exception) {
                e.printStackTrace()
            }
        } else {
            showAppOpenAds()
        }
    }

    /**
     * The callback is handed to LocaleCallback for the download result, or called with false when
     * offline. The locale switch below runs in both cases.
     */
    fun applyLanguage(language: String, callback: (Boolean) -> Unit) {
        val completed = Ref.BooleanRef()
        var newLang = language
        val activity = requireActivity()
        if (activity is MainActivity && isAdded && !completed.element) {
            activity.showLoader(true)
        }

        val defaultLang = (
            requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
                .getString("defaultLang", "0")
                .toString()
            )
        // Falls back to the stored defaultLang. If that is also "" or "0", no download or locale
        // change happens and callback is never called.
        if (newLang.isEmpty() || newLang == "0") {
            newLang = defaultLang
        }

        if (newLang.isNotEmpty() && newLang != "0") {
            if (AppUtils.isNetworkAvailable(requireContext())) {
                val languageCallback = LocaleCallback(this, completed, callback)
                RemoteModelManager
                    .getInstance()
                    .download(TranslateRemoteModel.Builder(newLang).build(), DownloadConditions.Builder().build())
                    .addOnSuccessListener(LocaleLoadListener(newLang, languageCallback))
                    .addOnFailureListener(LocaleFailureListener(languageCallback))
            } else {
                callback(false)
            }

            // The same language string names both the translation model and the Locale, so it must
            // be a language code that both accept.
            val locale = Locale(newLang)
            val res = resources
            val metrics = res.displayMetrics
            // Changes the process-wide default locale as well as this fragment's resources. The
            // layout direction is then derived from the locale.
            Locale.setDefault(locale)
            val config = res.configuration
            config.setLayoutDirection(locale)
            config.setLocale(locale)
            res.updateConfiguration(config, metrics)

            // Both flag holders are kept in step.
            if (config.layoutDirection == View.LAYOUT_DIRECTION_RTL) {
                // The decor view is updated only while attached. The flags are set even when
                // detached.
                if (isAdded) {
                    requireActivity().window.decorView.layoutDirection = View.LAYOUT_DIRECTION_RTL
                }
                AppFlags.isRtl = true
                RtlFlags.isRtl = true
            } else {
                AppFlags.isRtl = false
                RtlFlags.isRtl = false
            }
        }

    }


}
