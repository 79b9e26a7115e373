/*
 * One click listener shared by many screens and ad views. The kind byte is fixed at construction,
 * picks which branch of onClick runs, and decides how target is cast. Many kinds forward the click
 * to a method of the target's class. Others finish an activity, toggle password visibility,
 * animate a layout, open an image picker, or run an action behind CrashShield. Target must have
 * the type its kind expects, or the cast throws ClassCastException.
 */
package unnamed;

import dramerex.o22;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import br.com.dalvelio.realguitar.MainActivity;
import br.com.dalvelio.realguitar.menu.scale.ScaleActivity;
import br.com.dalvelio.realguitar.menu.select.menuMode.ModeActivity;

import com.applovin.mediation.nativeAds.MaxNativeAd;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.facebook.login.widget.LoginButton;
import com.ralvaria.kolb_general.custom.KitCustomizerActivity;
import com.ralvaria.kolb_general.pedals.PedalBoardActivity;
import com.ralvaria.kolb_general.pedals.PedalEditorActivity;
import com.ralvaria.kolb_general.playmenu.PlayMenuActivity;
import com.ralvaria.kolb_general.sequencer.SequencerActivity;
import com.ralvaria.kolb_general.youtube.YoutubeActivity;
import com.mbridge.msdk.config.dynamic.baseview.ComponentImageView;
import com.mbridge.msdk.config.dynamic.baseview.cusview.MoreOfferContainerView;
import com.mbridge.msdk.config.dynamic.baseview.cusview.SoundImageView;
import com.vungle.ads.NativeAd;

import java.util.Arrays;
import java.util.Set;

public final class ClickRouter implements View.OnClickListener {

    public final Object target;
    /**
     * Selects the branch in onClick: values 0 to 28 each have their own case, and any other value
     * falls to the default.
     */
    public final byte kind;

    public ClickRouter(Object target, byte kind) {
        this.target = target;
        this.kind = kind;
    }

    /**
     * Always uses kind 13; variant is ignored.
     */
    public ClickRouter(ScreenRef target, int variant) {
        this.kind = 13;
        this.target = target;
    }

