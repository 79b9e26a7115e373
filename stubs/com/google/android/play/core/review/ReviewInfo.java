// Stand-in for Play's in-app review service (com.google.android.play:review): no Play Store here.
package com.google.android.play.core.review;

public final class ReviewInfo {
}
