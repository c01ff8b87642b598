package app.aldedor.android.network.response.settingsResponse

/**
 * The app settings of a tenant, stored as JSON under "settingsData".
 */
data class SettingsResponse(
    val appMonetizationData: ArrayList<AppMonetizationData>? = null,
    val general1: General? = null,
)

data class General(val force_app_to_update_latest_version: Int? = null)

/**
 * One ad placement. order is its place in the sorted list (see MonetizationComparator).
 */
data class AppMonetizationData(
    val adStatus: String? = null,
    val type: String? = null,
    val androidAdUnitId: String? = null,
    val order: Int? = null,
)

/** One site of a multisite client, as the client-data call lists it. */
data class MultiListData(val tenantId: String? = null, val name: String? = null)
