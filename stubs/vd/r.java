// Stand-in for a crash report's thread.
package vd;

public record r(String name, int importance, c0_2 frames) {}
