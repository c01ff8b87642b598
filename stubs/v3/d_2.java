// Stand-in for a colour space's transfer function.
package v3;

public interface d_2 {
    double g(double x);
}
