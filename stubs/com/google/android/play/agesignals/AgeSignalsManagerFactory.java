// Stand-in for Play Age Signals' AgeSignalsManagerFactory.
package com.google.android.play.agesignals;

import android.content.Context;

public class AgeSignalsManagerFactory {

    public static AgeSignalsManager create(Context context) {
        return request -> com.google.android.gms.tasks.Tasks.forResult(new AgeSignalsResult());
    }
}
