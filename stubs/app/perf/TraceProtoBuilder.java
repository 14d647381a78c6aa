// Stand-in: library internals named only by unreached merged-dispatcher cases.
package app.perf;

public final class TraceProtoBuilder {
    public final Object message = new EventParams();

    public void setTraceName(String name) {
    }

    public void setSessionId(long id) {
    }

    public void setDurationUs(long duration) {
    }

    public void putCounter(long count, String name) {
    }

    public void addSubtrace(EventParams subtrace) {
    }

    public void prepareAttributes() {
    }

    public Object build() {
        return message;
    }
}
