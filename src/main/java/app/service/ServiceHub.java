package app.service;

import android.content.pm.PackageManager;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import app.bridge.CaptureRequest;
import app.tasks.TaskRunner;
import ui.BridgeHolder;
import ui.PermissionGroup;
import vixr.bermuda.MainActivity;

/**
 * A task runner that also asks for the app's runtime permissions. Built for an activity, it
 * registers one permission launcher per group; a request for a group that is not granted yet
 * queues its callback on the group and launches the system prompt, and the group hands the answer
 * to every queued callback. states keeps the last known state of each group: 1 granted, 3
 * denied, other values as the caller sets them.
 */
public class ServiceHub extends TaskRunner {
    public final Object activity;
    public final HashMap states = new HashMap();

    public ServiceHub() {
        super("[BMD] ServiceHub", false);
        this.activity = null;
    }

    public ServiceHub(MainActivity mainActivity) {
        super("[BMD] ServiceHub", false);
        this.activity = mainActivity;
        for (PermissionGroup group : PermissionGroup.values()) {
            ActivityResultLauncher launcher = mainActivity.registerForActivityResult(
                    new ActivityResultContracts.RequestMultiplePermissions(), group);
            PermissionGroup.setCallback(group, launcher);
        }
    }

    /** True when every permission of the group is held; a group with none counts as granted. */
    public final boolean isGranted(PermissionGroup group) {
        MainActivity mainActivity = (MainActivity) activity;
        if (mainActivity == null) {
            return false;
        }
        for (String permission : group.manifestPermissions) {
            if (ContextCompat.checkSelfPermission(mainActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Records the group's state: 1 when granted; otherwise the given state while the app has not
     * asked yet (firstRequest), 3 (denied) after that. Returns whether it is granted.
     */
    public final boolean ensurePermission(PermissionGroup group, int stateIfMissing, boolean firstRequest) {
        boolean granted = isGranted(group);
        updateState(group, granted ? 1 : (firstRequest ? stateIfMissing : 3), false);
        return granted;
    }

    /**
     * Records the group's state and, unless quiet, tells the page when it differs from the one
     * recorded before (AndroidHandler.OnPermissionChanged with the group's label and the state).
     */
    public final void updateState(PermissionGroup group, int state, boolean quiet) {
        Integer previous;
        synchronized (states) {
            previous = (Integer) states.put(group, state);
        }
        if (!quiet && (previous == null || previous != state) && !group.label.isEmpty()) {
            BridgeHolder.bridge.evaluate("AndroidHandler.OnPermissionChanged('" + group.label + "', " + state + ")", true);
        }
    }

    /** Checks the groups again, e.g. after the user may have changed them in the settings. */
    public final void refreshStates(PermissionGroup[] groups) {
        for (PermissionGroup group : groups) {
            boolean granted = isGranted(group);
            int known = getState(group);
            if (granted != (known == 1) && (granted || known == 1)) {
                updateState(group, granted ? 1 : 3, false);
            }
        }
    }

    public final int getState(PermissionGroup group) {
        synchronized (states) {
            Integer state = (Integer) states.get(group);
            return state == null ? 0 : state;
        }
    }

    /** Asks for one group; the callback gets Boolean.TRUE or Boolean.FALSE. */
    public final void request(PermissionGroup group, CaptureRequest callback) {
        if (isGranted(group)) {
            dispatchResult(callback, Boolean.TRUE);
            return;
        }
        boolean launch;
        ActivityResultLauncher launcher;
        synchronized (group) {
            launcher = (ActivityResultLauncher) group.listener;
            if (launcher == null) {
                launch = false;
            } else {
                group.pendingCallbacks.add(callback);
                launch = group.pendingCallbacks.size() == 1;
            }
        }
        if (launcher == null) {
            dispatchResult(callback, Boolean.FALSE);
            return;
        }
        if (launch) {
            final ActivityResultLauncher target = launcher;
            final String[] permissions = group.manifestPermissions;
            postDelayed(() -> target.launch(permissions), 0L);
        }
    }

    public final void requestPermission(PermissionGroup group, CaptureRequest callback) {
        request(group, callback);
    }

    /**
     * Asks for several groups, one after the other; the callback gets a map from each group to
     * Boolean once all have answered.
     */
    public final void requestPermissions(PermissionGroup[] groups, CaptureRequest callback) {
        requestNext(groups, 0, new LinkedHashMap(), callback);
    }

    public final void requestNext(PermissionGroup[] groups, int index, Map results, CaptureRequest callback) {
        if (index >= groups.length) {
            dispatchResult(callback, results);
            return;
        }
        final PermissionGroup group = groups[index];
        request(group, new CaptureRequest() {
            @Override
            public void onResult(Object granted) {
                results.put(group, Boolean.TRUE.equals(granted));
                requestNext(groups, index + 1, results, callback);
            }
        });
    }

    public static void dispatchResult(CaptureRequest callback, Object result) {
        if (callback != null) {
            callback.onResult(result);
        }
    }
}
