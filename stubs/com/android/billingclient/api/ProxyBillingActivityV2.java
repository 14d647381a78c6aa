// Stand-in: library internals named only by unreached merged-dispatcher cases.
package com.android.billingclient.api;

import android.app.Activity;
import android.os.ResultReceiver;

public class ProxyBillingActivityV2 extends Activity {
    public ResultReceiver f;
    public ResultReceiver w;
    public ResultReceiver x;
}
