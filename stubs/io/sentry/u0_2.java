// Stand-in for the crash reporter's options: scope observers; x() makes a scope.
package io.sentry;

import java.util.ArrayList;
import java.util.List;

public final class u0_2 {
    private final List<g0_2> observers = new ArrayList<>();

    public List<g0_2> getScopeObservers() { return observers; }

    public t1_2 x() { return new t1_2(this); }
}
