// Stand-in: library internals named only by unreached merged-dispatcher cases.
package ui.bridge;

import java.net.SocketAddress;
import java.util.List;

public final class AddressBundle {
    public FrozenMap attributes;
    public List<SocketAddress> addresses;
}
