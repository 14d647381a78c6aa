/*
 * Clickable text span for the splash agreement text: kind 0 opens the privacy-policy page, and any
 * other kind opens the terms-of-service page, each through the activity's openExternalUrl. Both
 * kinds draw underlined.
 */
package ui;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public final class LinkSpan extends ClickableSpan {
    public final int kind;
    public final SplashFragment fragment;

    public LinkSpan(SplashFragment f_, int k_) {
        this.kind = k_;
        this.fragment = f_;
    }

    @Override
    public final void onClick(View widget) {
        // Opening goes through the fragment's activity, so the fragment must still be attached
        // when the user taps.
        switch (this.kind) {
            case 0:
                fragment.activity.openExternalUrl("https://www.vendor.example/app/privacypolicy.html");
                break;
            default:
                fragment.activity.openExternalUrl("https://www.vendor.example/app/termsofservice.html");
                break;
        }
    }

    @Override
    public final void updateDrawState(TextPaint paint) {
        // Both kinds underline, so kind affects only which page onClick opens.
        switch (this.kind) {
            case 0:
                paint.setUnderlineText(true);
                break;
            default:
                paint.setUnderlineText(true);
                break;
        }
    }
}
