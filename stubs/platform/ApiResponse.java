// Stand-in: library internals named only by unreached merged-dispatcher cases.
package platform;

public final class ApiResponse {
}
