// Stand-in for Play's in-app review service (com.google.android.play:review): no Play Store here.
package com.google.android.play.core.review;

public class ReviewException extends Exception {
    public ReviewException() {
        super("Play Store app is either not installed or not the official version");
    }
}
