// Stand-in for a crash report file: b() if it holds a JSON object, which toString() gives.
package da;

import java.io.File;
import org.json.JSONObject;

public final class c_2 {
    final File file;
    private JSONObject json;

    public c_2(File file) {
        this.file = file;
        try {
            json = new JSONObject(new String(java.nio.file.Files.readAllBytes(file.toPath()), "UTF-8"));
        } catch (Exception unreadable) {
        }
    }

    public boolean b() { return json != null; }

    @Override public String toString() { return String.valueOf(json); }
}
