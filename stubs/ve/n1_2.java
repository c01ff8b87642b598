// Stand-in for the map's polygon node.
package ve;

public final class n1_2 implements a0_2 {}
