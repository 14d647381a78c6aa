// Stand-in: library internals named only by unreached merged-dispatcher cases.
package androidx.work.impl;

public class WorkDatabase {
    public Object runTransaction(Object block) {
        return null;
    }

    public Object runInTransaction(Object block) {
        return null;
    }
}
