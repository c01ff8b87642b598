/*
 * Checks AppInfoHelper, whose constructor number selects what it does, through each interface it
 * implements: a cursor function, a scope setter, a JSON reader, and an interface whose d() takes a
 * context. Each test casts the helper to one interface and gives it real input: an in-memory
 * SQLite cursor, a scope with observers, a JSON stream, or Robolectric's package manager.
 */
package app.hooks

import android.database.sqlite.SQLiteDatabase
import android.util.JsonReader
import config.AmsCredentials
import io.sentry.g0_2
import io.sentry.u0_2
import io.sentry.u1_2
import java.io.StringReader
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*

@RunWith(RobolectricTestRunner::class)
class AppInfoHelperTest {
    @Test fun applyJoinsBlobsKind4TimesOut() {
        val db = SQLiteDatabase.create(null).apply { execSQL("create table t(b blob)") }
        val join: bb.r.a_2 = AppInfoHelper(0)
        // An empty table gives an empty array; two rows join in row order, 3 + 5 = 8 bytes.
        assertEquals(0, (join.apply(db.rawQuery("select b from t", null)) as ByteArray).size)
        db.execSQL("insert into t values (x'010203'), (x'0405060708')")
        assertArrayEquals(byteArrayOf(1, 2, 3, 4, 5, 6, 7, 8), join.apply(db.rawQuery("select b from t order by rowid", null)) as ByteArray)
        val cause = Exception()
        // With 4, applying it to an exception throws cb.a_2 with that exception as its cause.
        assertSame(cause, assertThrows(cb.a_2::class.java) { (AppInfoHelper(4) as bb.r.a_2).apply(cause) }.cause)
    }

    @Test fun bSetsAppInfoForObservers() {
        val options = u0_2()
        val seen = mutableListOf<Any>()
        options.scopeObservers += listOf(g0_2 { seen += it }, g0_2 { seen += it })
        AmsCredentials.clientId = "client-7"
        val scope = options.x()
        (AppInfoHelper(0) as u1_2).b(scope)
        // The App Info context holds the client id read from AmsCredentials and the code version;
        // each of the two observers receives the same contexts map once.
        assertEquals(mapOf("AMSClientID" to "client-7", "Code-Version" to "1.1.21"), scope.p["App Info"])
        assertEquals(listOf(scope.p, scope.p), seen)
    }

    @Test fun cReadsBuildId() {
        val reader: wd.a_2.a_3 = AppInfoHelper(0)
        val json = """{"arch":"arm64","skip":[1],"libraryName":"libapp.so","buildId":"b1"}"""
        // Unknown keys, such as "skip" with its array, are skipped; the error names the missing
        // required keys in order.
        assertEquals(vd.d_2("arm64", "libapp.so", "b1"), reader.c(JsonReader(StringReader(json))))
        val e = assertThrows(IllegalStateException::class.java) { reader.c(JsonReader(StringReader("""{"libraryName":"l"}"""))) }
        assertEquals("Missing required properties: arch buildId", e.message)
    }

    @Test fun dGivesInstaller() {
        val app = RuntimeEnvironment.getApplication()
        val version: te.f_2.a_2 = AppInfoHelper(0)
        assertEquals("", version.d(app))
        app.packageManager.setInstallerPackageName(app.packageName, "my store/beta")
        // With no installer the result is an empty string; spaces and slashes become underscores.
        assertEquals("my_store_beta", version.d(app))
    }
}
