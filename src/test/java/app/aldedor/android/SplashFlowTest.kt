package app.aldedor.android

import android.app.Activity
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.util.LayoutDirection
import app.aldedor.android.network.response.settingsResponse.AppMonetizationData
import app.aldedor.android.network.response.settingsResponse.General
import app.aldedor.android.network.response.settingsResponse.SettingsResponse
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager
import com.google.android.play.core.install.model.AppUpdateType
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.Gson
import config.AppFlags
import fragments.HomeFragment
import fragments.LoginFragment
import fragments.SplashFragment
import fragments.UpdateInfoListener
import localization.RtlFlags
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.time.Duration
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class SplashFlowTest {
    private val server = startServer()
    private val looper = shadowOf(Looper.getMainLooper())

    @After
    fun stop() = server.stop()

    private fun settings(force: Int = 0, ads: ArrayList<AppMonetizationData>? = arrayListOf()) =
        Gson().toJson(SettingsResponse(ads, General(force)))

    private fun launch(tenant: String?, settings: String? = null): MainActivity {
        prefs.edit().putString("client_id", "client-1").putString("client_secret", "secret-1").apply {
            tenant?.let { putString("tenant_id", it) }
            settings?.let { putString("settingsData", it) }
        }.commit()
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    private fun MainActivity.screen() = supportFragmentManager.findFragmentById(R.id.container)
    private fun MainActivity.splash() = screen() as SplashFragment
    private fun MainActivity.waitForScreen(type: Class<*>) = waitFor { type.isInstance(screen()) }

    @Test
    fun startShowsSplashLogsScreenAndSubscribesTopic() {
        goOffline()
        val activity = launch(null)
        assertTrue(activity.screen() is SplashFragment)
        assertTrue(ShadowLog.getLogs().any { it.msg == "Inside Splash Fragment" })
        assertTrue(ShadowLog.getLogs().any { it.tag == "Analytics" && it.msg.startsWith("splash_screen") })
        assertTrue("app.aldedor.android-android" in FirebaseMessaging.getInstance().topics)
    }

    @Test
    fun settingsFromServerAreStoredThenAdsThenHome() {
        val activity = launch("tenant-1")
        activity.waitForScreen(HomeFragment::class.java)
        assertEquals(listOf("POST /auth/token", "GET /settings"), server.paths().take(2))
        assertEquals("secret-1", server.requests[0].getHeader("AmsClientSecret"))
        assertTrue(prefs.getString("settingsData", "")!!.contains("unit-open-3"))
        val stored = Gson().fromJson(prefs.getString("app_monetization_data", ""), Array<AppMonetizationData>::class.java)
        assertEquals(listOf(1, 2, 3), stored.map { it.order })
    }

    @Test
    fun storedSettingsOverWifiCallInitThenHome() {
        val activity = launch("tenant-1", settings())
        activity.waitForScreen(HomeFragment::class.java)
        assertEquals("GET /init", server.paths().first())
    }

    @Test
    fun storedSettingsWithoutWifiOrCellularCheckForUpdateAtOnce() {
        val manager = org.robolectric.RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!
        val ethernet = ShadowNetworkCapabilities.newInstance()
        shadowOf(ethernet).addTransportType(NetworkCapabilities.TRANSPORT_ETHERNET)
        shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, ethernet)
        val activity = launch("tenant-1", settings())
        assertTrue(activity.screen() is HomeFragment)
        assertFalse("GET /init" in server.paths())
    }

    @Test
    fun offlineBranchesWaitThreeSeconds() {
        goOffline()
        for (tenant in listOf("tenant-1", "0")) {
            val activity = launch(tenant)
            prefs.edit().putString("settingsData", settings()).commit()
            looper.idleFor(Duration.ofMillis(2900))
            assertTrue(activity.screen() is SplashFragment)
            looper.idleFor(Duration.ofMillis(200))
            assertTrue(activity.screen() is HomeFragment)
            prefs.edit().clear().commit()
        }
        assertTrue(server.paths().all { it == "GET /posts" }) // only the home screen's list
    }

    @Test
    fun noTenantOnlineOpensLoginFromSplash() {
        for (tenant in listOf(null, "", "0")) {
            val activity = launch(tenant)
            activity.waitForScreen(LoginFragment::class.java)
            assertTrue((activity.screen() as LoginFragment).requireArguments().getBoolean("fromSplash"))
        }
        assertEquals(List(3) { "GET /client-data" }, server.paths())
    }

    @Test
    fun serverErrorReachesErrorObserverAndSplashGoesOn() {
        val activity = launch("tenant-x", settings())
        activity.waitForScreen(HomeFragment::class.java)
        assertTrue(ShadowLog.getLogs().any { it.msg.startsWith("Splash error") && it.msg.contains("Unknown tenant") })
    }

    @Test
    fun appOpenAdsWithoutListGoHomeAndWithoutUnitIdThrow() {
        goOffline()
        val activity = launch("0")
        prefs.edit().putString("settingsData", settings(ads = null)).commit()
        activity.splash().showAppOpenAds()
        looper.idle()
        assertTrue(activity.screen() is HomeFragment)
        val second = launch("0")
        common.SettingsManager.getInstance().cachedSettings = null
        prefs.edit().putString("settingsData", settings(ads = arrayListOf(AppMonetizationData("active", "app_open")))).commit()
        assertTrue(runCatching { second.splash().showAppOpenAds() }.exceptionOrNull() is NullPointerException)
    }

    @Test
    fun forcedUpdateLookupFailsUnderRobolectricAndGoesToAds() {
        goOffline()
        val activity = launch("tenant-1", settings(force = 1))
        looper.idleFor(Duration.ofSeconds(5))
        assertTrue(activity.screen() is HomeFragment)
        assertTrue(ShadowLog.getLogs().any { it.msg == "Checking for updates" })
    }

    @Test
    fun updateListenersStartResumeAndAnswerTheUpdateFlow() {
        goOffline()
        val activity = launch("0")
        val splash = activity.splash()
        val fake = FakeAppUpdateManager(activity)
        fake.setUpdateAvailable(2, AppUpdateType.IMMEDIATE)
        io.sentry.s0_2(0, fake, splash).onSuccess(fake.appUpdateInfo.also { looper.idle() }.result)
        assertTrue(fake.isImmediateFlowVisible)
        fake.userAcceptsUpdate()
        fake.downloadStarts()
        val restarted = FakeAppUpdateManager(activity)
        UpdateInfoListener(fake, splash).onSuccess(fake.appUpdateInfo.result)
        assertTrue(fake.isImmediateFlowVisible)
        prefs.edit().putString("settingsData", settings()).commit()
        io.sentry.s0_2(0, restarted, splash).onSuccess(restarted.appUpdateInfo.result)
        looper.idle()
        assertTrue(activity.screen() is HomeFragment)
        val other = launch("0")
        other.splash().activityLauncher.launch(
            androidx.activity.result.IntentSenderRequest.Builder(
                android.app.PendingIntent.getActivity(other, 0, android.content.Intent(), android.app.PendingIntent.FLAG_IMMUTABLE)
            ).build()
        )
        other.activityResultRegistry.dispatchResult(shadowOf(other).lastIntentSenderRequest.requestCode, Activity.RESULT_CANCELED, null)
        assertTrue(other.isFinishing)
    }

    @Test
    fun applyLanguageDownloadsModelAndSetsRtl() {
        server.stop() // the splash stays: its client-data call fails
        val activity = launch("0")
        val results = mutableListOf<Boolean>()
        activity.splash().applyLanguage("ar") { results += it }
        activity.splash().applyLanguage("xx") { results += it }
        looper.idle()
        assertEquals(listOf(true, false), results)
        activity.showLoader(true)
        activity.splash().applyLanguage("ar") { results += it }
        looper.idle()
        assertEquals(android.view.View.GONE, activity.findViewById<android.view.View>(R.id.loader)!!.visibility)
        assertTrue(AppFlags.isRtl && RtlFlags.isRtl)
        assertEquals(LayoutDirection.RTL, activity.resources.configuration.layoutDirection)
    }

    @Test
    fun emptyLanguageFallsBackToDefaultAndOfflineAnswersFalse() {
        goOffline()
        val activity = launch("0")
        prefs.edit().putString("defaultLang", "fr").commit()
        var result: Boolean? = null
        activity.splash().applyLanguage("") { result = it }
        assertEquals(false, result)
        assertEquals("fr", Locale.getDefault().language)
        assertFalse(AppFlags.isRtl || RtlFlags.isRtl)
    }
}
