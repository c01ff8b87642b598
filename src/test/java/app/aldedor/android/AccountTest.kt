/*
 * Drives the login, profile and admin view models under Robolectric against a server started for
 * each test instance and stopped after each test. The coroutine helpers are awaited inside
 * runBlocking and then the view model's LiveData is read, while performLogin and the paging flow
 * are checked by polling with waitFor. Most tests first read the lazy token, which registers the
 * account they then use.
 */
package app.aldedor.android

import analytics.AnalyticsEvent
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import androidx.paging.*
import common.NetworkClientProvider
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import model.UserSession
import network.AccountApi
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import remote.*
import repository.*
import splash.viewmodel.*

@RunWith(RobolectricTestRunner::class)
class AccountTest {
    private val server = startServer()
    private val api = NetworkClientProvider.getClient() as AccountApi
    // LoginRepository serves as the factory that builds the LoginViewModel.
    private val login = LoginRepository(api).create(LoginViewModel::class.java)
    private val profile = ProfileViewModel(ProfileRepository(api))
    private val admin = AdminViewModel(NetworkClientProvider.retrofit.create(AdminApi::class.java))

    @After
    fun stop() = server.stop()

    // A wrong Resource variant fails the test with a ClassCastException rather than an assertion
    // message.
    private fun <T> ok(data: LiveData<Resource<T>>) = (data.value as Resource.Success).data
    private fun refused(data: LiveData<out Resource<*>>) = (data.value as Resource.Error).message
    private val token by lazy { runBlocking { RegisterUserCoroutine(login, "", "a@b.c", "pw1") }.let { ok(login.registerResult).token!! } }
    // A getter, so the map is rebuilt on each use and carries the raw token with no Bearer prefix.
    private val headers get() = hashMapOf("Authorization" to token)

    @Test
    fun loginChecksTheStoredPassword() {
        token
        login.performLogin(hashMapOf("email_address" to "a@b.c", "password" to "pw1"), "")
        // performLogin returns before the answer lands, so the test polls the LiveData.
        waitFor { login.loginResult.value != null }
        assertEquals("a@b.c", ok(login.loginResult).email)
        login.performLogin(hashMapOf("email_address" to "a@b.c", "password" to "bad"), "")
        // Waits for an Error in particular, since the first login already left a non-null value.
        waitFor { login.loginResult.value is Resource.Error }
    }

    @Test
    fun registerRefusesASecondAccount() = runBlocking {
        token
        // Same email with another password, so only the email decides the refusal.
        RegisterUserCoroutine(login, "", "a@b.c", "other")
        assertTrue(refused(login.registerResult).contains("already registered"))
    }

    @Test
    fun forgotPasswordKnowsOnlyKnownEmails() = runBlocking {
        // The token has not been read yet, so no account exists and the email is unknown.
        ForgotPasswordCoroutine(login, "", "a@b.c")
        assertTrue(refused(login.forgotPasswordResult).contains("Unknown email"))
        token
        ForgotPasswordCoroutine(login, "", "a@b.c")
        assertEquals("Reset link sent to a@b.c", ok(login.forgotPasswordResult).message)
    }

    @Test
    fun verifyUserAnswersWhetherTheEmailIsKnown() = runBlocking {
        token
        VerifyUserCoroutine(login, "a@b.c", "")
        assertEquals(true, ok(login.verifyUserResult).exists)
        VerifyUserCoroutine(login, "x@b.c", "")
        assertTrue(login.verifyUserResult.value is Resource.Error)
    }

    @Test
    fun profileOfTheSignedInUser() = runBlocking {
        UserProfileCoroutine(login, token, "")
        assertEquals("a@b.c", ok(login.profileResult).email)
        UserProfileCoroutine(login, "unknown", "")
        assertTrue(login.profileResult.value is Resource.Error)
    }

