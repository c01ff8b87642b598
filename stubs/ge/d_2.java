// Stand-in for the crash report's data encoder.
package ge;

public final class d_2 {}
