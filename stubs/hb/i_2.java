// Stand-in for the SDK's logger.
package hb;

public final class i_2 {
    public static void R(String tag, String message) { android.util.Log.w(tag, message); }
}
