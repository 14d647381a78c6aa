// Stand-in: library internals named only by unreached merged-dispatcher cases.
package connection;

public class ConnectionSource {
}
