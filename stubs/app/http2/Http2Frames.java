// Stand-in: library internals named only by relocated library code that nothing live runs.
package app.http2;

public final class Http2Frames {
    public static String format(boolean inbound, int streamId, int length, byte type, byte flags) {
        return (inbound ? "<< " : ">> ") + streamId + " " + length + " " + type + " " + flags;
    }
}
