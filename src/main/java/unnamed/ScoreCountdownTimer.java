/*
 * Animates a lesson result screen: a CountDownTimer ticks every 20 ms for up to 4 s. Each tick
 * steps the shown score toward the final value and reveals stars. onFinish then unlocks and fades
 * in the buttons and shows the final score. Each tick re-reads the final score (index 0) and
 * earned star count (index 1) from the activity's valuesExtra strings. It also advances the shared
 * StarThresholds fraction, so those changes carry over to anything else holding the same instance.
 */
package unnamed;

import android.os.CountDownTimer;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvaria.kolb_general.lessonscore.LessonScoreActivity;

import java.util.ArrayList;

/**
 * Counts the lesson score up on screen and reveals stars as it rises. At the end it unlocks the
 * navigation buttons. When skipAnimation is set, the next tick stops the timer and finishes at once.
 */
public final class ScoreCountdownTimer extends CountDownTimer {
    public final LessonScoreActivity activity;
    public final StarThresholds thresholds;
    /**
     * Value shown on screen. It starts at 0 unless the caller sets it first, and grows by
     * increment on each tick until it reaches the final score.
     */
    public float currentScore;
    public final float increment;

    public ScoreCountdownTimer(LessonScoreActivity activity, StarThresholds thresholds, float increment) {
        // 4000 ms total at a 20 ms interval allows about 200 ticks. If increment is too small for
        // the count to reach the final score in that time, onFinish still writes the exact final
        // score.
        super(4000L, 20L);
        this.activity = activity;
        this.thresholds = thresholds;
        this.increment = increment;
    }

