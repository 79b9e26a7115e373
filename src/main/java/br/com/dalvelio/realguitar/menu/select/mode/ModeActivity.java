/*
 * Mode picker with three modes kept in Preferences as 0 (normal), 1 (easy) and 2 (solo). Tapping a
 * mode that is not the stored one stores it and replays the highlight animations; tapping the
 * stored one, or the next control, opens SetupActivity with a shared-element transition.
 * runSelectAnimation asks animate to fade one button's highlight in and the other two out, and
 * FadeAnimationListener switches the selection, light and mask views between shown and hidden
 * around each animation. A static safe margin, set before the activity is created, widens the gaps
 * beside the close and next controls.
 */
package br.com.dalvelio.realguitar.menu.select.mode;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;
import androidx.core.view.ViewCompat;

import br.com.dalvelio.realguitar.Base;
import br.com.dalvelio.realguitar.Preferences;
import br.com.dalvelio.realguitar.R;
import br.com.dalvelio.realguitar.menu.AbstractMenuActivity;
import br.com.dalvelio.realguitar.menu.select.setup.SetupActivity;

import com.ralvaria.kolb_general.FirebaseHelper;

import java.lang.ref.WeakReference;

public class ModeActivity extends AbstractMenuActivity {

    /**
     * Held weakly, so this static field does not keep the Base object reachable by itself.
     */
    public static WeakReference<Base> base;

