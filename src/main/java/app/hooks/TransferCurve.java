package app.hooks;

/** A transfer curve: one value in, one value out. */
public interface i_2 {
    double g(double x);
}