    @Override
    public final void onFinish() {
        LessonScoreActivity activity = this.activity;
        // When navigationDisabled is set, bRetry, bMenu and bNext stay disabled and get alpha 0
        // below. bExit, bRemoveAds and bContinue are always enabled and fully opaque.
        boolean enabled = !activity.navigationDisabled;
        View view = activity.bRetry;
        // Each button field is checked before use. An uninitialized one is reported through
        // ObjectsUtil instead of dereferenced.
        if (view == null) { ObjectsUtil.throwUninitializedPropertyAccess("bRetry"); throw null; }
        view.setEnabled(enabled);
        View view2 = activity.bExit;
        if (view2 == null) { ObjectsUtil.throwUninitializedPropertyAccess("bExit"); throw null; }
        view2.setEnabled(true);
        View view3 = activity.bRemoveAds;
        if (view3 == null) { ObjectsUtil.throwUninitializedPropertyAccess("bRemoveAds"); throw null; }
        view3.setEnabled(true);
        View view4 = activity.bMenu;
        if (view4 == null) { ObjectsUtil.throwUninitializedPropertyAccess("bMenu"); throw null; }
        view4.setEnabled(enabled);
        View view5 = activity.bNext;
        if (view5 == null) { ObjectsUtil.throwUninitializedPropertyAccess("bNext"); throw null; }
        view5.setEnabled(enabled);
        View view6 = activity.bContinue;
        if (view6 == null) { ObjectsUtil.throwUninitializedPropertyAccess("bContinue"); throw null; }
        view6.setEnabled(true);

        float alpha = activity.navigationDisabled ? 0.0f : 1.0f;

        View view7 = activity.bRetry;
        if (view7 == null) { ObjectsUtil.throwUninitializedPropertyAccess("bRetry"); throw null; }
        view7.setAlpha(alpha);
        View view8 = activity.bExit;
        if (view8 == null) { ObjectsUtil.throwUninitializedPropertyAccess("bExit"); throw null; }
        view8.setAlpha(1.0f);
        View view9 = activity.bRemoveAds;
        if (view9 == null) { ObjectsUtil.throwUninitializedPropertyAccess("bRemoveAds"); throw null; }
        view9.setAlpha(1.0f);
        View view10 = activity.bMenu;
        if (view10 == null) { ObjectsUtil.throwUninitializedPropertyAccess("bMenu"); throw null; }
        view10.setAlpha(alpha);
        View view11 = activity.bNext;
        if (view11 == null) { ObjectsUtil.throwUninitializedPropertyAccess("bNext"); throw null; }
        view11.setAlpha(alpha);
        View view12 = activity.bContinue;
        if (view12 == null) { ObjectsUtil.throwUninitializedPropertyAccess("bContinue"); throw null; }
        view12.setAlpha(1.0f);

        // One 300 ms fade from 0.1 to 1.0 is started on all six buttons, including ones just set
        // to alpha 0.
        AlphaAnimation anim = new AlphaAnimation(0.1f, 1.0f);
        anim.setDuration(300L);

        View view13 = activity.bRetry;
        if (view13 == null) { ObjectsUtil.throwUninitializedPropertyAccess("bRetry"); throw null; }
        view13.startAnimation(anim);
        View view14 = activity.bExit;
        if (view14 == null) { ObjectsUtil.throwUninitializedPropertyAccess("bExit"); throw null; }
        view14.startAnimation(anim);
        View view15 = activity.bRemoveAds;
        if (view15 == null) { ObjectsUtil.throwUninitializedPropertyAccess("bRemoveAds"); throw null; }
        view15.startAnimation(anim);
        View view16 = activity.bMenu;
        if (view16 == null) { ObjectsUtil.throwUninitializedPropertyAccess("bMenu"); throw null; }
        view16.startAnimation(anim);
        View view17 = activity.bNext;
        if (view17 == null) { ObjectsUtil.throwUninitializedPropertyAccess("bNext"); throw null; }
        view17.startAnimation(anim);
        View view18 = activity.bContinue;
        if (view18 == null) { ObjectsUtil.throwUninitializedPropertyAccess("bContinue"); throw null; }
        view18.startAnimation(anim);

        CompareUtils.pending = false;

        // This flag limits show to a single call.
        if (!activity.finalAdShown) {
            activity.finalAdShown = true;
            // The source is set before show is called, so it is in place when show runs.
            LessonNavigation.source = "FROM_LESSON_ACTIVITY";
            CompareUtils.show(activity, 1, "lesson_score_final");
        }

        TextView scoreTextView = activity.tScore;
        if (scoreTextView == null) { ObjectsUtil.throwUninitializedPropertyAccess("tScore"); throw null; }

        ArrayList<String> scores = activity.valuesExtra;
        if (scores == null) { ObjectsUtil.throwUninitializedPropertyAccess("valuesExtra"); throw null; }

        // Sets the exact parsed final score. The last counting tick may have shown a value one
        // increment short of it.
        scoreTextView.setText(LessonScoreActivity.formatScore(Float.parseFloat(scores.get(0))));

        View bestScoreTextView = activity.tBestScore;
        if (bestScoreTextView == null) { ObjectsUtil.throwUninitializedPropertyAccess("tBestScore"); throw null; }
        // Reveals the best-score value and its label only once counting is done.
        bestScoreTextView.setAlpha(1.0f);

        View bestScoreLabelTextView = activity.textBestScore;
        if (bestScoreLabelTextView == null) { ObjectsUtil.throwUninitializedPropertyAccess("textBestScore"); throw null; }
        bestScoreLabelTextView.setAlpha(1.0f);
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        LessonScoreActivity activity = this.activity;
        // skipAnimation lets the screen jump to the end: the timer is cancelled so no further
        // ticks arrive, and the finish steps run right away from inside this tick.
        if (activity.skipAnimation) {
            cancel();
            onFinish();
            return;
        }

        double displayedScore = this.currentScore;
        ArrayList<String> scores = activity.valuesExtra;
        if (scores == null) { ObjectsUtil.throwUninitializedPropertyAccess("valuesExtra"); throw null; }
        double targetScore = Float.parseFloat(scores.get(0));
        StarThresholds thresholds = this.thresholds;
        // Each time the counted score passes the next fifth of the final score, reveal another star
        if (displayedScore >= targetScore * thresholds.fraction) {
            ArrayList<String> allScores = activity.valuesExtra;
            if (allScores == null) { ObjectsUtil.throwUninitializedPropertyAccess("valuesExtra"); throw null; }
            // Index 1 of valuesExtra holds the number of stars earned, so stars beyond it are
            // never revealed even though the thresholds keep rising.
            int starCount = Integer.parseInt(allScores.get(1));

            ArrayList<Integer> starDrawables = ListUtils.arrayListOf(new Integer[]{
                    2131886096, 2131886097, 2131886098, 2131886099, 2131886100
            });

            // Three limits cap the reveal: the five-entry list, the length of the stars array, and
            // the earned star count. starsShown is both the index of the next star and the count
            // so far.
            if (activity.starsShown < starDrawables.size()) {
                int starIndex = activity.starsShown;
                ImageView[] stars = activity.stars;
                if (stars == null) { ObjectsUtil.throwUninitializedPropertyAccess("stars"); throw null; }
                if (starIndex < stars.length && starIndex < starCount) {
                    int starDrawableResId = starDrawables.get(starIndex);
                    // The entry for this star index is passed to playSound before the star's image
                    // is changed.
                    activity.playSound(starDrawableResId);
                    ImageView[] starsAgain = activity.stars;
                    if (starsAgain == null) { ObjectsUtil.throwUninitializedPropertyAccess("stars"); throw null; }
                    starsAgain[activity.starsShown].setImageResource(2131231417);
                    activity.starsShown++;
                }
            }
            // The bar rises whether or not a star was shown. Once the earned stars are used up,
            // later passes only move the threshold.
            thresholds.fraction += 0.2;
        }

        float currentDisplayed = this.currentScore;
        ArrayList<String> scoreList = activity.valuesExtra;
        if (scoreList == null) { ObjectsUtil.throwUninitializedPropertyAccess("valuesExtra"); throw null; }
        float finalScore = Float.parseFloat(scoreList.get(0));
        TextView scoreDisplay = activity.tScore;
        // The current value is shown before it is incremented, so the display lags the field by
        // one step. With increment 1.5 and final 10, it shows 0, 1.5, …, 9. Once the field reaches
        // 10.5, the else branch shows exactly 10 from then on.
        if (currentDisplayed < finalScore) {
            if (scoreDisplay == null) { ObjectsUtil.throwUninitializedPropertyAccess("tScore"); throw null; }
            scoreDisplay.setText(LessonScoreActivity.formatScore(this.currentScore));
            this.currentScore += this.increment;
        } else {
            if (scoreDisplay == null) { ObjectsUtil.throwUninitializedPropertyAccess("tScore"); throw null; }
            ArrayList<String> scoresListInner = activity.valuesExtra;
            if (scoresListInner == null) { ObjectsUtil.throwUninitializedPropertyAccess("valuesExtra"); throw null; }
            scoreDisplay.setText(LessonScoreActivity.formatScore(Float.parseFloat(scoresListInner.get(0))));
        }
    }
}
