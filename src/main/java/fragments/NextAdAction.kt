/*
 * Advances the splash ad sequence by one step: after the last entry of ads it asks the fragment to
 * go home, otherwise it calls showAdAt with the next index.
 */
package fragments

import app.aldedor.android.network.response.settingsResponse.AppMonetizationData
import app.aldedor.android.network.response.settingsResponse.SettingsResponse

class NextAdAction(
    val index: Int,
    val response: SettingsResponse,
    val fragment: SplashFragment,
    val ads: List<AppMonetizationData>
) : Function0<Unit> {

    override fun invoke() {
        if (index== ads.size-1) {
            fragment.navigateToHome()
        } else {
            fragment.showAdAt(index + 1, ads, response)
        }
    }


}
