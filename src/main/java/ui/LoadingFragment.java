/*
 * Shows the loading screen and loops a list of animations on its loading icon. onCreateView makes
 * the activity's loading container visible before inflating the layout. onAnimationEnd then chains
 * each animation to the next, so the loop keeps running only while the icon is set.
 */
package ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.airbnb.lottie.LottieAnimationView;
import com.linklemobile.linkle.R;

import vixr.bermuda.MainActivity;

public class LoadingFragment extends Fragment implements Animation.AnimationListener {
    public MainActivity activity = null;
    public LottieAnimationView loadingIcon;
    public LottieAnimationView loadingIconBackground;
    /**
     * Used both as the ordered list of animations and as the lock for the index.
     */
    public final AnimationSet animationSet = new AnimationSet(true);
    /**
     * While this stays -1, onAnimationEnd does nothing.
     */
    public int animationIndex = -1;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast throws ClassCastException if the host is any other activity.
        this.activity = (MainActivity) this.getActivity();
    }

    /**
     * Relies on onCreate having set activity.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((FrameLayout) this.activity.findViewById(R.id.fragment_loading)).setVisibility(View.VISIBLE);
        return inflater.inflate(R.layout.activity_loading, container, false);
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        synchronized (this.animationSet) {
            if (this.animationIndex == -1 || this.animationSet.getAnimations().size() == 0) {
                return;
            }
            Animation animationTmp = this.animationSet.getAnimations().get(this.animationIndex);
            // Wraps around: with 3 animations, index 2 moves to 0.
            this.animationIndex = (this.animationIndex + 1) % this.animationSet.getAnimations().size();
            Animation nextAnimation = this.animationSet.getAnimations().get(this.animationIndex);
            // Each next animation gets this listener, so its end triggers the step after it.
            nextAnimation.setAnimationListener(this);
            // Without an icon the index still moves but nothing plays, so the chain stops.
            if (this.loadingIcon != null) {
                this.loadingIcon.startAnimation(nextAnimation);
            }
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
