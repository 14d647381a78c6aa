package queue;

import android.app.Activity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;

import app.bridge.CompletionCallback;
import support.KeyedItem;

/**
 * Kind 9: when the review flow request ends, launches the flow on the activity (if it was granted)
 * and tells the listener whether it ran.
 */
public final class ReviewCompletion implements OnCompleteListener {
    public final int kind;
    public final CompletionCallback reviewManager;
    public final Activity activity;
    public final KeyedItem listener;

    public ReviewCompletion(int kind, CompletionCallback reviewManager, Activity activity, KeyedItem listener) {
        this.kind = kind;
        this.reviewManager = reviewManager;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onComplete(Task task) {
        ReviewManager client = (ReviewManager) this.reviewManager.reviewClient;
        if (!task.isSuccessful() || client == null) {
            this.listener.onResult(false);
            return;
        }
        client.launchReviewFlow(this.activity, (ReviewInfo) task.getResult())
                .addOnCompleteListener(done -> this.listener.onResult(done.isSuccessful()));
    }
}
