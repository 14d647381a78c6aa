// Stand-in: library internals named only by unreached merged-dispatcher cases.
package encoding;

import java.io.IOException;
import java.io.Writer;
import java.util.Map;

public class JsonEncodingContext {
    public final Writer jsonWriter;

    public JsonEncodingContext(Writer writer, Map objectEncoders, Map valueEncoders, Object fallbackEncoder,
            boolean ignoreNullValues) {
        this.jsonWriter = writer;
    }

    public JsonEncodingContext add(Object value) throws IOException {
        return this;
    }

    public void close() throws IOException {
    }
}
