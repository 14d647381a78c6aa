/*
 * Dialog button handler that stores overlay_permission_user_selected as true, which stops
 * PermissionResultHandler from building the overlay prompt on later results.
 */
package ui;

import android.content.DialogInterface;

import app.bridge.PreferenceFactory;

final public class OverlayPermissionClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface d, int v) {
        PreferenceFactory.putBoolean("overlay_permission_user_selected", true);
    }

    public OverlayPermissionClickListener() {
    }
}
