// Stand-in: library internals named only by unreached merged-dispatcher cases.
package app.crypto;

import java.security.Provider;

public interface ProviderEngine {
    Object create(String protocol, Provider provider);
}
