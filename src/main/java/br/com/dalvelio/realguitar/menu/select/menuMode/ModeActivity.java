/*
 * Shows three mode buttons and highlights the one that matches the mode stored in SettingsStore:
 * that button's background layers play an "on" animation and the others play "off".
 * applyModeAnimations maps the stored mode to a button position, and animateButtons finds that
 * position's views and starts the animation. ModeAnimationListener sets their visibility when an
 * "on" animation starts. selectMode either stores a new mode and redraws the highlight or, when
 * the stored mode is tapped again, opens MilaNiaActivity with a shared-element transition built in
 * openMilaNia. The back and help buttons are moved inward by the safe margin from AppPrefs.
 */
package br.com.dalvelio.realguitar.menu.select.menuMode;

import android.annotation.SuppressLint;
import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Pair;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.ViewCompat;

import analytics.AppPrefs;

import app.chord.ClickRouter;
import app.chord.SettingsStore;
import app.chord.TaskRunner;

import app.listeners.ActivityClickListener2;
import app.listeners.ModeClickListener;

import app.modeselect.ModeNavClickListener;
import app.modeselect.PressFeedbackListener;

import br.com.dalvelio.realguitar.R;
import br.com.dalvelio.realguitar.menu.AbstractMenuActivity;
import br.com.dalvelio.realguitar.menu.select.menuMilaNia.MilaNiaActivity;

public class ModeActivity extends AbstractMenuActivity {

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public final void onCreate (final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mode);

        // Must run after setContentView, because animateButtons looks up views in this layout.
        applyModeAnimations();

        ImageButton button1 = findViewById(R.id.activity_1_button);
        ImageButton button2 = findViewById(R.id.activity_2_button);
        ImageButton button3 = findViewById(R.id.activity_3_button);

        button1.setOnClickListener(new ModeNavClickListener(this, 0));
        button2.setOnClickListener(new ClickRouter(this, 1));
        button3.setOnClickListener(new ModeClickListener(this, 1));

        // The single shared INSTANCE is set as the touch listener on all three buttons, alongside
        // their separate click listeners.
        PressFeedbackListener listener = PressFeedbackListener.INSTANCE;
        button1.setOnTouchListener(listener);
        button2.setOnTouchListener(listener);
        button3.setOnTouchListener(listener);

        findViewById(R.id.modeChoiceBackButton).setOnClickListener(new ActivityClickListener2(this, 2));

        findViewById(R.id.modeChoiceHelpButton).setOnClickListener(new ModeNavClickListener(this, 1));

