// Stand-in for the local event store: its cursor function type (a_2).
package bb;

public final class r {
    public interface a_2 { Object apply(Object cursor); }
}
