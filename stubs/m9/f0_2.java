// Stand-in for the SDK's request batch.
package m9;

public final class f0_2 extends java.util.ArrayList<a0_2> {
    public f0_2(java.util.Collection<a0_2> requests) { super(requests); }
}
