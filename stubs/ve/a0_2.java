// Stand-in for a node of the map's compose tree.
package ve;

public interface a0_2 {}
