package app.aldedor.android

import android.content.Context
import android.os.Looper
import common.NetworkClientProvider
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.ContentServer
import java.time.Duration

/**
 * The README's start command: the launcher activity under Robolectric against the stand-in server,
 * printing what the user would see. -Dstart.tenant picks the stored tenant id ("0": none).
 */
@RunWith(RobolectricTestRunner::class)
class LaunchApp {
    @Test
    fun start() {
        val server = ContentServer()
        NetworkClientProvider.baseUrl = server.start()
        val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
        prefs.edit().putString("tenant_id", System.getProperty("start.tenant", "tenant-1"))
            .putString("client_id", "client-1").putString("client_secret", "secret-1").commit()
        println("stored before start: ${prefs.all}")
        val seenPrefs = prefs.all.toMutableMap()
        var screen = ""
        var seenRequests = 0
        var shown = ""
        val controller = Robolectric.buildActivity(MainActivity::class.java).create().start()
        val activity = controller.get()
        repeat(30) { step ->
            if (step == 1) controller.resume().visible()
            if (step > 0) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
            Thread.sleep(50)
            server.requests.drop(seenRequests).forEach { println("server got: ${it.method} ${it.path}") }
            seenRequests = server.requests.size
            val now = activity.supportFragmentManager.findFragmentById(R.id.container)?.javaClass?.simpleName.orEmpty()
            if (now != screen) println("t=${step * 250} ms  screen in R.id.container: $now").also { screen = now }
            val text = activity.findViewById<android.widget.TextView>(R.id.posts_text)?.text?.toString()
            if (!text.isNullOrEmpty() && text != shown) println("home shows posts: ${text.replace("\n", ", ")}").also { shown = text }
            prefs.all.filter { seenPrefs[it.key] != it.value }.forEach { (key, value) ->
                println("preference written: $key = ${value.toString().take(160)}")
                seenPrefs[key] = value
            }
        }
        server.stop()
    }
}
