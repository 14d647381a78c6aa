/*
 * Decides once per process whether the device may use the Berty path, and publishes PASS or FAIL
 * with a reason to one listener. start stores a GPU-request callback and schedules a TaskRunner.
 * checkSwitch reads the remote-config switch and, if it is on, asks for GPU information.
 * judgeIfReady posts the judge task only when both the switch is on and the GPU is ready,
 * whichever of the two arrives last. judge runs decide, which checks a remote blacklist, a crash
 * guard, the GPU and a benchmark score fetched over HTTP; atomic flags let each of these steps act
 * only on its first call.
 */
package vixr.bermuda.beautification;

import app.runner.TaskRunner;

import android.os.Build;

import com.google.android.gms.tasks.Task;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import app.bridge.AppContainer;
import app.bridge.ConfigPatterns;
import bridge.GpuInfo;
import app.bridge.RemoteConfig;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

import capture.CapturedFrame;

import vixr.bermuda.MainActivity;
import vixr.bermuda.MyApplication;

public final class BertyDeviceGate {

    private static final String TAG = "[BMD] BertyDeviceGate";

    /**
     * Values of sState; it stays PENDING until decided runs, then holds PASS or FAIL.
     */
    public static final int PENDING = 0;

    public static final int PASS = 1;

    public static final int FAIL = 2;

    /**
     * Reasons reported through failReason; the private REASON_ constants below are reported the
     * same way.
     */
    public static final String REASON_DISABLED = "disabled";

    public static final String REASON_GPU = "gpu";

    public static final String REASON_GPU_UNKNOWN = "gpu_unknown";

    /**
     * Remote-config keys: the switch value is matched against ConfigPatterns, the blacklist is a
     * JSON object, and the retry epoch is passed to BertyCrashGuard.
     */
    private static final String RC_ENABLED = "linkle_berty_enabled";

    private static final String RC_MINIMUM_SCORE = "berty_minimum_score";

    private static final String RC_BLACKLIST = "berty_blacklist";

    private static final String RC_RETRY_EPOCH = "berty_retry_epoch";

    private static final String REASON_BLACKLIST = "blacklist";

    private static final String REASON_CRASH_GUARD = "crash_guard";

    private static final String REASON_LOW_SCORE = "low_score";

    private static final String REASON_SCORE_FETCH_FAILED = "score_fetch_failed";

    private static final String REASON_NO_SCORE_OLD_OS = "no_score_old_os";

    private static final String REASON_JUDGE_ERROR = "judge_error";

    private static final String SCORE_URL = "https://scores.example/score/";

    private static final String SCORE_KEY = "multi_core_score";

    /**
     * Used as both the connect timeout and the read timeout of the score request.
     */
    private static final int TIMEOUT_MS = 3000;

    /**
     * Delay before start posts its TaskRunner, once remote config has been registered.
     */
    private static final long RC_WAIT_MS = 10000L;

    /**
     * Used when remote config gives no minimum; a score must be strictly above it, so 466 fails
     * and 467 passes.
     */
    private static final long DEFAULT_MINIMUM_SCORE = 466L;

    /**
     * Outcomes of blacklistUsage: the model is absent, listed as true (forced), or listed as false
     * (blocked).
     */
    private static final int USAGE_NONE = 0;
    private static final int USAGE_FORCED = 1;
    private static final int USAGE_BLOCKED = 2;

    /**
     * Each flag is claimed with compareAndSet, so start, checkSwitch and the judge post act only
     * on their first call, even across threads.
     */
    private static final AtomicBoolean sStarted = new AtomicBoolean(false);
    private static final AtomicBoolean sSwitchClaimed = new AtomicBoolean(false);
    private static final AtomicBoolean sJudgeClaimed = new AtomicBoolean(false);
    /**
     * Set by checkSwitch and onGpuReady; judgeIfReady needs both to be true.
     */
    private static volatile boolean sSwitchOn = false;
    private static volatile boolean sGpuReady = false;
    /**
     * Nothing in this class sets sGpuReady after this callback runs, so onGpuReady must be called
     * from outside for judging to continue.
     */
    private static volatile Runnable sRequestGpu = null;
    private static volatile int sState = PENDING;
    /**
     * Read only through failReason, which hides it unless sState is FAIL.
     */
    private static volatile String sFailReason = null;
    private static volatile Runnable sListener = null;

