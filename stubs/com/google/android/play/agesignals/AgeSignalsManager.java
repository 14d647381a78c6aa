// Stand-in for Play Age Signals' AgeSignalsManager. There is no Play Store here; the check
// completes with a result that carries no signal, as for a user outside the regions the API
// covers.
package com.google.android.play.agesignals;

import com.google.android.gms.tasks.Task;

public interface AgeSignalsManager {
    Task<AgeSignalsResult> checkAgeSignals(AgeSignalsRequest request);
}
