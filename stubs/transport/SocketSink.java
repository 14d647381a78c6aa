// Stand-in: library internals named only by unreached merged-dispatcher cases.
package transport;

import buffer.BufferSink;
import buffer.BufferSource;

import java.net.Socket;

public class SocketSink {
    public Http2Logger exceptionHandler;
    public BufferSink sink;
    public BufferSource buffer;
    public Socket socket;
}