    /**
     * Always uses kind 9 and keeps only the layout to animate; the panel, activity and item are
     * not stored.
     */
    public ClickRouter(SequencerPanel panel, SequencerActivity activity, SequencerItem item, LinearLayout target) {
        this.kind = 9;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            // Simple kinds pass the click straight on to a method of the target's class. Some of
            // these receive the clicked view, others a fixed argument or none.
            case 0: MaxNativeAdView.c((MaxNativeAd) target, view); break;
            case 1: MoreOfferContainerView.e((MoreOfferContainerView) target, view); break;
            case 2: NativeAd.a((NativeAd) target, view); break;
            case 3: {
                PasswordVisibilityToggle toggle = (PasswordVisibilityToggle) target;
                TextView field = toggle.editText;
                if (field != null) {
                    // Read before the transformation method is swapped, so the cursor can be put
                    // back after the swap.
                    int selectionEnd = field.getSelectionEnd();
                    TextView currentField = toggle.editText;
                    // Checked at click time through the field: a password method means hidden, and
                    // any other method or none means visible.
                    boolean passwordHidden = currentField != null && (currentField.getTransformationMethod() instanceof PasswordTransformationMethod);
                    TextView targetField = toggle.editText;
                    // Masked text is shown plainly by clearing the method, and plain text is
                    // masked again.
                    if (passwordHidden) {
                        targetField.setTransformationMethod(null);
                    } else {
                        targetField.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }
                    // getSelectionEnd is -1 when there is no selection, and that value is not
                    // restored.
                    if (selectionEnd >= 0) {
                        toggle.editText.setSelection(selectionEnd);
                    }
                    // Called after the swap and the cursor restore, so the toggle reflects the new
                    // state.
                    toggle.refreshState();
                }
                return;
            }
            case 4: ((ClickHandler) target).handleClick(); break;
            case 5: {
                // Kinds 5, 7 and 16 each close their activity.
                Activity activity = (PedalBoardActivity) target;
                int boardState = PedalBoardActivity.state;
                activity.finish();
                return;
            }
            case 6: {
                CheckBox box = (CheckBox) target;
                MainActivity mainActivity = PedalEditorActivity.mainActivity;
                // Clicks only when the box is unchecked, so this can check the box but never
                // uncheck it.
                if (!box.isChecked()) {
                    box.performClick();
                }
                return;
            }
            case 7: {
                Activity activity = (PlayMenuActivity) target;
                boolean menuOpen = PlayMenuActivity.isOpen;
                activity.finish();
                return;
            }
            case 8: {
                Activity activity = (ScaleActivity) target;
                int scaleState = ScaleActivity.state;
                ModeActivity.needsRefresh = true;
                activity.finish();
                return;
            }
            case 9: {
                View layout = (LinearLayout) target;
                int sequencerState = SequencerActivity.state;
                // Resetting to full size first means a click during a running bounce starts again
                // from 1.0.
                layout.setScaleX(1.0F);
                layout.setScaleY(1.0F);
                // Shrink briefly and bounce back to the original size.
                ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(layout, "scaleX", new float[]{0.9F});
                ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(layout, "scaleY", new float[]{0.9F});
                scaleXAnimator.setDuration(100L);
                // Mode 2 is reverse with one repeat, so each axis goes from 1.0 to 0.9 in 100 ms
                // and back in another 100 ms, 200 ms in all.
                scaleXAnimator.setRepeatMode(2);
                scaleXAnimator.setRepeatCount(1);
                scaleYAnimator.setDuration(100L);
                scaleYAnimator.setRepeatMode(2);
                scaleYAnimator.setRepeatCount(1);
                AnimatorSet set = new AnimatorSet();
                set.play(scaleXAnimator).with(scaleYAnimator);
                // Only the X animator reports updates; Y shares its timing, so one listener sees
                // every frame.
                scaleXAnimator.addUpdateListener(new ViewUpdateListener(view, (byte) 2));
                set.start();
                return;
            }
            case 10: {
                SequencerAdapter adapter = (SequencerAdapter) target;
                Fragment fragment = (HostFragment) ((SequencerCallback) adapter.callback).owner;
                FragmentActivity activity = fragment.getActivity();
                // getActivity is null when the fragment is not attached, and then nothing runs.
                if (activity != null) {
                    ActivityHelper.runWhenReady(activity, new DeferredAction(fragment, (byte) 8));
                }
                return;
            }
            case 11: SoundImageView.b((SoundImageView) target, view); break;
            case 12: {
                PickerClickContext pickerContext = (PickerClickContext) target;
                AppState.externalPickerOpen = true;
                Intent intent = new Intent("android.intent.action.GET_CONTENT");
                intent.setType("image/*");
                intent.addCategory("android.intent.category.OPENABLE");
                // Flag 1 is FLAG_GRANT_READ_URI_PERMISSION, which grants read access to URIs
                // carried by the intent.
                intent.setFlags(1);
                ResultLauncher launcher = ((KitCustomizerActivity) pickerContext.activity).stickerPickerLauncher;
                // A launcher that was never assigned ends the click with an exception, before
                // anything is launched or dismissed.
                if (launcher == null) {
                    LateInitChecks.throwUninitialized("stickerPickerLauncher");
                    throw null;
                }
                launcher.launch(intent, null);
                ((PickerDialog) pickerContext.dialog).dismiss();
                return;
            }
            case 13: {
                Context context = ((ContentScreen) ((ScreenRef) target).screen).getContext();
                Arrays.asList(AppContext.instance.from(context).entries());
                // This path always ends with a NullPointerException.
                throw null;
            }
            case 14: {
                ShieldedTask task = (ShieldedTask) target;
                // The task is skipped entirely while its class is recorded in crashingObjects.
                // Otherwise any Throwable from perform goes to handleThrowable instead of escaping
                // onClick.
                if (!CrashShield.crashingObjects.contains(ShieldedTask.class)) {
                    try {
                        task.perform();
                    } catch (Throwable e) {
                        CrashShield.handleThrowable(ShieldedTask.class, e);
                    }
                }
                return;
            }
            case 15:
                // With no action set, the click does nothing.
                Action action = ((SettingItem) target).getAction();
                if (action != null) {
                    action.invoke();
                } else {
                    return;
                }
                return;
            case 16: {
                Activity activity = (YoutubeActivity) target;
                int youtubeState = YoutubeActivity.state;
                activity.finish();
                return;
            }
            case 17: com.inmobi.media.aj0.a((com.inmobi.media.bj0) target, view); break;
            case 18: com.mbridge.msdk.config.dynamic.utils.image.c.e((ComponentImageView) target, view); break;
            case 19: ((dramerex.c11) target).a$1(2); break;
            case 20: {
                LoginButton button = (LoginButton) target;
                Set crashingObjects = CrashShield.crashingObjects;
                // There are two guard levels. A failure in the inner event-logging block is
                // handled against the button, and the click listeners still run. A failure
                // anywhere else is handled against com.facebook.s.
                if (!crashingObjects.contains(com.facebook.s.class)) {
                    try {
                        Context context = button.getContext();
                        if (!crashingObjects.contains(button)) {
                            try {
                                com.facebook.appevents.k logger = new com.facebook.appevents.k(context, null);
                                String eventName = button.b_3;
                                com.facebook.w sdk = com.facebook.w.a;
                                // The event is logged only when this check returns true.
                                if (com.facebook.m0.b()) {
                                    logger.g(null, eventName);
                                }
                            } catch (Throwable e) {
                                CrashShield.handleThrowable(button, e);
                            }
                        }
                        // d_3 takes priority and c_3 runs only when d_3 is null, so at most one
                        // listener sees the click.
                        View.OnClickListener primaryListener = button.d_3;
                        if (primaryListener != null) {
                            primaryListener.onClick(view);
                        } else {
                            View.OnClickListener fallbackListener = button.c_3;
                            if (fallbackListener != null) {
                                fallbackListener.onClick(view);
                            }
                        }
                    } catch (Throwable e) {
                        CrashShield.handleThrowable(com.facebook.s.class, e);
                    }
                }
                return;
            }
            case 21: ((com.facebook.internal.r0) target).cancel(); break;
            case 22: ((com.facebook.login.i) target).D(); break;
            case 23: com.applovin.impl.f1.r((com.applovin.impl.f1) target, view); break;
            case 24: com.inmobi.media.ga.a((com.inmobi.media.ga) target, view); break;
            case 25: com.vungle.ads.internal.ui.view.k.a((com.vungle.ads.internal.r1) target, view); break;
            case 26: com.vungle.ads.internal.ui.view.m.a((com.vungle.ads.internal.ui.view.m) target, view); break;
            case 27: ((o22) target).a(true); break;
            case 28: com.applovin.impl.p1.c((com.applovin.impl.p1) target, view); break;
            // Reached by any kind outside 0 to 28, including negative byte values.
            default: ((dramerex.ze3) target).g.set(true); break;
        }
    }
}
