// Stand-in: library internals named only by unreached merged-dispatcher cases.
package signals;

public class Signal {
}
