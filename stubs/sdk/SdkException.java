// Stand-in: library internals named only by unreached merged-dispatcher cases.
package sdk;

public class SdkException extends RuntimeException {
    public SdkException(String message) {
        super(message);
    }
}
