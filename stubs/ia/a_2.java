// Stand-in for the thread check: a is its level (0 = off).
package ia;

public final class a_2 { public static volatile int a; }
