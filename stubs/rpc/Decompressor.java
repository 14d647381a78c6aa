// Stand-in: library internals named only by unreached merged-dispatcher cases.
package rpc;

public class Decompressor {
}
