/*
 * Checks behaviours picked by the constructor argument of MarkerClickHandler, PolygonClickHandler,
 * CrashReportingToggle and AppInfoHelper. These are numeric curves through g(), map click
 * listeners that look through a host's entries, a task listener that releases a wake lock, and a
 * lazy value. Markers and polygons wrap proxy delegates from remote(), so any two of them differ.
 */
package app.hooks

import android.content.Intent
import android.os.PowerManager
import com.google.android.gms.internal.maps.zzaj
import com.google.android.gms.internal.maps.zzao
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.*
import com.google.android.gms.tasks.*
import java.lang.reflect.Proxy
import org.junit.Assert.*
import org.junit.*
import org.junit.runner.RunWith
import org.robolectric.*
import ve.k1_2
import ve.x_2

@RunWith(RobolectricTestRunner::class)
class ClickHandlersTest {
    // A Marker/Polygon delegate, equal only to itself.
    private inline fun <reified T> remote(): T = Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { p, m, a ->
        when (m.returnType) { Boolean::class.javaPrimitiveType -> a?.get(0) === p; Int::class.javaPrimitiveType -> 0; else -> null }
    } as T

    // A Compose state write posts its apply notice to the main looper: run it before the test ends,
    // or Compose stays stalled for the tests after this one.
    @After fun end() = k7.idle()

    @Test fun curves() {
        val srgb = CrashReportingToggle(0)
        // The expected values follow the sRGB encoding: -0.002 is in the linear part, 12.92 ×
        // -0.002 = -0.02584, and 1.0 gives 1.055 − 0.055 = 1.
        assertEquals(-0.02584, srgb.g(-0.002), 1e-5)
        assertEquals(1.0, srgb.g(1.0), 1e-12)
        // The expected values fit a linear part below 0.5 (0.25 stays 0.25) and a square root
        // above it (√0.81 = 0.9).
        val marker = MarkerClickHandler(CurveParameters(2.0, 1.0, 0.0, 1.0, 0.5))
        assertEquals(0.25, marker.g(0.25), 1e-12)
        assertEquals(0.9, marker.g(0.81), 1e-12)
        val polygon = PolygonClickHandler(ClampedCurve(marker, 0.2, 0.81))
        // The input is held to [0.2, 0.81] before the curve is applied: -3.0 becomes 0.2, and 5.0
        // becomes 0.81, which gives 0.9.
        assertEquals(0.2, polygon.g(-3.0), 1e-12)
        assertEquals(0.9, polygon.g(5.0), 1e-12)
        // With 0, AppInfoHelper's g returns its input exactly.
        assertEquals(0.7, AppInfoHelper(0).g(0.7), 0.0)
    }

    @Test fun markerClick() {
        val (m1, m2) = Marker(remote<zzaj>()) to Marker(remote<zzaj>())
        val clicks = mutableListOf<String>()
        val host = x_2()
        // A host with no entries leaves the click unhandled.
        assertFalse((MarkerClickHandler(host) as GoogleMap.OnMarkerClickListener).onMarkerClick(m1))
        fun fallback(name: String) = ve.u_2().apply { e.value = { clicks += name; false } }
        host.e += listOf(fallback("first"), fallback("last"), k1_2(m1) { clicks += "m1"; true })
        val handler: GoogleMap.OnMarkerClickListener = MarkerClickHandler(host)
        // m1 is handled by its own entry alone; m2 has none and falls back to the entry added
        // last, "last", whose false is returned, while "first" never runs.
        assertTrue(handler.onMarkerClick(m1))
        assertFalse(handler.onMarkerClick(m2))
        assertEquals(listOf("m1", "last"), clicks)
    }

    @Test fun polygonClick() {
        val (p1, p2) = Polygon(remote<zzao>()) to Polygon(remote<zzao>())
        val got = mutableListOf<Any>()
        val host = x_2()
        val handler: GoogleMap.OnPolygonClickListener = PolygonClickHandler(host)
        // Before any entry is added, the click does nothing.
        handler.onPolygonClick(p1)
        host.e += listOf(ve.u_2().apply { c.value = { got += it } }, ve.n1_2(p1) { got += "p1" })
        handler.onPolygonClick(p1)
        handler.onPolygonClick(p2)
        // p1 reaches only its own entry; p2 goes to the general entry, which receives the polygon
        // itself.
        assertEquals(listOf("p1", p2), got)
    }

    @Test fun onCompleteReleasesWakeLock() {
        val power = RuntimeEnvironment.getApplication().getSystemService(PowerManager::class.java)!!
        val lock = power.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "test").apply { acquire() }
        // Completing a task releases the lock registered under this intent in re.i0_2.held.
        val intent = Intent("work").also { re.i0_2.held[it] = lock }
        @Suppress("UNCHECKED_CAST")
        (MarkerClickHandler(intent) as OnCompleteListener<Any?>).onComplete(Tasks.forResult(null))
        assertFalse(lock.isHeld)
    }

    @Test fun aEvaluatesTarget() {
        val options = io.sentry.u0_2()
        val scope = (PolygonClickHandler(options) as io.sentry.t0_2.b_2).a() as io.sentry.t1_2
        // a() returns a t1_2 built on the very same options object.
        assertSame(options, scope.k)
    }
}
