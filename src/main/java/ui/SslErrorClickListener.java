/*
 * Dialog button listener bound to one SslErrorHandler. Mode 0 continues loading despite the
 * certificate error, and any other mode cancels the load. The clicked button index is ignored;
 * only the mode decides.
 */
package ui;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

public final class SslErrorClickListener implements DialogInterface.OnClickListener {
    public final SslErrorHandler handler;
    public final int mode; // 0=proceed, 1=cancel

    public SslErrorClickListener(SslErrorHandler handler, int mode) {
        this.mode = mode;
        this.handler = handler;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i2) {
        switch (mode) {
            case 0:
                this.handler.proceed();
                return;
            default:
                this.handler.cancel();
                return;
        }
    }
}
