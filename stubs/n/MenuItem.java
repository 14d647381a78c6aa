// Stand-in: library internals named only by unreached merged-dispatcher cases.
package n;

public interface MenuItem {
}
