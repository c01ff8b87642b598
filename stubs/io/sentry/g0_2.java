// Stand-in for the crash reporter's scope observer.
package io.sentry;

public interface g0_2 {
    void d(io.sentry.protocol.c_2 contexts);
}
