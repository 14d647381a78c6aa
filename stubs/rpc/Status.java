// Stand-in: library internals named only by unreached merged-dispatcher cases.
package rpc;

public class Status {
    public static final Status CANCELLED = new Status(StatusCode.CANCELLED, null);
    public static final Status UNAVAILABLE = new Status(StatusCode.UNAVAILABLE, null);

    public final StatusCode code;
    public final String description;

    public Status(StatusCode code, String description) {
        this.code = code;
        this.description = description;
    }

    public boolean isOk() {
        return code == StatusCode.OK;
    }

    public Status withDescription(String description) {
        return new Status(code, description);
    }
}
