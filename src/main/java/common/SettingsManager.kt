package common

import android.content.Context
import app.aldedor.android.network.response.settingsResponse.SettingsResponse
import com.google.gson.Gson

/**
 * Reads the tenant and the stored settings from CMS_SHARED_PREFERENCES. The parsed settings are
 * kept in cachedSettings until it is cleared.
 */
class SettingsManager private constructor() {

    var cachedSettings: SettingsResponse? = null

    fun getTenantId(context: Context): String =
        prefs(context).getString("tenant_id", "0").orEmpty()

    /** Null while no settings are stored. */
    fun getSettings(context: Context): SettingsResponse? {
        cachedSettings?.let { return it }
        val json = prefs(context).getString("settingsData", "0").orEmpty()
        if (json.isEmpty() || json == "0") return null
        return Gson().fromJson(json, SettingsResponse::class.java).also { cachedSettings = it }
    }

    private fun prefs(context: Context) = context.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)

    companion object {
        private val instance = SettingsManager()

        fun getInstance() = instance
    }
}
