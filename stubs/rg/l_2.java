// Stand-in for the Kotlin runtime's checks: null-safe equals (a), not-null checks (e, f).
package rg;

public final class l_2 {
    public static boolean a(Object x, Object y) { return x == null ? y == null : x.equals(y); }

    public static void e(Object value, String expression) { f(value, expression); }

    public static void f(Object value, String name) {
        if (value == null) throw new NullPointerException(name + " is null");
    }
}
