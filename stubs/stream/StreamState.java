// Stand-in: library internals named only by unreached merged-dispatcher cases.
package stream;

import java.util.ArrayList;
import java.util.Collection;

public class StreamState {
    public Substream winning;
    public Collection activeHedges = new ArrayList();

    public StreamState withClosed(Substream substream) {
        return this;
    }

    public StreamState withReplaced(Substream previous, Substream next) {
        return this;
    }

    public StreamState withRemoved(Substream substream) {
        return this;
    }
}
