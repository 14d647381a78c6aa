/*
 * Runs one of a fixed set of UI actions on the owner's MainActivity, chosen by an integer code set
 * at construction. The actions are: adding or clearing window flag 8192, setting the screen state,
 * fading out the call view, answering or hiding the call fragment, and swapping the movie view for
 * the GL view. Only the owner's activity and its captureState are read. No other state is kept, so
 * each instance does the same single action every time it runs.
 */
package ui;

import android.app.Activity;

import app.system.ActivityUtils;
import vixr.bermuda.AndroidWebViewJavascriptInterface;
import vixr.bermuda.MainActivity;

public final class ActivityActionRunnable implements Runnable
{
    public final int action;
    public final AndroidWebViewJavascriptInterface owner;
    
    public ActivityActionRunnable(final AndroidWebViewJavascriptInterface owner, final int action) {
        this.action = action;
        this.owner = owner;
    }
    
    @Override
    public final void run() {
        // Codes 0 to 7 each map to one action. Any other value, including the 8 set by the
        // three-argument constructor, takes the default branch and hides the call.
        switch (this.action) {
            case 0: {
                this.owner.activity.setScreenState(2);
                return;
            }
            case 1: {
                this.owner.activity.getWindow().clearFlags(8192);
                return;
            }
            case 2: {
                this.owner.activity.fadeOutCallView();
                return;
            }
            case 3: {
                this.owner.activity.getWindow().addFlags(8192);
                return;
            }
            case 4: {
                final AndroidWebViewJavascriptInterface owner = this.owner;
                final Activity activity2 = owner.activity;
                ActivityUtils.setTurnScreenOn(false, activity2);
                // After turn-screen-on is switched off, flag 8192 is cleared only when the owner's
                // captureState is -1; in any other capture state the flag stays set.
                if (owner.captureState == -1) {
                    activity2.getWindow().clearFlags(8192);
                }
                return;
            }
            case 5: {
                // showCallFragment can return null, and then answering is skipped; the default
                // branch guards the same way.
                final CallFragment callFragment = this.owner.activity.showCallFragment();
                if (callFragment != null) {
                    callFragment.answer(true);
                }
                return;
            }
            case 6: {
                this.owner.activity.getWindow().addFlags(8192);
                return;
            }
            case 7: {
                final MainActivity activity = this.owner.activity;
                activity.movieView.stopPlayback();
                activity.movieView.setVisibility(4);
                activity.glView.setVisibility(0);
                return;
            }
            default: {
                final CallFragment callFragment = this.owner.activity.showCallFragment();
                if (callFragment != null) {
                    // Locks on the fragment so resetting answered and hiding the call happen as
                    // one step for other code synchronized on the same fragment.
                    synchronized (callFragment) {
                        callFragment.answered = false;
                        callFragment.hideCall(false);
                    }
                }
                return;
            }
        }
    }
    
    /**
     * Always stores action 8, so run() takes the default branch; content and extra are not kept.
     */
    public ActivityActionRunnable(final AndroidWebViewJavascriptInterface owner, final String content, final String extra) {
        this.action = 8;
        this.owner = owner;
    }
}
