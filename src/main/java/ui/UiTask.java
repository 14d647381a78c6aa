/*
 * Runs one window or page-load action for an activity, picked by mode with one int value. The
 * modes are navigation bar color (0), light navigation bar (1), the page-load watchdog (2), light
 * status bar (3) and status bar color (any other mode). Mode 2 reschedules itself with
 * MyApplication.postDelayedOnMain until the page is ready or it times out.
 */
package ui;

import vixr.bermuda.MainActivity;
import vixr.bermuda.MyApplication;

public final class UiTask implements Runnable {
    public final int mode;
    public final MainActivity activity;
    public final int value;

    public UiTask(MainActivity activity, int value, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.value = value;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                // Forces full alpha: 0x123456 becomes 0xff123456, so a color given without alpha
                // is opaque.
                this.activity.getWindow().setNavigationBarColor(this.value | 0xff000000);
                return;
            case 1:
                MainActivity.setNavigationBarLight(this.activity, this.value);
                return;
            case 2:
                // Re-checks every 15 seconds while retries remain.
                try {
                    // Once webReady is set, the task does nothing and schedules nothing more.
                    if (!this.activity.webReady) {
                        boolean pageLoaded = this.activity.pageLoaded;
                        // Each retry reloads baseUrl and reschedules with one fewer retry.
                        // Starting at 3, reloads happen at 0, 15 and 30 s, and onPageLoadTimeout
                        // runs at 45 s if the page is still not loaded.
                        if (!pageLoaded && this.value > 0) {
                            WebViewHolder webView = this.activity.webView;
                            if (webView != null) {
                                webView.runWhenReady(new UrlLoader(webView, MainActivity.baseUrl));
                            }
                            MyApplication.postDelayedOnMain(new UiTask(this.activity, this.value - 1, 2), 15000L);
                        } else if (pageLoaded && !this.activity.pageLoadRetried) {
                            this.activity.pageLoadRetried = true;
                            MyApplication.postDelayedOnMain(new UiTask(this.activity, 0, 2), 15000L);
                        } else {
                            this.activity.onPageLoadTimeout();
                        }
                    }
                } catch (Exception e) {
                    // An exception is only printed, and it also ends the retry chain.
                    e.printStackTrace();
                }
                return;
            case 3:
                MainActivity.setStatusBarLight(this.activity, this.value);
                return;
            default:
                // The value is used as given, with no alpha forced, unlike mode 0.
                try {
                    this.activity.getWindow().setStatusBarColor(this.value);
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }
    }
}
