/*
 * Owns one WebRTC call setup: the constructor builds the factory, the audio device module, camera
 * capture and the local audio and video tracks. Later calls swap audio constraints, store call
 * statistics and tear the call down. The sender and receiver peers are held in session and
 * secondSession. dispose detaches remote media, asks each peer for stats and counts the
 * outstanding work in pendingOps. finishPendingOperation queues the final release on the shared
 * executor once that count reaches zero and released is set, so teardown waits for those results.
 */
package app.render;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;


import java.util.ArrayList;
import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.webrtc.AudioSource;
import org.webrtc.AudioTrack;
import org.webrtc.DefaultVideoDecoderFactory;
import org.webrtc.DefaultVideoEncoderFactory;
import org.webrtc.EglBase;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaSource;
import org.webrtc.MediaStreamTrack;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.SurfaceTextureHelper;
import org.webrtc.VideoSink;
import org.webrtc.VideoSource;
import org.webrtc.VideoTrack;
import org.webrtc.audio.JavaAudioDeviceModule;

import app.animation2.NetworkCache;
import app.animation2.TaggedHolder;

import app.bridge.ConfigPatterns;
import app.bridge.ImageUtils;
import app.bridge.RemoteConfig;


import tasks.BitmapRecycleTask;

import app.ads.InterstitialAdHolder;

import ui.BridgeHolder;
import ui.VoiceActivityDetector;

import vixr.bermuda.MainActivity;

public final class PeerConnectionSession {
    /**
     * One worker thread shared by all sessions, so queued retries and releases run one at a time
     * in the order they were submitted.
     */
    public static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public final BeautyRenderer localView;
    public final BeautyRenderer remoteView;
    public final PeerConnectionFactory peerConnectionFactory;

    public final VoiceActivityDetector voiceDetector;

    public boolean disposed = false;

    /**
     * Holds the ICE servers picked by setIceServers; it is replaced only when parsing yields at
     * least one server.
     */
    public ArrayList iceServers = new ArrayList();
    public VideoTrack localVideoTrack = null;
    public final MediaConstraints audioConstraints;
    public AudioSource audioSource = null;
    public AudioTrack localAudioTrack = null;
    public final SurfaceTextureHelper surfaceHelper;
    public final CameraCapturer2 capturer;
    public final JavaAudioDeviceModule audioDeviceModule;
    /**
     * When false, audio constraint changes rebuild the local audio track without detaching it from
     * the sender peer or attaching it again.
     */
    public boolean trackUpdatesEnabled = true;
    public VideoTrack remoteVideoTrack = null;
    public AudioTrack remoteAudioTrack = null;
    public boolean enabled = true;
    public int initialDelay = 550;
    public SenderPeer session = null;
    public ReceiverPeer secondSession = null;
    public boolean nativeMode = false;
    public String storageKey = null;
    /**
     * Outstanding teardown steps: dispose raises it and finishPendingOperation lowers it.
     */
    public final AtomicInteger pendingOps = new AtomicInteger(0);
    /**
     * Switched from false to true by compareAndSet, so only one caller queues the release task.
     */
    public final AtomicBoolean disposing = new AtomicBoolean(false);
    /**
     * Besides a zero count, this must be true before finishPendingOperation queues the release.
     */
    public volatile boolean released = false;
    public final Gson gson = new GsonBuilder().create();
    public JSONObject localPeerInfo = null;
    public JSONObject remotePeerInfo = null;
    public final DeferredTask dispatcher = new DeferredTask(this, 7);
    public JavaAudioDeviceModule.SamplesReadyCallback samplesCallback = null;

