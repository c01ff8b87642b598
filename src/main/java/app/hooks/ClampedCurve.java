package app.hooks;

/** A curve n whose input is first clamped to [e, f]. */
public final class u_2 {
    public final i_2 n;
    public final double e, f;

    public u_2(i_2 n, double e, double f) {
        this.n = n;
        this.e = e;
        this.f = f;
    }
}
