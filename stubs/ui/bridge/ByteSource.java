// Stand-in: library internals named only by relocated library code that nothing live runs.
package ui.bridge;

public interface ByteSource {
}
