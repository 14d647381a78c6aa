// Stand-in: library internals named only by unreached merged-dispatcher cases.
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.net.Uri;
import android.view.View;

public class zzfkh {
    public Uri zza(Uri uri, Context context, View view, Object extra) {
        return uri;
    }
}
