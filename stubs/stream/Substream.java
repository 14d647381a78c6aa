// Stand-in: library internals named only by unreached merged-dispatcher cases.
package stream;

public class Substream {
    public boolean closed;
    public int attemptIndex;
}
