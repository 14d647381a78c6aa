// Stand-in: library internals named only by unreached merged-dispatcher cases.
package errors;

public class FailureInfo {
    public String errorType;
    public int errorCode;

    public String message() {
        return null;
    }
}
