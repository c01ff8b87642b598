// Stand-in for the crash reporter's scope callback.
package io.sentry;

public interface u1_2 {
    void b(t1_2 scope);
}
