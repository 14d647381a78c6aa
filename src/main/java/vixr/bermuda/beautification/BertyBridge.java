/*
 * Carries morph, makeup and softlight settings between the page and the native rendering pipeline.
 * The page asks for capabilities through getBertyCapabilities, which answers a named callback, and
 * sends settings through setBertyConfig, which parses JSON into a Request and queues apply on the
 * task runner. Once open has wired its listeners, gate, GL, atlas and detector changes lead to
 * onStateChanged, which reconciles the face mesh and then pushes a capability event. mConfigLock
 * guards the latest request, the parked request, the protocol flag and the page generation.
 * onPageStarted bumps the generation, so settings that were being parsed when the page changed are
 * discarded.
 */
package vixr.bermuda.beautification;

import app.bridge.AppContainer;

import app.face.FaceDetector;
import app.face.FaceResultImpl;

import app.render.BeautyRenderer;
import app.render.GlRenderer;

import app.ads.InterstitialAdHolder;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

import ui.BridgeHolder;

import vixr.bermuda.MainActivity;
import vixr.bermuda.MyApplication;

public final class BertyBridge {
    private static final String TAG = "[BMD] BertyBridge";
    private static final boolean DEBUG = false;

    private static final int CONFIG_VERSION = 1;

    // tag for queued apply tasks
    private static final Object APPLY_KEY = new Object();

    /**
     * Eager singleton; the private constructor keeps this the only instance.
     */
    private static final BertyBridge sInstance = new BertyBridge();

    public static BertyBridge getInstance() {
        return sInstance;
    }

    /**
     * Set once by open; until then onStateChanged does nothing, and onPageStarted only bumps the
     * generation.
     */
    private final AtomicBoolean mOpened = new AtomicBoolean(false);

    /**
     * Makes loadAssets post the asset load at most once, even if the gate decides more than once.
     */
    private final AtomicBoolean mAssetsRequested = new AtomicBoolean(false);

    private final Object mConfigLock = new Object();

    /**
     * True after a config whose "v" was numeric but not CONFIG_VERSION; it goes into every
     * snapshot, which reads it without the lock.
     */
    private volatile boolean mProtocol = false;

    /**
     * Newest accepted request; apply checks it by identity, so queued applies for older requests
     * return without effect.
     */
    private Request mLastRequest = null;

    /**
     * Request held back until the gate and assets allow it to be applied; applyPending reposts it.
     */
    private Request mPendingRequest = null;

    /**
     * Counter read before parsing and checked again after, so a page start in between voids the
     * request.
     */
    private int mPageGeneration = 0;

    /**
     * Serialises building and sending capability JSON for both the callback answer and pushed
     * events, and guards mLastPushed.
     */
    private final Object mSendLock = new Object();

    /**
     * Last JSON pushed as an event; push skips a snapshot equal to it.
     */
    private String mLastPushed = null;

    private BertyBridge() {
    }

    /**
     * Setup or GPU-request failures are swallowed, so the callback always gets an answer. When the
     * gate switch is on and either the gate or GL state is still 0, a GPU check is requested
     * first.
     */
    public void getBertyCapabilities(String cb) {
        try {
            open();
            if (BertyDeviceGate.switchOn()) {
                if (BertyDeviceGate.state() == 0 ||
                        BertyGlSupport.state() == 0) {
                    requestGpu();
                }
            }
        } catch (Throwable t) {
            // capabilities are still reported below
        }
        synchronized (mSendLock) {
            String json = "{\"v\":1,\"morph\":{\"available\":false,\"reasons\":[{\"code\":\"loading\",\"recover\":\"soon\"}],\"slots\":[]},\"makeup\":{\"available\":false,\"reasons\":[{\"code\":\"loading\",\"recover\":\"soon\"}],\"regions\":[]},\"softlight\":{\"available\":false,\"reasons\":[{\"code\":\"loading\",\"recover\":\"soon\"}]},\"skin\":{\"available\":false,\"reasons\":[{\"code\":\"loading\",\"recover\":\"soon\"}]}}";
            try {
                json = BertyCapability.json(snapshot());
            } catch (Throwable t) {
                // fall back to the loading answer
            }
            // Unlike push, this answers on every call and leaves mLastPushed unchanged, so a later
            // push may still send the same JSON as an event.
            InterstitialAdHolder.invokeCallback(cb, BertyCapability.base64(json), true);
        }
    }

