// Stand-in: library internals named only by unreached merged-dispatcher cases.
package app.work;

public class Data {
}
