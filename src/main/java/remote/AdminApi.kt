package remote

import app.aldedor.android.network.response.LogOutResponse
import model.UserSession
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The admin part of the server: the admin's logout and the list of user sessions.
 */
interface AdminApi {

    @POST("admin/logout")
    suspend fun logout(@HeaderMap headers: Map<String, String>): Response<LogOutResponse>

    @GET("admin/sessions")
    suspend fun getSessions(
        @HeaderMap headers: Map<String, String>,
        @Query("page") page: Int,
        @Query("user_id") userId: String
    ): List<UserSession>
}
