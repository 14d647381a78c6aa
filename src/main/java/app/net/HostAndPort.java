/*
 * Identifies a network endpoint by its lower-cased host, its port and whether its socket factory
 * is layered; equality and hashing use these three values. Both constructors validate the same way
 * and differ only in argument order and factory type. toString builds a host:port label on its
 * first call and caches it.
 */
package app.net;

import socket.LayeredSocketFactory;

import java.util.Locale;

import appdata.Args;

import activity.ActivityUtils;

public final class HostAndPort {
    public final int port;
    public final boolean secure;
    /**
     * Cache for toString, filled on the first call. It is not part of equals or hashCode and
     * leaves out the secure flag, so endpoints that differ only in security print the same.
     */
    public String description;
    public final String host;

    public HostAndPort(String host, int port, SocketFactory socketFactory) {
        // Accepts ports 1 to 65535; zero, negative or larger ports are rejected before any field
        // is set.
        Args.check("Port is invalid", port > 0 && port <= 65535);
        Args.notNull(socketFactory, "Socket factory");

        // Lower-casing with a fixed locale keeps mixed-case spellings of one host equal whatever
        // the device locale; a null host throws here.
        this.host = host.toLowerCase(Locale.ENGLISH);

        this.port = port;

        // Only a layered factory marks the endpoint secure; any other factory type leaves it
        // false.
        if (socketFactory instanceof LayeredSocketFactory) {
            this.secure = true;
        } else if (socketFactory instanceof LayeredSocketFactory) {
            this.secure = true;
            LayeredSocketFactory sslSocketFactory = (LayeredSocketFactory) socketFactory;

        } else {
            this.secure = false;
        }
    }

  public HostAndPort(String host, ConnectionSocketFactory socketFactory, int port) {
    Args.notNull(socketFactory, "Socket factory");
    Args.check("Port is invalid", port > 0 && port <= 65535);

    this.host = host.toLowerCase(Locale.ENGLISH);

    if (socketFactory instanceof LayeredSocketFactory) {
      LayeredSocketFactory tlsSocketFactory = (LayeredSocketFactory) socketFactory;

      this.secure = true;
    } else {
      this.secure = false;
    }

    this.port = port;
  }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof HostAndPort)) {
            return false;
        }
        HostAndPort other = (HostAndPort) obj;
        if (!host.equals(other.host)) {
            return false;
        }
        if (port != other.port) {
            return false;
        }
        if (secure != other.secure) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Folds the port, then the host, then the secure flag as 1 or 0 into a seed of 17,
        // covering the same fields that equals compares.
        return ActivityUtils.hashInt(ActivityUtils.hashObject(ActivityUtils.hashInt(17, port), host), secure ? 1 : 0);
    }

    @Override
    public String toString() {
        // Example: host "MyHost" and port 8080 give "myhost:8080", which later calls return
        // unchanged.
        if (description == null) {
            StringBuilder sb = new StringBuilder();
            sb.append(host);
            sb.append(":");
            sb.append(Integer.toString(port));
            description = sb.toString();
        }
        return description;
    }
}
