// Stand-in: library internals named only by unreached merged-dispatcher cases.
package meta;

public class SessionInfo {
}
