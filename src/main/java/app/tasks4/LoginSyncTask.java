/*
 * Bundles several callbacks in one class whose four untyped fields take different roles depending
 * on the constructor used. With a login manager, a provider map, a provider and a listener, run
 * and onLoginChanged coordinate providers: run marks this provider finished and dispatches a done
 * event once every provider in the map is finished while none is current, and onLoginChanged makes
 * this provider current unless a different one already is. With a session, setFailure records the
 * first failure status. With four strings, execute saves them as a RoomSetting inside a Realm
 * write transaction, and get builds a new instance from four providers.
 */
package app.tasks4;

import io.realm.exceptions.RealmPrimaryKeyConstraintException;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.concurrent.Executor;

import vixr.bermuda.chat.model.RoomSetting;
import vixr.bermuda.login.BLoginManager;

import app.bridge.AppPrefs;
import app.bridge.FilterListener;
import bridge.LoginEvents;
import callbacks.TaskCallbackState;
import components.Component;
import events.LoginDispatcher;
import app.login.LoginProvider;
import app.util.ResultListener;
import providers.Provider;
import rpc.Status;
import states.StateErrors;
import tickets.Ticket;
import values.ValueSource;

public final class LoginSyncTask implements io.realm.Realm.Transaction, FilterListener, ValueSource, ResultListener {
    /**
     * Typed Object because each role casts it differently: the provider map that also serves as
     * the lock for run and onLoginChanged, a plain lock object in the session form, or a string
     * for execute.
     */
    public final Object pendingDelta;
    /**
     * The provider for run and onLoginChanged, the set whose emptiness setFailure checks in the
     * session form, or a string for execute.
     */
    public Object filtered;
    /**
     * Holds the listener that login events go to, or, in the session form, the first failure
     * status, which setFailure writes after construction.
     */
    public Object payload;
    /**
     * The login manager, the session whose transport setFailure shuts down, or a string for
     * execute.
     */
    public final Object network;

    /**
     * Session form: pendingDelta becomes a fresh object that setFailure locks on, and filtered
     * starts as an empty set, so while the set stays empty setFailure shuts the transport down
     * right away.
     */
    public LoginSyncTask(Session session) {
        this.network = session;
        this.pendingDelta = new Object();
        this.filtered = new HashSet<>();
    }

    @Override
    public synchronized void run() {
        synchronized (((HashMap) this.pendingDelta)) {
            String str = ((LoginProvider) this.filtered).providerId;
            // Once some provider is current, no completion is counted and no done event is sent.
            if (BLoginManager.getCurrentProvider((BLoginManager) this.network) != null) {
                return;
            }
            // An empty map means the done event already went out, since the map is cleared before
            // dispatch, or the map was given empty; either way nothing is sent.
            if (((HashMap) this.pendingDelta).isEmpty()) {
                return;
            }
            ((HashMap) this.pendingDelta).put(((LoginProvider) this.filtered).providerId, Boolean.TRUE);
            // Example: with entries {a: TRUE, b: FALSE}, finishing b sets b to TRUE, the scan
            // finds no FALSE, and the map is cleared and the event dispatched; finishing a instead
            // leaves b FALSE and returns.
            Iterator it = ((HashMap) this.pendingDelta).values().iterator();
            while (it.hasNext()) {
                if (!((Boolean) it.next()).booleanValue()) {
                    return;
                }
            }
            ((HashMap) this.pendingDelta).clear();
        }
        // The event is dispatched after the map's monitor is released, so listener code does not
        // run while holding it.
        LoginDispatcher dispatcher = LoginEvents.dispatcher;
        FilterListener listener = (FilterListener) this.payload;
        Ticket ticket = new Ticket(6);
        dispatcher.getClass();
        LoginDispatcher.dispatchDone(listener, ticket);
    }

    /**
     * The first status wins: later calls return at the null check. The transport is shut down
     * outside the lock, and only when the set is empty at the moment the status is stored.
     */
    public void setFailure(Status status) {
        boolean z;
        synchronized (this.pendingDelta) {
            if (((Status) this.payload) != null) {
                return;
            }
            this.payload = status;
            z = ((HashSet) this.filtered).isEmpty();
        }
        if (z) {
            ((Session) this.network).delayedTransport.shutdown(status);
        }
    }

    /** A provider that answers with a failure status is done too, as run() marks it. */
    @Override
    public void onError(Object error) {
        run();
    }

    /** A provider's finished login step (BackgroundTask kind 1) hands on its name and token. */
    @Override
    public void onSuccess(Object provider, Object token) {
        onLoginChanged(provider, token);
    }

    @Override
    public Object get() {
        // Factory form: each of the four fields holds a Provider, and get resolves them into an
        // executor, two components and a callback state for a new instance.
        return new LoginSyncTask((Executor) ((Provider) this.pendingDelta).get(), (Component) ((Provider) this.filtered).get(), (TaskCallbackState) ((Provider) this.payload).get(), (Component) ((Provider) this.network).get());
    }

    @Override
    public void onLoginChanged(Object provider, Object token) {
        String str = (String) provider;
        String str2 = (String) token;
        synchronized (((HashMap) this.pendingDelta)) {
            if (BLoginManager.getCurrentProvider((BLoginManager) this.network) != null && !BLoginManager.getCurrentProvider((BLoginManager) this.network).providerId.equals(str)) {
                ((LoginProvider) this.filtered).logout();
                return;
            }
            BLoginManager.setCurrentProvider((BLoginManager) this.network, (LoginProvider) this.filtered);
            AppPrefs.instance.putString("android_last_login_provider_name", str);
        }
        // Dispatch happens after the map's monitor is released, passing the name and token on to
        // the listener.
        LoginDispatcher dispatcher = LoginEvents.dispatcher;
        FilterListener listener = (FilterListener) this.payload;
        dispatcher.getClass();
        LoginDispatcher.dispatchLogin(listener, str, str2);
    }

    @Override
    public void execute(io.realm.Realm realm) {
        RoomSetting roomSetting = new RoomSetting((String) this.pendingDelta, (String) this.filtered, (String) this.payload, (String) this.network);
        realm.getClass();
        HashMap cache = new HashMap<>();
        LinkedHashSet flags = new LinkedHashSet<>();
        if (realm.isInTransaction()) {
                try {
                    realm.copyToRealmOrUpdate(roomSetting);
                } catch (RuntimeException e) {
                    // A runtime error whose message starts with this text is rethrown as a
                    // RealmPrimaryKeyConstraintException carrying the same message; any other is
                    // rethrown unchanged.
                    if (e.getMessage().startsWith("Attempting to create an object of type")) {
                        throw new RealmPrimaryKeyConstraintException(e.getMessage());
                    }
                    throw e;
                }
        } else {
            StateErrors.raise("`copyOrUpdate` can only be called inside a write transaction.");
        }
    }

    /**
     * Coordination form used by run and onLoginChanged; the map holds one Boolean per provider id,
     * set to TRUE once that provider has finished.
     */
    public LoginSyncTask(BLoginManager bLoginManager, HashMap hashMap, LoginProvider loginProvider, FilterListener filterListener) {
        this.network = bLoginManager;
        this.pendingDelta = hashMap;
        this.filtered = loginProvider;
        this.payload = filterListener;
    }

    /**
     * Positional form: the four fields are assigned in declaration order, matching how execute and
     * get read them.
     */
    public LoginSyncTask(Object first, Object second, Object third, Object fourth) {
        this.pendingDelta = first;
        this.filtered = second;
        this.payload = third;
        this.network = fourth;
    }
}
