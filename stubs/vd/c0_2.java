// Stand-in for the crash report's list type.
package vd;

public final class c0_2 extends java.util.ArrayList<Object> {
    public c0_2(java.util.List<?> items) { super(items); }
}
