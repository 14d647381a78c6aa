// Stand-in: library internals named only by unreached merged-dispatcher cases.
package app.crypto;

public interface SslProviderLoader {
    Object loadSslProvider(String protocol);
}
