// Stand-in for the crash reporter's scope: contexts (p), the options it came from (k).
package io.sentry;

public final class t1_2 {
    public final io.sentry.protocol.c_2 p = new io.sentry.protocol.c_2();
    public final u0_2 k;

    public t1_2(u0_2 k) { this.k = k; }
}
