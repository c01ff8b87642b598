package common

import network.AccountApi
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The shared Retrofit client of the content server. baseUrl is a setting: the system property
 * "app.baseUrl", or whatever is set before the next getClient().
 */
object NetworkClientProvider {
    var baseUrl: String = System.getProperty("app.baseUrl", "http://localhost/")

    private var client: Pair<String, AccountApi>? = null

    val retrofit: Retrofit
        get() = Retrofit.Builder().baseUrl(baseUrl).addConverterFactory(GsonConverterFactory.create()).build()

    @Synchronized
    fun getClient(): Any {
        client?.takeIf { it.first == baseUrl }?.let { return it.second }
        return retrofit.create(AccountApi::class.java).also { client = baseUrl to it }
    }
}
