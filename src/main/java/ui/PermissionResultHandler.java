/*
 * Receives the outcome of a permission request and pushes it into ServiceHub state, with the
 * behaviour picked by kind. Kinds 0 and 1 take a map from PermissionGroup to grant result, record
 * each group through updateState and queue session work once the camera is granted. Kind 1 also
 * starts location handling, may prepare an overlay-permission dialog on API 29 and above, and
 * clears first_permission_request. Any other kind takes a single Boolean for LOCATION.
 */
package ui;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;

import com.linklemobile.linkle.R;

import java.util.Objects;

import java.util.Locale;
import java.util.Map;

import app.bridge.AppContainer;
import app.bridge.CaptureRequest;
import app.bridge.PreferenceFactory;
import app.service.ServiceHub;
import app.render.DeferredTask;
import app.render.PeerConnectionSession;
import app.util.DeferredCall;
import dialogs.DialogClickListener;
import vixr.bermuda.MainActivity;
import vixr.bermuda.MyApplication;

public final class PermissionResultHandler implements CaptureRequest {

    public final ServiceHub permissionManager;
    /**
     * Selects the branch in onResult: 0 and 1 expect a Map and every other value expects a
     * Boolean, so the creator must pair kind with the matching result type or the cast throws.
     */
    public final int kind;

    public PermissionResultHandler(ServiceHub permissionManager, int kind) {
        this.kind = kind;
        this.permissionManager = permissionManager;
    }

    private void onRequestFinished() {}

    private void onRequestCancelled() {}

    private void onRequestStarted() {}

    @Override
    public final void onResult(Object result) {
        switch (kind) {
            case 0: {
                final ServiceHub self = permissionManager;
                Map<PermissionGroup, Boolean> results = (Map<PermissionGroup, Boolean>) result;
                self.getClass();
                Objects.toString(results);
                boolean cameraGranted = false;
                for (Map.Entry<PermissionGroup, Boolean> entry : results.entrySet()) {
                    PermissionGroup group = entry.getKey();
                    // Values are unboxed, so each map entry must hold a non-null Boolean.
                    boolean granted = entry.getValue();
                    if (group == PermissionGroup.CAMERA) {
                        cameraGranted = granted;
                    }
                    // 1 = granted, 3 = denied
                    self.updateState(group, granted ? 1 : 3, false);
                }
                // Only when camera was granted, and only if a session exists, is DeferredTask 9
                // queued on the session executor.
                if (cameraGranted) {
                    PeerConnectionSession session = ((MainActivity) self.activity).sessionWorker;
                    if (session != null) {
                        PeerConnectionSession.EXECUTOR.execute(new DeferredTask(session, 9));
                    }
                }
                break;
            }
            // Records results the same way as kind 0, then adds location follow-up, overlay
            // handling and the first-request flag.
            case 1: {
                final ServiceHub self = permissionManager;
                Map<PermissionGroup, Boolean> results = (Map<PermissionGroup, Boolean>) result;
                self.getClass();
                Objects.toString(results);
                boolean cameraGranted = false;
                boolean locationGranted = false;
                for (Map.Entry<PermissionGroup, Boolean> entry : results.entrySet()) {
                    PermissionGroup group = (PermissionGroup) entry.getKey();
                    boolean granted = (Boolean) entry.getValue();
                    if (group == PermissionGroup.CAMERA) {
                        cameraGranted = granted;
                    } else if (group == PermissionGroup.LOCATION) {
                        locationGranted = granted;
                    }
                    self.updateState(group, granted ? 1 : 3, false);
                }
                if (cameraGranted) {
                    PeerConnectionSession session = ((MainActivity) self.activity).sessionWorker;
                    if (session != null) {
                        PeerConnectionSession.EXECUTOR.execute(new DeferredTask(session, 9));
                    }
                }
                // Location follow-up runs only when a helper exists. With no LocationManager the
                // web layer is told locationChanged(null) at once; otherwise DeferredCall 19 is
                // queued on AppContainer.
                if (locationGranted) {
                    LocationHelper locationHelper = ((MainActivity) self.activity).locationHelper;
                    if (locationHelper != null) {
                        if (locationHelper.locationManager == null) {
                            BridgeHolder.bridge.evaluate("AndroidHandler.locationChanged(null)", false);
                        } else {
                            AppContainer.instance.execute(new DeferredCall(locationHelper, 19), null);
                        }
                    }
                }
                int sdk = Build.VERSION.SDK_INT;
                // The overlay block runs only on API 29 and above. Its catch-all means an error
                // there still lets first_permission_request be cleared below.
                if (sdk >= 29) {
                    final MainActivity activity = (MainActivity) self.activity;
                    int sdk2 = Build.VERSION.SDK_INT;
                    try {
                        if (sdk2 >= 29) {
                            boolean canDraw = Settings.canDrawOverlays(activity);
                            if (!canDraw) {
                                // A null preferences object or a failing read counts as no earlier
                                // choice, so the prompt path continues.
                                SharedPreferences prefs = PreferenceFactory.getPreferences(null);
                                boolean hasPreference = false;
                                if (prefs != null) {
                                    try {
                                        hasPreference = prefs.getBoolean("overlay_permission_user_selected", false);
                                    } catch (Throwable ignored) {
                                        hasPreference = false;
                                    }
                                }
                                if (!hasPreference) {
                                    String manufacturer = Build.MANUFACTURER.toLowerCase(Locale.ROOT);
                                    // For these manufacturers the choice is recorded without
                                    // showing anything, so later results skip the prompt too.
                                    if ("xiaomi".equals(manufacturer) || "oppo".equals(manufacturer) || "vivo".equals(manufacturer)) {
                                        PreferenceFactory.putBoolean("overlay_permission_user_selected", true);
                                    } else {
                                        // The dialog is not cancelable. The positive button is
                                        // handled by DialogClickListener kind 1, and the negative
                                        // button stores the choice through
                                        // OverlayPermissionClickListener.
                                        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                                        String message = activity.getString(R.string.call_permission_settings);
                                        builder.setMessage(message.replace("Harbor", "Tandem"));
                                        builder.setCancelable(false);
                                        builder.setPositiveButton(activity.getString(R.string.go_to_settings), new DialogClickListener(self, 1));
                                        builder.setNegativeButton(activity.getString(R.string.not_now), new OverlayPermissionClickListener());
                                        // The dialog work is posted to the main thread as
                                        // DeferredCall 11 instead of being done on the calling
                                        // thread.
                                        MyApplication.runOnMainThread(new DeferredCall(builder, 11));
                                    }
                                }
                            }
                        }
                    } catch (Throwable ignored) {
                    }
                }
                // Cleared after every kind 1 result, whether or not any permission was granted or
                // a dialog was prepared.
                PreferenceFactory.putBoolean("first_permission_request", false);
                break;
            }
            // Only LOCATION is updated; result must be a non-null Boolean.
            default: {
                final ServiceHub self = permissionManager;
                boolean granted = ((Boolean)result).booleanValue();
                self.getClass();
                self.updateState(PermissionGroup.LOCATION, granted ? 1 : 3, false);
                break;
            }
        }
    }

    @Override
    public final void onCancel() {
        // Cancellation takes no action for any kind.
        switch (kind) {}
    }
}
