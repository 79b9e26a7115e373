// Stand-in for Play's in-app review service (com.google.android.play:review): a review request
// always succeeds and a launched flow completes at once; the flows launched are counted.
package com.google.android.play.core.review;

import android.app.Activity;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class ReviewManager {
    public static int flowsLaunched;

    public Task<ReviewInfo> requestReviewFlow() {
        return Tasks.forResult(new ReviewInfo());
    }

    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
        flowsLaunched++;
        return Tasks.forResult(null);
    }
}
