// Stand-in: library internals named only by relocated library code that nothing live runs.
package decoding;

public interface ValueDecoder {
}