    public PeerConnectionSession(MainActivity mainActivity, BeautyRenderer localView, BeautyRenderer remoteView) {
        VoiceActivityDetector detector = new VoiceActivityDetector();
        detector.active = false;
        detector.bufferSize = 100;
        detector.sampleCount = 30;
        detector.threshold = 0.6F;
        detector.talking = false;
        detector.samples = new LinkedList();
        this.voiceDetector = detector;

        this.localView = localView;
        this.remoteView = remoteView;

        Context appContext = mainActivity.getApplicationContext();
        // The library must be initialized with the application context before any factory or
        // module below is built.
        PeerConnectionFactory.initialize(PeerConnectionFactory.InitializationOptions.builder(appContext).createInitializationOptions());

        AudioRecordErrorListener recordErrorListener = new AudioRecordErrorListener();
        AudioTrackErrorListener trackErrorListener = new AudioTrackErrorListener();
        final SamplesListener samplesListener = new SamplesListener(this);

        // Recording and playback errors go to their listeners, and captured audio samples go to a
        // SamplesListener bound to this session.
        this.audioDeviceModule = JavaAudioDeviceModule.builder(appContext).setAudioRecordErrorCallback(recordErrorListener).setAudioTrackErrorCallback(trackErrorListener).setSamplesReadyCallback(samplesListener).createAudioDeviceModule();

        // The two flags turn on the extra VP8 hardware encoder and H.264 High profile; no EGL
        // context is shared with the encoder or the decoder.
        DefaultVideoEncoderFactory encoderFactory = new DefaultVideoEncoderFactory(null, true, true);
        DefaultVideoDecoderFactory decoderFactory = new DefaultVideoDecoderFactory((EglBase.Context) null);

        PeerConnectionFactory.Options pcOptions = new PeerConnectionFactory.Options();

        this.peerConnectionFactory = PeerConnectionFactory.builder().setOptions(pcOptions).setAudioDeviceModule(this.audioDeviceModule).setVideoEncoderFactory(encoderFactory).setVideoDecoderFactory(decoderFactory).createPeerConnectionFactory();

        // Frames are captured on a dedicated thread named MainCaptureThread; the task posted next
        // runs on that thread's handler.
        this.surfaceHelper = SurfaceTextureHelper.create("MainCaptureThread", null);
        this.surfaceHelper.getHandler().post(new BitmapRecycleTask(this.surfaceHelper, 19));

        // Built after the factory and the surface helper because the capturer takes both.
        this.capturer = new CameraCapturer2(mainActivity, this.peerConnectionFactory, this.surfaceHelper);

        this.audioConstraints = new MediaConstraints();

        // Turns off echo cancellation, typing detection, noise suppression, mirroring and
        // high-pass filtering, and turns on automatic gain control; updateAudioConstraint can
        // change only entries already in this list.
        this.audioConstraints.mandatory.add(new MediaConstraints.KeyValuePair("googEchoCancellation", "false"));
        this.audioConstraints.mandatory.add(new MediaConstraints.KeyValuePair("googEchoCancellation2", "false"));
        this.audioConstraints.mandatory.add(new MediaConstraints.KeyValuePair("googDAEchoCancellation", "false"));
        this.audioConstraints.mandatory.add(new MediaConstraints.KeyValuePair("googTypingNoiseDetection", "false"));
        this.audioConstraints.mandatory.add(new MediaConstraints.KeyValuePair("googAutoGainControl", "true"));
        this.audioConstraints.mandatory.add(new MediaConstraints.KeyValuePair("googAutoGainControl2", "true"));
        this.audioConstraints.mandatory.add(new MediaConstraints.KeyValuePair("googNoiseSuppression", "false"));
        this.audioConstraints.mandatory.add(new MediaConstraints.KeyValuePair("googNoiseSuppression2", "false"));
        this.audioConstraints.mandatory.add(new MediaConstraints.KeyValuePair("googAudioMirroring", "false"));
        this.audioConstraints.mandatory.add(new MediaConstraints.KeyValuePair("googHighpassFilter", "false"));

        // Video is set up before the audio track is made; if no camera source can be opened,
        // localVideoTrack stays null and the session goes on with audio only.
        setupLocalVideo();

        this.audioSource = this.peerConnectionFactory.createAudioSource(this.audioConstraints);
        this.localAudioTrack = this.peerConnectionFactory.createAudioTrack("ARDAMSa0", this.audioSource);

        // Groups are separated by a double comma, so this string gives two servers, the first
        // chosen at random from two URLs.
        setIceServers("turn:relay1.example:3478,turn:relay3.example:3478,,turn:relay2.example:3478");

        Pattern pattern = ConfigPatterns.DEFAULT;
        RemoteConfig remoteConfig = RemoteConfig.INSTANCE;
        remoteConfig.register(mainActivity, new SamplesListener(this));
    }

