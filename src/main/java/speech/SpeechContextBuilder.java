/*
 * Wraps a SpeechContext prototype in the protobuf lite base builder.
 */
package speech;

import com.google.protobuf.GeneratedMessageLite;

public final class SpeechContextBuilder extends GeneratedMessageLite.Builder {
    public SpeechContextBuilder(GeneratedMessageLite message) {
        super(message);
    }
}
