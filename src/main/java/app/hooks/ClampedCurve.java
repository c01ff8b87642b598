package app.hooks;

/** A curve whose input is first clamped to [min, max]. */
public final class ClampedCurve {
    public final TransferCurve curve;
    public final double min, max;

    public ClampedCurve(TransferCurve curve, double min, double max) {
        this.curve = curve;
        this.min = min;
        this.max = max;
    }
}
