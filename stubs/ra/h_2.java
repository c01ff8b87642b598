// Stand-in for the task library's failure listener.
package ra;

public interface h_2 {
    void e(Exception exception);
}
