// Stand-in for the crash shield: a_5 tells whether it is on.
package da;

public final class b_2 { public static volatile boolean a_5; }
