/*
 * Fetches the settings from the API when invoked, sending the default headers plus the given
 * master token under AmsMasterToken, and returns whatever fetchSettings returns.
 */
package repository

import app.aldedor.android.network.response.settingsResponse.SettingsResponse

class GetSettingsSuspend(
    private val repository: SplashRepository,
    private val amsMasterToken: String,
) : suspend () -> SettingsResponse {

    override suspend operator fun invoke() =
        repository.api.fetchSettings(
            headers = SplashRepository.defaultHeaders().also { header ->
                header["AmsMasterToken"] = amsMasterToken
            },
        )

}
