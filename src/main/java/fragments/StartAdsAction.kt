package fragments

import app.aldedor.android.network.response.settingsResponse.AppMonetizationData
import app.aldedor.android.network.response.settingsResponse.SettingsResponse

/**
 * Stops with an exception if the fragment is detached. Otherwise it passes the same index on to
 * NextAdAction.
 */
class StartAdsAction(
    val index: Int,
    val response: SettingsResponse,
    val fragment: SplashFragment,
    val ads: List<AppMonetizationData>
) : Function0<Unit> {

    override fun invoke() {
        // Throws if the fragment is no longer attached to an activity
        fragment.requireActivity()
        NextAdAction(index, response, fragment, ads)()
    }
}
