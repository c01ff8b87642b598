package fragments

import android.content.Context
import androidx.core.content.edit
import androidx.lifecycle.Observer
import app.aldedor.android.network.response.settingsResponse.MultisiteSupportFeature
import app.aldedor.android.network.response.settingsResponse.SettingsResponse
import com.google.gson.Gson
import common.SettingsManager
import utils.AppUtils

/** Fresh settings: stored under "settingsData", then the update check runs. */
class SplashSettingsObserver(private val fragment: SplashFragment) : Observer<SettingsResponse> {
    override fun onChanged(value: SettingsResponse) {
        fragment.requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
            .edit { putString("settingsData", Gson().toJson(value)) }
        SettingsManager.getInstance().cachedSettings = value
        fragment.checkForUpdate()
    }
}

/**
 * What the splash calls end in: the init answer goes on to the ads, the client data of an app
 * without a tenant to the login screen.
 */
class SplashAdsObserver(private val fragment: SplashFragment) : Observer<Any> {
    override fun onChanged(value: Any) {
        if (value is MultisiteSupportFeature) fragment.navigateToFromSplash() else fragment.showAppOpenAds()
    }
}

/** A failed call: logged, then the splash goes on as it would offline. */
class SplashErrorObserver(private val fragment: SplashFragment) : Observer<String> {
    override fun onChanged(value: String) {
        AppUtils.log("Splash error: $value")
        val tenantId = SettingsManager.getInstance().getTenantId(fragment.requireContext())
        if (tenantId.isNotEmpty() && tenantId != "0") fragment.checkForUpdate() else fragment.showAppOpenAds()
    }
}
