// Stand-in: library internals named only by unreached merged-dispatcher cases.
package flush;

import runtime.TransportHandle;

public class EventFlusher {
    public TransportHandle transport;
}
