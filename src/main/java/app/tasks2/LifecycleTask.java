/*
 * Records an activity pause or resume for an ActivityTracker at a given timestamp: kind 0 handles
 * a resume, and every other kind a pause. A pause logs its time, stores a PauseTask in the binder
 * wrapper, and posts it to the tracker's handler with a 2000 ms delay. A resume removes that
 * stored task from the same handler, so a resume within two seconds of a pause stops it from
 * running. A resume also updates the resume counters according to configuration flags, marks the
 * lifecycle inactive, may retry a pending registration, and records a completion time once the
 * controller is initialized.
 */
package app.tasks2;

import j$.util.Objects;

import binder.BinderWrapper;
import app.bridge.CompletionCallback;

public final class LifecycleTask implements Runnable {
    public final int kind;
    public final ActivityTracker tracker;
    public final long timestampMs;

    /**
     * Both branches store the same fields. Kind is kept separately and chooses pause or resume in
     * run().
     */
    public LifecycleTask(ActivityTracker activityTracker, long j, int i) {
        this.kind = i;
        switch (i) {
            case 1: {
                this.timestampMs = j;
                Objects.requireNonNull(activityTracker);
                this.tracker = activityTracker;
                return;
            }
            default: {
                this.timestampMs = j;
                Objects.requireNonNull(activityTracker);
                this.tracker = activityTracker;
                return;
            }
        }
    }

    @Override
    public final void run() {
        switch (this.kind) {
            default: {
                ActivityTracker activityTracker = this.tracker;
                activityTracker.ensureReady();
                activityTracker.ensureSession();
                AppController appController = (AppController) activityTracker.controller;
                DiagnosticLog diagnosticLog = appController.diagnostics;
                AppController.ensureLogReady(diagnosticLog);
                long j = this.timestampMs;
                diagnosticLog.events.log("Activity paused, time", j);
                BinderWrapper binderWrapper = activityTracker.binder;
                ActivityTracker activityTracker2 = (ActivityTracker) binderWrapper.tracker;
                AppController appController2 = (AppController) activityTracker2.controller;
                appController2.clock.getClass();
                // The task receives both the current wall-clock time and the pause timestamp.
                // Storing it in pendingPause lets a later resume cancel it with removeCallbacks.
                PauseTask pauseTask = new PauseTask(binderWrapper, System.currentTimeMillis(), j);
                binderWrapper.pendingPause = pauseTask;
                activityTracker2.handler.postDelayed(pauseTask, 2000L);
                // In debug configuration, the resume timer is also reset at each pause.
                if (appController.config.isDebug()) {
                    activityTracker.state.timer.reset();
                }
                return;
            }
            case 0: {
                ActivityTracker activityTracker = this.tracker;
                ResumeState resumeState = activityTracker.state;
                activityTracker.ensureReady();
                activityTracker.ensureSession();
                AppController appController = (AppController) activityTracker.controller;
                DiagnosticLog diagnosticLog = appController.diagnostics;
                AppController.ensureLogReady(diagnosticLog);
                long l2 = this.timestampMs;
                diagnosticLog.events.log("Activity resumed, time", l2);
                Config config = appController.config;
                // With trigger registration enabled, the counter and times are reset only in debug
                // or while a retry is pending. Otherwise they are reset in debug or when the
                // lifecycle is active, and breaking out of resetState skips them.
                resetState: {
                    if (config.isEnabled(null, Flags.TRIGGER_REGISTRATION)) {
                        if (config.isDebug() || activityTracker.retryPending) {
                            resumeState.counter.increment();
                            resumeState.timer.reset();
                            resumeState.lastStart = l2;
                            resumeState.lastEnd = l2;
                        }
                    } else {
                        if (!config.isDebug()) {
                            AppState appState = appController.appState;
                            AppController.ensureStateReady(appState);
                            if (!appState.lifecycle.isActive()) {
                                break resetState;
                            }
                        }
                        resumeState.counter.increment();
                        resumeState.timer.reset();
                        resumeState.lastStart = l2;
                        resumeState.lastEnd = l2;
                    }
                }
                BinderWrapper binderWrapper = activityTracker.binder;
                ActivityTracker activityTracker2 = (ActivityTracker) binderWrapper.tracker;
                activityTracker2.ensureReady();
                AppController appController2 = (AppController) activityTracker2.controller;
                PauseTask pauseTask = (PauseTask) binderWrapper.pendingPause;
                // Cancels the delayed pause if one was stored. The reference is not cleared, and
                // removing a task that has already run has no effect.
                if (pauseTask != null) {
                    activityTracker2.handler.removeCallbacks(pauseTask);
                }
                AppState appState = appController2.appState;
                ControllerHolder controllerHolder = appController2.holder;
                AppController.ensureStateReady(appState);
                // A resume marks the lifecycle inactive and clears retryPending on the tracker
                // behind the binder.
                appState.lifecycle.setActive(false);
                activityTracker2.ensureReady();
                activityTracker2.retryPending = false;
                if (appController2.config.isEnabled(null, Flags.RESUME_REGISTRATION)) {
                    AppController.ensureComponentReady(controllerHolder);
                    if (controllerHolder.retryPending) {
                        DiagnosticLog diagnosticLog2 = appController2.diagnostics;
                        AppController.ensureLogReady(diagnosticLog2);
                        diagnosticLog2.events.info("Retrying trigger URI registration in foreground");
                        AppController.ensureComponentReady(controllerHolder);
                        controllerHolder.retryRegistration();
                    }
                }
                CompletionCallback completionCallback = activityTracker.completion;
                ActivityTracker activityTracker3 = (ActivityTracker) completionCallback.tracker;
                activityTracker3.ensureReady();
                AppController appController3 = (AppController) activityTracker3.controller;
                // The completion time is recorded only once the controller reports that it is
                // initialized.
                if (!appController3.isInitialized()) {
                    return;
                }
                appController3.clock.getClass();
                completionCallback.recordTime(System.currentTimeMillis());
                return;
            }
        }
    }
}
