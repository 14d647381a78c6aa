// Stand-in: library internals named only by unreached merged-dispatcher cases.
package flow;

import pipeline.Sink;

public class IntArrayFlow {
    public final int[] values;

    public IntArrayFlow(int[] values) {
        this.values = values;
    }

    public void collect(Sink sink) {
    }
}
