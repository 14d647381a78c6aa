// Stand-in for Play In-App Review's ReviewManagerFactory.
package com.google.android.play.core.review;

import android.content.Context;

public class ReviewManagerFactory {

    public static ReviewManager create(Context context) {
        return new ReviewManager() {
            @Override
            public com.google.android.gms.tasks.Task<ReviewInfo> requestReviewFlow() {
                return com.google.android.gms.tasks.Tasks.forResult(new ReviewInfo());
            }

            @Override
            public com.google.android.gms.tasks.Task<Void> launchReviewFlow(android.app.Activity activity, ReviewInfo reviewInfo) {
                return com.google.android.gms.tasks.Tasks.forResult(null);
            }
        };
    }
}
