/*
 * Holds five curve parameters in final fields, set once by the constructor.
 */
package app.hooks;

/** The parameters of MarkerClickHandler's curve. */
public final class CurveParameters {
    public final double a, b, c, d, e;

    public CurveParameters(double a, double b, double c, double d, double e) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
    }
}