    @Test
    fun changePasswordChecksTheOldOne() = runBlocking {
        // Reading headers registers the account, so the old password here is checked against pw1.
        ChangePasswordCoroutine(profile, headers, "bad", "pw2")
        assertTrue(refused(profile.changePasswordResult).contains("Wrong password"))
        ChangePasswordCoroutine(profile, headers, "pw1", "pw2")
        assertTrue(profile.changePasswordResult.value is Resource.Success)
        // Signs in through the repository directly to show the new password is the one stored.
        assertEquals("a@b.c", LoginRepository(api).userLogin("", hashMapOf("email_address" to "a@b.c", "password" to "pw2")).email)
    }

    @Test
    fun updateProfileChangesNameAndEmail() = runBlocking {
        UpdateUserProfileCoroutine(profile, headers, "Ann", "ann@b.c")
        assertEquals("Ann" to "ann@b.c", ok(profile.userProfile).let { it.firstName to it.email })
    }

    @Test
    fun logoutRunsTheActionOnlyOnSuccessBeforePublishing() = runBlocking {
        // seen starts as a non-null Error, so a null afterwards proves the action ran and ran
        // before logoutResult was set.
        var seen: Resource<*>? = Resource.Error("not run")
        PerformLogoutCoroutine(profile, token) { seen = profile.logoutResult.value }
        assertNull(seen)
        // The logout token travels in the AmsMasterToken header.
        assertEquals(token, server.requests.last().getHeader("AmsMasterToken"))
        assertTrue(profile.logoutResult.value is Resource.Success)
        var ran = false
        // The session was already ended, so this logout fails and the action is skipped.
        PerformLogoutCoroutine(profile, token) { ran = true }
        assertFalse(ran)
    }

    @Test
    fun deleteAccountRunsTheActionOnlyOnSuccess() = runBlocking {
        var ran = 0
        // An unknown token fails, so ran reaches 1 only through the successful delete.
        DeleteAccountCoroutine(profile, "unknown") { ran++ }
        assertTrue(profile.deleteResult.value is Resource.Error)
        DeleteAccountCoroutine(profile, token) { ran++ }
        assertEquals(1, ran)
        assertTrue(profile.deleteResult.value is Resource.Success)
    }

    @Test
    fun adminLogoutSendsTheAdminToken() = runBlocking {
        // The admin logout reads its token from AnalyticsEvent.authToken and sends it with a
        // Bearer prefix.
        AnalyticsEvent.authToken = "admin-token-1"
        AdminLogoutServiceCoroutine(admin)
        assertTrue(admin.logoutResult.value!!.isSuccessful)
        assertEquals("Bearer admin-token-1", server.requests.last().getHeader("Authorization"))
        AnalyticsEvent.authToken = "other"
        AdminLogoutServiceCoroutine(admin)
        // Because AdminApi returns a Response, a 401 arrives as a value rather than an exception.
        assertEquals(401, admin.logoutResult.value!!.code())
    }

    @Test
    fun adminListPagesTheSessionsOfAUser() {
        token
        // Together with the registration this sign-in should leave two sessions, the count waited
        // for below.
        runBlocking { LoginRepository(api).userLogin("", hashMapOf("email_address" to "a@b.c", "password" to "pw1")) }
        // The email is the first argument, so it becomes userId and is sent as user_id.
        admin.session = UserSession("a@b.c")
        admin.accessToken = "admin-token-1"
        // Collects pages without any view; events are ignored because only size is checked.
        val shown = object : PagingDataPresenter<UserSession>() {
            override suspend fun presentPagingDataEvent(event: PagingDataEvent<UserSession>) {}
        }
        // collectLatest drops an older PagingData as soon as a newer one arrives.
        admin.viewModelScope.launch { admin.logoutState.collectLatest(shown::collectFrom) }
        waitFor { shown.size == 2 }
    }

    @Test
    fun factoryMakesTheViewModelOfItsRepository() {
        assertTrue(SplashRepository(api, null, null).create(SplashViewModel::class.java) is SplashViewModel)
        assertTrue(ApiRepository().create(RepositoryViewModel::class.java) is RepositoryViewModel)
        // ApiRepository builds only RepositoryViewModel and throws IllegalArgumentException for
        // any other class.
        assertTrue(runCatching { ApiRepository().create(LoginViewModel::class.java) }.exceptionOrNull() is IllegalArgumentException)
    }
}
