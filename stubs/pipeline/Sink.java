// Stand-in: library internals named only by unreached merged-dispatcher cases.
package pipeline;

public class Sink {
}
