// Stand-in: library internals named only by unreached merged-dispatcher cases.
package rpc;

import java.util.ArrayList;
import java.util.List;

public class EquivalentAddressGroup {
    public final List addresses = new ArrayList();
}
