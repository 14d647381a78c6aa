/*
 * Click listener for the splash login buttons that maps kind to a provider id and starts login
 * through SplashFragment.startLogin.
 */
package ui;

import android.view.View;

public final class LoginClickListener implements View.OnClickListener {
    public final int kind;
    public final SplashFragment fragment;

    public LoginClickListener(SplashFragment f, int k) {
        this.kind = k;
        this.fragment = f;
    }

    @Override
    public final void onClick(View view) {
        // Kind 0 is Facebook, 1 is the email link and any other value is Google; the provider
        // string picks both the login flow and the analytics event.
        switch (this.kind) {
            case 0:
                SplashFragment f0 = this.fragment;
                // Throws NullPointerException when the fragment has no activity, before startLogin
                // runs.
                f0.activity.getClass();
                SplashFragment.startLogin(f0, "facebook.com");
                break;
            case 1:
                SplashFragment f1 = this.fragment;
                f1.activity.getClass();
                SplashFragment.startLogin(f1, "email_link.com");
                break;
            default:
                SplashFragment f2 = this.fragment;
                f2.activity.getClass();
                SplashFragment.startLogin(f2, "google.com");
                break;
        }
    }
}
