// Stand-in: library internals named only by unreached merged-dispatcher cases.
package ui.bridge;

import java.util.List;

public class ResolvedAddresses {
    public ResolvedAddresses(Object error, List addresses) {
    }
}
