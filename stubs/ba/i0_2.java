// Stand-in for the SDK's argument checks: c() refuses an empty batch.
package ba;

public final class i0_2 {
    public static void c(java.util.Collection<?> batch) {
        if (batch.isEmpty()) throw new IllegalArgumentException("empty batch");
    }
}
