/*
 * Draws a modal progress overlay straight into the host activity's DecorView rather than opening a
 * separate dialog window. show builds a dimmed full-screen backdrop holding a centered themed
 * panel, then replays values that were stored while nothing was on screen. The panel holds either
 * a scrollable message over a determinate horizontal bar with two labels, or an indeterminate
 * spinner with a message beside it, plus an optional button row. Setters always record their value
 * in fields and touch views only once those exist. In horizontal mode, progress changes are
 * coalesced into a single queued handler message. dismiss removes the backdrop and notifies the
 * dismiss listener, and rebuild is dismiss followed by show without that notification.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import java.text.NumberFormat;
import java.util.WeakHashMap;

public final class ProgressDialogHelper {
    public final Activity activity;
    /**
     * applyPending passes this to setMax only when it is positive, so as a byte only 1 to 127 ever
     * reach the bar.
     */
    public byte maxProgress;
    /**
     * Selects the layout buildLayout makes. True gives the message area, a horizontal bar, the
     * number and percent labels and an update handler. False gives the spinner and spinnerMessage.
     */
    public boolean horizontal;
    public FrameLayout dialogLayout;
    public ProgressBar progressBar;
    public TextView progressNumber;
    public TextView progressPercent;
    public CharSequence message;
    public LinearLayout listContainer;
    public ScrollView scrollView;
    public TextView messageView;
    /**
     * Replayed through setProgress by applyPending on each show or rebuild whenever it is
     * positive.
     */
    public int pendingProgress;
    /**
     * applyPending adds these with incrementProgressBy and incrementSecondaryProgressBy on each
     * show or rebuild, but only when they are positive.
     */
    public int pendingIncrement;
    public int pendingSecondaryIncrement;
    public String progressFormat;
    public final NumberFormat percentFormat;
    public boolean cancelable;
    public DialogInterface.OnDismissListener dismissListener;
    public boolean enabled;
    public PositiveButtonConfig positiveButton;
    /**
     * Both flags are set and cleared together here. showing guards show, dismiss and rebuild
     * against repeated calls, and shown decides whether setProgress touches the bar.
     */
    public boolean shown;
    public boolean showing;
    public TextView spinnerMessage;
    /**
     * Created only in horizontal mode. scheduleUpdate queues message 0 on it, and
     * ProgressMessageCallback handles that message.
     */
    public android.os.Handler progressHandler;
    /**
     * When set, show uses its dialog and activity to give the android.R.id.message view a typeface
     * loaded by FontLoader.
     */
    public DialogTypefaceHolder onShowCallback;

    /**
     * @param activity an [Activity] reference. The dialog is drawn into this activity's DecorView.
     */
    public ProgressDialogHelper(Activity activity) {
        // Acts as a null check: getClass throws NullPointerException on a null activity before any
        // field is set.
        activity.getClass();
        this.cancelable = true;
        this.enabled = true;
        this.activity = activity;
        this.progressFormat = "%1d/%2d";
        NumberFormat percentInstance = NumberFormat.getPercentInstance();
        // With zero fraction digits the percent formatter rounds to whole percents, so 0.456 comes
        // out as 46 percent in the current locale's style.
        percentInstance.setMaximumFractionDigits(0);
        this.percentFormat = percentInstance;
    }

    /**
     * Rounds to the nearest pixel for non-negative dp. At density 2.625, 3 dp gives 7.875 plus
     * 0.5, which is 8.375, truncated to 8.
     */
    public static int dpToPx(android.view.ContextThemeWrapper context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * Replays stored state into freshly built views. show and rebuild call it right after
     * buildLayout, which always assigns progressBar, so from those paths every bar branch below is
     * taken.
     */
    public final void applyPending() {
        int i = this.maxProgress;
        if (i > 0) {
            ProgressBar progressBar = this.progressBar;
            if (progressBar != null) {
                progressBar.setMax(i);
                this.scheduleUpdate();
            } else {
                this.maxProgress = (byte) i;
            }
        }
        int value = this.pendingProgress;
        if (value > 0) {
            // Goes through setProgress, so the value reaches the bar only if shown is already
            // true, which show and rebuild ensure before calling here.
            this.setProgress(value);
        }
        int value2 = this.pendingIncrement;
        if (value2 > 0) {
            ProgressBar progressBar = this.progressBar;
            if (progressBar != null) {
                progressBar.incrementProgressBy(value2);
                this.scheduleUpdate();
            } else {
                this.pendingIncrement = value2 + value2;
            }
        }
        int value3 = this.pendingSecondaryIncrement;
        if (value3 > 0) {
            ProgressBar progressBar = this.progressBar;
            if (progressBar != null) {
                progressBar.incrementSecondaryProgressBy(value3);
                this.scheduleUpdate();
            } else {
                this.pendingSecondaryIncrement = value3 + value3;
            }
        }
        ProgressBar progressBar = this.progressBar;
        if (progressBar != null) {
            progressBar.setIndeterminate(false);
        }
        // Reapplied last so the visibility of the message views built in buildLayout matches the
        // stored text.
        CharSequence message = this.message;
        if (message != null) {
            this.setMessage(message);
        }
    }

    /**
     * Builds the complete view tree under a themed context and appends it to the DecorView. It
     * does not remove an earlier tree, so it must only run when none is attached: show guards on
     * showing, and rebuild dismisses first.
     */
    public final void buildLayout() {
        Activity activity = this.activity;
        View decorView = activity.getWindow().getDecorView();
        decorView.getClass();
        ViewGroup rootView = (ViewGroup) decorView;
        TypedValue outValue = new TypedValue();
        int dialogStyleRes = 2132017830;
        // A nonzero resource resolved from the activity theme replaces the default dialog style
        // for every view built below.
        if (activity.getTheme().resolveAttribute(2130968623, outValue, true) && outValue.resourceId != 0) {
            dialogStyleRes = outValue.resourceId;
        }
        android.view.ContextThemeWrapper dialogContext = new android.view.ContextThemeWrapper(activity, dialogStyleRes);
        FrameLayout backdrop = new FrameLayout(dialogContext);
        backdrop.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        backdrop.setBackgroundColor(0x66000000);
        // Clickable and full-screen, the backdrop takes the touches that would otherwise reach the
        // activity's views underneath, and it requests focus for itself.
        backdrop.setClickable(true);
        backdrop.setFocusable(true);
        backdrop.setFocusableInTouchMode(true);
        backdrop.requestFocus();
        WeakHashMap weakHashMap = ViewStateRegistry.registry;
        backdrop.setImportantForAccessibility(android.view.View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        // Only a cancelable helper forwards backdrop taps, to a ClickDelegate that holds this
        // helper. disableCancelable removes this listener from a live backdrop.
        if (this.cancelable) {
            backdrop.setOnClickListener(new ClickDelegate(this, (byte) 24));
        }
        FrameLayout panel = new FrameLayout(dialogContext);
        panel.setLayoutParams(new FrameLayout.LayoutParams(-2, -2, 17));
        TypedArray attrs = dialogContext.obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
        attrs.getClass();
        Drawable windowBackground;
        // The TypedArray is recycled on every path, including when getDrawable throws.
        try {
            windowBackground = attrs.getDrawable(0);
        } catch (Throwable throwable) {
            attrs.recycle();
            throw throwable;
        }
        if (windowBackground != null) {
            attrs.recycle();
        } else {
            attrs.recycle();
            // If the theme has no window background, a drawable resource is tried next and then a
            // ColorDrawable of -1.
            Drawable resDrawable = DrawableResolver.resolveDrawable(2131230800, dialogContext);
            windowBackground = (resDrawable != null) ? resDrawable : new ColorDrawable(-1);
        }
        panel.setBackground(windowBackground);
        // Before the root has been laid out its width is 0, so the display width is used instead.
        int rootWidthPx = (rootView.getWidth() > 0) ? rootView.getWidth() : activity.getResources().getDisplayMetrics().widthPixels;
        InsetsProvider insetsProvider = WindowInsetsUtils.getRootInsets(rootView);
        Insets systemBarInsets = null;
        if (insetsProvider != null) {
            systemBarInsets = insetsProvider.impl.getInsets(647);
        }
        // The left and right insets from the root are subtracted and the result is floored at 0.
        // For example, 1080 wide with side insets of 0 and 63 leaves 1017.
        int availableWidthPx = Math.max(0, rootWidthPx
                - (systemBarInsets != null ? systemBarInsets.left : 0)
                - (systemBarInsets != null ? systemBarInsets.right : 0));
        if (availableWidthPx > 0) {
            TypedValue widthAttr = new TypedValue();
            Integer rootWidth = rootView.getWidth();
            if (rootWidth <= 0) {
                rootWidth = null;
            }
            int rootWidthForConfig = (rootWidth != null) ? rootWidth : dialogContext.getResources().getDisplayMetrics().widthPixels;
            Integer rootHeight = rootView.getHeight();
            if (rootHeight <= 0) {
                rootHeight = null;
            }
            int rootHeightForConfig = (rootHeight != null) ? rootHeight : dialogContext.getResources().getDisplayMetrics().heightPixels;
            // A root narrower than it is tall reads windowMinWidthMinor, otherwise
            // windowMinWidthMajor. Display size again stands in while the root has no size.
            int widthAttrRes = (rootWidthForConfig < rootHeightForConfig)
                    ? android.R.attr.windowMinWidthMinor
                    : android.R.attr.windowMinWidthMajor;
            if (dialogContext.getTheme().resolveAttribute(widthAttrRes, widthAttr, true)) {
                int resolvedMinWidthPx = 0;
                // Only dimension (type 5) and fraction (type 6) values are used. Any other type
                // leaves the result at 0, and the panel keeps wrapping its content.
                switch (widthAttr.type) {
                    case 5:
                        resolvedMinWidthPx = TypedValue.complexToDimensionPixelSize(widthAttr.data, dialogContext.getResources().getDisplayMetrics());
                        break;
                    case 6:
                        // Base and parent base are both the available width, so 65% or 65%p of
                        // 1017 gives 661.05, truncated to 661.
                        float fraction = widthAttr.getFraction((float) availableWidthPx, (float) availableWidthPx);
                        resolvedMinWidthPx = (int) fraction;
                        break;
                }
                if (resolvedMinWidthPx > 0) {
                    // The minimum is capped at the available width and also written as the layout
                    // width, so the panel is exactly that wide instead of wrapping.
                    int minWidth = Math.min(resolvedMinWidthPx, availableWidthPx);
                    panel.setMinimumWidth(minWidth);
                    ViewGroup.LayoutParams panelParams = panel.getLayoutParams();
                    FrameLayout.LayoutParams frameParams = (panelParams instanceof FrameLayout.LayoutParams)
                            ? (FrameLayout.LayoutParams) panelParams
                            : null;
                    if (frameParams != null) {
                        frameParams.width = minWidth;
                        panel.setLayoutParams(frameParams);
                    }
                }
            }
        }
        LinearLayout rootContainer = new LinearLayout(dialogContext);
        rootContainer.setOrientation(LinearLayout.VERTICAL);
        FrameLayout.LayoutParams rootParams = new FrameLayout.LayoutParams(-1, -2);
        rootContainer.setLayoutParams(rootParams);
        // Horizontal mode puts a message area above the bar: a weighted column (listContainer)
        // holding a ScrollView around messageView, so a long message scrolls.
        if (this.horizontal) {
            LinearLayout contentColumn = new LinearLayout(dialogContext);
            contentColumn.setOrientation(LinearLayout.VERTICAL);
            FrameLayout.LayoutParams columnParams = new FrameLayout.LayoutParams(-1, -2);
            contentColumn.setLayoutParams(columnParams);
            int paddingLeft = dpToPx(dialogContext, 3);
            int paddingTop = dpToPx(dialogContext, 9);
            int paddingRight = dpToPx(dialogContext, 1);
            int paddingBottom = dpToPx(dialogContext, 3);
            contentColumn.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            LinearLayout messageColumn = new LinearLayout(dialogContext);
            messageColumn.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams messageColumnParams = new LinearLayout.LayoutParams(-1, -2, 1.0f);
            messageColumn.setLayoutParams(messageColumnParams);
            this.listContainer = messageColumn;
            ScrollView scrollView = new ScrollView(dialogContext);
            LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams(-1, -2);
            scrollView.setLayoutParams(scrollParams);
            int scrollPaddingLeft = dpToPx(dialogContext, 14);
            int scrollPaddingTop = dpToPx(dialogContext, 2);
            int scrollPaddingRight = dpToPx(dialogContext, 10);
            int scrollPaddingBottom = dpToPx(dialogContext, 12);
            scrollView.setPadding(scrollPaddingLeft, scrollPaddingTop, scrollPaddingRight, scrollPaddingBottom);
            scrollView.setOverScrollMode(ScrollView.OVER_SCROLL_IF_CONTENT_SCROLLS);
            this.scrollView = scrollView;
            TextView messageText = new TextView(dialogContext);
            messageText.setId(android.R.id.message);
            TypedValue textAppearanceAttr = new TypedValue();
            if (dialogContext.getTheme().resolveAttribute(android.R.attr.textAppearanceMedium, textAppearanceAttr, true)) {
                int textAppearanceRes = textAppearanceAttr.resourceId;
                if (textAppearanceRes != 0) {
                    messageText.setTextAppearance(dialogContext, textAppearanceRes);
                }
            }
            int tvPaddingLeft = dpToPx(dialogContext, 5);
            int tvPaddingTop = dpToPx(dialogContext, 5);
            int tvPaddingRight = dpToPx(dialogContext, 5);
            int tvPaddingBottom = dpToPx(dialogContext, 5);
            messageText.setPadding(tvPaddingLeft, tvPaddingTop, tvPaddingRight, tvPaddingBottom);
            // A null message shows as empty text. A blank one hides both messageView and its
            // container, so no padded empty gap is left.
            CharSequence messageChars = this.message;
            if (messageChars == null) {
                messageChars = "";
            }
            messageText.setText(messageChars);
            CharSequence msgCheck = this.message;
            if (msgCheck == null) {
                msgCheck = "";
            }
            boolean isBlank = CharSequenceUtilsKt.isBlank(msgCheck);
            messageText.setVisibility(isBlank ? android.view.View.GONE : android.view.View.VISIBLE);
            TypedValue textColorAttr = new TypedValue();
            int textColor = 0xFF000000;
            // A resource-backed textColorPrimary is read through getColor, an inline value is
            // taken from data, and an unresolved attribute keeps the black default.
            if (dialogContext.getTheme().resolveAttribute(android.R.attr.textColorPrimary, textColorAttr, true)) {
                int textColorRes = textColorAttr.resourceId;
                if (textColorRes != 0) {
                    textColor = dialogContext.getColor(textColorRes);
                } else {
                    textColor = textColorAttr.data;
                }
            }
            messageText.setTextColor(textColor);
            this.messageView = messageText;
            ScrollView sv = this.scrollView;
            sv.getClass();
            LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(-1, -2);
            sv.addView(this.messageView, tvParams);
            LinearLayout mc = this.listContainer;
            mc.getClass();
            mc.addView(this.scrollView);
            LinearLayout lc = this.listContainer;
            lc.getClass();
            CharSequence listCheck = this.message;
            if (listCheck == null) {
                listCheck = "";
            }
            boolean listBlank = CharSequenceUtilsKt.isBlank(listCheck);
            lc.setVisibility(listBlank ? android.view.View.GONE : android.view.View.VISIBLE);
            contentColumn.addView(this.listContainer);
            rootContainer.addView(contentColumn);
        }
        LinearLayout progressPanel;
        if (this.horizontal) {
            // Messages that scheduleUpdate queues run on the main thread through
            // ProgressMessageCallback, which receives this helper.
            Handler messenger = new Handler(android.os.Looper.getMainLooper(), new ProgressMessageCallback(this, (byte) 0));
            this.progressHandler = messenger;
            progressPanel = new LinearLayout(dialogContext);
            progressPanel.setOrientation(LinearLayout.VERTICAL);
            int progressPadding48 = 48;
            // These paddings, like the spinner panel's below, are raw pixel values and do not go
            // through dpToPx.
            progressPanel.setPadding(progressPadding48, progressPadding48, progressPadding48, progressPadding48);
            ProgressBar progressBarView = new ProgressBar(dialogContext, null, android.R.attr.progressBarStyleHorizontal);
            progressBarView.setId(android.R.id.progress);
            progressBarView.setIndeterminate(false);
            this.progressBar = progressBarView;
            LinearLayout.LayoutParams pbParams = new LinearLayout.LayoutParams(-1, -2);
            progressPanel.addView(this.progressBar, pbParams);
            TextView numberText = new TextView(dialogContext);
            numberText.setGravity(Gravity.END);
            this.progressNumber = numberText;
            progressPanel.addView(this.progressNumber);
            TextView percentText = new TextView(dialogContext);
            percentText.setGravity(Gravity.END);
            this.progressPercent = percentText;
            progressPanel.addView(this.progressPercent);
            rootContainer.addView(progressPanel, new LinearLayout.LayoutParams(-1, -2));
        } else {
            // Spinner mode puts an indeterminate bar beside its message. No handler is created, so
            // scheduleUpdate does nothing in this mode.
            progressPanel = new LinearLayout(dialogContext);
            progressPanel.setOrientation(LinearLayout.HORIZONTAL);
            progressPanel.setGravity(Gravity.CENTER_VERTICAL);
            int progressPadding64 = 64;
            progressPanel.setPadding(progressPadding64, 48, progressPadding64, 48);
            ProgressBar spinnerBar = new ProgressBar(dialogContext);
            spinnerBar.setId(android.R.id.progress);
            spinnerBar.setIndeterminate(true);
            this.progressBar = spinnerBar;
            progressPanel.addView(this.progressBar);
            TextView spinnerText = new TextView(dialogContext);
            // This label uses the same android.R.id.message id as the horizontal messageView, so
            // show's typeface lookup finds the label of whichever mode was built.
            spinnerText.setId(android.R.id.message);
            CharSequence spinnerMessageChars = this.message;
            if (spinnerMessageChars == null) {
                spinnerMessageChars = "";
            }
            spinnerText.setText(spinnerMessageChars);
            spinnerText.setPadding(32, 0, 0, 0);
            CharSequence spinnerCheck = this.message;
            if (spinnerCheck == null) {
                spinnerCheck = "";
            }
            boolean spinnerBlank = CharSequenceUtilsKt.isBlank(spinnerCheck);
            spinnerText.setVisibility(spinnerBlank ? android.view.View.GONE : android.view.View.VISIBLE);
            this.spinnerMessage = spinnerText;
            progressPanel.addView(this.spinnerMessage);
            rootContainer.addView(progressPanel, new LinearLayout.LayoutParams(-1, -2));
        }
        // A button row exists only after setPositiveButton has been called. That method rebuilds a
        // showing dialog, so the row appears at once.
        PositiveButtonConfig buttons = this.positiveButton;
        LinearLayout buttonRow = null;
        if (buttons != null) {
            LinearLayout barLayout = new LinearLayout(dialogContext, null, 2130968732);
            barLayout.setMinimumHeight(dpToPx(dialogContext, 54));
            barLayout.setOrientation(LinearLayout.HORIZONTAL);
            barLayout.setGravity(Gravity.END);
            LinearLayout.LayoutParams barParams = new LinearLayout.LayoutParams(-1, -2);
            barLayout.setLayoutParams(barParams);
            int buttonPaddingLeft = dpToPx(dialogContext, 2);
            int buttonPaddingTop = dpToPx(dialogContext, 4);
            int buttonPaddingRight = dpToPx(dialogContext, 2);
            int buttonPaddingBottom = dpToPx(dialogContext, 4);
            barLayout.setPadding(buttonPaddingLeft, buttonPaddingTop, buttonPaddingRight, buttonPaddingBottom);
            barLayout.setMeasureWithLargestChildEnabled(true);
            PositiveButtonConfig buttonConfig = this.positiveButton;
            if (buttonConfig != null) {
                AppCompatButton btn = new AppCompatButton(dialogContext, null, 2130968728);
                btn.setId(android.R.id.button2);
                btn.setText(buttonConfig.text);
                btn.setAllCaps(false);
                // Taps go to a ClickDelegate that holds the config, which carries the listener
                // passed to setPositiveButton.
                btn.setOnClickListener(new ClickDelegate(buttonConfig, (byte) 25));
                barLayout.addView(btn);
            }
            buttonRow = barLayout;
        }
        if (buttonRow != null) {
            rootContainer.addView(buttonRow);
        }
        // The tree is attached from the inside out. dialogLayout keeps the backdrop so that
        // dismiss can detach the whole tree with a single removeView.
        panel.addView(rootContainer);
        backdrop.addView(panel);
        rootView.addView(backdrop);
        this.dialogLayout = backdrop;
    }

    /**
     * Does nothing unless showing, so a second call neither removes views nor notifies the
     * listener again.
     */
    public final void dismiss() {
        if (!this.showing) {
            return;
        }
        this.showing = false;
        this.shown = false;
        Activity activity = this.activity;
        View decorView = activity.getWindow().getDecorView();
        decorView.getClass();
        android.view.ViewGroup rootView = (android.view.ViewGroup) decorView;
        FrameLayout layout = this.dialogLayout;
        if (layout != null) {
            rootView.removeView(layout);
        }
        // Only the message-area references are cleared. progressBar, the labels and the handler
        // survive, so setMessage after dismiss still takes its branch but finds messageView and
        // listContainer null.
        this.dialogLayout = null;
        this.listContainer = null;
        this.scrollView = null;
        this.messageView = null;
        // Removes the keep-screen-on flag that show and rebuild add.
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        DialogInterface.OnDismissListener listener = this.dismissListener;
        if (listener != null) {
            // The listener receives the shared DismissedDialogInterface.INSTANCE rather than an
            // object tied to this helper.
            listener.onDismiss(DismissedDialogInterface.INSTANCE);
        }
    }

    /**
     * Coalesces updates: while a message 0 is queued, further calls add nothing. Ten setProgress
     * calls in one main-loop turn therefore queue a single message.
     */
    public final void scheduleUpdate() {
        if (!this.horizontal) {
            return;
        }
        Handler handler = this.progressHandler;
        if (handler == null || handler.hasMessages(0)) {
            return;
        }
        handler.sendEmptyMessage(0);
    }

    /**
     * Rebuilds the tree in place so that changes such as a new positive button appear while
     * showing. When not showing, it does nothing and the new values wait for the next show.
     */
    public final void rebuild() {
        if (!this.showing) {
            return;
        }
        // dismiss resets both flags, so the flags are set again here. The dismiss listener is held
        // aside so it does not fire while the dialog stays on screen.
        DialogInterface.OnDismissListener heldListener = this.dismissListener;
        this.dismissListener = null;
        this.dismiss();
        this.dismissListener = heldListener;
        this.showing = true;
        this.shown = true;
        this.activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Follows the same build, replay and update order as show, so the stored progress and
        // message survive the rebuild.
        this.buildLayout();
        this.applyPending();
        this.scheduleUpdate();
    }

    public final void setPositiveButton(String key, DialogInterface.OnClickListener onClickListener) {
        // Throws NullPointerException on a null label before anything changes. A later call
        // replaces the earlier button.
        key.getClass();
        this.positiveButton = new PositiveButtonConfig(key, onClickListener);
        if (this.showing) {
            this.rebuild();
        }
    }

    /**
     * Clears the flag for future builds and removes the listener from a live backdrop. The
     * backdrop stays clickable, so taps are still absorbed but no longer forwarded.
     */
    public final void disableCancelable() {
        this.cancelable = false;
        FrameLayout layout = this.dialogLayout;
        if (layout == null) {
            return;
        }
        layout.setOnClickListener(null);
    }

    /**
     * The text is always stored. Before any bar is built it is applied later by buildLayout and
     * applyPending. Null and blank text both hide the label, and in horizontal mode its container
     * too.
     */
    public final void setMessage(CharSequence charSequence) {
        this.message = charSequence;
        ProgressBar progressBar = this.progressBar;
        if (progressBar == null) {
            return;
        }
        if (this.horizontal) {
            TextView textView = this.messageView;
            if (textView != null) {
                textView.setText(charSequence != null ? charSequence : "");
            }
            boolean z = charSequence == null || CharSequenceUtilsKt.isBlank(charSequence);
            TextView textView2 = this.messageView;
            if (textView2 != null) {
                textView2.setVisibility(z ? android.view.View.GONE : android.view.View.VISIBLE);
            }
            LinearLayout linearLayout = this.listContainer;
            if (linearLayout != null) {
                linearLayout.setVisibility(z ? android.view.View.GONE : android.view.View.VISIBLE);
                return;
            }
            return;
        }
        TextView textView3 = this.spinnerMessage;
        if (textView3 != null) {
            textView3.setText(charSequence != null ? charSequence : "");
        }
        boolean z = charSequence == null || CharSequenceUtilsKt.isBlank(charSequence);
        TextView textView4 = this.spinnerMessage;
        if (textView4 != null) {
            textView4.setVisibility(z ? android.view.View.GONE : android.view.View.VISIBLE);
        }
    }

    /**
     * The latest value is always kept for replay, and before show or with no bar only stored; a
     * stored 0 is never applied.
     */
    public final void setProgress(int i) {
        ProgressBar progressBar;
        if (!this.shown || (progressBar = this.progressBar) == null) {
            this.pendingProgress = i;
            return;
        }
        this.pendingProgress = i;
        progressBar.setProgress(i);
        // In horizontal mode each applied value requests a coalesced label update.
        this.scheduleUpdate();
    }

    public final void show() {
        if (!this.showing) {
            // The flags are set before buildLayout and applyPending because setProgress applies
            // values only while shown is true. Set afterwards, the replayed progress would only be
            // stored again.
            this.showing = true;
            this.shown = true;
            this.activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            this.buildLayout();
            this.applyPending();
            this.scheduleUpdate();
            // Runs after the tree is built, because the label it styles is looked up inside
            // dialogLayout.
            DialogTypefaceHolder newTypefaceHolder = this.onShowCallback;
            if (newTypefaceHolder != null) {
                ProgressDialogHelper dialog = newTypefaceHolder.dialog;
                Activity hostActivity = newTypefaceHolder.activity;
                View layout = dialog.dialogLayout;
                // Both layouts give their message label android.R.id.message, so exactly one view
                // matches. When no tree exists, nothing is styled.
                View found = layout != null ? layout.findViewById(android.R.id.message) : null;
                TextView messageText = (TextView) found;
                if (messageText != null) {
                    messageText.setTypeface(FontLoader.load(2131296257, hostActivity));
                }
            }
        }
    }
}
