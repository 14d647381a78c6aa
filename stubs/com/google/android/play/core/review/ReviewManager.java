// Stand-in for Play In-App Review's ReviewManager. There is no Play Store here: the flow is
// granted and "launched" at once; as with the real API, nothing tells whether a review was left.
package com.google.android.play.core.review;

import android.app.Activity;

import com.google.android.gms.tasks.Task;

public interface ReviewManager {
    Task<ReviewInfo> requestReviewFlow();

    Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo);
}
