package actions;

import android.view.View;

import androidx.fragment.app.Fragment;

import ui.LocationHelper;

/** Kind 8 hides the loading screen (a Fragment) once the page shows; kind 19 refreshes the location. */
public final class SingleTask implements Runnable {
    public final Object target;
    public final int kind;

    public SingleTask(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 8: {
                View view = ((Fragment) this.target).getView();
                if (view != null) {
                    view.clearAnimation();
                    view.setVisibility(View.GONE);
                }
                return;
            }
            case 19:
                ((LocationHelper) this.target).refreshLocation();
                return;
            default:
                return;
        }
    }
}
