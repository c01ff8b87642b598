// Stand-in for the SDK's user settings: b() tells whether app events are logged.
package m9;

public final class s0_2 {
    public static volatile boolean autoLog = true;

    public static boolean b() { return autoLog; }
}
