/*
 * Fragment for the login splash screen. onCreateView inflates the layout, wires the login buttons
 * to LoginClickListener and builds the agreement text with clickable privacy-policy and terms
 * links. On the first onResume it shows the login buttons, makes any agreement fragment's view
 * visible and asks the activity to hide the splash. Login itself goes through startLogin, which
 * calls the activity's login manager and logs one analytics event per provider.
 */
package ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.linklemobile.linkle.R;

import app.bridge.Analytics;
import app.bridge.ImageUtils;
import vixr.bermuda.MainActivity;
import vixr.bermuda.login.BLoginManager;

public class SplashFragment extends Fragment {
    /**
     * Set in onCreate from getActivity; the view, link and login code all read it, so they need
     * the fragment attached.
     */
    public MainActivity activity = null;

    /**
     * Holds the inflated view between onCreateView and onDestroyView, and is null outside that
     * window.
     */
    public View rootView = null;

    public final boolean showFacebook;
    public boolean showEmailLink;
    /**
     * Guarded by the fragment's monitor in onResume so the login view is shown only once per
     * fragment instance.
     */
    public boolean loginShown;
    public boolean shown;

    public SplashFragment() {
        this.showFacebook = true;
        this.showEmailLink = true;
        this.loginShown = false;
        this.shown = false;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.activity = (MainActivity) this.getActivity();
        // Cleared before onCreateView runs, so the email-link button gets no click listener.
        this.showEmailLink = false;
    }

    @Override
    public final View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Shows the activity's splash container, which holds this fragment, before the fragment's
        // own layout is built.
        FrameLayout splashFrameLayout =
                activity.findViewById(R.id.fragment_splash);
        splashFrameLayout.setVisibility(View.VISIBLE);

        // attachToRoot is false because the fragment manager adds the returned view itself.
        View root = inflater.inflate(R.layout.activity_splash, container, false);
        this.rootView = root;

        if (this.showFacebook) {
            // Each button is wired in its own try block, so a missing view is logged and does not
            // stop the rest of the screen from being built.
            try {
                LinearLayout fb = root.findViewById(R.id.facebook_login_custom_button);
                LoginClickListener listener = new LoginClickListener(this, 0);
                fb.setOnClickListener(listener);
            } catch (Exception e) {
                ImageUtils.logException(e);
            }
        }

        if (this.showEmailLink) {
            try {
                Button emailLink = root.findViewById(R.id.email_link_login_custom_button);
                LoginClickListener listener = new LoginClickListener(this, 1);
                emailLink.setOnClickListener(listener);
            } catch (Exception e) {
                ImageUtils.logException(e);
            }
        }

        try {
            LinearLayout g = root.findViewById(R.id.google_login_custom_button);
            LoginClickListener listener = new LoginClickListener(this, 2);
            g.setOnClickListener(listener);
        } catch (Throwable e) {
            ImageUtils.logException(e);
        }

        if (!this.showFacebook) {
            Button fb = root.findViewById(R.id.facebook_login_custom_button);
            fb.setVisibility(View.INVISIBLE);
        }

        if (!this.showFacebook && !this.showEmailLink) {
            FrameLayout googleButtonLayout = root.findViewById(R.id.google_login_button_framelayout);
            // The cast expects the Google button frame's parent to be a RelativeLayout.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) googleButtonLayout.getLayoutParams();
            int bottomMargin = layoutParams.bottomMargin;
            int add = 0;
            Activity host = this.activity;
            try {
                DisplayMetrics metrics = new DisplayMetrics();
                host.getWindowManager().getDefaultDisplay().getMetrics(metrics);
                // Converts 13 dp to pixels; at density 2.0 this adds 26 px to the bottom margin.
                add = (int) (13 * metrics.density);
            } catch (Throwable e) {
                // without display metrics the margin stays as it is
            }
            // If reading metrics failed, add is 0 and the margin is written back unchanged.
            layoutParams.bottomMargin = bottomMargin + add;
            googleButtonLayout.setLayoutParams(layoutParams);
        }

        try {
            // A failure building the agreement text is logged, so the screen still shows.
            this.setupAgreementText(root);
        } catch (Throwable t) {
            ImageUtils.logException(t);
        }