    /**
     * Rebuilds the local audio source and track with one mandatory constraint changed, because the
     * source takes its constraints only when it is created. Nothing happens after disposal, when
     * no entry matches the key, or when the stored value already equals the request. Example:
     * setting googAutoGainControl to false finds "true", which differs, so the entry is replaced
     * with "false" and the track is recreated.
     */
    public static void updateAudioConstraint(PeerConnectionSession peerConnectionSession, String key, boolean enabled) {
        MediaConstraints constraints = peerConnectionSession.audioConstraints;
        if (!peerConnectionSession.disposed) {

            MediaConstraints.KeyValuePair set = (MediaConstraints.KeyValuePair) constraints.mandatory.stream()
                    .filter(new AppContextProvider(key))
                    .findAny()
                    .orElse(null);

            if (set == null) {
                return;
            }

            // parseBoolean treats only a case-insensitive "true" as true, so any other stored text
            // counts as false.
            if (Boolean.parseBoolean(set.getValue()) == enabled) {
                return;
            }

            // Removing the entry and adding it again moves it to the end of the mandatory list.
            constraints.mandatory.remove(set);
            constraints.mandatory.add(new MediaConstraints.KeyValuePair(key, String.valueOf(enabled)));

            // The sender drops the old track before that track is disposed, so it never holds a
            // disposed track.
            if (peerConnectionSession.trackUpdatesEnabled) {
                SenderPeer senderPeer = peerConnectionSession.session;
                if (senderPeer != null) {
                    senderPeer.setAudioTrack(null);
                }
            }

            // The track is disposed before its source, and both fields are cleared so that a
            // failure below leaves no disposed object referenced.
            AudioTrack audioTrack = peerConnectionSession.localAudioTrack;
            if (audioTrack != null) {
                audioTrack.dispose();
                peerConnectionSession.localAudioTrack = null;
            }

            MediaSource mediaSource = peerConnectionSession.audioSource;
            if (mediaSource != null) {
                mediaSource.dispose();
                peerConnectionSession.audioSource = null;
            }

            PeerConnectionFactory peerConnectionFactory = peerConnectionSession.peerConnectionFactory;
            peerConnectionSession.audioSource = peerConnectionFactory.createAudioSource(peerConnectionSession.audioConstraints);
            peerConnectionSession.localAudioTrack = peerConnectionFactory.createAudioTrack("ARDAMSa0", peerConnectionSession.audioSource);

            // The new track is attached only under the same condition that detached the old one.
            if (peerConnectionSession.trackUpdatesEnabled) {
                SenderPeer session = peerConnectionSession.session;
                if (session != null) {
                    session.setAudioTrack(peerConnectionSession.localAudioTrack);
                }
            }
        }
    }

    /**
     * Stores the local and remote peer records under their peerName values and posts the JSON once
     * under storageKey. All three values must be non-null. Clearing storageKey afterwards stops a
     * second post, while a missing peerName throws, gets logged and leaves the key in place for a
     * later try. If both peers share a name, the remote record overwrites the local one.
     */
    public static void saveCallInfo(PeerConnectionSession peerConnectionSession) {
        JSONObject localInfo = peerConnectionSession.localPeerInfo;
        JSONObject remoteInfo = peerConnectionSession.remotePeerInfo;
        String key = peerConnectionSession.storageKey;
        if (localInfo != null && remoteInfo != null && key != null) {
            try {
                JSONObject callInfo = new JSONObject();
                callInfo.put(peerConnectionSession.localPeerInfo.getString("peerName"), localInfo);
                callInfo.put(peerConnectionSession.remotePeerInfo.getString("peerName"), remoteInfo);
                String json = callInfo.toString();
                InterstitialAdHolder.postResult(key, json, true);
                peerConnectionSession.storageKey = null;
            } catch (Exception e) {
                ImageUtils.logException(e);
            }
        }
    }

    /**
     * Starts the camera if it has no video source yet, wraps the source in the local video track
     * and routes frames through the capturer's frame observer to the local view. If there is still
     * no source after opening, it returns and localVideoTrack keeps its old value.
     */
    public final void setupLocalVideo() {
        CameraCapturer2 camera = this.capturer;
        if (camera.videoSource == null) {
            camera.openCamera();
            camera.startCapture();
        }

        VideoSource videoSource = camera.videoSource;
        if (videoSource == null) {
            return;
        }

        this.localVideoTrack = this.peerConnectionFactory.createVideoTrack("ARDAMSv0", videoSource);

        CaptureObserverProxy observer = this.capturer.frameObserver;
        observer.setEnabled(true);
        VideoTrack videoTrack = this.localVideoTrack;
        // Under the observer's lock a changed track is recorded. When the observer is not enabled,
        // its sink also moves from the old track to the new one, and errors while moving are
        // swallowed so the track is still recorded.
        synchronized (observer) {
            if (!observer.stopped) {
                VideoTrack previousTrack = observer.track;
                if (previousTrack != videoTrack) {
                    if (!observer.enabled) {
                        VideoSink videoSink = observer.sink;
                        if (videoSink != null) {
                            if (previousTrack != null) {
                                try {
                                    previousTrack.removeSink(videoSink);
                                } catch (Throwable th) {
                                    // ignored
                                }
                            }
                            if (videoTrack != null) {
                                try {
                                    videoTrack.addSink(observer.sink);
                                } catch (Throwable th2) {
                                    // ignored
                                }
                            }
                        }
                    }
                    observer.track = videoTrack;
                }
            }
        }

        // The local view becomes both sinks of the observer, and the observer in turn becomes the
        // view's videoSink.
        observer.setSink(this.localView);
        observer.setLocalSink(this.localView);

        this.localView.refreshPassthrough();

        BeautyRenderer localRenderView = this.localView;
        localRenderView.videoSink = observer;
        // Reapplies the view's current sending state so that it matches the new track.
        if (localRenderView.sendingEnabled) {
            localRenderView.updateSending();
        } else {
            localRenderView.notifySending(false);
        }
        this.localView.resetFrameState();
    }