    public void setBertyConfig(String payload) {
        open();
        int gen;
        synchronized (mConfigLock) {
            gen = mPageGeneration;
        }
        Request request;
        try {
            request = parse(payload);
        } catch (JSONException | RuntimeException e) {
            return;
        }
        // A missing or non-numeric "v" gives null. It is ignored and leaves the protocol flag as
        // it was.
        if (request == null) return;
        // An unknown version only raises the protocol flag. The previous request and config stay
        // in effect.
        if (request == UNKNOWN_VERSION) {
            synchronized (mConfigLock) {
                if (mPageGeneration != gen) return;
                setProtocol(true);
            }
            return;
        }
        synchronized (mConfigLock) {
            if (mPageGeneration != gen) return;
            // Becomes the newest request; applies queued earlier then fail the identity check.
            mLastRequest = request;
            setProtocol(false);
        }
        AppContainer.taskRunner.post(() -> apply(request),
                APPLY_KEY);
    }

    /**
     * Sentinel compared by identity, never applied; its maps are null.
     */
    static final Request UNKNOWN_VERSION = new Request(null, null, 0f);

    public static final class Request {
        final Map<String, Float> morph;
        final Map<String, BertyConfig.Makeup> makeup;
        final float softlight;

        public Request(Map<String, Float> morph,
                       Map<String, BertyConfig.Makeup> makeup,
                       float softlight) {
            this.morph = morph;
            this.makeup = makeup;
            this.softlight = softlight;
        }
    }

    /**
     * "v" is compared as a double, so 1 and 1.0 both pass, while 2 gives UNKNOWN_VERSION.
     * Non-numeric morph values become 0. Makeup entries without a valid colour are skipped, and a
     * missing intensity or finish becomes 0 or null.
     */
    public static Request parse(String payload) throws JSONException {
        if (payload == null) {
            throw new JSONException("null");
        }
        JSONObject root = new JSONObject(payload);
        Object version = root.opt("v");
        if (!(version instanceof Number)) return null;
        if (((Number) version).doubleValue() != CONFIG_VERSION) {
            return UNKNOWN_VERSION;
        }

        Map<String, Float> morph = new HashMap<>();
        JSONObject morphObject = root.optJSONObject("morph");
        if (morphObject != null) {
            Iterator<String> keys = morphObject.keys();
            while (keys.hasNext()) {
                String slot = keys.next();
                Object value = morphObject.opt(slot);
                morph.put(slot,
                        value instanceof Number
                                ? ((Number) value).floatValue() : 0f);
            }
        }

        Map<String, BertyConfig.Makeup> makeups = new HashMap<>();
        JSONObject makeupObject = root.optJSONObject("makeup");
        if (makeupObject != null) {
            Iterator<String> names = makeupObject.keys();
            while (names.hasNext()) {
                String name = names.next();
                JSONObject region = makeupObject.optJSONObject(name);
                Object color = region == null ? null : region.opt("color");
                if (!(color instanceof String) || !isHexColor((String) color)) {
                    continue;
                }
                Object intensity = region.opt("intensity");
                Object finish = region.opt("finish");
                // Example: "#FF8800" gives substring "FF8800", parsed in base 16 to 16746496. Six
                // hex digits can't overflow an int.
                makeups.put(name, new BertyConfig.Makeup(
                        Integer.parseInt(((String) color).substring(1), 16),
                        intensity instanceof Number
                                ? ((Number) intensity).floatValue() : 0f,
                        finish instanceof String ? (String) finish : null));
            }
        }

        Object softlightValue = root.opt("softlight");
        float softlight = softlightValue instanceof Number
                ? ((Number) softlightValue).floatValue() : 0f;

        return new Request(morph, makeups, softlight);
    }

    /**
     * The generation is bumped even before open. After open, the requests, protocol flag, global
     * config and face mesh are all reset. A capability refresh follows only if the protocol flag
     * had been set.
     */
    public void onPageStarted() {
        boolean wasProtocol;
        synchronized (mConfigLock) {
            mPageGeneration++;
            if (!mOpened.get()) return;
            mLastRequest = null;
            mPendingRequest = null;
            wasProtocol = mProtocol;
            mProtocol = false;
            BertyConfig.set(null);
            try {
                setFaceMeshEnabled(false);
            } catch (Throwable t) {
                // renderer may not be ready
            }
        }
        if (wasProtocol) onStateChanged();
    }

    /**
     * compareAndSet makes the wiring run once. Gate decisions go to onGateDecided and the other
     * listeners to onStateChanged. The gate starts with requestGpu as its GPU callback.
     */
    public void open() {
        if (!mOpened.compareAndSet(false, true)) return;
        Runnable onChanged = this::onStateChanged;
        BertyDeviceGate.setListener(this::onGateDecided);
        BertyGlSupport.setListener(onChanged);
        BertyAtlas.setLoadListener(onChanged);
        FaceResultImpl.stateListener = onChanged;
        BertyDeviceGate.start(BertyBridge::requestGpu);
    }

