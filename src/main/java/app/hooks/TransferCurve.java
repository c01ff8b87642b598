package app.hooks;

/** A transfer curve: one value in, one value out. */
public interface TransferCurve {
    double g(double x);
}
