package speech;

import com.google.protobuf.ByteString;

/**
 * One request of the streaming recognition call: a chunk of audio (audio_content). It is handed
 * to the speech service's request stream as it is; built through newBuilder() like the other
 * speech messages, and immutable once built.
 */
public final class AudioRequest {
    private final ByteString audioContent;

    private AudioRequest(ByteString audioContent) {
        this.audioContent = audioContent;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public ByteString getAudioContent() {
        return audioContent;
    }

    public static final class Builder {
        private ByteString audioContent = ByteString.EMPTY;

        public Builder setAudioContent(ByteString value) {
            value.getClass();
            this.audioContent = value;
            return this;
        }

        public AudioRequest build() {
            return new AudioRequest(audioContent);
        }
    }
}
