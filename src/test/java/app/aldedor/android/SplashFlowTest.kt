/*
 * Drives MainActivity's splash screen under Robolectric against a local content server. It checks
 * where the splash leads (home, login or finishing), which requests it makes and in what order,
 * and what it writes to the shared preferences. Each test seeds the preferences through launch()
 * before the activity is built. It then either waits with waitForScreen, which idles the main
 * looper with its clock standing, or moves the looper clock with idleFor to pass timed delays.
 * Network state is set through Robolectric's connectivity shadow before launch. The update and
 * language tests call the splash fragment's listeners and methods directly.
 */
package app.aldedor.android

import android.app.PendingIntent
import android.content.Intent
import android.net.*
import android.os.Looper
import android.util.LayoutDirection
import app.aldedor.android.network.response.settingsResponse.*
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability.*
import androidx.activity.result.IntentSenderRequest
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.Gson
import config.AppFlags
import fragments.*
import localization.RtlFlags
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*
import java.lang.reflect.Proxy
import java.time.Duration
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class SplashFlowTest {
    private val server = startServer()
    private val looper = shadowOf(Looper.getMainLooper())

    @After
    fun stop() = server.stop()

    /**
     * Serialises a SettingsResponse in the form the app stores under settingsData; ads = null
     * writes settings with no ad list, and the default writes an empty one.
     */
    private fun settings(force: Int = 0, ads: ArrayList<AppMonetizationData>? = arrayListOf()) =
        Gson().toJson(SettingsResponse(ads, General(force)))

    /**
     * Preferences must be in place before the activity is built, since setup() runs create, start
     * and resume at once; a null tenant or settings leaves that key absent.
     */
    private fun launch(tenant: String?, settings: String? = null): MainActivity {
        // Here apply is Kotlin's scope function on the editor, not Editor.apply, so commit() is
        // what writes the keys, synchronously.
        prefs.edit().putString("client_id", "client-1").putString("client_secret", "secret-1").apply {
            tenant?.let { putString("tenant_id", it) }
            settings?.let { putString("settingsData", it) }
        }.commit()
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    private fun MainActivity.screen() = supportFragmentManager.findFragmentById(R.id.container)
    /**
     * Throws ClassCastException once another screen has replaced the splash, so tests call it only
     * while the splash is shown.
     */
    private fun MainActivity.splash() = screen() as SplashFragment
    /**
     * waitFor gives up after 250 rounds of 20 ms sleeps, about 5 s of real time, so work done off
     * the main looper has time to finish.
     */
    private fun MainActivity.waitForScreen(type: Class<*>) = waitFor { type.isInstance(screen()) }

    @Test
    fun startShowsSplashLogsScreenAndSubscribesTopic() {
        // Offline, with no tenant and no stored settings, the splash stays, and the test checks
        // only what start-up did: its log lines and the push topic it subscribed to.
        goOffline()
        val activity = launch(null)
        assertTrue(activity.screen() is SplashFragment)
        val logs = ShadowLog.getLogs().map { it.msg }
        assertTrue("Inside Splash Fragment" in logs && logs.any { it.startsWith("splash_screen") })
        assertTrue("app.aldedor.android-android" in FirebaseMessaging.getInstance().topics)
    }

    @Test
    fun settingsFromServerAreStoredThenAdsThenHome() {
        val activity = launch("tenant-1")
        activity.waitForScreen(HomeFragment::class.java)
        // Without stored settings the splash first posts /auth/token and then fetches /settings;
        // paths() drops query strings, and take(2) ignores later calls.
        assertEquals(listOf("POST /auth/token", "GET /settings"), server.paths().take(2))
        assertEquals("secret-1", server.requests[0].getHeader("AmsClientSecret"))
        // unit-open-3 is in no settings the test wrote, so this shows the server's reply was
        // stored as settingsData; its ad list is also saved separately, in order 1, 2, 3.
        assertTrue(prefs.getString("settingsData", "")!!.contains("unit-open-3"))
        val stored = Gson().fromJson(prefs.getString("app_monetization_data", ""), Array<AppMonetizationData>::class.java)
        assertEquals(listOf(1, 2, 3), stored.map { it.order })
    }

    @Test
    fun storedSettingsOverWifiCallInitThenHome() {
        // With stored settings and the default connection, the splash skips auth and settings and
        // calls /init first.
        val activity = launch("tenant-1", settings())
        activity.waitForScreen(HomeFragment::class.java)
        assertEquals("GET /init", server.paths().first())
    }

    @Test
    fun storedSettingsWithoutWifiOrCellularCheckForUpdateAtOnce() {
        val manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!
        // An active network whose only transport is ethernet is neither wifi nor cellular.
        val ethernet = ShadowNetworkCapabilities.newInstance()
        shadowOf(ethernet).addTransportType(NetworkCapabilities.TRANSPORT_ETHERNET)
        shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, ethernet)
        val activity = launch("tenant-1", settings())
        // Checked right after setup() without idling: on this branch the switch to home happens
        // during start-up, and /init is not called.
        assertTrue(activity.screen() is HomeFragment)
        assertFalse("GET /init" in server.paths())
    }

    @Test
    fun offlineBranchesWaitThreeSeconds() {
        goOffline()
        // A real tenant and "0" take the same timed branch while offline.
        for (tenant in listOf("tenant-1", "0")) {
            val activity = launch(tenant)
            // Settings are written only after launch, before the delay ends.
            prefs.edit().putString("settingsData", settings()).commit()
            // 2900 ms is just under the delay and 2900 + 200 = 3100 ms just over it, which pins
            // the delay at about 3 s.
            looper.idleFor(Duration.ofMillis(2900))
            assertTrue(activity.screen() is SplashFragment)
            looper.idleFor(Duration.ofMillis(200))
            assertTrue(activity.screen() is HomeFragment)
            // Clearing keeps one pass's settings and tenant out of the next launch.
            prefs.edit().clear().commit()
        }
        launch("tenant-1").recreate()
        looper.idleFor(Duration.ofSeconds(3))
        // all() is also true for an empty list, so this passes when no request went out and fails
        // only if a call other than GET /posts was made.
        assertTrue(server.paths().all { it == "GET /posts" }) // only the home screen's list
    }

    @Test
    fun noTenantOnlineOpensLoginFromSplash() {
        // null, empty and "0" all count as no tenant: each launch makes one /client-data call
        // (three in total on the test's single server) and opens login with fromSplash set.
        for (tenant in listOf(null, "", "0")) {
            val activity = launch(tenant)
            activity.waitForScreen(LoginFragment::class.java)
            assertTrue((activity.screen() as LoginFragment).requireArguments().getBoolean("fromSplash"))
        }
        assertEquals(List(3) { "GET /client-data" }, server.paths())
    }

    @Test
    fun serverErrorReachesErrorObserverAndSplashGoesOn() {
        // The server rejects tenant-x; its error is logged with the "Splash error" prefix, and the
        // splash still reaches home.
        val activity = launch("tenant-x", settings())
        activity.waitForScreen(HomeFragment::class.java)
        assertTrue(ShadowLog.getLogs().any { it.msg.startsWith("Splash error") && "Unknown tenant" in it.msg })
    }

    @Test
    fun appOpenAdsWithoutListGoHomeAndWithoutUnitIdThrow() {
        goOffline()
        val activity = launch("0")
        // ads = null stores settings without an ad list; showAppOpenAds then leads to home once
        // the looper is idled.
        prefs.edit().putString("settingsData", settings(ads = null)).commit()
        activity.splash().showAppOpenAds()
        looper.idle()
        assertTrue(activity.screen() is HomeFragment)
        // The earlier launch's preferences are not cleared; launch() overwrites settingsData with
        // one active app_open entry that has no unit id, and showAppOpenAds is expected to throw
        // on it.
        val second = launch("0", settings(ads = arrayListOf(AppMonetizationData("active", "app_open"))))
        assertThrows(NullPointerException::class.java) { second.splash().showAppOpenAds() }
    }

    @Test
    fun forcedUpdateLookupFailsUnderRobolectricAndGoesToAds() {
        goOffline()
        // force = 1 marks the update as forced; the splash logs "Checking for updates" and still
        // ends on home within 5 s of looper time.
        val activity = launch("tenant-1", settings(force = 1))
        looper.idleFor(Duration.ofSeconds(5))
        assertTrue(activity.screen() is HomeFragment)
        assertTrue(ShadowLog.getLogs().any { it.msg == "Checking for updates" })
    }

    @Test
    fun updateListenersStartResumeAndAnswerTheUpdateFlow() {
        goOffline()
        val activity = launch("0")
        // Reports version 2 as available for an immediate update.
        val fake = FakeAppUpdateManager(activity).apply { setUpdateAvailable(2, AppUpdateType.IMMEDIATE) }
        val started = mutableListOf<Int>()
        // The proxy records the fake's update availability at each startUpdateFlowForResult call
        // and forwards every call to the fake; a.orEmpty() covers methods with no arguments, whose
        // argument array is null.
        val manager = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AppUpdateManager::class.java)) { _, m, a ->
            if (m.name == "startUpdateFlowForResult") started += fake.appUpdateInfo.result.updateAvailability()
            m.invoke(fake, *a.orEmpty())
        } as AppUpdateManager
        // An available update starts the flow (UPDATE_AVAILABLE); after the user accepts and the
        // download starts, UpdateInfoListener starts it again for the update in progress, so two
        // starts are recorded in that order.
        UpdateSuccessListener(0, manager, activity.splash()).onSuccess(fake.appUpdateInfo.result)
        fake.userAcceptsUpdate()
        fake.downloadStarts()
        UpdateInfoListener(manager, activity.splash()).onSuccess(fake.appUpdateInfo.result)
        assertEquals(listOf(UPDATE_AVAILABLE, DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS), started)
        prefs.edit().putString("settingsData", settings()).commit()
        // A fresh FakeAppUpdateManager reports no update, so with settings stored the listener
        // moves on to home.
        UpdateSuccessListener(0, manager, activity.splash()).onSuccess(FakeAppUpdateManager(activity).appUpdateInfo.result)
        looper.idle()
        assertTrue(activity.screen() is HomeFragment)
        val other = launch("0")
        // Only the request's result matters here, so an empty PendingIntent is enough.
        val intent = PendingIntent.getActivity(other, 0, Intent(), PendingIntent.FLAG_IMMUTABLE)
        other.splash().activityLauncher.launch(IntentSenderRequest.Builder(intent).build())
        // Result code 0 is Activity.RESULT_CANCELED; answering the splash's launched request with
        // it makes the activity finish.
        other.activityResultRegistry.dispatchResult(shadowOf(other).lastIntentSenderRequest.requestCode, 0, null)
        assertTrue(other.isFinishing)
    }

    @Test
    fun applyLanguageDownloadsModelAndSetsRtl() {
        server.stop() // the splash stays: its client-data call fails
        // The loader is shown first so the test can see applyLanguage hide it.
        val activity = launch("0").apply { showLoader(true) }
        val results = mutableListOf<Boolean>()
        // "xx" is not in Locale.getISOLanguages(), so the model manager's download fails and the
        // callback gets false; "ar" downloads and gets true.
        activity.splash().applyLanguage("xx") { results += it }
        activity.splash().applyLanguage("ar") { results += it }
        looper.idle()
        assertEquals(listOf(false, true), results)
        assertEquals(android.view.View.GONE, activity.findViewById<android.view.View>(R.id.loader)!!.visibility)
        // Arabic sets both RTL flags and the RTL layout direction of the activity's configuration.
        assertTrue(AppFlags.isRtl && RtlFlags.isRtl)
        assertEquals(LayoutDirection.RTL, activity.resources.configuration.layoutDirection)
    }

    @Test
    fun emptyLanguageFallsBackToDefaultAndOfflineAnswersFalse() {
        goOffline()
        val activity = launch("0")
        // An empty language falls back to the stored defaultLang.
        prefs.edit().putString("defaultLang", "fr").commit()
        var result: Boolean? = null
        activity.splash().applyLanguage("") { result = it }
        // Checked without idling: offline, the callback has already received false, yet the locale
        // has switched to fr and no RTL flag is set.
        assertEquals(false, result)
        assertEquals("fr", Locale.getDefault().language)
        assertFalse(AppFlags.isRtl || RtlFlags.isRtl)
    }
}
