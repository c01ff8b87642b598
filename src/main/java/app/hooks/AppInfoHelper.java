/*
 * Implements several callback interfaces in one class. Only apply reads the kind field: kind 4
 * turns a Throwable into a lock-timeout exception, and any other kind joins the first-column blobs
 * of a cursor's rows into one byte array. b adds an "App Info" map to the scope's contexts and
 * then notifies the scope's observers. c builds a vd.d_2 from a JSON object that must hold arch,
 * libraryName and buildId, and d gives the installer package name passed through
 * FirebaseCommonRegistrar.a.
 */
package app.hooks;

import android.content.Context;
import android.database.Cursor;
import android.util.JsonReader;

import com.google.firebase.FirebaseCommonRegistrar;

import config.AmsCredentials;

import io.sentry.g0_2;
import io.sentry.t0_2;
import io.sentry.t1_2;
import io.sentry.u1_2;

import java.util.ArrayList;
import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public final class AppInfoHelper implements TransferCurve, u1_2, ra.h_2, bb.r.a_2, te.f_2.a_2, wd.a_2.a_3, t0_2.b_2 {
    public final int kind;

    public AppInfoHelper(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object a() {
        return null;
    }

    @Override
    public final Object apply(Object object) {
        // Case 4 never returns a value, because it always throws cb.a_2 with the given Throwable
        // as its cause.
        switch (this.kind) {
            case 4: {
                Throwable cause = (Throwable) object;
                throw new cb.a_2("Timed out while trying to acquire the lock.", cause);
            }
            default: {
                Cursor cursor = (Cursor) object;
                // Every blob is collected before copying because the total length must be known
                // before the result array is allocated.
                ArrayList<byte[]> chunks = new ArrayList<>();
                int totalLength = 0;
                // Reading starts at the cursor's current position, and the cursor is not closed
                // here.
                while (cursor.moveToNext()) {
                    byte[] blob = cursor.getBlob(0);
                    chunks.add(blob);
                    totalLength += blob.length;
                }
                // For example, rows of 3 and 5 bytes give an 8-byte array, with the second chunk
                // copied at offset 3. A cursor with no rows gives an empty array.
                byte[] result = new byte[totalLength];
                int offset = 0;
                for (int index = 0; index < chunks.size(); index = index + 1) {
                    byte[] chunk = chunks.get(index);
                    System.arraycopy(chunk, 0, result, offset, chunk.length);
                    offset = offset + chunk.length;
                }
                return result;
            }
        }
    }

    @Override
    public final void b(t1_2 scope) {
        Intrinsics.checkNotNullParameter(scope, "scope");
        HashMap appInfo = new HashMap();
        appInfo.put("AMSClientID", AmsCredentials.clientId);
        appInfo.put("Code-Version", "1.1.21");
        // The map is put straight into the scope's contexts object, so each observer is then
        // handed the updated contexts through d.
        io.sentry.protocol.c_2 contexts = scope.p;
        contexts.put("App Info", appInfo);
        for (Object observer : scope.k.getScopeObservers()) {
            ((g0_2) observer).d(contexts);
        }
    }

    @Override
    public final Object c(JsonReader jsonReader) {
        try {
            jsonReader.beginObject();
            // Each field starts as null so that absence can be detected after the loop. A repeated
            // key overwrites the earlier value, and unknown keys are skipped.
            String arch = null;
            String libraryName = null;
            String buildId = null;
            while (jsonReader.hasNext()) {
                switch (jsonReader.nextName()) {
                    case "arch": {
                        String value = jsonReader.nextString();
                        if (value == null) {
                            throw new NullPointerException("Null arch");
                        }
                        arch = value;
                        break;
                    }
                    case "buildId": {
                        String value = jsonReader.nextString();
                        if (value == null) {
                            throw new NullPointerException("Null buildId");
                        }
                        buildId = value;
                        break;
                    }
                    case "libraryName": {
                        String value = jsonReader.nextString();
                        if (value == null) {
                            throw new NullPointerException("Null libraryName");
                        }
                        libraryName = value;
                        break;
                    }
                    default: {
                        jsonReader.skipValue();
                    }
                }
            }
            jsonReader.endObject();
            // The names of missing fields are appended in order. For example, an object with only
            // arch gives "Missing required properties: libraryName buildId".
            String missing = "";
            if (arch == null) {
                missing = " arch";
            }
            if (libraryName == null) {
                missing = missing + " libraryName";
            }
            if (buildId == null) {
                missing = missing + " buildId";
            }
            if (!missing.isEmpty()) {
                throw new IllegalStateException("Missing required properties:" + missing);
            }
            return new vd.d_2(arch, libraryName, buildId);
        } catch (Throwable throwable) {
            // Any exception, including a checked IOException from the reader, propagates as is and
            // is not wrapped.
            throw rethrow(throwable);
        }
    }

    @Override
    public final String d(Context context) {
        // getInstallerPackageName returns null when no installer is recorded, and in that case the
        // method returns an empty string.
        String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        return installer != null ? FirebaseCommonRegistrar.a(installer) : "";
    }

    @Override
    public final void e(Exception exception) {
    }

    @Override
    public final double g(double v) {
        return v;
    }

    // Rethrows checked exceptions from the reader without wrapping them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
