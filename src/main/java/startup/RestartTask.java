package startup;

import android.content.Context;
import android.content.Intent;

import vixr.bermuda.MainActivity;
import vixr.bermuda.MyApplication;

/** Kind 14: starts the app again from its launcher activity (after a log-out finished it). */
public final class RestartTask implements Runnable {
    public final int kind;

    public RestartTask(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        Context context = MyApplication.getAppContext();
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }
}
