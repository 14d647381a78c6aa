/*
 * Immutable description of how an HTTP connection reaches its target: an optional local address,
 * an ordered proxy chain, and the secure, tunnel and layer flags. The constructor normalizes its
 * inputs so that equal routes compare and hash alike. toString renders the chain from the local
 * address through the proxies to the target.
 */
package http.route;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

import appdata.Args;

import hosts.HostEntry;

import util.ActivityUtils;

public final class HttpRoute implements Cloneable {

    public final HostEntry targetHost;

    public final InetAddress localAddress;

    /**
     * Null when there are no proxies and never empty; it is a new list holding the constructor's
     * proxies.
     */
    public final ArrayList<HostEntry> proxies;

    public final boolean secure;

    public final TunnelType tunnelType;

    public final LayerType layerType;

    public HttpRoute(final HostEntry target, final InetAddress local, final List<HostEntry> proxies, final boolean secure, final TunnelType tunnelType,
                     final LayerType layerType) {
        Args.notNull(target, "Target host");
        // A port below zero becomes 80 for http and 443 for https, matched ignoring case, and
        // stays -1 for any other scheme; a target with scheme HTTPS gets port 443.
        if (target.port < 0) {
            // Fill in the default port for the scheme.
            final String scheme = target.schemeName;
            this.targetHost = new HostEntry(target.hostName, "http".equalsIgnoreCase(scheme) ? 80 : ("https".equalsIgnoreCase(scheme) ? 443 : -1), scheme);
        } else {
            this.targetHost = target;
        }
        this.localAddress = local;
        if (proxies != null && !proxies.isEmpty()) {
            this.proxies = new ArrayList<>(proxies);
        } else {
            this.proxies = null;
        }
        if (tunnelType == TunnelType.TUNNELLED) {
            // A tunnelled route needs at least one proxy; this is checked after an empty list has
            // become null.
            Args.require("Proxy required if tunnelled", this.proxies != null);
        }
        this.secure = secure;
        // Null tunnel and layer types default to PLAIN, so these fields are never null.
        this.tunnelType = tunnelType != null ? tunnelType : TunnelType.PLAIN;
        this.layerType = layerType != null ? layerType : LayerType.PLAIN;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Object.clone makes a shallow copy that shares the proxy list.
        return super.clone();
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof HttpRoute) {
            final HttpRoute that = (HttpRoute) obj;
            // All six fields take part here, as they do in hashCode.
            return this.secure == that.secure &&
                    this.tunnelType == that.tunnelType &&
                    this.layerType == that.layerType &&
                    ActivityUtils.objectsEqual(this.targetHost, that.targetHost) &&
                    ActivityUtils.objectsEqual(this.localAddress, that.localAddress) && ActivityUtils.objectsEqual(this.proxies, that.proxies);
        } else {
            return false;
        }
    }

    
    @Override
    public int hashCode() {
        int hash;
        // Starts from 17 and folds in the fields in a fixed order, adding the proxies one by one.
        hash = ActivityUtils.hashCombine(17, this.targetHost);
        hash = ActivityUtils.hashCombine(hash, this.localAddress);
        if (this.proxies != null) {
            for (final HostEntry proxy : this.proxies) {
                hash = ActivityUtils.hashCombine(hash, proxy);
            }
        }
        hash = ActivityUtils.hashMix(hash, this.secure ? 1 : 0);
        hash = ActivityUtils.hashCombine(hash, this.tunnelType);
        hash = ActivityUtils.hashCombine(hash, this.layerType);
        return hash;
    }

    @Override
    public String toString() {
        // Capacity estimate of 50 plus 30 for each proxy and the target; two proxies give 140.
        final StringBuilder buffer = new StringBuilder(50 + ((this.proxies != null) ? this.proxies.size() + 1 : 1) * 30);
        if (localAddress != null) {
            buffer.append(localAddress);
            buffer.append("->");
        }
        // A tunnelled, layered, secure route through proxy P to target T, with no local address,
        // prints as {tls}->P->T.
        buffer.append('{');
        if (this.tunnelType == TunnelType.TUNNELLED) {
            buffer.append('t');
        }
        if (this.layerType == LayerType.LAYERED) {
            buffer.append('l');
        }
        if (this.secure) {
            buffer.append('s');
        }
        buffer.append("}->");
        if (proxies != null) {
            for (final HostEntry proxy : this.proxies) {
                buffer.append(proxy);
                buffer.append("->");
            }
        }
        buffer.append(targetHost);
        return buffer.toString();
    }

}
