/*
 * Parses one protobuf message type from a CodedInputStream, using the parser taken from the
 * default instance and the registry held in RegistryHolder. Failures become
 * InvalidProtocolBufferException where the cause allows, and uninitialised results are rejected.
 * Every throwable leaves parseFrom unchecked through sneakyThrow.
 */
package proto.core;

import ca.b_2;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;
import com.google.protobuf.UninitializedMessageException;
import com.google.protobuf.MessageLite;

import java.io.IOException;

public final class MessageParser {
    public static final ThreadLocal threadLocal = new ThreadLocal<>();
    public final MessageLite defaultInstance;
    public final Parser messageType;
    public final int cachedSize;
    
    public MessageParser(final MessageLite defaultInstance) {
        this.cachedSize = -1;
        b_2.i(defaultInstance, "defaultInstance cannot be null");
        this.defaultInstance = defaultInstance;
        // The parser comes from defaultInstance, so parseFrom yields messages of that same type.
        this.messageType = defaultInstance.getParserForType();
    }

    public GeneratedMessageLite parseFrom(final CodedInputStream codedInputStream) {
        try {
            final Parser messageType = this.messageType;
            // The registry is read on each call, so one swapped into RegistryHolder applies to
            // later parses.
            final ExtensionRegistryLite extensionRegistry = RegistryHolder.extensionRegistry;
            final GeneratedMessageLite message;
            try {
                message = (GeneratedMessageLite) messageType.parsePartialFrom(codedInputStream, extensionRegistry);
            }
            catch (InvalidProtocolBufferException ex) {
                // An exception whose cause is an IOException is wrapped in a new one that keeps it as the cause.
                // Any other is rethrown unchanged.
                final boolean a = ex.getCause() instanceof IOException;
                InvalidProtocolBufferException ex2 = ex;
                if (a) {
                    ex2 = new InvalidProtocolBufferException(ex.getMessage(), ex);
                }
                throw ex2;
            }
            catch (UninitializedMessageException ex3) {
                // A missing required field surfaces as a parse error carrying the same message.
                throw new InvalidProtocolBufferException(ex3.getMessage());
            }
            catch (IOException ex4) {
                // An IOException that wraps a parse error rethrows the inner error; any other
                // IOException becomes the cause of a new InvalidProtocolBufferException.
                if (ex4.getCause() instanceof InvalidProtocolBufferException) {
                    throw (InvalidProtocolBufferException) ex4.getCause();
                }
                throw new InvalidProtocolBufferException(ex4.getMessage(), ex4);
            }
            catch (RuntimeException ex5) {
                // A runtime exception is unwrapped only when its cause is a parse error.
                if (ex5.getCause() instanceof InvalidProtocolBufferException) {
                    throw (InvalidProtocolBufferException) ex5.getCause();
                }
                throw ex5;
            }
            // A message that fails the isInitialized() check is reported as a parse error instead
            // of being returned.
            if (!message.isInitialized()) {
                final UninitializedMessageException ex6 = new UninitializedMessageException(message);
                throw new InvalidProtocolBufferException(ex6.getMessage());
            }
            // Throws unless the last tag read was 0, so input that stopped on an end-group tag
            // fails instead of returning a message.
            codedInputStream.checkLastTagWas(0);
            return message;
        }
        catch (Throwable thrown) {
            // Every throwable, checked or not, is rethrown unchanged and undeclared, so callers
            // cannot rely on a throws clause to see InvalidProtocolBufferException.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
}
