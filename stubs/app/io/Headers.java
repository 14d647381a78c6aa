// Stand-in: library internals named only by unreached merged-dispatcher cases.
package app.io;

public final class Headers {
    public final ByteString[] names;

    public Headers(ByteString[] names) {
        this.names = names;
    }
}
