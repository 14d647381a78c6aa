/*
 * Runs one of many unrelated background jobs, chosen by taskId when the runnable executes, so a
 * single Runnable class serves every scheduled job. Most branches share one guard: the work runs
 * only while the owning class is absent from ClassFailureLog.failed, and any Throwable is handed
 * to ClassFailureLog.record instead of escaping. The jobs cover GL callbacks, ANR checks, session
 * flushing and restore, settings and migration fetches, billing purchase caching, model loading
 * and feature flags. Any id without its own branch chooses and installs the object detector. The
 * runner keeps no state besides taskId, and all effects go through the shared singletons it
 * touches.
 */
package app.runner

import android.app.ActivityManager
import android.os.Handler
import android.os.Looper
import android.os.Process
import android.preference.PreferenceManager
import app.anr.AnrChecker
import app.billing.BillingCache
import app.billing.BillingQuery
import app.billing.BillingRetry
import app.bootstrap.ApiBootstrap
import app.bridge.AppPrefs
import app.bridge.CompletionCallback
import app.bridge.ConfigPatterns
import app.bridge.RemoteConfig
import app.config.ConfigApplier
import app.detect.Detector
import app.detect.TfLiteNudityDetector
import app.detect.TfLiteYoloNudityDetector
import app.dispatch.RetryRunnable
import app.events.CallbackQueue
import app.events.FlushMode
import appdata.IdPair
import app.events.SessionStore
import app.events.Trigger
import appdata.UserIdCache
import app.guard.ClassFailureLog
import app.integrity.IntegrityFeature
import app.migration.LegacyMigration
import app.migration.MigrationRules
import app.model.ModelStore
import app.session.SessionInfo
import app.source.SourceAppInfo
import app.tracking.SessionTracker
import appdata.AppContextSource
import appdata.LegacySettingsParser
import com.google.android.datatransport.runtime.scheduling.jobscheduling.AlarmManagerSchedulerBroadcastReceiver
import org.json.JSONException
import org.json.JSONObject
import org.webrtc.EglBase10Impl
import org.webrtc.EglBase14Impl
import ui.BridgeHolder
import vixr.bermuda.MyApplication
import vixr.bermuda.beautification.BeautiHelper
import vixr.bermuda.beautification.BertyAtlas
import vixr.bermuda.beautification.BertyBridge
import vixr.bermuda.beautification.BertyDeviceGate
import java.util.HashSet
import java.util.UUID

/**
 * Ids 0 to 25 have their own branches in run; any other value, negatives included, runs the
 * detector selection in the else branch.
 */
