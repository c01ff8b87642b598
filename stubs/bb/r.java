// Stand-in for the local event store: its encoding (s) and cursor function type (a_2).
package bb;

public final class r {
    public static final ra.b_2 s = new ra.b_2("proto");

    public interface a_2 { Object apply(Object cursor); }
}
