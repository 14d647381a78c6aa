package app.render;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import org.webrtc.audio.JavaAudioDeviceModule;

import app.bridge.RemoteConfig;
import render.gl.ActionTask;

/**
 * Two session callbacks. As the audio device module's samples callback it hands each block of
 * samples to the session's executor (ActionTask kind 12: the voice activity detector, then the
 * session's samplesCallback, the cloud speech recognizer). As a remote config listener it
 * takes the ICE servers from remote config once the fetch has completed.
 */
public final class SamplesListener implements JavaAudioDeviceModule.SamplesReadyCallback, OnCompleteListener {
    public static final String ICE_SERVERS_KEY = "ice_servers";

    public final PeerConnectionSession session;

    public SamplesListener(PeerConnectionSession session) {
        this.session = session;
    }

    @Override
    public final void onWebRtcAudioRecordSamplesReady(JavaAudioDeviceModule.AudioSamples samples) {
        PeerConnectionSession.EXECUTOR.execute(new ActionTask(12, this.session, samples));
    }

    /**
     * An absent or empty value keeps the servers the session started with.
     */
    @Override
    public final void onComplete(Task task) {
        String servers = RemoteConfig.config.getString(ICE_SERVERS_KEY);
        if (servers != null && !this.session.disposed) {
            this.session.setIceServers(servers.trim());
        }
    }
}
