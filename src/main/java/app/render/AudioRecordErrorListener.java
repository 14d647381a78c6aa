package app.render;

import java.util.Objects;

import org.webrtc.audio.JavaAudioDeviceModule;

/**
 * Receives recording errors from the audio device module. Like AudioTrackErrorListener, none of
 * the callbacks reacts to them.
 */
public final class AudioRecordErrorListener implements JavaAudioDeviceModule.AudioRecordErrorCallback {

    @Override
    public void onWebRtcAudioRecordInitError(String errorMessage) {
    }

    @Override
    public void onWebRtcAudioRecordStartError(JavaAudioDeviceModule.AudioRecordStartErrorCode errorCode, String errorMessage) {
        Objects.toString(errorCode);
    }

    @Override
    public void onWebRtcAudioRecordError(String errorMessage) {
    }
}
