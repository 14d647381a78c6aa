// Stand-in: library internals named only by unreached merged-dispatcher cases.
package views;

public interface Dismissable {
    void dismiss(int reason);
}