        //trava botões nas extremidades do smartphone
        int margem = AppPrefs.getInstance(this).getSafeMargin();
        // Adds the margin to each button's existing margin: a back button with a left margin of 16
        // and a margem of 24 ends at 40. If a view's params are not ConstraintLayout.LayoutParams,
        // the cast throws and the trace is printed. Any step before the throw stays applied, and
        // the steps after it are skipped.
        if (margem > 0) { // valor inicial de extremidade útil
            try {
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) findViewById(R.id.modeChoiceBackButton).getLayoutParams();
                params.leftMargin = params.leftMargin + margem;
                findViewById(R.id.modeChoiceBackButton).setLayoutParams(params);

                params = (ConstraintLayout.LayoutParams) findViewById(R.id.modeChoiceHelpButton).getLayoutParams();
                params.rightMargin = params.rightMargin + margem;
                findViewById(R.id.modeChoiceHelpButton).setLayoutParams(params);
            }catch (Exception ignored){
                ignored.printStackTrace();
            }
        }
    }

    /**
     * Mode 1 highlights the second button and mode 2 the third. Any other value, 0 included,
     * highlights the first, so a stored 7 lights the first button.
     */
    public final void applyModeAnimations() {
        //Add animations for mode background
        switch (SettingsStore.getInstance(this).getMode()) {
            case 1:
                animateButtons(0, R.anim.activity_anim_off);
                animateButtons(1, R.anim.activity_anim_on);
                animateButtons(2, R.anim.activity_anim_off);
                break;
            case 2:
                animateButtons(0, R.anim.activity_anim_off);
                animateButtons(1, R.anim.activity_anim_off);
                animateButtons(2, R.anim.activity_anim_on);
                break;
            default:
                animateButtons(0, R.anim.activity_anim_on);
                animateButtons(1, R.anim.activity_anim_off);
                animateButtons(2, R.anim.activity_anim_off);
                break;
        }
    }

    /**
     * One instance is set on the Animation that both the background and translucent views play. It
     * changes visibility only at the start of an "on" animation, and at the end it posts a
     * TaskRunner.
     */
    public static final class ModeAnimationListener implements Animation.AnimationListener {

        public int animResId;
        public View firstView;
        public View secondView;
        public View thirdView;

        public ModeAnimationListener(int animResId, View firstView, View secondView, View thirdView) {
            this.animResId = animResId;
            this.firstView = firstView;
            this.secondView = secondView;
            this.thirdView = thirdView;
        }

        @Override
        public final void onAnimationStart(Animation animation) {
            // Only the "on" animation changes visibility here: the background and translucent
            // layers are shown and the detail view is hidden.
            if(animResId == R.anim.activity_anim_on) {
                firstView.setVisibility(View.VISIBLE);
                secondView.setVisibility(View.VISIBLE);
                thirdView.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public final void onAnimationEnd(Animation animation) {
            // new Handler() binds to the current thread's looper, so the TaskRunner runs after
            // this callback returns rather than inside it.
            new Handler().post(new TaskRunner(this, 3));
        }

        @Override
        public final void onAnimationRepeat(Animation animation) {
        }
    }

    /**
     * Position 1 picks the second button's three views, position 2 the third's, and any other
     * value the first's. Only the background and translucent views play the animation; the detail
     * view goes to the listener.
     */
    public final void animateButtons(int position, int anim) {
        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), anim);
        switch (position) {
            case 1:
                View bg = findViewById(R.id.MainButton2RBackground2);
                View dc = findViewById(R.id.MainButton2RTranslucent2);
                View dl = findViewById(R.id.MainButton2RDetail2);

                //Não anima os elementos
                if(bg.getVisibility() != View.VISIBLE && anim == R.anim.activity_anim_off) break;

                animation.setAnimationListener(new ModeAnimationListener(anim, bg, dc, dl));

                bg.startAnimation(animation);
                dc.startAnimation(animation);
                break;
            case 2:
                bg = findViewById(R.id.MainButton3RBackground2);
                dc = findViewById(R.id.MainButton3RTranslucent2);
                dl = findViewById(R.id.MainButton3RDetail2);

                //Não anima os elementos
                if(bg.getVisibility() != View.VISIBLE && anim == R.anim.activity_anim_off) break;

                animation.setAnimationListener(new ModeAnimationListener(anim, bg, dc, dl));

                bg.startAnimation(animation);
                dc.startAnimation(animation);
                break;
            default:
                bg = findViewById(R.id.MainButton1RBackground2);
                dc = findViewById(R.id.MainButton1RTranslucent2);
                dl = findViewById(R.id.MainButton1RDetail2);

                //Não anima os elementos
                if(bg.getVisibility() != View.VISIBLE && anim == R.anim.activity_anim_off) break;

                animation.setAnimationListener(new ModeAnimationListener(anim, bg, dc, dl));

                bg.startAnimation(animation);
                dc.startAnimation(animation);
                break;
        }
    }

    /**
     * A tap on the stored mode opens the guitar choice; a tap on another mode stores it and moves
     * the highlight.
     */
    public final void selectMode(int mode) {
        if (SettingsStore.getInstance(this).getMode() == mode) {
            openMilaNia();
        } else {
            // The mode is stored before applyModeAnimations runs, because that method picks the
            // highlight from SettingsStore.getMode().
            SettingsStore.getInstance(this).putValue(".mode", mode);
            applyModeAnimations();
        }
    }

    //Animate transition
    public final Pair<View, String> createTransitionPair(int key) {
        View v = findViewById(key);
        return new Pair<>(v, ViewCompat.getTransitionName(v));
    }

    public final void openMilaNia() {
        Intent intent = new Intent(this, MilaNiaActivity.class);
        // TASK_ON_HOME works together with NEW_TASK, so the task started here returns to the home
        // screen when it finishes.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_TASK_ON_HOME);

        // The first pair's view must be in activity_mode, like the three buttons after it.
        Pair<View, String>[] pareamento = new Pair[]{createTransitionPair(R.id.background),
                createTransitionPair(R.id.activity_1_button),
                createTransitionPair(R.id.activity_2_button),
                createTransitionPair(R.id.activity_3_button)};
        //create animation for return of context
        Pair[] pairs = new Pair[pareamento.length];
        // Copies each pair, keeping the order, into the array the scene transition takes.
        for(int k = 0; k < pairs.length; k++){
            // Pair.create builds a new pair from the same view and transition name.
            pairs[k] = Pair.create(pareamento[k].first, pareamento[k].second);
        }

        // Each view is matched to the view with the same transition name in MilaNiaActivity, and
        // the options reach startActivity as a Bundle.
        startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(this, pairs).toBundle());
    }
}
