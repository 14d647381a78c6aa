/*
 * Groups Android runtime permissions by feature and routes permission results back to waiting
 * requests. Each constant's permission list is fixed at class load from the running API level, and
 * permissionsByName maps each remaining permission string back to its group. onActivityResult
 * reduces a launcher's permission-to-grant map to one boolean, which notifyResult hands to each
 * pending CaptureRequest through ServiceHub.
 */
package ui;

import android.os.Build;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;

import app.bridge.CaptureRequest;
import app.service.ServiceHub;

public enum PermissionGroup implements ActivityResultCallback {
    CAMERA(new String[]{"android.permission.CAMERA"}, "camera"),
    MIC(new String[]{"android.permission.RECORD_AUDIO"}, "mic"),
    LOCATION(new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"}, "location"),
    NOTIFICATION(new String[0], "notification"),
    READ_FILE(new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, ""),
    WRITE_FILE(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, "");

    /**
     * Filled once in the static block. Groups whose list ends up empty have no entry, and both
     * location permissions map to LOCATION.
     */
    public static final HashMap permissionsByName;
    public final String[] manifestPermissions;
    public final String label;
    /**
     * Raw list whose elements are cast to CaptureRequest when results arrive; it is guarded by the
     * constant's own monitor in setCallback and notifyResult.
     */
    public final ArrayList pendingCallbacks = new ArrayList();
    public ActivityResultLauncher listener;

    static {
        permissionsByName = new HashMap();
        for (PermissionGroup pg : values()) {
            for (String perm : pg.manifestPermissions) {
                PermissionGroup.permissionsByName.put(perm, pg);
            }
        }
    }

    PermissionGroup(String[] perms, String label) {
        // Example: on API 33, NOTIFICATION gets POST_NOTIFICATIONS and both storage groups become
        // empty. On API 30, NOTIFICATION and the storage groups are empty. Below 29, every group
        // keeps the list it was declared with.
        int sdk = Build.VERSION.SDK_INT;

        if (sdk >= 33) {
            // POST_NOTIFICATIONS on API 33+
            if (label.equals("notification")) {
                perms = new String[]{"android.permission.POST_NOTIFICATIONS"};
            } else if (perms.length == 1) {
                // Storage permissions are not requested on API 33+
                if (Arrays.equals(perms, new String[]{"android.permission.READ_EXTERNAL_STORAGE"})) {
                    perms = new String[0];
                } else if (Arrays.equals(perms, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"})) {
                    perms = new String[0];
                }
            }
        } else if (sdk >= 29) {
            // Storage permissions are not requested on API 29-32 either
            if (perms.length == 1) {
                if (Arrays.equals(perms, new String[]{"android.permission.READ_EXTERNAL_STORAGE"})) {
                    perms = new String[0];
                } else if (Arrays.equals(perms, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"})) {
                    perms = new String[0];
                }
            }
        }

        this.manifestPermissions = perms;
        this.label = label;
    }

    /**
     * Locks the same monitor as notifyResult, so swapping the launcher and dropping stale requests
     * cannot interleave with a dispatch in progress.
     */
    public static void setCallback(PermissionGroup group, ActivityResultLauncher listener) {
        synchronized (group) {
            group.listener = listener;
            group.pendingCallbacks.clear();
        }
    }

    public final synchronized void notifyResult(Boolean granted) {
        // Every pending request receives the same result, then the list is cleared so none is
        // notified twice.
        ArrayList callbacks = this.pendingCallbacks;
        int count = callbacks.size();
        for (int i = 0; i < count; ++i) {
            Object callback = callbacks.get(i);
            ServiceHub.dispatchResult((CaptureRequest) callback, granted);
        }
        this.pendingCallbacks.clear();
    }

    @Override
    public final void onActivityResult(Object result) {
        Map<String, Boolean> map = (Map<String, Boolean>) result;
        // A null result returns before notifyResult, leaving pending requests in place.
        if (map == null) return;

        // One granted permission counts for the whole group, so LOCATION is granted with coarse
        // access alone; a group with no permissions always reports false.
        boolean granted = false;
        for (String perm : this.manifestPermissions) {
            Boolean val = map.get(perm);
            if (val != null && val.booleanValue()) {
                granted = true;
                break;
            }
        }

        toString();
        this.notifyResult(granted);
    }
}
