package proto.core;

import androidx.datastore.preferences.protobuf.l_2;
import ca.b_2;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;
import com.google.protobuf.Protobuf;
import com.google.protobuf.Schema;
import com.google.protobuf.UninitializedMessageException;
import com.google.protobuf.a_2;
import com.google.protobuf.z_2;

import java.io.IOException;

/**
 * Parses messages of the default instance's type. Every failure leaves parseFrom through
 * sneakyThrow, even though the method declares no checked exception.
 */
public final class MessageParser {
    public static final ThreadLocal threadLocal = new ThreadLocal<>();
    public final a_2 defaultInstance;
    public final Parser messageType;
    public final int cachedSize;
    
    public MessageParser(final a_2 defaultInstance) {
        this.cachedSize = -1;
        b_2.i(defaultInstance, "defaultInstance cannot be null");
        this.defaultInstance = defaultInstance;
        this.messageType = (Parser) ((GeneratedMessageLite) defaultInstance).l(7);
    }

    /**
     * Because no throws clause names InvalidProtocolBufferException, callers can only catch it as
     * Exception or Throwable.
     */
    public GeneratedMessageLite parseFrom(final CodedInputStream codedInputStream) {
        try {
            final Parser messageType = this.messageType;
            // The registry is read on every call, so a newly assigned registry applies to the next
            // parse.
            final ExtensionRegistryLite extensionRegistry = RegistryHolder.extensionRegistry;
            final GeneratedMessageLite message = ((z_2) messageType).a.s();
            try {
                final Schema schema = Protobuf.c.a(message.getClass());
                final l_2 reader = codedInputStream.c;
                // The stream's own reader is reused when it has one. Only a stream without one
                // gets a new l_2 wrapper.
                schema.g(message, (reader == null) ? new l_2(codedInputStream) : reader, extensionRegistry);
                schema.b(message);
            }
            catch (InvalidProtocolBufferException ex) {
                // An exception with flag a set is wrapped in a new one that keeps it as the cause.
                // Any other is rethrown unchanged.
                final boolean a = ex.a;
                InvalidProtocolBufferException ex2 = ex;
                if (a) {
                    ex2 = new InvalidProtocolBufferException(ex.getMessage(), ex);
                }
                throw ex2;
            }
            catch (UninitializedMessageException ex3) {
                throw new InvalidProtocolBufferException(ex3.getMessage());
            }
            catch (IOException ex4) {
                // IO and runtime failures that wrap a parse error are unwrapped to it. Other IO
                // failures become parse errors, while other runtime failures pass through
                // unchanged.
                if (ex4.getCause() instanceof InvalidProtocolBufferException) {
                    throw (InvalidProtocolBufferException) ex4.getCause();
                }
                throw new InvalidProtocolBufferException(ex4.getMessage(), ex4);
            }
            catch (RuntimeException ex5) {
                if (ex5.getCause() instanceof InvalidProtocolBufferException) {
                    throw (InvalidProtocolBufferException) ex5.getCause();
                }
                throw ex5;
            }
            // A message that fails the o(message, true) check is reported as a parse error instead
            // of being returned.
            if (!GeneratedMessageLite.o(message, true)) {
                final UninitializedMessageException ex6 = new UninitializedMessageException();
                throw new InvalidProtocolBufferException(ex6.getMessage());
            }
            // This runs only after a complete, accepted parse.
            codedInputStream.a(0);
            return message;
        }
        catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
}
