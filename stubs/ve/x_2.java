// Stand-in for the map's node applier: e holds its nodes in order.
package ve;

public final class x_2 {
    public final java.util.ArrayList<a0_2> e = new java.util.ArrayList<>();
}
