/*
 * Describes the server's endpoints as Retrofit suspend functions, each returning the parsed body,
 * so a non-2xx answer surfaces as an HttpException that safeCall can turn into a Resource. Every
 * method takes a header map, and the rest of the request comes from path segments, query maps or a
 * body map. The token, settings, init and client-data calls feed the splash flow, the page, post,
 * category and tag calls fetch content, and the user calls cover sign-in and the profile.
 */
package network

import app.aldedor.android.network.models.login.ForgotPasswordData
import app.aldedor.android.network.models.login.LoginData
import app.aldedor.android.network.models.login.LogoutData
import app.aldedor.android.network.models.login.VerifyUserData
import app.aldedor.android.network.models.userProfile.ProfileData
import app.aldedor.android.network.response.Categories
import app.aldedor.android.network.response.GetAllPagesResponseList
import app.aldedor.android.network.response.InitApiResponse
import app.aldedor.android.network.response.MasterTokenResponse
import app.aldedor.android.network.response.Tags
import app.aldedor.android.network.response.settingsResponse.MultisiteSupportFeature
import app.aldedor.android.network.response.settingsResponse.SettingsResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.QueryMap

/**
 * The content and account server, as Retrofit calls it. Every call takes the headers its
 * repository builds.
 */
interface AccountApi : ApiService {

    /**
     * No body is sent; the client credentials travel in the headers, as the test that checks
     * AmsClientSecret shows.
     */
    @POST("auth/token")
    suspend fun getTokens(@HeaderMap headers: Map<String, String>): MasterTokenResponse

    @GET("settings")
    suspend fun fetchSettings(@HeaderMap headers: Map<String, String>): SettingsResponse

    @GET("init")
    suspend fun getInitApi(@HeaderMap headers: Map<String, String>): InitApiResponse

    @GET("client-data")
    suspend fun getClientData(@HeaderMap headers: Map<String, String>): MultisiteSupportFeature

    @GET("pages")
    suspend fun getAllPages(@HeaderMap headers: Map<String, String>): List<GetAllPagesResponseList>

    /**
     * key fills the path segment, so "contact" asks for pages/contact, and an unknown key is
     * answered with an error.
     */
    @GET("pages/{key}")
    suspend fun getPagesDetails(
        @HeaderMap headers: Map<String, String>,
        @Path("key") key: String
    ): GetAllPagesResponseList

    /**
     * Each map entry becomes one query parameter, so offset 3 and limit 2 request
     * posts?offset=3&limit=2.
     */
    @GET("posts")
    suspend fun getPosts(
        @HeaderMap headers: Map<String, String>,
        @QueryMap params: Map<String, String>
    ): List<GetAllPagesResponseList>

    @GET("posts/{postId}")
    suspend fun fetchPost(
        @HeaderMap headers: Map<String, String>,
        @Path("postId") postId: String
    ): GetAllPagesResponseList

    @GET("categories")
    suspend fun getAllCategories(@HeaderMap headers: Map<String, String>): List<Categories>

    @GET("tags")
    suspend fun getAllTagsSearch(
        @HeaderMap headers: Map<String, String>,
        @QueryMap params: Map<String, String>
    ): List<Tags>

    /**
     * Unlike the other bodies, this map takes Any values, so fields that are not strings can be
     * sent.
     */
    @POST("user/login")
    suspend fun userLogin(@HeaderMap headers: Map<String, String>, @Body params: HashMap<String, Any>): LoginData

    @POST("user/register")
    suspend fun registerUser(@HeaderMap headers: Map<String, String>, @Body params: HashMap<String, String>): LoginData

    @POST("user/forgot-password")
    suspend fun forgotPassword(
        @HeaderMap headers: Map<String, String>,
        @Body params: HashMap<String, String>
    ): ForgotPasswordData

    @POST("user/verify")
    suspend fun verifyUser(@HeaderMap headers: Map<String, String>, @Body params: HashMap<String, String>): VerifyUserData

    @GET("user/profile")
    suspend fun getUserProfile(@HeaderMap headers: Map<String, String>): ProfileData

    /**
     * The same path is read with GET and written with POST, and both answer a ProfileData.
     */
    @POST("user/profile")
    suspend fun updateUserProfile(
        @HeaderMap headers: Map<String, String>,
        @Body params: HashMap<String, String>
    ): ProfileData

    @POST("user/change-password")
    suspend fun changePassword(
        @HeaderMap headers: Map<String, String>,
        @Body params: HashMap<String, String>
    ): ProfileData

    /**
     * No body; the session to end is named only by the headers.
     */
    @POST("user/logout")
    suspend fun logoutUser(@HeaderMap headers: Map<String, String>): LogoutData
}
