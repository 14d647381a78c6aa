/*
 * Wraps a RecognitionConfig prototype in the protobuf lite base builder.
 */
package speech;

import com.google.protobuf.GeneratedMessageLite;

public final class RecognitionConfigBuilder extends GeneratedMessageLite.Builder {
    public RecognitionConfigBuilder(GeneratedMessageLite message) {
        super(message);
    }
}
