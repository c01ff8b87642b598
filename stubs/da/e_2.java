// Stand-in for the crash shield's report filter: crash_shield_*.json.
package da;

public final class e_2 implements java.io.FileFilter {
    @Override
    public boolean accept(java.io.File file) {
        return file.getName().matches("crash_shield_.*\\.json");
    }
}
