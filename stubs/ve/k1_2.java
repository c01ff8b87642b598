// Stand-in for the map's marker node: marker (b), click listener (d).
package ve;

import com.google.android.gms.maps.model.Marker;

public final class k1_2 implements a0_2 {
    public final Marker b;
    public final qg.l_2 d;

    public k1_2(Marker b, qg.l_2 d) {
        this.b = b;
        this.d = d;
    }
}
