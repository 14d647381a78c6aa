// Stand-in: library internals named only by unreached merged-dispatcher cases.
package core;

public class SessionTask {
    public Object registry;
}
