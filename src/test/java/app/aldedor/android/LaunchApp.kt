/*
 * Launches MainActivity under Robolectric with a stored tenant and client credentials, then for
 * about 7.5 seconds of looper time prints each request the server gets, each new fragment in the
 * container, the posts shown and each preference written.
 */
package app.aldedor.android

import android.os.Looper
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The README's start command: the launcher activity against the stand-in server, printing what
 * the user would see. -Dstart.tenant sets the stored tenant id ("0": none).
 */
@RunWith(RobolectricTestRunner::class)
class LaunchApp {
    @Test
    fun start() {
        val server = startServer()
        prefs.edit().putString("tenant_id", System.getProperty("start.tenant", "tenant-1"))
            .putString("client_id", "client-1").putString("client_secret", "secret-1").commit()
        val seen = prefs.all.toMutableMap().also { println("stored before start: $it") }
        val shown = mutableSetOf<Any?>()
        var requests = 0
        // Only created and started here; resume and visible come at step 1, so step 0 shows the
        // state before resuming.
        val controller = Robolectric.buildActivity(MainActivity::class.java).create().start()
        for (step in 0..30) {
            if (step == 1) controller.resume().visible()
            // idleFor advances the main looper clock by 250 ms and runs what was posted, while the
            // sleep gives network threads real time.
            if (step > 0) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
            Thread.sleep(50)
            // Prints only the requests that arrived since the last step.
            server.requests.drop(requests).forEach { println("server got: ${it.method} ${it.path}") }
            requests = server.requests.size
            val screen = controller.get().supportFragmentManager.findFragmentById(R.id.container)?.javaClass?.simpleName
            // add returns false for a screen already seen, so each fragment class, or null, is
            // printed once.
            if (shown.add(screen)) println("t=${step * 250} ms  screen in R.id.container: $screen")
            val posts = controller.get().findViewById<TextView>(R.id.posts_text)?.text
            if (!posts.isNullOrEmpty() && shown.add(posts.toString())) println("home shows posts: ${posts.lines()}")
            // Compares against the snapshot so each changed value is printed once, cut to 160
            // characters.
            prefs.all.filter { seen[it.key] != it.value }.forEach { (key, value) ->
                println("preference written: $key = ${value.toString().take(160)}")
                seen[key] = value
            }
        }
        server.stop()
    }
}
