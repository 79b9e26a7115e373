/*
 * Drives the lesson score screen's count-up animation: as an update listener on a ValueAnimator
 * whose animated value is a Float, each frame writes values computed from that value into the
 * activity's text views. The score runs from zero to the result, and the best score from the
 * previous best to the new best. Hits, streak, errors, accuracy and precision run from the
 * previous stats to this lesson's result, and then the activity's delta display is refreshed. The
 * activity's views must be assigned before the animator starts.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.widget.TextView;

import java.util.Objects;

import com.ralvaria.kolb_general.lessonscore.LessonScoreActivity;

/**
 * Animates the lesson score screen, moving each statistic from its previous value towards the new result.
 */
public final class LessonScoreAnimatorListener implements ValueAnimator.AnimatorUpdateListener {

    /**
     * Owner of the text views and of the formatting and interpolation helpers used on every frame.
     */
    public final LessonScoreActivity activity;

    /**
     * End values of the animation: score, hits, streak, errors, accuracy and precision for the
     * finished lesson.
     */
    public final LessonResult scores;

    /**
     * Start and end of the best-score line, also handed on to the activity's delta binding.
     */
    public final BestScoreRange bestScores;

    /**
     * Start values for hits, streak, errors, accuracy and precision.
     */
    public final PreviousStats counts;

    public LessonScoreAnimatorListener(LessonScoreActivity activity, LessonResult scores, BestScoreRange bestScores, PreviousStats counts) {
        this.activity = activity;
        this.scores = scores;
        this.bestScores = bestScores;
        this.counts = counts;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        int i2 = LessonScoreActivity.initialValue;
        // Dereferences the animator, so a null argument fails here, before any view changes.
        valueAnimator.getClass();
        Object animatedValue = valueAnimator.getAnimatedValue();
        Objects.requireNonNull(animatedValue);
        // The animator must produce Float values; any other type fails this cast.
        float floatValue = (float) ((Float) animatedValue);
        TextView textView = this.activity.scoreText;
        if (textView != null) {
            // The score always starts from zero rather than a previous value.
            textView.setText(this.activity.formatScore(LessonScoreActivity.interpolate(0.0F, this.scores.score, floatValue)));
        } else {
            ObjectUtils.throwUninitializedPropertyAccessException("tScore");
            throw null;
        }
        TextView textView2 = this.activity.bestScoreValue;
        // Views are checked in a fixed order, so a missing view stops the frame there and leaves
        // all later views unchanged.
        if (textView2 != null) {
            textView2.setText(this.activity.formatScore(LessonScoreActivity.interpolate(this.bestScores.previousBest, this.bestScores.newBest, floatValue)));
            TextView textView3 = this.activity.hitsText;
            if (textView3 != null) {
                // interpolateInt takes the fraction first, then start and end, unlike interpolate,
                // which takes the fraction last.
                textView3.setText(String.valueOf(LessonScoreActivity.interpolateInt(floatValue, this.counts.hits, this.scores.hits)));
                TextView textView4 = this.activity.streakText;
                if (textView4 != null) {
                    textView4.setText(String.valueOf(LessonScoreActivity.interpolateInt(floatValue, this.counts.streak, this.scores.streak)));
                    TextView textView5 = this.activity.errorsText;
                    if (textView5 != null) {
                        textView5.setText(String.valueOf(LessonScoreActivity.interpolateInt(floatValue, this.counts.errors, this.scores.errors)));
                        TextView textView6 = this.activity.accuracyText;
                        if (textView6 != null) {
                            textView6.setText(this.activity.formatScore(LessonScoreActivity.interpolate(this.counts.accuracy, this.scores.accuracy, floatValue)));
                            TextView textView7 = this.activity.precisionText;
                            if (textView7 != null) {
                                textView7.setText(this.activity.formatScore(LessonScoreActivity.interpolate(this.counts.precision, this.scores.precision, floatValue)));
                                // Runs only after every text view has been updated, and gets the
                                // same fraction so the deltas stay in step with the numbers.
                                this.activity.bindDeltas(this.bestScores, floatValue);
                                return;
                            }
                            ObjectUtils.throwUninitializedPropertyAccessException("tPrecision");
                            throw null;
                        }
                        ObjectUtils.throwUninitializedPropertyAccessException("tAccuracy");
                        throw null;
                    } else {
                        ObjectUtils.throwUninitializedPropertyAccessException("tErrors");
                        throw null;
                    }
                } else {
                    ObjectUtils.throwUninitializedPropertyAccessException("tStreak");
                    throw null;
                }
            } else {
                ObjectUtils.throwUninitializedPropertyAccessException("tHits");
                throw null;
            }
        } else {
            ObjectUtils.throwUninitializedPropertyAccessException("tBestScore");
            throw null;
        }
    }
}