        return root;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Clearing the reference makes showLoginButtons do nothing once the view is gone.
        this.rootView = null;
    }

    public final void setupAgreementText(View root) {
        TextView agreementTextView = root.findViewById(R.id.copyrightView);
        int width = (int) this.getResources().getDimension(R.dimen.agreement_textview_width);
        agreementTextView.setWidth(width);

        String agreementString = this.getString(R.string.agree_by_continuing);
        String tosString = this.getString(R.string.terms_of_service);
        String ppString = this.getString(R.string.privacy_policy);

        // "$param1" must be replaced before "$param", since "$param" is its prefix; in the other
        // order "$param1" would become the terms text followed by "1".
        agreementString = agreementString.replace("$param1", ppString);
        agreementString = agreementString.replace("$param", tosString);

        SpannableString spannableString = new SpannableString(agreementString);

        // indexOf finds the first occurrence, so the span goes on the first place the
        // privacy-policy text appears.
        int ppStart = agreementString.indexOf(ppString);
        if (ppStart != -1) {
            ClickableSpan ppSpan = new LinkSpan(this, 0);
            int ppEnd = ppStart + ppString.length();
            // Exclusive on both ends, so text typed next to the link does not join the span.
            spannableString.setSpan(ppSpan, ppStart, ppEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            // A missing placeholder only leaves this link out; the error is logged and the terms
            // link is still tried.
            ImageUtils.logException(
                    new RuntimeException(
                            String.join("",
                                    "Failed setSpan(). agreementString: ",
                                    agreementString,
                                    ", ppString: ",
                                    ppString)));
        }

        int tosStart = agreementString.indexOf(tosString);
        if (tosStart != -1) {
            ClickableSpan tosSpan = new LinkSpan(this, 1);
            int tosEnd = tosStart + tosString.length();
            spannableString.setSpan(tosSpan, tosStart, tosEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The spanned text is put on the TextView only when the terms text is found, so both
            // links show together or the view keeps its layout text.
            agreementTextView.setText(spannableString);
            // LinkMovementMethod is what passes taps on to the ClickableSpans.
            agreementTextView.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            ImageUtils.logException(
                    new RuntimeException(
                            String.join("",
                                    "Failed setSpan(). agreementString: ",
                                    agreementString,
                                    ", tosString: ",
                                    tosString)));
        }
    }

    public final void showLoginButtons() {
        View root = this.rootView;
        // Does nothing before onCreateView or after onDestroyView.
        if (root == null) return;

        try {
            View fb = root.findViewById(R.id.facebook_login_button_framelayout);
            // The Facebook frame is shown only when showFacebook is set; the Google frame and the
            // agreement text are always shown.
            if (fb != null && this.showFacebook) {
                fb.setVisibility(View.VISIBLE);
            }

            View g = root.findViewById(R.id.google_login_button_framelayout);
            if (g != null) {
                g.setVisibility(View.VISIBLE);
            }

            View c = root.findViewById(R.id.copyrightView);
            if (c != null) {
                c.setVisibility(View.VISIBLE);
            }

            View loading = root.findViewById(R.id.login_loading_indicator);
            if (loading != null) {
                // GONE removes the loading indicator from layout, so it takes no space once the
                // buttons appear.
                loading.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            ImageUtils.logException(e);
        }
    }

    public final void showLoginView() {
        this.showLoginButtons();
        // Unlike showLoginButtons, this reads rootView without a null check, so it must run while
        // the view exists.
        this.rootView.setVisibility(View.VISIBLE);
        // The agreement screen, added with this one while unanswered, shows over it.
        Fragment agreement = this.activity.getSupportFragmentManager().findFragmentByTag("AgreementFragment");
        if (agreement != null && agreement.getView() != null) {
            agreement.getView().setVisibility(View.VISIBLE);
        }
    }

    /**
     * Starts login for a provider id and logs a matching analytics event. An empty id, or an
     * activity without a login manager, does nothing and logs no event.
     */
    public static void startLogin(SplashFragment fragment, String providerId) {
        if (providerId != null && !providerId.isEmpty()) {
            BLoginManager loginManager = fragment.activity.loginManager;
            if (loginManager != null) {
                // AppCallbackHandler receives the login result and keeps a reference to this
                // fragment.
                loginManager.login(providerId, new AppCallbackHandler(fragment));
                // Only the three known ids log an event; any other id still starts login, with no
                // analytics.
                if (providerId.equals("google.com")) {
                    Analytics.instance.logEventSafely(null, "google_login");
                }
                if (providerId.equals("facebook.com")) {
                    Analytics.instance.logEventSafely(null, "facebook_login");
                }
                if (providerId.equals("email_link.com")) {
                    Analytics.instance.logEventSafely(null, "email_link_login");
                }
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Synchronizing on the fragment makes the check and set of loginShown one step, so a
        // repeated resume cannot show the view twice.
        synchronized (this) {
            if (!this.loginShown) {
                this.loginShown = true;
                this.showLoginView();
                // Passes FALSE to the activity's hideSplash once the login view is visible.
                activity.hideSplash(Boolean.FALSE);
            }
        }
    }
}
