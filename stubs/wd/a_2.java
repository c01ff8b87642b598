// Stand-in for the crash report JSON reader: object readers (a_3), list reading (c).
package wd;

import android.util.JsonReader;
import java.io.IOException;
import java.util.ArrayList;

public final class a_2 {
    public interface a_3 { Object c(JsonReader reader) throws IOException; }

    public static vd.c0_2 c(JsonReader reader, a_3 element) throws IOException {
        ArrayList<Object> items = new ArrayList<>();
        reader.beginArray();
        while (reader.hasNext()) items.add(element.c(reader));
        reader.endArray();
        return new vd.c0_2(items);
    }
}
