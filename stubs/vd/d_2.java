// Stand-in for a crash report's build id of a native library.
package vd;

public record d_2(String arch, String libraryName, String buildId) {}
