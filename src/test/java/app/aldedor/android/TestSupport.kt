package app.aldedor.android

import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import common.NetworkClientProvider
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.ContentServer

/** The stand-in server on 127.0.0.1, with the app's client pointed at it. */
fun startServer() = ContentServer().also { NetworkClientProvider.baseUrl = it.start() }

val prefs get() = RuntimeEnvironment.getApplication().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)

fun goOffline() = shadowOf(
    RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
).setActiveNetworkInfo(null)

/** Runs the main looper, its clock standing, until condition holds. */
fun waitFor(condition: () -> Boolean) {
    repeat(250) {
        if (condition()) return
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
    assertTrue("condition not met in time", condition())
}

fun ContentServer.paths() = requests.map { "${it.method} ${it.path!!.substringBefore('?')}" }
