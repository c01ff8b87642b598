// Stand-in for the map's polygon node: polygon (b), click listener (d).
package ve;

import com.google.android.gms.maps.model.Polygon;

public final class n1_2 implements a0_2 {
    public final Polygon b;
    public final qg.l_2 d;

    public n1_2(Polygon b, qg.l_2 d) {
        this.b = b;
        this.d = d;
    }
}
