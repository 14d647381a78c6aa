package app.bridge;

import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;

import appdata.EventBatch;
import appdata.EventKey;
import app.render.FilterSession;
import app.render.FrameRenderer;

/**
 * Completion callbacks, by kind. 5 observes an SDP step of a WebRTC peer (owner) and reports
 * failures; the peers' own observers extend it. 6 hears the filter loads of a FrameRenderer
 * (owner): a loaded shader replaces the current filter if the load is still the one waiting, and
 * a failed load, or an outdated one that is not the current filter, is released. getInstance() is
 * the process-wide callback that keeps the in-app review client.
 */
public class CompletionCallback implements SdpObserver, FilterListener {
    public static final CompletionCallback instance = new CompletionCallback(0);

    public final int kind;
    public final Object owner;
    public Object tracker;
    public volatile Object reviewClient;

    public CompletionCallback(int kind) {
        this(null, kind);
    }

    public CompletionCallback(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    public static CompletionCallback getInstance() {
        return instance;
    }

    // The three members below belong to library internals merged into this class (an app-events
    // store and an activity tracker); only unreached cases name them, so they do the least.
    public EventBatch getEvents(EventKey key) {
        return null;
    }

    public int count() {
        return 0;
    }

    public void recordTime(long time) {
    }

    // Named only by an unreached case of app.runner.TaskRunner (kind 5).
    public java.util.Set<appdata.IdPair> idPairs() {
        return java.util.Collections.emptySet();
    }

    @Override
    public void onCreateSuccess(SessionDescription sessionDescription) {
    }

    @Override
    public void onSetSuccess() {
    }

    @Override
    public void onCreateFailure(String error) {
        ImageUtils.logMessage("[BMD] RtcPeer", "SDP create failed: " + error);
    }

    @Override
    public void onSetFailure(String error) {
        ImageUtils.logMessage("[BMD] RtcPeer", "SDP set failed: " + error);
    }

    @Override
    public void onMessage(Object session, String shader) {
        if (kind != 6) {
            return;
        }
        FrameRenderer renderer = (FrameRenderer) owner;
        FilterSession loaded = (FilterSession) session;
        FilterSession previous = null;
        boolean current;
        synchronized (renderer) {
            current = !renderer.disposed && renderer.pendingSource == loaded;
            if (current) {
                previous = renderer.currentSource;
                renderer.currentSource = loaded;
                renderer.pendingSource = null;
                if (shader != null && shader.contains("YUV_FRAGMENT_SHADER")) {
                    renderer.yuvShaderSource = shader;
                    renderer.yuvProgramDirty = true;
                } else if (shader != null) {
                    renderer.rgbShaderSource = shader;
                    renderer.rgbFaceProgramDirty = true;
                }
            }
        }
        if (!current && loaded != renderer.currentSource) {
            loaded.release();
        } else if (previous != null && previous != loaded) {
            previous.release();
        }
    }

    @Override
    public void onLoadFailed(Object session) {
        if (kind != 6) {
            return;
        }
        FrameRenderer renderer = (FrameRenderer) owner;
        FilterSession failed = (FilterSession) session;
        synchronized (renderer) {
            if (renderer.pendingSource == failed) {
                renderer.pendingSource = null;
            }
        }
        failed.release();
    }
}
