// Stand-in for the event transport's payload encoding, known by name.
package ra;

public record b_2(String name) {}
