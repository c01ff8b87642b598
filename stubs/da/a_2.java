// Stand-in for the crash shield's upload callback: kind 0 deletes the report the server took.
package da;

public final class a_2 implements java.util.function.IntConsumer {
    private final c_2 report;
    private final int kind;

    public a_2(c_2 report, int kind) {
        this.report = report;
        this.kind = kind;
    }

    @Override
    public void accept(int status) {
        if (kind == 0 && status / 100 == 2) report.file.delete();
    }
}
