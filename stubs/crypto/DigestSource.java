// Stand-in: library internals named only by unreached merged-dispatcher cases.
package crypto;

public interface DigestSource {
}
