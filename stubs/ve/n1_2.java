// Stand-in for the map's polygon node: polygon (b), click listener (d).
package ve;

import com.google.android.gms.maps.model.Polygon;

public final class n1_2 implements a0_2 {
    public final Polygon b;
    public final kotlin.jvm.functions.Function1<Object, Object> d;

    public n1_2(Polygon b, kotlin.jvm.functions.Function1<Object, Object> d) {
        this.b = b;
        this.d = d;
    }
}
