package status;

/**
 * The status a login provider reports with a failed attempt; 6 is a general error.
 */
public final class StatusCode {
    public final int code;

    public StatusCode(int code) {
        this.code = code;
    }

    @Override
    public final String toString() {
        return "StatusCode(" + this.code + ")";
    }
}
