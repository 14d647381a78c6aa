/*
 * Receives the playback error reports of the WebRTC audio device module it is registered with;
 * none of the three handlers passes an error on, logs it or changes any state.
 */
package app.render;

import java.util.Objects;

import org.webrtc.audio.JavaAudioDeviceModule;

public final class AudioTrackErrorListener implements JavaAudioDeviceModule.AudioTrackErrorCallback {

    /** Audio playback error. */
    @Override
    public void onWebRtcAudioTrackError(String errorMessage) {
    }

    @Override
    public void onWebRtcAudioTrackInitError(String errorMessage) {
    }

    @Override
    public void onWebRtcAudioTrackStartError(JavaAudioDeviceModule.AudioTrackStartErrorCode errorCode, String errorMessage) {
        Objects.toString(errorCode);
    }
}
