package repository

class GetSettingsSuspend(
    private val repository: SplashRepository,
    private val amsMasterToken: String,
) {

    /**
     * Settings need the same AmsMasterToken header and have no offline fallback.
     */
    suspend operator fun invoke() =
        repository.api.fetchSettings(
            headers = SplashRepository.defaultHeaders().also { header ->
                header["AmsMasterToken"] = amsMasterToken
            },
        )

}
