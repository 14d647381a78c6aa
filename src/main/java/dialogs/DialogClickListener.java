package dialogs;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import app.service.ServiceHub;
import vixr.bermuda.MainActivity;

/**
 * The "go to settings" button of the overlay-permission prompt (kind 1): opens the system page
 * where the user lets the app draw over other apps.
 */
public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final ServiceHub owner;
    public final int kind;

    public DialogClickListener(ServiceHub owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        MainActivity activity = (MainActivity) owner.activity;
        activity.startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.getPackageName())));
    }
}