    private BertyDeviceGate() {
    }

    /**
     * Only the first call has any effect. Without a main activity, the TaskRunner is posted at
     * once and remote config is not registered; otherwise remote config is registered and the same
     * task is posted after RC_WAIT_MS.
     */
    public static void start(Runnable requestGpu) {
        if (!sStarted.compareAndSet(false, true)) {
            return;
        }
        sRequestGpu = requestGpu;
        MainActivity activity = MyApplication.mainActivity;
        if (activity == null) {
            AppContainer.dispatcher.post(new TaskRunner(23), null);
            return;
        }
        RemoteConfig.config.register(activity, new CapturedFrame(8));
        AppContainer.dispatcher.postDelayed(new TaskRunner(23), RC_WAIT_MS);
    }

    public static void runSwitchCheck() {
        checkSwitch();
    }

    /**
     * Runs once. The switch is on only when its trimmed value matches the enabled pattern; a
     * missing, unmatched or disabled value, or any exception, publishes FAIL with REASON_DISABLED.
     * A missing or throwing GPU request counts as GPU ready, so judging is not left waiting.
     */
    private static void checkSwitch() {
        if (!sSwitchClaimed.compareAndSet(false, true)) {
            return;
        }
        try {
            java.util.regex.Pattern unused = ConfigPatterns.enabledPattern;
            // The retry epoch goes to the crash guard before the switch is read; any failure here
            // is ignored so it cannot stop the switch check.
            BertyCrashGuard.judgeMarker(RemoteConfig.config.getLong(RC_RETRY_EPOCH, 0L));
        } catch (Throwable ignored) {
        }
        boolean on = false;
        try {
            java.util.regex.Pattern unused = ConfigPatterns.enabledPattern;
            String switchConfig = RemoteConfig.config.getString(RC_ENABLED);
            if (switchConfig != null) {
                String value = switchConfig.trim();
                if (ConfigPatterns.enabledPattern.matcher(value).matches()) {
                    on = true;
                } else if (ConfigPatterns.disabledPattern.matcher(value).matches()) {
                    on = false;
                }
            }
        } catch (Throwable ignored) {
        }
        if (!on) {
            decided(REASON_DISABLED, new Trace());
            return;
        }
        sSwitchOn = true;
        if (sGpuReady) {
            judgeIfReady();
            return;
        }
        Runnable requestGpu = sRequestGpu;
        if (requestGpu == null) {
            onGpuReady();
            return;
        }
        try {
            requestGpu.run();
        } catch (Throwable e) {
            onGpuReady();
        }
    }

    /**
     * Returns null to pass or a reason to fail, checking in a fixed order: blacklist, crash guard,
     * GPU block, then score. The network is therefore used only when the earlier checks pass.
     * Forced models skip the threshold. A score of 0 means the response had no score key; it
     * passes, except for non-forced devices below Android 9. With minimum 466, a score of 500
     * passes and a score of 466 gives low_score.
     */
    private static String decide(Trace trace) throws Exception {
        String model = Build.MODEL;
        java.util.regex.Pattern unused = ConfigPatterns.enabledPattern;
        ConfigPatterns config = RemoteConfig.config;
        long minimum = config.getLong(RC_MINIMUM_SCORE, DEFAULT_MINIMUM_SCORE);
        trace.minimum = minimum;
        int usage = blacklistUsage(config.getString(RC_BLACKLIST), model);
        if (usage == USAGE_BLOCKED) {
            return REASON_BLACKLIST;
        }
        boolean forced = usage == USAGE_FORCED;
        trace.forced = forced;
        if (BertyCrashGuard.shouldBlock(forced, config.getLong(RC_RETRY_EPOCH, 0L))) {
            return REASON_CRASH_GUARD;
        }
        if (GpuInfo.isGpuBlocked()) {
            return REASON_GPU;
        }
        long score;
        try {
            // Any fetch error, such as a timeout, a non-success HTTP status or bad JSON, fails
            // with its own reason rather than judge_error.
            score = fetchScore(model);
        } catch (Exception e) {
            return REASON_SCORE_FETCH_FAILED;
        }
        trace.score = score;
        if (score == 0L) {
            if (!forced && Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                return REASON_NO_SCORE_OLD_OS;
            }
            return null;
        }
        if (forced) {
            return null;
        }
        return score > minimum ? null : REASON_LOW_SCORE;
    }

