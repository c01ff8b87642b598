/*
 * Packages each content request as a parameterless suspend lambda, so nothing reaches the network
 * until the view model invokes it. The token is captured when the lambda is made, but the headers
 * are built again on every invocation, and getClientData alone sends the default headers without a
 * token.
 */
package repository

import app.aldedor.android.network.response.Categories
import app.aldedor.android.network.response.GetAllPagesResponseList
import app.aldedor.android.network.response.InitApiResponse
import app.aldedor.android.network.response.MasterTokenResponse
import app.aldedor.android.network.response.Tags
import app.aldedor.android.network.response.settingsResponse.MultisiteSupportFeature

/**
 * The content calls of the splash view model, each a suspend call for safeApiCall. Like
 * GetSettingsSuspend, each sends the default headers plus AmsMasterToken.
 */
class SplashTokensCoroutine(private val repository: SplashRepository) : suspend () -> MasterTokenResponse {
    /**
     * Leaves the headers to SplashRepository.getTokens, which takes no token.
     */
    override suspend fun invoke() = repository.getTokens()
}

/**
 * Writes the token over any AmsMasterToken already in the defaults, so that map must be mutable.
 */
private fun tokenHeaders(token: String) = SplashRepository.defaultHeaders().also { it["AmsMasterToken"] = token }

fun getInitApi(repository: SplashRepository, token: String): suspend () -> InitApiResponse =
    { repository.api.getInitApi(tokenHeaders(token)) }

fun getAllPages(repository: SplashRepository, token: String): suspend () -> List<GetAllPagesResponseList> =
    { repository.api.getAllPages(tokenHeaders(token)) }

fun getAllCategories(repository: SplashRepository, token: String): suspend () -> List<Categories> =
    { repository.api.getAllCategories(tokenHeaders(token)) }

fun getAllTagsSearch(
    repository: SplashRepository,
    token: String,
    params: Map<String, String>
): suspend () -> List<Tags> = { repository.api.getAllTagsSearch(tokenHeaders(token), params) }

/**
 * key becomes the last path segment, so "contact" asks for pages/contact.
 */
fun getPagesDetails(repository: SplashRepository, token: String, key: String): suspend () -> GetAllPagesResponseList =
    { repository.api.getPagesDetails(tokenHeaders(token), key) }

/** The client data of an app that has no tenant yet. */
fun getClientData(repository: SplashRepository): suspend () -> MultisiteSupportFeature =
    { repository.api.getClientData(SplashRepository.defaultHeaders()) }
