// Stand-in: library internals named only by unreached merged-dispatcher cases.
package app.perf;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class EventParams {
    public final Map attributes = new HashMap();
    public List perfSessions;

    public static TraceProtoBuilder newBuilder() {
        return new TraceProtoBuilder();
    }

    public static Map attributesOf(EventParams params) {
        return params.attributes;
    }

    public static void setPerfSessions(EventParams params, List sessions) {
        params.perfSessions = sessions;
    }
}
