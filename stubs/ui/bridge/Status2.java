// Stand-in: library internals named only by unreached merged-dispatcher cases.
package ui.bridge;

public class Status2 {
    public static final Status2 UNAVAILABLE = new Status2();

    public Object code;
    public String detail;

    public Status2 withDescription(String description) {
        return this;
    }

    public Status2 withCause(Throwable cause) {
        return this;
    }

    public boolean isOk() {
        return false;
    }
}
