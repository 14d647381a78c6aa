// Stand-in: library internals named only by unreached merged-dispatcher cases.
package app.inject;

public interface InstanceProvider {
    Object get();
}
