/*
 * Consumer that applies one int to a WebView. Mode 0 passes it to setVisibility, for example
 * View.VISIBLE or View.GONE. Any other mode passes it to setBackgroundColor as an ARGB color. The
 * constructor takes the value before the mode.
 */
package ui;

import android.webkit.WebView;


import java.util.function.Consumer;

public final class WebViewPropertySetter implements Consumer {
    public final int mode; // 0=setVisibility, 1=setBackgroundColor
    public final int value;

    public WebViewPropertySetter(int value, int mode) {
        this.mode = mode;
        this.value = value;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.mode) {
            case 0:
                ((WebView) obj).setVisibility(this.value);
                return;
            default:
                ((WebView) obj).setBackgroundColor(this.value);
                return;
        }
    }

    public Consumer andThen(Consumer consumer) {
        switch (this.mode) {
            case 0:
                return Consumer.super.andThen(consumer);
            default:
                return Consumer.super.andThen(consumer);
        }
    }
}
