// Stand-in: library internals named only by unreached merged-dispatcher cases.
package app.session;

public class Promise {
    public Object store;
    public Object idReference;
}
