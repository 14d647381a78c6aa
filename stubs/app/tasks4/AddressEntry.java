// Stand-in: library internals named only by unreached merged-dispatcher cases.
package app.tasks4;

import java.net.SocketAddress;

import ui.bridge.FrozenMap;

public final class AddressEntry {
    public final Object address;
    public final FrozenMap attributes;

    public AddressEntry(SocketAddress address, FrozenMap attributes) {
        this.address = address;
        this.attributes = attributes;
    }
}
