// Stand-in for the Kotlin runtime's one-argument function.
package qg;

public interface l_2 {
    Object invoke(Object value);
}
