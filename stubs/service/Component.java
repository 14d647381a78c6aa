// Stand-in: library internals named only by unreached merged-dispatcher cases.
package service;

public final class Component {
}
