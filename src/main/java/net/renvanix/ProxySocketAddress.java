/*
 * Keeps a HostEntry alongside the socket address, and toString prints that entry's hostName and
 * the port instead of the address itself.
 */
package net.renvanix;

import java.net.InetAddress;
import java.net.InetSocketAddress;

import net.host.HostEntry;

public final class ProxySocketAddress extends InetSocketAddress {
    private static final long serialVersionUID = -6650701828361907957L;
    public final HostEntry hostInfo;
    
    public ProxySocketAddress(final HostEntry hostInfo, final InetAddress inetAddress, final int n) {
        super(inetAddress, n);
        this.hostInfo = hostInfo;
    }
    
    @Override
    public final String toString() {
        return this.hostInfo.hostName + ":" + this.getPort();
    }
}
