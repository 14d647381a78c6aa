/*
 * Runnable that hands a stored string to a CaptureRequest's onResult when it runs, so that
 * delivery can be posted to another thread or queue.
 */
package ui;

import app.bridge.CaptureRequest;

public final class CallbackRunnable implements Runnable {
    public final int kind;
    public final CaptureRequest target;
    public final String value;

    public CallbackRunnable(CaptureRequest cb_, String v_, int k_) {
        this.kind = k_;
        this.target = cb_;
        this.value = v_;
    }

    @Override
    public final void run() {
        // Both branches make the same call, so kind does not change what run does.
        switch (this.kind) {
            case 0:
                this.target.onResult(this.value);
                break;
            default:
                this.target.onResult(value);
                break;
        }
    }
}