    /**
     * Begins teardown: remote media is detached, the remote view's pending frame is freed under
     * its lock, each live peer is asked for stats and dropped, and the stored result is settled.
     * pendingOps is raised once for this call and once for each peer, and the last
     * finishPendingOperation call removes only this call's share. Example: with both peers present
     * the count rises by three and falls by one at the end, so the release waits for two more
     * decrements.
     */
    public final void dispose() {
        removeTrackSink(this.remoteVideoTrack);
        removeTrackSink(this.remoteAudioTrack);

        BeautyRenderer localView = this.remoteView;
        if (localView != null) {
            synchronized (localView) {
                VideoFrameHolder frameHolder = localView.pendingFrame;
                if (frameHolder != null) {
                    frameHolder.dispose();
                    localView.pendingFrame = null;
                }
                localView.clearFaceSource();
                localView.hasFrame = false;
            }
        }

        boolean isNativeSession = this.nativeMode;
        this.pendingOps.incrementAndGet();

        SenderPeer senderPeer = this.session;
        if (senderPeer != null) {
            // In native mode the stats go to a callback; otherwise getStats receives null.
            NetworkCache callback = isNativeSession ? new NetworkCache(this, 5) : null;
            this.pendingOps.incrementAndGet();
            senderPeer.disposeCallback = new DeferredTask(this, 5);
            senderPeer.getStats(callback);
            this.session = null;
        }

        ReceiverPeer receiverPeer = this.secondSession;
        if (receiverPeer != null) {
            TaggedHolder callback = isNativeSession ? new TaggedHolder(this, 7) : null;
            this.pendingOps.incrementAndGet();
            receiverPeer.disposeCallback = new DeferredTask(this, 5);
            receiverPeer.getStats(callback);
            this.secondSession = null;
        }

        // Native mode hands disposal to the page script; otherwise any waiting storage key
        // receives an empty result and is cleared.
        if (isNativeSession) {
            BridgeHolder.bridge.runScript("AndroidHandler.nativeRTC_tryDispose()", false);
        } else {
            String key = this.storageKey;
            if (key != null) {
                InterstitialAdHolder.postResult(key, "", true);
                this.storageKey = null;
            }
        }

        finishPendingOperation();
    }

    /**
     * The decrement always runs. The release task is queued only when the count is zero or below,
     * released is true and this caller wins the switch of disposing from false to true, so callers
     * running at the same time queue it once.
     */
    public final void finishPendingOperation() {
        if (this.pendingOps.decrementAndGet() <= 0 && this.released && this.disposing.compareAndSet(false, true)) {
            EXECUTOR.execute(new DeferredTask(this, 6));
        }
    }

    /**
     * Uses the argument only for its type. A video track detaches the remote view from the stored
     * remote video track and clears that field; an audio track only clears the stored remote audio
     * track. Null, other types and any call after disposal change nothing, and removal errors are
     * logged while the field is still cleared.
     */
    public final void removeTrackSink(MediaStreamTrack mediaStreamTrack) {
        if (!this.disposed) {
            if (mediaStreamTrack instanceof VideoTrack) {
                VideoTrack videoTrack = this.remoteVideoTrack;
                if (videoTrack != null) {
                    try {
                        videoTrack.removeSink(this.remoteView);
                    } catch (Throwable th) {
                        ImageUtils.logException(th);
                    }
                    this.remoteVideoTrack = null;
                }
            } else if (mediaStreamTrack instanceof AudioTrack) {
                this.remoteAudioTrack = null;
            }
        }
    }

    /**
     * Splits the string into groups at ",," and takes one URL at random from each comma-separated
     * group, giving one server per group with the fixed credential strings. An empty string is
     * ignored, and an empty or failing parse keeps the previous list; a failure also logs the
     * input and the error.
     */
    public final void setIceServers(String iceServersString) {
        if (!iceServersString.isEmpty()) {
            try {
                ArrayList serverList = new ArrayList();
                for (String serverGroup : iceServersString.split(",,")) {
                    String[] urls = serverGroup.split(",");
                    // Math.random() is below 1, so the index runs from 0 to length minus 1; a
                    // group of two URLs picks either one with equal chance.
                    int randomIndex = (int) (Math.random() * (double) urls.length);
                    PeerConnection.IceServer server = PeerConnection.IceServer.builder(urls[randomIndex]).setUsername("TURN_USERNAME").setPassword("TURN_PASSWORD").createIceServer();
                    serverList.add(server);
                }

                if (!serverList.isEmpty()) {
                    this.iceServers = serverList;
                }
            } catch (Exception e) {
                ImageUtils.logDebug("setIceServerString(). iceServersString: " + iceServersString);
                ImageUtils.logException(e);
            }
        }
    }
}
