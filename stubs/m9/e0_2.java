// Stand-in for the SDK's batch task: sends its batch's requests on the executor it runs on.
package m9;

public final class e0_2 extends android.os.AsyncTask<Void, Void, Void> {
    private final f0_2 batch;

    public e0_2(f0_2 batch) { this.batch = batch; }

    @Override
    protected Void doInBackground(Void... none) {
        for (a0_2 request : batch) request.run();
        return null;
    }
}
