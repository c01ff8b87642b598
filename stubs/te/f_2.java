// Stand-in for the library-version component; a_2 reads a version.
package te;

public final class f_2 {
    public interface a_2 { String d(android.content.Context context); }
}
