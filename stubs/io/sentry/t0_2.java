// Stand-in for the crash reporter's lazy value; b_2 computes it.
package io.sentry;

public final class t0_2 {
    public interface b_2 { Object a(); }
}
