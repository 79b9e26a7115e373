/*
 * Serves as one click listener for many unrelated views. The kind code fixed at construction
 * selects a branch in onClick, and that branch casts the stored target to the type it expects and
 * acts on it. Some branches close an activity, toggle a password field, animate a layout, open a
 * loop-picker dialog or start an image picker. The rest hand the target and the clicked view to a
 * static method of the target's own class. Any kind without its own case, including values above
 * 28, reaches the default branch.
 */
package unnamed;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.drawable.ColorDrawable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import br.com.dalvelio.realguitar.MainActivity;
import br.com.dalvelio.realguitar.R;
import br.com.dalvelio.realguitar.menu.scale.ScaleActivity;
import br.com.dalvelio.realguitar.menu.select.menuMode.ModeActivity;

import com.facebook.login.widget.LoginButton;
import com.inmobi.media.Z3;
import com.ralvaria.kolb_general.custom.KitCustomizerActivity;
import com.ralvaria.kolb_general.pedals.PedalBoardActivity;
import com.ralvaria.kolb_general.pedals.PedalEditorActivity;
import com.ralvaria.kolb_general.playmenu.PlayMenuActivity;
import com.ralvaria.kolb_general.sequencer.SequencerActivity;
import com.ralvaria.kolb_general.youtube.YoutubeActivity;
import com.mbridge.msdk.config.component.style.StyleCpt;
import com.mbridge.msdk.config.dynamic.baseview.cusview.MoreOfferContainerView;
import com.mbridge.msdk.config.dynamic.baseview.cusview.SoundImageView;
import com.vungle.ads.NativeAd;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public final class ClickDispatcher implements View.OnClickListener {
    // Selects which click action runs for the stored target.
    public final byte kind;
    /**
     * Must match the type that the kind's case casts to; a mismatch only shows up as a
     * ClassCastException when the view is clicked.
     */
    public final Object target;

    /**
     * Fixes kind 13, so a click goes through the adapter's host, cast to SettingsView.
     */
    public ClickDispatcher(ItemAdapter adapter, int index) {
        this.kind = 13;
        this.target = adapter;
    }

    /**
     * Fixes kind 8 and stores only the layout, which a click shrinks and then restores.
     */
    public ClickDispatcher(SequencerListener clickListener, SequencerActivity sequencerActivity, BarAdapter barAdapter, LinearLayout accentLayout) {
        this.kind = 8;
        this.target = accentLayout;
    }

    /**
     * General form: b must be one of the case values in onClick, paired with a target of that
     * case's type.
     */
    public ClickDispatcher(Object obj, byte b) {
        this.kind = b;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        Object obj = this.target;
        switch (this.kind) {
            case 0:
                MoreOfferContainerView.c((MoreOfferContainerView) obj, view);
                return;
            case 1:
                NativeAd.a((NativeAd) obj, view);
                return;
            case 2:
                s73 delegate = (s73) obj;
                TextView textView = delegate.f;
                if (textView != null) {
                    // Saved before the transformation method is switched and restored after, so
                    // the caret keeps its position; getSelectionEnd gives -1 when there is no
                    // selection, and the check below skips that case.
                    int selectionEnd = textView.getSelectionEnd();
                    TextView textView2 = delegate.f;
                    // A PasswordTransformationMethod means the text is masked now, so this click
                    // unmasks it; any other method, or none, means the text gets masked.
                    boolean isHidden = textView2 != null && (textView2.getTransformationMethod() instanceof PasswordTransformationMethod);
                    TextView textView3 = delegate.f;
                    if (isHidden) {
                        textView3.setTransformationMethod(null);
                    } else {
                        textView3.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }
                    if (selectionEnd >= 0) {
                        delegate.f.setSelection(selectionEnd);
                    }
                    delegate.p();
                    return;
                }
                return;
            case 3:
                ((k83) obj).f();
                return;
            case 4:
                // Cases 4, 6 and 16 only finish the target activity.
                PedalBoardActivity pedalBoardActivity = (PedalBoardActivity) obj;
                int pedalBoardCode = PedalBoardActivity.requestCode;
                pedalBoardActivity.finish();
                return;
            case 5:
                CheckBox checkBox = (CheckBox) obj;
                MainActivity mainActivity = PedalEditorActivity.mainActivity;
                // Uses performClick rather than setChecked, so the box's own click handling runs;
                // a box that is already checked is left alone, so this click can only check it.
                if (!checkBox.isChecked()) {
                    checkBox.performClick();
                    return;
                }
                return;
            case 6:
                PlayMenuActivity playMenuActivity = (PlayMenuActivity) obj;
                boolean playMenuOpen = PlayMenuActivity.isOpen;
                playMenuActivity.finish();
                return;
            case 7:
                ScaleActivity scaleActivity = (ScaleActivity) obj;
                int scaleCode = ScaleActivity.requestCode;
                // Set before finish(), so the flag is already true by the time this activity is
                // closing.
                ModeActivity.scaleChanged = true;
                scaleActivity.finish();
                return;
            case 8:
                LinearLayout linearLayout = (LinearLayout) obj;
                int sequencerCode = SequencerActivity.requestCode;
                // Reset to full size first, so a click during a running bounce starts again from
                // 1.0 and not from a partly shrunk scale.
                linearLayout.setScaleX(1.0f);
                linearLayout.setScaleY(1.0f);
                ObjectAnimator duration = ObjectAnimator.ofFloat(linearLayout, "scaleX", 0.9f).setDuration(100L);
                ObjectAnimator duration2 = ObjectAnimator.ofFloat(linearLayout, "scaleY", 0.9f).setDuration(100L);
                // Repeat mode 2 is REVERSE: with one repeat, each axis goes from 1.0 to 0.9 in 100
                // ms and back to 1.0 in another 100 ms, 200 ms in all.
                duration.setRepeatMode(2);
                duration.setRepeatCount(1);
                duration2.setRepeatMode(2);
                duration2.setRepeatCount(1);
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.play(duration).with(duration2);
                // Only the X animator gets the update listener, which is built with the clicked
                // view and kind 1; the set keeps both animators on the same timing.
                duration.addUpdateListener(new AnimatorUpdateHandler(view, (byte) 1));
                animatorSet.start();
                return;
            case 9:
                // The target is a MenuBinding whose holder is a FragmentRef, and that holder's
                // fragment must be a SequencerFragment. Nothing happens when the fragment is
                // detached and getActivity() returns null.
                SequencerFragment fragment = (SequencerFragment) ((FragmentRef) ((MenuBinding) obj).holder).fragment;
                FragmentActivity activity = fragment.getActivity();
                if (activity != null) {
                    FragmentAction action = new FragmentAction(fragment, (byte) 6);
                    View inflate = activity.getLayoutInflater().inflate(R.layout.layout_select_loops, null, false);
                    Spinner spinner = (Spinner) inflate.findViewById(R.id.beatsSpinner);
                    Spinner spinner2 = (Spinner) inflate.findViewById(R.id.loopSpinner);
                    Button button = (Button) inflate.findViewById(R.id.createButton);
                    // Four beat choices in this order; the selection of index 1 below makes 4
                    // beats, the second entry, the default.
                    List beatOptions = fa0.u(new BeatOption[]{new BeatOption(3, R.drawable.beat_fraction_3_4), new BeatOption(4, R.drawable.beat_fraction_4_4), new BeatOption(6, R.drawable.beat_fraction_6_8), new BeatOption(8, R.drawable.beat_fraction_12_8)});
                    spinner.setAdapter(new ItemAdapter(activity, beatOptions, (byte) 1));
                    spinner.setSelection(1);
                    LoopCatalog catalog = LoopLibrary.catalog;
                    // Starts as m61.a and is replaced only when the asset folder lists
                    // successfully and bk.f0 gives a non-null result; a thrown exception leaves
                    // m61.a in place.
                    Iterable fileNames = m61.a;
                    AssetManager assets = activity.getAssets();
                    try {
                        String[] list = assets.list("sequencer_loops");
                        if (list != null) {
                            Iterable listed = bk.f0(list);
                            if (listed != null) {
                                fileNames = listed;
                            }
                        }
                    } catch (Exception e) {
                        // No bundled loops: keep the empty list.
                    }
                    ArrayList arrayList = new ArrayList();
                    for (Object obj2 : fileNames) {
                        String xmlFile = (String) obj2;
                        // Fails with NullPointerException on a null entry before that entry
                        // reaches D; entries for which D returns null are dropped.
                        xmlFile.getClass();
                        if (db4.D(xmlFile) != null) {
                            arrayList.add(obj2);
                        }
                    }
                    // Files are sorted with comparator kind 23 before loading, so the spinner
                    // follows that order; loads that return null are skipped, so loops can end up
                    // shorter than sortedFiles.
                    List sortedFiles = ea0.f0(arrayList, new CompositeComparator((byte) 23));
                    ArrayList loops = new ArrayList(sortedFiles.size());
                    for (Object obj3 : sortedFiles) {
                        String filename = (String) obj3;
                        filename.getClass();
                        TimestampedItem loop = LoopLibrary.load(activity, filename);
                        if (loop == null) {
                            continue;
                        }
                        loops.add(loop);
                    }
                    // Entry 0 is the prompt row, with id "-1" and no beat count; each loaded loop
                    // follows with its id, name and beats, so spinner index n maps to loop n-1.
                    ArrayList loopOptions = fa0.v(new LoopOption[]{new LoopOption("-1", Objects.requireNonNull(activity.getString(R.string.select_from_system_loops)), null)});
                    for (Object obj4 : loops) {
                        TimestampedItem item = (TimestampedItem) obj4;
                        loopOptions.add(new LoopOption(item.getId(), item.getName(), Integer.valueOf(item.getBeats())));
                    }
                    spinner2.setAdapter(new ItemAdapter(activity, loopOptions, (byte) 3));
                    spinner2.setSelection(0);
                    // Both states go to both listeners, and each listener also receives the other
                    // spinner, which couples the beat choice and the loop choice.
                    cm3 beatsState = new cm3();
                    cm3 loopState = new cm3();
                    spinner.setOnItemSelectedListener(new BeatSelectedListener(beatsState, spinner2, loopState));
                    spinner2.setOnItemSelectedListener(new LoopSelectedListener(loopState, loopOptions, beatOptions, spinner, beatsState));
                    d1 builder = new d1(activity);
                    ((vb) builder.c).p = inflate;
                    zb dialog = builder.c();
                    Window window = dialog.getWindow();
                    if (window != null) {
                        // ColorDrawable(0) is fully transparent, so the window adds no background
                        // of its own behind the inflated layout.
                        window.setBackgroundDrawable(new ColorDrawable(0));
                    }
                    // The create button gets both spinners, the dialog and the fragment action
                    // built above with kind 6.
                    button.setOnClickListener(new CreateClickListener(spinner, spinner2, dialog, action, (byte) 1));
                    DialogUtils.show(dialog, activity);
                    return;
                }
                return;
            case 10:
                SoundImageView.c((SoundImageView) obj, view);
                return;
            case 11:
                StickerAction stickerAction = (StickerAction) obj;
                // The flag is raised before the launch, so it is raised even when the launcher
                // turns out to be unset.
                JobFactory.pickingImage = true;
                Intent intent = new Intent("android.intent.action.GET_CONTENT");
                intent.setType("image/*");
                intent.addCategory("android.intent.category.OPENABLE");
                // Flag 1 is FLAG_GRANT_READ_URI_PERMISSION, so the receiving side may read the
                // chosen content URI.
                intent.setFlags(1);
                a7 launcher = ((KitCustomizerActivity) stickerAction.activity).stickerPickerLauncher;
                // The dialog is dismissed only after a launch; when the launcher is unset, G is
                // called with the field name and the branch ends in a throw.
                if (launcher != null) {
                    launcher.a(intent, null);
                    ((xf) stickerAction.dialog).dismiss();
                    return;
                } else {
                    g52.G("stickerPickerLauncher");
                    throw null;
                }
            case 12:
                StyleCpt.j((StyleCpt) obj, view);
                return;
            case 13:
                SettingsView settingsView = (SettingsView) ((ItemAdapter) obj).host;
                Context settingsContext = settingsView.getContext();
                Arrays.asList(SettingsHolder.companion.getInstance(settingsContext).getItems());
                throw null;
            case 14:
                fi4 handler = (fi4) obj;
                // Skipped entirely when fi4.class is already in ui0.a; any Throwable from a() is
                // passed to ui0.a(...) together with the class and does not escape the click.
                if (ui0.a.contains(fi4.class)) {
                    return;
                }
                try {
                    handler.a();
                    return;
                } catch (Throwable e) {
                    ui0.a(fi4.class, e);
                    return;
                }
            case 15:
                nn1 callback = ((ActionHolder) obj).getAction();
                // A null action makes the click do nothing.
                if (callback != null) {
                    callback.invoke();
                    return;
                }
                return;
            case 16:
                YoutubeActivity youtubeActivity = (YoutubeActivity) obj;
                int youtubeCode = YoutubeActivity.requestCode;
                youtubeActivity.finish();
                return;
            case 17:
                Z3.a((Z3) obj, view);
                return;
            case 18:
                LoginButton loginButton = (LoginButton) obj;
                Set set = ui0.a;
                // Two guards: com.facebook.s in the set skips the whole click, while the button
                // itself in the set skips only the event logging.
                if (set.contains(com.facebook.s.class)) {
                    return;
                }
                try {
                    Context context = loginButton.getContext();
                    if (!set.contains(loginButton)) {
                        try {
                            // Logging has its own try, so a failure there is recorded against the
                            // button and the click listeners below still run; the event named b_3
                            // is sent only when m0.c() is true.
                            com.facebook.appevents.k logger = new com.facebook.appevents.k(context, null);
                            String eventName = loginButton.b_3;
                            com.facebook.w sdk = com.facebook.w.a;
                            if (com.facebook.m0.c()) {
                                logger.g(null, eventName);
                            }
                        } catch (Throwable e) {
                            ui0.a(loginButton, e);
                        }
                    }
                    // d_3 takes precedence, and c_3 is not called when d_3 is set; with both null,
                    // the click ends here.
                    View.OnClickListener onClickListener = loginButton.d_3;
                    if (onClickListener != null) {
                        onClickListener.onClick(view);
                        return;
                    }
                    View.OnClickListener onClickListener2 = loginButton.c_3;
                    if (onClickListener2 != null) {
                        onClickListener2.onClick(view);
                        return;
                    }
                    return;
                } catch (Throwable e) {
                    ui0.a(com.facebook.s.class, e);
                    return;
                }
            case 19:
                ((com.facebook.internal.r0) obj).cancel();
                return;
            case 20:
                ((com.facebook.login.h) obj).l();
                return;
            case 21:
                // Cases 21 to 28 and the default pass the target and the clicked view to a static
                // method, as cases 0, 1, 10, 12 and 17 do.
                com.applovin.impl.f1.f((com.applovin.impl.f1) obj, view);
                return;
            case 22:
                dramerex.jy.a((dramerex.qn2) obj, view);
                return;
            case 23:
                com.vungle.ads.internal.ui.view.k.a((com.vungle.ads.internal.n1) obj, view);
                return;
            case 24:
                com.inmobi.media.l4.a((com.inmobi.media.l4) obj, view);
                return;
            case 25:
                com.vungle.ads.internal.ui.view.m.a((com.vungle.ads.internal.ui.view.m) obj, view);
                return;
            case 26:
                dramerex.ok1.a((dramerex.ok1) obj, view);
                return;
            case 27:
                com.applovin.impl.p1.a((com.applovin.impl.p1) obj, view);
                return;
            case 28:
                dramerex.vo0.a((dramerex.vo0) obj, view);
                return;
            default:
                com.applovin.impl.y1.b((com.applovin.impl.y1) obj, view);
                return;
        }
    }
}
