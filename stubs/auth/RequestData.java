// Stand-in: library internals named only by unreached merged-dispatcher cases.
package auth;

public class RequestData {
}
