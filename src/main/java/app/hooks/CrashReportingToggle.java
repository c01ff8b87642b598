/*
 * Bundles callbacks chosen by interface. apply reports whether a cursor has any rows, and c builds
 * a vd.r from a JSON object that needs name, importance and frames. e runs when a feature is
 * enabled. With kind 2 it only sets m9.x_2.m. With any other kind it installs a process-wide
 * uncaught-exception handler, and behind the CrashShield flag it uploads stored reports in a
 * single batch. g maps values through a piecewise curve that keeps the sign of its input.
 */
package app.hooks;

import android.database.Cursor;
import android.util.JsonReader;

import ba.h0_2;
import ba.i0_2;

import java.io.File;
import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

import m9.a0_2;
import m9.e0_2;
import m9.f0_2;
import m9.s0_2;

import org.json.JSONException;
import org.json.JSONObject;

import rg.d0_2;

import vd.c0_2;

public final class CrashReportingToggle implements TransferCurve, ba.m_2.a_2, bb.r.a_2, wd.a_2.a_3 {
    public final int kind;

    public CrashReportingToggle(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object apply(Object obj) {
        Cursor cursor = (Cursor) obj;
        // Only the row count is checked and the cursor is not moved, so an empty cursor gives
        // false.
        return Boolean.valueOf(cursor.getCount() > 0);
    }

    @Override
    public final Object c(JsonReader jsonReader) {
        try {
            jsonReader.beginObject();
            Integer importance = null;
            c0_2 frames = null;
            String name = null;
            while (jsonReader.hasNext()) {
                String key = jsonReader.nextName();
                switch (key) {
                    case "frames": {
                        frames = wd.a_2.c(jsonReader, new m9.u_2(5));
                        break;
                    }
                    case "importance": {
                        // importance is a boxed Integer so that null can mark an absent key.
                        // nextInt throws if the value is not a number.
                        importance = jsonReader.nextInt();
                        break;
                    }
                    case "name": {
                        String value = jsonReader.nextString();
                        if (value == null) {
                            throw new NullPointerException("Null name");
                        }
                        name = value;
                        break;
                    }
                    default: {
                        jsonReader.skipValue();
                    }
                }
            }
            jsonReader.endObject();
            String missing = "";
            if (name == null) {
                missing = " name";
            }
            if (importance == null) {
                missing = missing + " importance";
            }
            if (frames == null) {
                missing = missing + " frames";
            }
            if (!missing.isEmpty()) {
                throw new IllegalStateException("Missing required properties:" + missing);
            }
            // Unboxing here cannot fail, because a missing importance has already caused a throw
            // above.
            return new vd.r(name, importance.intValue(), frames);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @Override
    public final void e(boolean isCSEnabled) {
        // A false argument does nothing for any kind.
        switch (this.kind) {
            case 2:
                if (isCSEnabled) {
                    m9.x_2.m = true;
                    return;
                }
                return;
            default:
                if (isCSEnabled) {
                    // Locking on fa.c_2.o keeps two concurrent calls from both installing a
                    // handler. If one is already set, the call only logs and keeps it.
                    synchronized (fa.c_2.o) {
                        if (s0_2.b()) {
                            fa.c_2.a_2.a();
                        }
                        if (fa.c_2.p != null) {
                            hb.i_2.R("fa.c", "Already enabled!");
                        } else {
                            // The current default handler is captured and passed to the new one
                            // before the new one replaces it.
                            Thread.UncaughtExceptionHandler previousHandler = Thread.getDefaultUncaughtExceptionHandler();
                            fa.c_2.p = new fa.c_2(previousHandler);
                            Thread.setDefaultUncaughtExceptionHandler(fa.c_2.p);
                        }
                    }
                    if (ba.m_2.c(ba.m_2.b_2.CrashShield)) {
                        da.b_2.a_5 = true;
                        if (s0_2.b() && !h0_2.x()) {
                            File reportDir = d0_2.b();
                            // A null directory, or a null result from listFiles, becomes an empty
                            // array, so the loop always has an array to walk.
                            File[] files = reportDir == null ? new File[0] : reportDir.listFiles(new da.e_2());
                            if (files == null) {
                                files = new File[0];
                            }
                            ArrayList requests = new ArrayList<>();
                            for (File file : files) {
                                Intrinsics.checkNotNullParameter(file, "file");
                                da.c_2 report = new da.c_2(file);
                                // Only reports whose b() returns true get a request. A
                                // JSONException while building one silently skips that report.
                                if (report.b()) {
                                    JSONObject params = new JSONObject();
                                    try {
                                        params.put("crash_shield", report.toString());
                                        String path = String.format("%s/instruments", m9.x_2.b());
                                        Intrinsics.checkNotNullExpressionValue(path, "java.lang.String.format(format, *args)");
                                        requests.add(a0_2.c_2.h(null, path, params, new da.a_2(report, 0)));
                                    } catch (JSONException ignoredEx) {
                                    }
                                }
                            }
                            // A batch is built only if at least one request exists. It goes to
                            // i0_2.c before it runs on the executor from m9.x_2.c().
                            if (!requests.isEmpty()) {
                                f0_2 batch = new f0_2(requests);
                                i0_2.c(batch);
                                new e0_2(batch).executeOnExecutor(m9.x_2.c(), new Void[0]);
                            }
                        }
                        // This flag is set whenever CrashShield is on, even if nothing was
                        // uploaded.
                        ga.a_2.b = true;
                    }
                    if (ba.m_2.c(ba.m_2.b_2.ThreadCheck)) {
                        int threadCheck = ia.a_2.a;
                    }
                }
                return;
        }
    }

    @Override
    public final double g(double x) {
        double magnitude = x < 0.0 ? -x : x;
        // For example, x = -0.001 has magnitude 0.001, which is below the threshold, so it is
        // divided by 0.07739938 to give about 0.01292. copySign then returns -0.01292.
        double result = magnitude >= 0.0031308049535603718
                ? (Math.pow(magnitude, 0.4166666666666667) - 0.05213270142180095) / 0.9478672985781991
                : magnitude / 0.07739938080495357;
        return Math.copySign(result, x);
    }

    // Rethrows checked exceptions from the reader without wrapping them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
