// Stand-in for the crash shield manager: b tells that it was enabled.
package ga;

public final class a_2 { public static volatile boolean b; }
