// Stand-in for the map's click-listeners node: polygon (c) and marker (e) click listeners.
package ve;

import static androidx.compose.runtime.SnapshotStateKt.*;

import androidx.compose.runtime.MutableState;

public final class u_2 implements a0_2 {
    public final MutableState<kotlin.jvm.functions.Function1<Object, Object>> c = mutableStateOf(null, structuralEqualityPolicy());
    public final MutableState<kotlin.jvm.functions.Function1<Object, Object>> e = mutableStateOf(null, structuralEqualityPolicy());
}