    public void onStateChanged() {
        if (!mOpened.get()) return;
        // Posted with a null tag, separate from the APPLY_KEY apply tasks.
        AppContainer.taskRunner.post(this::reconcileAndPush, null);
    }

    /**
     * Gate state 2 drops the request outright. Any other state but 1, or an asset whose load
     * hasn't been attempted, parks it for applyPending. Otherwise the config is built and set, the
     * atlas starts loading only when the config has makeup, and the mesh is reconciled.
     */
    private void apply(Request request) {
        synchronized (mConfigLock) {
            if (request != mLastRequest) return;
            int state = BertyDeviceGate.state();
            if (state == 2) {
                mPendingRequest = null;
                return;
            }
            if (state != 1 ||
                    !BertyBasis.loadAttempted() ||
                    !BertyRecolor.loadAttempted() ||
                    !BertySoftlightLayer.loadAttempted()) {
                mPendingRequest = request;
                return;
            }
            mPendingRequest = null;
            BertyConfig config = BertyConfig.of(BertyBasis.get(), request.morph,
                    BertyRecolor.get(), request.makeup, request.softlight);
            BertyConfig.set(config);
            if (config != null && config.hasMakeup()) {
                BertyAtlas.startLoad();
            }
            reconcileFaceMesh();
        }
    }

    /**
     * Reads the parked request under the lock and posts outside it. apply checks identity again,
     * so a request superseded in the meantime is dropped.
     */
    private void applyPending() {
        Request pending;
        synchronized (mConfigLock) {
            pending = mPendingRequest;
        }
        if (pending != null) {
            AppContainer.taskRunner.post(
                    () -> apply(pending), APPLY_KEY);
        }
    }

    private void onGateDecided() {
        // Only state 1 loads assets, but every decision refreshes the capabilities.
        if (BertyDeviceGate.state() == 1) {
            loadAssets();
        }
        onStateChanged();
    }

    /**
     * Runs on the GL renderer's queue; the GL check finishes before the gate is notified.
     */
    private static void checkGpuAndNotify() {
        BertyGlSupport.check();
        BertyDeviceGate.onGpuReady();
    }

    private void reconcileAndPush() {
        synchronized (mConfigLock) {
            // A reconcile failure is swallowed so the push still happens.
            try {
                reconcileFaceMesh();
            } catch (Throwable t) {
                // still push the current capabilities
            }
        }
        push();
    }

    private void loadAssetsInternal() {
        // A throw from any getter skips the rest, but the refresh and the retry of a parked
        // request still run.
        try {
            BertyBasis.get();
            BertyRecolor.get();
            BertySoftlightLayer.get();
            BertyMask.checkDefinition();
            BertyAtlas.headerChannelNames();
        } catch (Throwable t) {
            // failures are reported through the capability snapshot
        }
        onStateChanged();
        applyPending();
    }

    private void loadAssets() {
        if (!mAssetsRequested.compareAndSet(false, true)) {
            return;
        }
        AppContainer.taskRunner.post(this::loadAssetsInternal, null);
    }

    private static BeautyRenderer localRenderer() {
        MainActivity activity = MyApplication.mainActivity;
        // Null when there is no main activity, which makes mesh changes no-ops.
        return activity == null ? null : activity.backRenderer;
    }

    private static boolean reconcileFaceMesh() {
        BeautyRenderer renderer = localRenderer();
        if (renderer == null) return false;
        BertyConfig config = BertyConfig.current();
        // Needs gate and GL state 1, a current config, and at least one configured feature whose
        // pass has not failed: 1 for morph, 2 for makeup, 4 for softlight. Example: a makeup-only
        // config whose pass 2 failed leaves the mesh disabled.
        boolean furtherNeeded =
                BertyDeviceGate.state() == 1
                        && config != null
                        && ((config.hasMorph()
                        && !BertyGlSupport.passFailed(1))
                        || (config.hasMakeup()
                        && !BertyGlSupport.passFailed(2))
                        || (config.hasSoftlight()
                        && !BertyGlSupport.passFailed(4)))
                        && BertyGlSupport.state() == 1;
        // Passthrough mode keeps the mesh off even when a feature needs it.
        boolean enabled = furtherNeeded && !renderer.passthrough;
        renderer.faceMeshSource.setEnabled(enabled);
        return enabled;
    }

    /** Runs the GPU request (app.runner.TaskRunner kind 20). */
    public static void runRequestGpu() {
        requestGpu();
    }

