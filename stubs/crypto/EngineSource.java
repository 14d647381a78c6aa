// Stand-in: library internals named only by unreached merged-dispatcher cases.
package crypto;

import java.security.Provider;

public interface EngineSource {
    Object getMessageDigest(String algorithm, Provider provider);
}
