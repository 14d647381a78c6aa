package proto.core;

import appdata.Log2;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Parser;
import com.google.protobuf.MessageLite;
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
    public MessageLite message;
    public ByteArrayInputStream byteStream;

    public MessageInputStream(final MessageLite message, final Parser schema) {
        this.message = message;
        this.schema = schema;
    }
    
    @Override
    public int available() {
        // While the message is held, the count comes from getSerializedSize(). After that it comes from the
        // byte copy, or is 0 once both are cleared.
        final MessageLite message = this.message;
        if (message != null) {
            return message.getSerializedSize();
        }
        final ByteArrayInputStream byteStream = this.byteStream;
        return (byteStream != null) ? byteStream.available() : 0;
    }
    
    @Override
    public int read(final byte[] b, final int off, final int len) throws IOException {
        final MessageLite message = this.message;
        if (message != null) {
            final int size = message.getSerializedSize();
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
                final Logger logger = Logger.getLogger(CodedOutputStream.class.getName());
                final CodedOutputStream codedOutputStream = CodedOutputStream.newInstance(b, off, size);
                message.writeTo(codedOutputStream);
                // Only a zero result from spaceLeft() counts as a full write. Otherwise 0 is returned and
                // the message is kept, so the next call tries again.
                if (codedOutputStream.spaceLeft() == 0) {
                    this.message = null;
                    this.byteStream = null;
                    return size;
                }
                Log2.i("Did not write as much data as expected.");
                return 0;
            }
            // The message is serialised once here, and every later read, including read(), is
            // served from this copy.
            this.byteStream = new ByteArrayInputStream(message.toByteArray());
            this.message = null;
        }
        final ByteArrayInputStream byteStream = this.byteStream;
        return (byteStream != null) ? byteStream.read(b, off, len) : -1;
    }
    
    @Override
    public int read() {
        final MessageLite message = this.message;
        if (message != null) {
            this.byteStream = new ByteArrayInputStream(message.toByteArray());
            this.message = null;
        }
        final ByteArrayInputStream byteStream = this.byteStream;
        return (byteStream != null) ? byteStream.read() : -1;
    }
}
