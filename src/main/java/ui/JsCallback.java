/*
 * Delivers a string result to a page function through InterstitialAdHolder.sendString, with the
 * mode fixed at construction choosing the flag.
 */
package ui;

import app.ads.InterstitialAdHolder;
import app.bridge.CaptureRequest;

/**
 * Passes a string result to the named page function. Modes 1 and 3 pass false as sendString's
 * third argument, and every other mode, including unknown ones, passes true.
 */
public final class JsCallback implements CaptureRequest {

    public final int mode;
    public final String functionName;

    public JsCallback(String functionName, int mode) {
        this.mode = mode;
        this.functionName = functionName;
    }

    /**
     * Does nothing at start; all the work happens in onResult.
     */
    @Override
    public final void onStart() {
    }

    /**
     * The result is cast to String, so a result of another type throws ClassCastException; null
     * passes straight on to sendString.
     */
    @Override
    public final void onResult(Object path) {
        String result = (String) path;
        switch (this.mode) {
            case 0:
                InterstitialAdHolder.sendString(functionName, result, true);
                return;
            case 1:
                InterstitialAdHolder.sendString(functionName, result, false);
                return;
            case 2:
                InterstitialAdHolder.sendString(functionName, result, true);
                return;
            case 3:
                InterstitialAdHolder.sendString(functionName, result, false);
                return;
            default:
                InterstitialAdHolder.sendString(functionName, result, true);
                return;
        }
    }

    private void resetStateA() {
    }

    private void resetStateB() {
    }

    private void resetStateC() {
    }

    private void resetStateD() {
    }

    private void resetStateE() {
    }

}
