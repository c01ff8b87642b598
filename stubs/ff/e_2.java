// Stand-in for the Kotlin ranges helper: n() clamps x to [min, max].
package ff;

public final class e_2 {
    public static double n(double x, double min, double max) {
        if (min > max) throw new IllegalArgumentException("empty range");
        return Math.max(min, Math.min(x, max));
    }
}