class TaskRunner(@JvmField val taskId: Int) : Runnable {
    override fun run() {
        when (taskId) {
            0 -> {
                // running is reset in the finally block, so it returns to false even when a
                // callback throws; each callback in order is told true.
                val reset = GlThread.running
                if (!ClassFailureLog.failed.contains(GlThread::class.java)) {
                    try {
                        try {
                            val callbacks = GlThread.callbacks
                            val size = callbacks.size
                            for (i in 0 until size) {
                                (callbacks[i] as GlCallback).onResult(true)
                            }
                        } finally {
                            reset.set(false)
                        }
                    } catch (th: Throwable) {
                        ClassFailureLog.record(GlThread::class.java, th)
                    }
                }
            }

            1 -> {
                if (!ClassFailureLog.failed.contains(AnrChecker::class.java)) {
                    try {
                        // Exceptions from the lookup or the check are dropped silently; only
                        // Errors and other non-Exception Throwables reach the failure log, because
                        // the first catch takes every Exception.
                        val systemService = AppContextSource.context()
                            .getSystemService("activity") as ActivityManager
                        AnrChecker.check(systemService)
                    } catch (ignored: Exception) {
                    } catch (th: Throwable) {
                        ClassFailureLog.record(AnrChecker::class.java, th)
                    }
                }
            }

            2 -> UserIdCache.loadUserId()
            3 -> {
                if (!ClassFailureLog.failed.contains(SessionStore::class.java)) {
                    try {
                        // The pending reference is cleared before flushing, and the
                        // timer-triggered flush is skipped only when the flush mode is
                        // EXPLICIT_ONLY.
                        SessionStore.pending = null
                        if (LegacySettingsParser.mode() != FlushMode.EXPLICIT_ONLY) {
                            SessionStore.flush(Trigger.TIMER)
                        }
                    } catch (th: Throwable) {
                        ClassFailureLog.record(SessionStore::class.java, th)
                    }
                }
            }

            4 -> {
                if (!ClassFailureLog.failed.contains(SessionStore::class.java)) {
                    try {
                        // The previous callback is cancelled on the queue before a new
                        // CompletionCallback(21) replaces it.
                        CallbackQueue.cancel(
                            SessionStore.callback
                        )
                        SessionStore.callback = CompletionCallback(21)
                    } catch (th: Throwable) {
                        ClassFailureLog.record(SessionStore::class.java, th)
                    }
                }
            }

            5 -> {
                // Ids are collected into a set, so each app id is fetched once even when several
                // pairs share it; if reading the pairs failed, set stays null and nothing is
                // fetched.
                val appIds: MutableSet<String> = HashSet<String>()
                var set: Set<IdPair>? = null
                SessionStore.callback
                if (!ClassFailureLog.failed.contains(SessionStore::class.java)) {
                    try {
                        set = SessionStore.callback.idPairs()
                    } catch (th: Throwable) {
                        ClassFailureLog.record(SessionStore::class.java, th)
                    }
                }
                for (idPair in set.orEmpty()) {
                    appIds.add(idPair.appId)
                }
                for (appId in appIds) {
                    SettingsFetcher.fetch(appId, true)
                }
            }

            6 -> {
                val failed = ClassFailureLog.failed
                if (!failed.contains(LegacyMigration::class.java)) {
                    try {
                        // Migration runs only when no settings are found or the ones found are
                        // disabled.
                        val settings = CameraLookup.find(AppContextSource.context())
                        if (settings == null || !settings.enabled) {
                            val migration = LegacyMigration
                            if (!failed.contains(migration)) {
                                try {
                                    val container =
                                        SettingsFetcher.fetch(AppContextSource.appId(), false)
                                    if (container != null) {
                                        val settingsJson = container.settingsJson
                                        if (settingsJson != null) {
                                            try {
                                                // Existing rules are cleared just before the fetched
                                                // JSON is parsed and applied, so a JSON parse error
                                                // leaves them cleared and is then ignored.
                                                MigrationRules.rules().clear()
                                                ConfigApplier.apply(JSONObject(settingsJson))
                                            } catch (ignored: JSONException) {
                                            }
                                        }
                                    }
                                } catch (th: Throwable) {
                                    ClassFailureLog.record(migration, th)
                                }
                            }
                            // done is set even when the fetch or the apply failed, because the
                            // inner catch records the failure and falls through to this line.
                            LegacyMigration.done =
                                true
                        }
                    } catch (th: Throwable) {
                        ClassFailureLog.record(
                            LegacyMigration::class.java,
                            th
                        )
                    }
                }
            }

            7 -> EglBase10Impl.EglConnection.a()
            8 -> EglBase14Impl.EglConnection.b()
            9 -> {
                val appContext = AppContextSource.context()
                // Current purchases are saved as they are when non-empty; otherwise the purchase
                // history is used instead.
                val cached = BillingQuery.queryPurchases(
                    appContext, BillingCache.billingService
                )
                var purchases: List<*>? = cached
                if (cached.isEmpty()) {
                    val service = BillingCache.billingService
                    var history: List<*>? = null
                    if (!ClassFailureLog.failed.contains(BillingQuery::class.java)) {
                        try {
                            // History is read only when a service exists and the billing interface
                            // class loads and exposes getPurchaseHistory; otherwise an empty list
                            // is saved. If BillingQuery already has a recorded failure or throws
                            // here, history stays null and null is passed to save.
                            if (service != null) {
                                val billingClass = BillingQuery.loadClass(
                                    appContext, "com.android.vending.billing.IInAppBillingService"
                                )
                                if (billingClass != null && BillingQuery.findMethod(billingClass, "getPurchaseHistory") != null) {
                                    history = BillingQuery.filterPurchases(BillingQuery.queryPurchaseHistory(appContext, service))
                                } else {
                                    history = ArrayList<Any>()
                                }
                            } else {
                                history = ArrayList<Any>()
                            }
                        } catch (th: Throwable) {
                            ClassFailureLog.record(BillingQuery::class.java, th)
                        }
                    }
                    purchases = history
                }
                BillingCache.save(appContext, purchases, false)
            }

            10 -> {
                val appContext = AppContextSource.context()
                // Current purchases are saved with the false flag, then subscription history of
                // type "subs" with the true flag; a failure leaves subscriptions null for the
                // second save.
                BillingCache.save(
                    appContext, BillingQuery.queryPurchases(
                        appContext, BillingCache.billingService
                    ), false
                )
                val service = BillingCache.billingService
                var subscriptions: List<*>? = null
                if (!ClassFailureLog.failed.contains(BillingQuery::class.java)) {
                    try {
                        subscriptions = BillingQuery.filterPurchases(
                            BillingQuery.queryHistoryOfType(
                                appContext, service, "subs"
                            )
                        )
                    } catch (th: Throwable) {
                        ClassFailureLog.record(BillingQuery::class.java, th)
                    }
                }
                BillingCache.save(appContext, subscriptions, true)
            }

            11 -> {
                if (!ClassFailureLog.failed.contains(BillingRetry::class.java)) {
                    try {
                        // Ids 11 and 12 run the same retry of pending billing work.
                        BillingRetry.instance.retryPending()
                    } catch (th: Throwable) {
                        ClassFailureLog.record(BillingRetry::class.java, th)
                    }
                }
            }

            12 -> {
                if (!ClassFailureLog.failed.contains(BillingRetry::class.java)) {
                    try {
                        BillingRetry.instance.retryPending()
                    } catch (th: Throwable) {
                        ClassFailureLog.record(BillingRetry::class.java, th)
                    }
                }
            }

            13 -> {
                // Restores the session only when none is held in memory. A stored session needs
                // non-zero start and end times and an id; for example, start 1000 with end 0 sets
                // session to null.
                if (SessionTracker.session == null) {
                    val defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(
                        AppContextSource.context()
                    )
                    val startTime = defaultSharedPreferences.getLong(
                        "com.facebook.appevents.SessionInfo.sessionStartTime",
                        0
                    )
                    val endTime = defaultSharedPreferences.getLong(
                        "com.facebook.appevents.SessionInfo.sessionEndTime",
                        0
                    )
                    val sessionIdString = defaultSharedPreferences.getString(
                        "com.facebook.appevents.SessionInfo.sessionId",
                        null
                    )
                    var sessionInfo: SessionInfo? = null
                    if (startTime != 0L && endTime != 0L && sessionIdString != null) {
                        val restored = SessionInfo(startTime, endTime)
                        restored.interruptionCount = defaultSharedPreferences.getInt(
                            "com.facebook.appevents.SessionInfo.interruptionCount", 0
                        )
                        val sourcePreferences = PreferenceManager.getDefaultSharedPreferences(
                            AppContextSource.context()
                        )
                        var sourceApp: SourceAppInfo? = null
                        // Source app info is attached only if the calling package key was stored;
                        // openedByApplink defaults to false.
                        if (sourcePreferences.contains("com.facebook.appevents.SourceApplicationInfo.callingApplicationPackage")) {
                            val callingPackage = sourcePreferences.getString(
                                "com.facebook.appevents.SourceApplicationInfo.callingApplicationPackage",
                                null
                            )
                            sourceApp = SourceAppInfo(
                                callingPackage, sourcePreferences.getBoolean(
                                    "com.facebook.appevents.SourceApplicationInfo.openedByApplink",
                                    false
                                )
                            )
                        }
                        restored.sourceApp = sourceApp
                        // lastResumeTime is set to the moment of restoring, not read from storage.
                        restored.lastResumeTime = System.currentTimeMillis()
                        restored.sessionId = UUID.fromString(sessionIdString)
                        sessionInfo = restored
                    }
                    SessionTracker.session = sessionInfo
                }
            }

            // Kills the current process immediately.
            14 -> Process.killProcess(Process.myPid())
            15 -> {
                MyApplication.appContext
                try {
                    BeautiHelper.loadLibrary()
                } catch (ignored: Throwable) {
                }
            }

            16 -> {
                val modelStore = ModelStore
                val failed = ClassFailureLog.failed
                if (!failed.contains(ModelStore::class.java)) {
                    try {
                        val sharedPreferences = AppContextSource.context()
                            .getSharedPreferences(
                                "com.facebook.internal.MODEL_STORE", 0
                            )
                        // A missing or empty stored string gives an empty models object, and an
                        // empty object always skips the cache check below and forces a fetch.
                        val savedModels = sharedPreferences.getString("models", null)
                        var models =
                            if (savedModels == null || savedModels.length == 0) JSONObject() else JSONObject(
                                savedModels
                            )
                        val requestTimestamp = sharedPreferences.getLong("model_request_timestamp", 0)
                        // Stored models are reused for three days before they are requested again
                        var useCached = false
                        // Reuse also needs the ModelRequest flag, a non-empty store and a non-zero
                        // timestamp. For example, a request made two days ago gives 172800000 ms,
                        // which is under 259200000, so the stored models are reused.
                        if (FeatureFlags.isEnabled(Feature.ModelRequest) && models.length() != 0 && !failed.contains(
                                modelStore
                            ) && requestTimestamp != 0L
                        ) {
                            try {
                                if (System.currentTimeMillis() - requestTimestamp < 259200000L) {
                                    useCached = true
                                }
                            } catch (th: Throwable) {
                                ClassFailureLog.record(
                                    modelStore,
                                    th
                                )
                            }
                        }
                        if (!useCached) {
                            // A null fetch returns from run without loading anything, leaving the
                            // stored models and timestamp as they were.
                            models = modelStore.fetchModels() ?: return
                            sharedPreferences.edit().putString("models", models.toString())
                                .putLong("model_request_timestamp", System.currentTimeMillis()).apply()
                        }
                        // Models are loaded before being enabled.
                        modelStore.loadModels(models)
                        modelStore.enableModels()
                    } catch (ignored: Exception) {
                    } catch (th: Throwable) {
                        ClassFailureLog.record(ModelStore::class.java, th)
                    }
                }
            }

            17 -> {
                if (!ClassFailureLog.failed.contains(ModelStore::class.java)) {
                    try {
                        // Gated and logged under ModelStore rather than ApiBootstrap.
                        ApiBootstrap.enable()
                    } catch (th: Throwable) {
                        ClassFailureLog.record(ModelStore::class.java, th)
                    }
                }
            }

            18 -> {
                val failed = ClassFailureLog.failed
                if (!failed.contains(ModelStore::class.java)) {
                    try {
                        if (!failed.contains(
                                IntegrityFeature::class.java
                            )
                        ) {
                            try {
                                // enabled is set before the gate is read, so it stays true even if
                                // the gate lookup throws; sampleEnabled defaults to false when the
                                // gate gives nothing.
                                IntegrityFeature.enabled = true
                                FeatureConfig.initialized
                                IntegrityFeature.sampleEnabled = FeatureConfig.gateValue(
                                    "FBSDKFeatureIntegritySample",
                                    AppContextSource.appId(),
                                    false
                                )
                            } catch (th: Throwable) {
                                ClassFailureLog.record(
                                    IntegrityFeature::class.java,
                                    th
                                )
                            }
                        }
                    } catch (th: Throwable) {
                        ClassFailureLog.record(ModelStore::class.java, th)
                    }
                }
            }

            19 -> BertyAtlas.get()
            20 -> BertyBridge.runRequestGpu()
            21 -> BertyBridge.triggerRequestGpu()
            22 -> BertyDeviceGate.runJudge()
            23 -> BertyDeviceGate.runSwitchCheck()
            24 -> {
                if (!ClassFailureLog.failed.contains(ApiBootstrap::class.java)) {
                    try {
                        // started is set before start() is called, so a later run of this task
                        // skips start even if this call throws.
                        val started = ApiBootstrap.started
                        if (!started.get()) {
                            started.set(true)
                            ApiBootstrap.instance.start()
                        }
                    } catch (th: Throwable) {
                        ClassFailureLog.record(
                            ApiBootstrap::class.java,
                            th
                        )
                    }
                }
            }

            25 -> AlarmManagerSchedulerBroadcastReceiver.a
            else -> {
                // Chooses the object detector from the stored average detection time,
                // holding back upgrades for a configured number of boots
                var newVersion = "yolo"
                ConfigPatterns.pattern
                val instance = RemoteConfig.instance
                // Each threshold is read from RemoteConfig with the current Detector value as its
                // default, so a missing key keeps the previous setting; rcSource is 0 when the key
                // has no value.
                Detector.thresholdUp = instance.getNumber(
                    "object_detector_latency_threshold_to_model_upgrade",
                    Detector.thresholdUp.toDouble()
                ).toInt()
                Detector.rcSource =
                    (instance.values["object_detector_latency_threshold_to_model_upgrade"] as Int?) ?: 0
                Detector.thresholdYolo = instance.getNumber(
                    "object_detector_latency_threshold_to_model_downgrade",
                    Detector.thresholdYolo.toDouble()
                ).toInt()
                Detector.minCount = instance.getNumber(
                    "object_detector_detecting_count_threshold_to_store_average_latency",
                    Detector.minCount.toDouble()
                ).toInt()
                Detector.sampleCount = instance.getNumber(
                    "object_detector_upgrade_hold_boots",
                    Detector.sampleCount.toDouble()
                ).toInt()
                var prefs = 0
                // prefs is the remaining hold count, capped at sampleCount. For example, a stored
                // hold of 5 with sampleCount 3 gives 3. A stored hold saved with a different hold
                // version is reset to 0, and with sampleCount 0 or less there is no hold.
                if (Detector.sampleCount > 0) {
                    val store = AppPrefs.instance
                    val hold = store.getInt(null, "object_detector_upgrade_hold", 0)
                    val holdVersion = store.getInt(null, "object_detector_upgrade_hold_version", 0)
                    prefs = if (hold > 0 && holdVersion != 115100) 0 else Math.min(
                        hold,
                        Detector.sampleCount
                    )
                }
                var remaining: Int
                val appPrefs = AppPrefs.instance
                val averageTime =
                    appPrefs.getString(null, "object_detector_average_detection_time", null, false)
                if (averageTime != null) {
                    // The stored value is read as comma-separated name:value parts, the first
                    // giving the model name and the second the latency in whole numbers; for
                    // example, "m:old,t:40" yields old and 40.
                    val split = averageTime.split(",")
                    var num = split[0].split(":")[1]
                    if (num == "yolo8") {
                        num = "yolo"
                    }
                    val parseInt = split[1].split(":")[1].toInt()
                    // An old model at or under thresholdUp upgrades to the default yolo unless
                    // boots are still held; while they are held it stays old and one held boot is
                    // used up.
                    if (num == "old" && parseInt <= Detector.thresholdUp) {
                        remaining = prefs
                        if (prefs > 0) {
                            remaining = prefs - 1
                            newVersion = num
                        }
                    } else if (num.contains("yolo") && parseInt > Detector.thresholdYolo) {
                        remaining = Detector.sampleCount
                        newVersion = "old"
                    } else {
                        // Otherwise the current model is kept and one held boot, if any, is used
                        // up.
                        remaining = prefs
                        if (prefs > 0) {
                            remaining = prefs - 1
                        }
                        newVersion = num
                    }
                } else {
                    // With no stored timing, old is chosen and the hold is left as read.
                    remaining = prefs
                    newVersion = "old"
                }
                // For example, with thresholdUp 50, a stored old latency of 40 and a hold of 2,
                // this boot keeps old and saves 1. The next boot keeps old and removes the hold
                // keys, and the one after upgrades to yolo.
                if (remaining > 0) {
                    appPrefs.putInt(null, "object_detector_upgrade_hold", remaining)
                    appPrefs.putInt(null, "object_detector_upgrade_hold_version", 115100)
                } else if (appPrefs.getInt(null, "object_detector_upgrade_hold", 0) != 0) {
                    appPrefs.remove("object_detector_upgrade_hold")
                    appPrefs.remove("object_detector_upgrade_hold_version")
                }
                Detector.holdBoots = Math.max(remaining, 0)
                try {
                    // A null mainActivity throws here and, like any Exception during the swap, is
                    // reported to the bridge as a fail result.
                    val mainActivity = MyApplication.mainActivity!!
                    // The old detector is released before the new one is created; yolo uses the
                    // YOLO detector class, and every other name goes through
                    // TfLiteNudityDetector.create.
                    mainActivity.analyticsSession?.release()
                    if (newVersion == "yolo") {
                        mainActivity.analyticsSession = TfLiteYoloNudityDetector(newVersion)
                    } else {
                        mainActivity.analyticsSession = TfLiteNudityDetector.create(newVersion)
                    }
                    val backRenderer = mainActivity.backRenderer
                    val analyticsSession = mainActivity.analyticsSession
                    // The renderer's overlay is swapped while holding the renderer's own lock.
                    synchronized(backRenderer) { backRenderer.overlay = analyticsSession }
                    val handler = Handler(Looper.getMainLooper())
                    // Follow-up work with the chosen version is posted to the main looper.
                    handler.post(RetryRunnable(29, mainActivity, newVersion, handler))
                } catch (e: Exception) {
                    e.printStackTrace()
                    BridgeHolder.bridge.send(
                        "AndroidHandler.OnSetObjectDetector(\"fail\")",
                        true
                    )
                }
            }
        }
    }
}
