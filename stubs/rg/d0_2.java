// Stand-in for the SDK's instrument utility: b() is the crash report folder in the cache.
package rg;

public final class d0_2 {
    public static java.io.File b() {
        android.content.Context context = m9.x_2.context;
        return context == null ? null : new java.io.File(context.getCacheDir(), "instrument");
    }
}
