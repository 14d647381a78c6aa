// Stand-in: library internals named only by unreached merged-dispatcher cases.
package app.tasks4;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.logging.Logger;

import lookup.LookupResult;
import ui.bridge.ProxyHolder;
import ui.bridge.SerialCallbackExecutor;

public class HostResolver {
    public static final Logger LOGGER = Logger.getLogger(HostResolver.class.getName());

    public String host;
    public int port;
    public SerialCallbackExecutor executor;
    public ProxySelector proxySelector;

    public LookupResult lookupAddresses() throws IOException {
        return new LookupResult();
    }

    public static class ProxySelector {
        public ProxyHolder select(InetSocketAddress address) {
            return null;
        }
    }
}
