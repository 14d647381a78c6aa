// Stand-in: library internals named only by unreached merged-dispatcher cases.
package constraints.listeners;

import channels.ResultChannel;

public final class TrackedListener {
    public ConstraintController controller;
    public ResultChannel channel;
}
