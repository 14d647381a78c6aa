/*
 * Handles a dialog button press in one of three ways chosen by mode. Mode 0 opens the store
 * listing and finishes the activity, and mode 1 shows a chooser to share a text link. Every other
 * mode clears the stored login and debug URL, then restarts and finishes the activity.
 */
package app.bridge;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import common.ActivityRef;

import services.Container;

import sharing.ActivityHolder;
import sharing.Launcher;

import vixr.bermuda.MainActivity;
import vixr.bermuda.login.BLoginManager;

public final class DialogClickListener implements DialogInterface.OnClickListener {

    public final int mode;
    public final Object payload;
    public final Object target;

    /**
     * The first argument is stored in payload and the activity in target, which is how onClick
     * reads them; mode 0 expects an AddressGroupList and other modes expect an ActivityRef.
     */
    public DialogClickListener(Object target, MainActivity activity, int mode) {
        this.mode = mode;
        this.payload = target;
        this.target = activity;
    }


    /**
     * Always sets up the share branch, mode 1.
     */
    public DialogClickListener(ActivityHolder target, String s) {
        this.mode = 1;
        this.target = target;
        this.payload = s;
    }

    @Override
    public void onClick(DialogInterface dialog, final int which) {
        switch (mode) {
            case 0:
                AddressGroupList list = (AddressGroupList) payload;
                MainActivity mainActivity = (MainActivity) target;
                // A failure to start the viewer is ignored, and the activity finishes either way.
                try {
                    mainActivity.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=com.example.app")));
                } catch (Throwable ignored) {
                }
                mainActivity.finish();
                break;
            case 1:
                ActivityHolder shareHolder = (ActivityHolder) target;
                String link = (String) payload;
                final Launcher launcher = Container.instance.launcher;
                Intent intent = Intent.createChooser(new Intent().setAction("android.intent.action.SEND").setType(
                        "text/plain").putExtra("android.intent.extra.TEXT", link), "Share via");
                Launcher.launch(shareHolder.context, intent);
                break;
            default:
                // Reading BuildInfo.INFO makes sure BuildInfo's static initializer has run.
                BuildInfo.INFO.getClass();
                PreferenceFactory factory = AppPrefs.factory;
                factory.putString("fbuid", "");

                final MainActivity owner = (MainActivity) ((ActivityRef) payload).mainActivity;
                BLoginManager loginManager = owner.loginManager;
                // Logout runs only when the owner has a login manager.
                if (loginManager != null) {
                    loginManager.logout(null);
                }
                // DEBUG_URL is set to default through the factory, which is passed the activity
                // for the restart.
                factory.setValueAndRestart(((MainActivity) target), "DEBUG_URL", "default", false);
                ImageUtils.logDebug("MainActivity.WebLoadChecker.onClick() " + "finish" + '(' + ')');
                owner.finish();
        }
    }
}
