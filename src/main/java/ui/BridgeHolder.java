/*
 * Holds the one static InterstitialAdHolder that billing code runs page scripts through.
 */
package ui;

import app.ads.InterstitialAdHolder;

public abstract class BridgeHolder {
    public static final InterstitialAdHolder bridge = new InterstitialAdHolder(2);
}
