// Stand-in: library internals named only by unreached merged-dispatcher cases.
package futures;

public class FailedFuture extends PendingFuture {
    public Throwable getFailure() {
        return null;
    }
}
