// Stand-in: library internals named only by unreached merged-dispatcher cases.
package errors;

public class ServiceException extends RequestException {
    public FailureInfo failure;
}