    /** Posts the GPU request to the dispatcher (app.runner.TaskRunner kind 21). */
    public static void triggerRequestGpu() {
        AppContainer.dispatcher.post(new app.runner.TaskRunner(20), null);
    }

    private static void requestGpu() {
        MainActivity activity = MyApplication.mainActivity;
        GlRenderer gl = activity == null ? null
                : activity.beautyRenderer;
        // Without a GL renderer the gate is told the GPU is ready at once, and the GL check is
        // skipped.
        if (gl == null) {
            BertyDeviceGate.onGpuReady();
            return;
        }
        gl.queueTask(BertyBridge::checkGpuAndNotify);
    }

    private static void setFaceMeshEnabled(boolean enabled) {
        BeautyRenderer renderer = localRenderer();
        if (renderer != null) {
            renderer.faceMeshSource.setEnabled(enabled);
        }
    }

    private void setProtocol(boolean protocol) {
        boolean changed;
        // Called from setBertyConfig while mConfigLock is held; the lock is reentrant. The refresh
        // runs only when the value actually changes.
        synchronized (mConfigLock) {
            changed = mProtocol != protocol;
            mProtocol = protocol;
        }
        if (changed) onStateChanged();
    }

    private static boolean isHexColor(String color) {
        // Only '#' followed by six hex digits of either case passes; "#abc" and "ff0000" fail.
        if (color.length() != 7 || color.charAt(0) != '#') return false;
        for (int i = 1; i < 7; i++) {
            char c = color.charAt(i);
            if ((c < '0' || c > '9') && (c < 'a' || c > 'f')
                    && (c < 'A' || c > 'F')) {
                return false;
            }
        }
        return true;
    }

    private void push() {
        synchronized (mSendLock) {
            String json;
            // Snapshot failures skip the push entirely, and nothing is recorded.
            try {
                json = BertyCapability.json(snapshot());
            } catch (Throwable t) {
                return;
            }
            if (json.equals(mLastPushed)) return;
            mLastPushed = json;
            // The event argument is the base64 JSON wrapped in single quotes.
            BridgeHolder.bridge.fireEvent("OnBertyCapabilityChanged",
                    "'" + BertyCapability.base64(json) + "'");
        }
    }

    /**
     * Reads every source without mConfigLock, so fields may come from slightly different moments.
     */
    private BertyCapability.Input snapshot() {
        BertyCapability.Input in = new BertyCapability.Input();
        in.gateState = BertyDeviceGate.state();
        in.gateFailReason = BertyDeviceGate.failReason();
        in.glState = BertyGlSupport.state();
        in.glUnsupportedReason = BertyGlSupport.unsupportedReason();
        in.morphPassFailed =
                BertyGlSupport.passFailed(1);
        in.makeupPassFailed =
                BertyGlSupport.passFailed(2);
        in.softlightPassFailed =
                BertyGlSupport.passFailed(4);
        BeautyRenderer renderer = localRenderer();
        in.passthrough = renderer != null && renderer.passthrough;
        // A released tracker, or one of another type, leaves the detector fields at their
        // defaults.
        if (renderer != null) {
            FaceDetector tracker = renderer.faceTracker;
            if (tracker instanceof FaceResultImpl
                    && !tracker.released) {
                in.detectorPresent = true;
                in.detectorContextFailed = FaceResultImpl.contextFailed;
                in.detectorVertexCount =
                        ((FaceResultImpl) tracker).vertexCount();
            }
        } else {
            // renderers not wired: assume the detector is present
            in.detectorPresent = true;
            in.detectorVertexCount = -1;
        }
        in.basisAttempted = BertyBasis.loadAttempted();
        // Asset values are read only once their load was attempted; otherwise they stay null.
        in.basis = in.basisAttempted ? BertyBasis.get() : null;
        in.recolorAttempted = BertyRecolor.loadAttempted();
        in.recolor = in.recolorAttempted ? BertyRecolor.get() : null;
        in.maskChecked = BertyMask.definitionChecked();
        // Validity is asked for only after the mask definition has been checked.
        in.maskValid = in.maskChecked && BertyMask.checkDefinition();
        in.atlasHeaderRead = BertyAtlas.headerRead();
        in.atlasHeaderChannels = in.atlasHeaderRead
                ? BertyAtlas.headerChannelNames() : null;
        in.atlasLoadAttempted = BertyAtlas.loadAttempted();
        in.atlasLoaded = in.atlasLoadAttempted
                && BertyAtlas.get() != null;
        in.softlightAttempted = BertySoftlightLayer.loadAttempted();
        in.softlight = in.softlightAttempted
                ? BertySoftlightLayer.get() : null;
        in.protocol = mProtocol;
        return in;
    }
}
