// Stand-in for the SDK's feature manager: which features are on (c); a_2 is told of one.
package ba;

public final class m_2 {
    public static final java.util.Set<b_2> enabled = java.util.EnumSet.noneOf(b_2.class);

    public static boolean c(b_2 feature) { return enabled.contains(feature); }

    public enum b_2 { CrashShield, ThreadCheck }

    public interface a_2 { void e(boolean enabled); }
}
