// Stand-in: library internals named only by unreached merged-dispatcher cases.
package app.tasks2;

import android.os.Handler;

import app.bridge.CompletionCallback;
import binder.BinderWrapper;

public class ActivityTracker {
    public Object controller;
    public BinderWrapper binder;
    public Handler handler;
    public ResumeState state;
    public boolean retryPending;
    public CompletionCallback completion;

    public void ensureReady() {
    }

    public void ensureSession() {
    }
}
