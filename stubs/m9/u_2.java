// Stand-in for the crash report's element readers; kind 5 reads a stack frame into a map.
package m9;

import android.util.JsonReader;
import java.util.LinkedHashMap;

public final class u_2 implements wd.a_2.a_3 {
    private final int kind;

    public u_2(int kind) { this.kind = kind; }

    @Override
    public Object c(JsonReader reader) throws java.io.IOException {
        if (kind != 5) throw new UnsupportedOperationException("kind " + kind);
        LinkedHashMap<String, String> frame = new LinkedHashMap<>();
        reader.beginObject();
        while (reader.hasNext()) frame.put(reader.nextName(), reader.nextString());
        reader.endObject();
        return frame;
    }
}
