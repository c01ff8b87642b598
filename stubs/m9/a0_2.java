// Stand-in for the SDK's server request: POSTs its params to x_2.host/j/path; the status goes to callback.
package m9;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.function.IntConsumer;
import org.json.JSONObject;

public final class a0_2 {
    public static final String j = "v1";
    private final String path;
    private final JSONObject params;
    private final IntConsumer callback;

    private a0_2(String path, JSONObject params, IntConsumer callback) {
        this.path = path;
        this.params = params;
        this.callback = callback;
    }

    void run() {
        int status = -1;
        try {
            HttpURLConnection http = (HttpURLConnection) new URL(x_2.host + "/" + j + "/" + path).openConnection();
            http.setDoOutput(true);
            http.getOutputStream().write(params.toString().getBytes("UTF-8"));
            status = http.getResponseCode();
        } catch (java.io.IOException failed) {
        }
        callback.accept(status);
    }

    public static final class c_2 {
        public static a0_2 h(Object unusedToken, String path, JSONObject params, IntConsumer callback) {
            return new a0_2(path, params, callback);
        }
    }
}
