// Stand-in: library internals named only by unreached merged-dispatcher cases.
package sessions;

public final class SessionKey {
}
