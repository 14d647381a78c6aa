// Stand-in: library internals named only by unreached merged-dispatcher cases.
package app.io;

public final class HeadersFactory {
    public static Headers of(ByteString[] names) {
        return new Headers(names);
    }
}
