// Stand-in: library internals named only by unreached merged-dispatcher cases.
package encoding;

import java.util.HashMap;
import java.util.Map;

public class JsonEncoderSettings {
    public Map objectEncoders = new HashMap();
    public Map valueEncoders = new HashMap();
    public Object fallbackEncoder;
    public boolean ignoreNullValues;
}
