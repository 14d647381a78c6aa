package callback;

import app.bridge.AppPrefs;
import app.bridge.FilterListener;
import app.login.LoginProvider;
import common.LoginCallback;
import vixr.bermuda.login.BLoginManager;

/**
 * The listener a login gets. For a login the user starts (provider set), success makes that
 * provider the current one and saves its id, then target, the screen's FilterListener, hears of
 * it. For the start-up check (no provider; target a LoginCallback), success and failure become
 * onCheckLogin and onFailure.
 */
public final class TaskCallbackState implements FilterListener {
    public final BLoginManager manager;
    public final LoginProvider provider;
    public final Object target;

    public TaskCallbackState(BLoginManager manager, LoginProvider provider, Object target) {
        this.manager = manager;
        this.provider = provider;
        this.target = target;
    }

    @Override
    public final void onLoginChanged(Object providerId, Object userInfo) {
        if (this.target instanceof LoginCallback) {
            ((LoginCallback) this.target).onCheckLogin(providerId, userInfo);
            return;
        }
        if (this.provider != null) {
            BLoginManager.setCurrentProvider(this.manager, this.provider);
            AppPrefs.instance.putString("android_last_login_provider_name", this.provider.providerId);
        }
        if (this.target != null) {
            ((FilterListener) this.target).onLoginChanged(providerId, userInfo);
        }
    }

    @Override
    public final void onError(Object error) {
        if (this.target instanceof LoginCallback) {
            ((LoginCallback) this.target).onFailure();
            return;
        }
        if (this.target != null) {
            ((FilterListener) this.target).onError(error);
        }
    }
}
