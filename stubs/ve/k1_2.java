// Stand-in for the map's marker node: marker (b), click listener (d).
package ve;

import com.google.android.gms.maps.model.Marker;

public final class k1_2 implements a0_2 {
    public final Marker b;
    public final kotlin.jvm.functions.Function1<Object, Object> d;

    public k1_2(Marker b, kotlin.jvm.functions.Function1<Object, Object> d) {
        this.b = b;
        this.d = d;
    }
}
