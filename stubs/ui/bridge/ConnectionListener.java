// Stand-in: library internals named only by unreached merged-dispatcher cases.
package ui.bridge;

import rpc.ResolveOutcome;

public interface ConnectionListener {
    void onResolved(ResolveOutcome outcome);
}
