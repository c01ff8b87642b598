// Stand-in for the SDK's utility: x() tells whether data processing is restricted.
package ba;

public final class h0_2 {
    public static volatile boolean restricted;

    public static boolean x() { return restricted; }
}
