// Stand-in: library internals named only by unreached merged-dispatcher cases.
package ipc;

public class RequestError extends Exception {
    public RequestError(String message, Throwable cause) {
        super(message, cause);
    }
}