    /**
     * Read only in onCreate, so a new value takes effect from the next created instance; 0 leaves
     * the layout as inflated.
     */
    private static int safeMargin = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_mode);

        // Shows the stored mode's highlight as soon as the screen opens, before any tap.
        runSelectAnimation();

        final ImageButton bt_chords_normal = (ImageButton) findViewById(R.id.bt_chords_normal);
        final ImageButton bt_chords_easy   = (ImageButton) findViewById(R.id.bt_chords_easy);
        final ImageButton bt_chords_solo   = (ImageButton) findViewById(R.id.bt_solo);

        // Two-step choice: with mode 1 stored, a first tap here stores 0 and moves the highlight,
        // and a second tap navigates.
        bt_chords_normal.setOnClickListener(v -> {
            if(Preferences.getInstance(this).getMode() == 0){
                navigate();
            }else{
                Preferences.getInstance(this).setMode(0);
                runSelectAnimation();
            }
        });

        bt_chords_easy.setOnClickListener(v -> {
            if(Preferences.getInstance(this).getMode() == 1){
                navigate();
            }else{
                Preferences.getInstance(this).setMode(1);
                runSelectAnimation();
            }
        });

        bt_chords_solo.setOnClickListener(v -> {
            if(Preferences.getInstance(this).getMode() == 2){
                navigate();
            }else{
                Preferences.getInstance(this).setMode(2);
                runSelectAnimation();
            }
        });

        // Returning true consumes every touch event, so the click listeners above only run through
        // performClick on ACTION_UP. The button dims to 0.75 alpha while pressed, and a cancelled
        // gesture restores it without a click.
        View.OnTouchListener onTouchListener = (v, event) -> {
            if(event.getAction() == MotionEvent.ACTION_DOWN ) {
                v.setAlpha(0.75f);
            }else if(event.getAction() == MotionEvent.ACTION_CANCEL ){
                v.setAlpha(1.0f);
            }else if(event.getAction() == MotionEvent.ACTION_UP) {
                v.performClick();
                v.setAlpha(1.0f);
            }

            return true;
        };

        bt_chords_normal.setOnTouchListener(onTouchListener);
        bt_chords_easy.setOnTouchListener(onTouchListener);
        bt_chords_solo.setOnTouchListener(onTouchListener);

        View btClose = findViewById(R.id.bt_close);
        btClose.setOnClickListener(v -> {
            finish();
        });

        View flNext = findViewById(R.id.fl_next);
        flNext.setOnClickListener(v -> {
            navigate();
        });

        // Adds the margin to the margins already in the layout; the catch covers params that are
        // not ConstraintLayout params.
        if(safeMargin > 0){
            try {
                ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams)findViewById(R.id.bt_close).getLayoutParams();
                lp.leftMargin += safeMargin;
                findViewById(R.id.bt_close).setLayoutParams(lp);

                lp = (ConstraintLayout.LayoutParams)findViewById(R.id.fl_next).getLayoutParams();
                lp.rightMargin += safeMargin;
                findViewById(R.id.fl_next).setLayoutParams(lp);
            }catch (Exception e){
                e.printStackTrace();
            }
        }

    }


    /**
     * Pairs a view with its own transition name, as the shared-element transition requires.
     */
    private Pair<View, String> generatePair(int id){
        View v = findViewById(id);
        return new Pair<>(v, ViewCompat.getTransitionName(v));
    }

    /**
     * Logs the mode_change event before leaving. Scene transitions exist only from API 21, so
     * older devices get a plain start.
     */
    void navigate(){
        FirebaseHelper.sendFirebaseEvent(ModeActivity.this, "mode_change", true);

        Intent intent = new Intent(ModeActivity.this, SetupActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_TASK_ON_HOME);

        if(Build.VERSION.SDK_INT >= 21) {
            ActivityOptionsCompat activityOptions = ActivityOptionsCompat.
                    makeSceneTransitionAnimation(this,
                            generatePair(R.id.background),
                            generatePair(R.id.bt_chords_normal),
                            generatePair(R.id.bt_chords_easy),
                            generatePair(R.id.bt_solo));
            startActivity(intent, activityOptions.toBundle());
        }else{
            startActivity(intent);
        }
    }

    /**
     * mode picks the button group (1 easy, 2 solo, any other value normal) and id the animation
     * resource. One Animation instance drives both the selection and light views, while the mask
     * is only shown or hidden by the listener.
     */
    void animate(int mode, int id){
        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), id);

        switch (mode){
            case 1 :
                final View bt_chords_easy_selection_easy = findViewById(R.id.bt_chords_easy_selection);
                final View bt_chords_easy_light_easy = findViewById(R.id.bt_chords_easy_light);
                final View bt_chords_easy_mask_easy = findViewById(R.id.bt_chords_easy_mask);

                //nao faz o fade out de uma selecao que ja esta oculta
                if(bt_chords_easy_selection_easy.getVisibility() == View.VISIBLE || id != R.anim.fade_out) {
                    // A fade-in always runs, so the newly chosen highlight appears even if it is
                    // already visible.
                    animation.setAnimationListener(new FadeAnimationListener(id, bt_chords_easy_selection_easy, bt_chords_easy_light_easy, bt_chords_easy_mask_easy));

                    bt_chords_easy_selection_easy.startAnimation(animation);
                    bt_chords_easy_light_easy.startAnimation(animation);

                }
            break;
            case 2 :
                final View bt_selection_solo = findViewById(R.id.bt_solo_selection);
                final View bt_light_solo = findViewById(R.id.bt_solo_light);
                final View bt_mask_solo = findViewById(R.id.bt_solo_mask);

                //nao faz o fade out de uma selecao que ja esta oculta
                if(bt_selection_solo.getVisibility() == View.VISIBLE || id != R.anim.fade_out) {
                    animation.setAnimationListener(new FadeAnimationListener(id, bt_selection_solo, bt_light_solo, bt_mask_solo));

                    bt_selection_solo.startAnimation(animation);
                    bt_light_solo.startAnimation(animation);
                }
            break;
            default :
                final View bt_chords_normal_selection = findViewById(R.id.bt_chords_normal_selection);
                final View bt_chords_normal_light = findViewById(R.id.bt_chords_normal_light);
                final View bt_chords_normal_mask = findViewById(R.id.bt_chords_normal_mask);

                //nao faz o fade out de uma selecao que ja esta oculta
                if(bt_chords_normal_selection.getVisibility() == View.VISIBLE || id != R.anim.fade_out) {
                    animation.setAnimationListener(new FadeAnimationListener(id, bt_chords_normal_selection, bt_chords_normal_light, bt_chords_normal_mask));

                    bt_chords_normal_selection.startAnimation(animation);
                    bt_chords_normal_light.startAnimation(animation);
                }
        }
    }

    /**
     * Any stored mode other than 1 or 2 falls back to normal, matching animate's default branch;
     * e.g. mode 2 fades out normal and easy and fades in solo.
     */
    void runSelectAnimation(){
        switch (Preferences.getInstance(this).getMode()) {
            case 1 :
                animate(0, R.anim.fade_out);
                animate(1, R.anim.fade_in);
                animate(2, R.anim.fade_out);
                break;
            case 2 :
                animate(0, R.anim.fade_out);
                animate(1, R.anim.fade_out);
                animate(2, R.anim.fade_in);
                break;
            default :
                animate(0, R.anim.fade_in);
                animate(1, R.anim.fade_out);
                animate(2, R.anim.fade_out);
        }
    }

    /**
     * type holds the animation resource id and is compared against fade_in and fade_out to decide
     * which visibility change to make.
     */
    static class FadeAnimationListener implements Animation.AnimationListener{

        int type = 0;
        View bounds = null;
        View light = null;
        View mask = null;

        FadeAnimationListener(int type, View bounds, View light, View mask){
            this.type = type;
            this.bounds = bounds;
            this.light = light;
            this.mask = mask;
        }

        @Override
        public void onAnimationStart(Animation animation) {
            // Visibility is set before a fade-in plays, so the fade is seen on views that may have
            // been hidden.
            if(type == R.anim.fade_in){
                bounds.setVisibility(View.VISIBLE);
                light.setVisibility(View.VISIBLE);
                mask.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Posted to the current thread's looper, so the views are hidden only after the end
            // callback has returned rather than inside it.
            new Handler().post(() -> {
                if(type == R.anim.fade_out) {
                    bounds.setVisibility(View.INVISIBLE);
                    light.setVisibility(View.INVISIBLE);
                    mask.setVisibility(View.VISIBLE);
                }
            });
        }

        @Override
        public void onAnimationRepeat(Animation animation) { }

    }

    public static void setBase(WeakReference<Base> base) {
        ModeActivity.base = base;
    }

    public static void setSafeMargins(int safeMargins) {
        safeMargin = safeMargins;
    }

}
