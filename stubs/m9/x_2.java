// Stand-in for the app-events SDK: a feature flag (m), app id (b), executor (c).
package m9;

import java.util.concurrent.Executor;

public final class x_2 {
    public static volatile boolean m;
    public static android.content.Context context;
    public static String appId = "", host = "";
    public static Executor executor = android.os.AsyncTask.THREAD_POOL_EXECUTOR;

    public static String b() { return appId; }

    public static Executor c() { return executor; }
}
