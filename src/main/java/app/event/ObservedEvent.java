package app.event;

import androidx.core.splashscreen.SplashScreen;
import androidx.core.splashscreen.SplashScreenViewProvider;

/**
 * Ends the system splash screen, by kind. 22 (on MainActivity) removes the system splash at once,
 * leaving the activity's own splash view, which looks the same, in its place; 21 hands the exit
 * to the listener it wraps.
 */
public final class ObservedEvent implements SplashScreen.OnExitAnimationListener {
    public final Object target;
    public final int kind;

    public ObservedEvent(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onSplashScreenExit(SplashScreenViewProvider provider) {
        switch (kind) {
            case 21:
                ((SplashScreen.OnExitAnimationListener) target).onSplashScreenExit(provider);
                return;
            default:
                provider.remove();
                return;
        }
    }
}
