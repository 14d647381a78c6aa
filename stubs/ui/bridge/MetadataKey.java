// Stand-in: library internals named only by unreached merged-dispatcher cases.
package ui.bridge;

public class MetadataKey {
}
