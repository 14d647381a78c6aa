// Stand-in: library internals named only by unreached merged-dispatcher cases.
package app.tasks4;

import java.util.Collection;
import java.util.List;

public class TransportState {
    public final List buffer;
    public final Collection drainedSubstreams;
    public final Collection activeHedges;
    public final Attempt winningSubstream;
    public final boolean cancelled;
    public final boolean passThrough;
    public final boolean hedgingFrozen;
    public final int hedgingAttemptCount;

    public TransportState(List buffer, Collection drainedSubstreams, Collection activeHedges, Attempt winningSubstream, boolean cancelled, boolean passThrough, boolean hedgingFrozen, int hedgingAttemptCount) {
        this.buffer = buffer;
        this.drainedSubstreams = drainedSubstreams;
        this.activeHedges = activeHedges;
        this.winningSubstream = winningSubstream;
        this.cancelled = cancelled;
        this.passThrough = passThrough;
        this.hedgingFrozen = hedgingFrozen;
        this.hedgingAttemptCount = hedgingAttemptCount;
    }

    public TransportState addActiveHedge(Attempt attempt) {
        return this;
    }
}
