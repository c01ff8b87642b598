// Stand-in for the ML kit helper that joins two strings.
package com.google.android.gms.internal.mlkit_common;

public final class a_2 {
    public static String d(String first, String second) { return first + second; }
}
