/*
 * Checks CrashReportingToggle's behaviours by constructor number. They are reading a thread record
 * from JSON, telling whether a cursor has rows, and switching the crash shield on. Switching it on
 * installs a default uncaught-exception handler and uploads stored reports to a local
 * MockWebServer. The shield test changes process-wide static state, so it restores the previous
 * handler, clears fa.c_2.p and shuts the server down in finally.
 */
package app.hooks

import android.database.MatrixCursor
import android.util.JsonReader
import ba.m_2
import java.io.*
import java.net.InetAddress
import java.util.concurrent.TimeUnit
import m9.x_2
import okhttp3.mockwebserver.*
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class CrashReportingToggleTest {
    @Test fun cReadsThread() {
        val reader: wd.a_2.a_3 = CrashReportingToggle(0)
        val json = """{"name":"main","x":true,"importance":4,"frames":[{"pc":16,"symbol":"f"}]}"""
        // Unknown keys are skipped, and frame values come back as strings: pc 16 becomes "16".
        assertEquals(vd.r("main", 4, vd.c0_2(listOf(mapOf("pc" to "16", "symbol" to "f")))), reader.c(JsonReader(StringReader(json))))
        val e = assertThrows(IllegalStateException::class.java) { reader.c(JsonReader(StringReader("""{"importance":1}"""))) }
        // The error names both missing required keys, name before frames.
        assertEquals("Missing required properties: name frames", e.message)
    }

    @Test fun applyTellsRows() {
        val hasRows: bb.r.a_2 = CrashReportingToggle(0)
        val cursor = MatrixCursor(arrayOf("id"))
        // An empty cursor gives false; one row gives true.
        assertEquals(false, hasRows.apply(cursor))
        cursor.addRow(arrayOf(1))
        assertEquals(true, hasRows.apply(cursor))
    }

    @Test fun eEnablesCrashShield() {
        (CrashReportingToggle(2) as m_2.a_2).e(true)
        assertTrue(x_2.m)
        assertNull(fa.c_2.p)
        val server = MockWebServer().apply { enqueue(MockResponse()); start(InetAddress.getByName("127.0.0.1"), 0) }
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        try {
            x_2.context = RuntimeEnvironment.getApplication()
            x_2.appId = "42"
            x_2.host = server.url("/").toString().trimEnd('/')
            // Runs each task at once on the calling thread.
            x_2.executor = java.util.concurrent.Executor { it.run() }
            m_2.enabled += m_2.b_2.CrashShield
            val dir = rg.d0_2.b().apply { mkdirs() }
            // crash_shield_2.json holds no JSON object, and notes.json doesn't match the
            // crash_shield_*.json name, so only the first report is sent and exactly one request
            // arrives.
            File(dir, "crash_shield_1.json").writeText("""{"callstack":"at a.b"}""")
            File(dir, "crash_shield_2.json").writeText("not json")
            File(dir, "notes.json").writeText("{}")
            val toggle: m_2.a_2 = CrashReportingToggle(0)
            // e(false) installs nothing; the first e(true) installs the handler, and the second
            // keeps it and logs "Already enabled!" under tag fa.c.
            toggle.e(false)
            assertNull(fa.c_2.p)
            toggle.e(true)
            val handler = Thread.getDefaultUncaughtExceptionHandler()
            toggle.e(true)
            assertSame(handler, fa.c_2.p)
            assertTrue(ShadowLog.getLogsForTag("fa.c").any { it.msg == "Already enabled!" })
            val request = server.takeRequest(5, TimeUnit.SECONDS)!!
            assertEquals("/v1/42/instruments", request.path)
            // The upload body carries the report as a JSON string under crash_shield, so it is
            // parsed twice.
            assertEquals("at a.b", JSONObject(JSONObject(request.body.readUtf8()).getString("crash_shield")).getString("callstack"))
            assertEquals(1, server.requestCount)
            assertTrue(ga.a_2.b)
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous)
            fa.c_2.p = null
            server.shutdown()
        }
    }
}
