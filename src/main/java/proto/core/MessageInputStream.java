package proto.core;

import appdata.Log2;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Parser;
import com.google.protobuf.a_2;
import com.google.protobuf.m_2;
import ui.bridge.ByteSource;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.logging.Logger;

/**
 * Holds a message until the first read. It then either encodes the message straight into the
 * caller's buffer or falls back to a byte copy. Once both are cleared it reports end of stream.
 */
public final class MessageInputStream extends InputStream implements ByteSource {
    public final Parser schema;
    public a_2 message;
    public ByteArrayInputStream byteStream;

    public MessageInputStream(final a_2 message, final Parser schema) {
        this.message = message;
        this.schema = schema;
    }
    
    @Override
    public int available() {
        // While the message is held, the count comes from h(null). After that it comes from the
        // byte copy, or is 0 once both are cleared.
        final a_2 message = this.message;
        if (message != null) {
            return ((GeneratedMessageLite) message).h(null);
        }
        final ByteArrayInputStream byteStream = this.byteStream;
        return (byteStream != null) ? byteStream.available() : 0;
    }
    
    @Override
    public int read(final byte[] b, final int off, final int len) throws IOException {
        final a_2 message = this.message;
        if (message != null) {
            final int size = ((GeneratedMessageLite) message).h(null);
            // A zero-size message ends the stream at once and clears both sources, so later reads
            // also return -1.
            if (size == 0) {
                this.message = null;
                this.byteStream = null;
                return -1;
            }
            // The message is encoded in place only when len covers all of it. A smaller len falls
            // through to the byte copy below.
            if (len >= size) {
                // Touches the encoder class so that it is initialised before writing.
                final Logger logger = CodedOutputStream.b;
                final m_2 codedOutputStream = new m_2(b, off, size);
                message.j(codedOutputStream);
                // Only a zero result from B() counts as a full write. Otherwise 0 is returned and
                // the message is kept, so the next call tries again.
                if (codedOutputStream.B() == 0) {
                    this.message = null;
                    this.byteStream = null;
                    return size;
                }
                Log2.i("Did not write as much data as expected.");
                return 0;
            }
            // The message is serialised once here, and every later read, including read(), is
            // served from this copy.
            this.byteStream = new ByteArrayInputStream(message.i());
            this.message = null;
        }
        final ByteArrayInputStream byteStream = this.byteStream;
        return (byteStream != null) ? byteStream.read(b, off, len) : -1;
    }
    
    @Override
    public int read() {
        final a_2 message = this.message;
        if (message != null) {
            this.byteStream = new ByteArrayInputStream(message.i());
            this.message = null;
        }
        final ByteArrayInputStream byteStream = this.byteStream;
        return (byteStream != null) ? byteStream.read() : -1;
    }
}
