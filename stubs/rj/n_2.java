// Stand-in for a library's lazy value; b_2 computes it.
package rj;

public final class n_2 {
    public interface b_2 { Object a(); }
}