    /**
     * Looks up the device model in a JSON object such as {'ModelA': true}: true forces use and
     * false blocks it. A null string, malformed JSON, an absent model or a non-boolean value all
     * count as not listed.
     */
    private static int blacklistUsage(String json, String model) {
        if (json == null) {
            return USAGE_NONE;
        }
        boolean forced;
        try {
            JSONObject blacklist = new JSONObject(json);
            if (!blacklist.has(model)) {
                return USAGE_NONE;
            }
            forced = blacklist.getBoolean(model);
        } catch (JSONException e) {
            return USAGE_NONE;
        }
        return forced ? USAGE_FORCED : USAGE_BLOCKED;
    }

    /**
     * A null reason means PASS. State is set before the listener runs, so the listener can read
     * state() and failReason(). The listener runs on the calling thread, and its exceptions are
     * not caught here.
     */
    private static void decided(String reason, Trace trace) {
        if (reason != null) {
            sFailReason = reason;
        }
        sState = reason == null ? PASS : FAIL;
        Runnable listener = sListener;
        if (listener != null) {
            listener.run();
        }
    }

    /**
     * Requests the score for the URL-encoded model, with '+' turned into %20, so a model 'A B'
     * becomes 'A%20B'. Body lines are joined without separators and parsed as JSON. A body without
     * the score key gives 0, and the connection is disconnected on every path.
     */
    private static long fetchScore(String model) throws Exception {
        URL url = new URL(SCORE_URL + URLEncoder.encode(model, "UTF-8").replace("+", "%20"));
        HttpURLConnection connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
        try {
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod("GET");
            StringBuilder body = new StringBuilder();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    body.append(line);
                }
            }
            JSONObject json = new JSONObject(body.toString());
            if (!json.has(SCORE_KEY)) {
                return 0L;
            }
            return json.getLong(SCORE_KEY);
        } finally {
            connection.disconnect();
        }
    }

    /**
     * reason starts as judge_error, so any exception in decide or in the renderer lookup still
     * publishes FAIL. An unknown renderer name fails with gpu_unknown without running decide.
     */
    private static void judge() {
        Trace trace = new Trace();
        trace.switchOn = true;
        String reason = REASON_JUDGE_ERROR;
        try {
            boolean rendererKnown = GpuInfo.getRendererName() != null;
            trace.rendererKnown = rendererKnown;
            reason = rendererKnown ? decide(trace) : REASON_GPU_UNKNOWN;
        } catch (Throwable ignored) {
        }
        decided(reason, trace);
    }

    /**
     * Called from both checkSwitch and onGpuReady, so whichever arrives second posts the judge
     * task; compareAndSet keeps it from being posted more than once.
     */
    private static void judgeIfReady() {
        if (!sSwitchOn || !sGpuReady || !sJudgeClaimed.compareAndSet(false, true)) {
            return;
        }
        AppContainer.dispatcher.post(new TaskRunner(22), null);
    }

    public static void runJudge() {
        judge();
    }

    private static void runFallback(Task task) {
        AppContainer.dispatcher.post(new TaskRunner(23), null);
    }

    public static void onTaskDone(Task task) {
        runFallback(task);
    }

    /**
     * Also called by checkSwitch when there is no usable GPU request.
     */
    public static void onGpuReady() {
        sGpuReady = true;
        judgeIfReady();
    }

    public static void setListener(Runnable listener) {
        sListener = listener;
    }

    public static int state() {
        return sState;
    }

    public static String failReason() {
        // Returns null while the state is PENDING or after PASS.
        return sState == FAIL ? sFailReason : null;
    }

    public static boolean switchOn() {
        return sSwitchOn;
    }

    /**
     * Records the inputs of one decision; a score or minimum of -1, or a null rendererKnown, means
     * that step was not reached.
     */
    public static final class Trace {

        boolean switchOn = false;

        Boolean rendererKnown = null;

        boolean forced = false;

        long score = -1L;

        long minimum = -1L;

        private Trace() {
        }
    }
}
