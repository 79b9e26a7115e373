/*
 * Handler callback with two behaviours chosen by the mode byte. Mode 0 refreshes a progress
 * dialog's number and percentage text from its progress bar. Every other mode dispatches pending
 * event flags to the listener entries of a group. Both paths return true, marking the message as
 * handled.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Arrays;
import java.util.concurrent.CopyOnWriteArraySet;

public final class ProgressMessageCallback implements Handler.Callback {
    public final byte mode;
    public final Object target;

    public ProgressMessageCallback(Object obj, byte b) {
        this.mode = b;
        this.target = obj;
    }

    @Override
    public final boolean handleMessage(Message message) {
        switch (this.mode) {
            case 0:
                ProgressDialogHelper helper = (ProgressDialogHelper) this.target;
                ProgressBar progressBar = helper.progressBar;
                // A missing bar yields progress 0 and max 0, which clears the percent text below.
                int progress = progressBar != null ? progressBar.getProgress() : 0;
                ProgressBar progressBar2 = helper.progressBar;
                int max = progressBar2 != null ? progressBar2.getMax() : 0;
                String format = helper.progressFormat;
                TextView textView = helper.progressNumber;
                if (format != null) {
                    if (textView != null) {
                        // The format receives progress and then max; "%d/%d" with 30 of 120 gives
                        // "30/120".
                        textView.setText(String.format(format, Arrays.copyOf(new Object[]{Integer.valueOf(progress), Integer.valueOf(max)}, 2)));
                    }
                } else if (textView != null) {
                    textView.setText("");
                }
                // The max > 0 check also prevents division by zero.
                if (max > 0) {
                    // The fraction, 0.25 for 30 of 120, goes to percentFormat, and the result is
                    // styled across its full length.
                    String text = helper.percentFormat.format((double) progress / max);
                    SpannableString tmp = new SpannableString(text);
                    tmp.setSpan(new StyleSpan(1), 0, tmp.length(), 33);
                    TextView textView2 = helper.progressPercent;
                    if (textView2 != null) {
                        textView2.setText(tmp);
                    }
                } else {
                    TextView textView3 = helper.progressPercent;
                    if (textView3 != null) {
                        textView3.setText("");
                    }
                }
                return true;
            default:
                ListenerGroup group = (ListenerGroup) this.target;
                // A CopyOnWriteArraySet iterates a snapshot, so entries added during dispatch are
                // not visited in this pass.
                for (ListenerEntry entry : (CopyOnWriteArraySet<ListenerEntry>) group.holders) {
                    FinishedCallback callback = group.finishedCallback;
                    // Released entries and entries with nothing pending are skipped.
                    if (!entry.released && entry.needsDispatch) {
                        // The accumulated flags are built first. The entry then gets a fresh
                        // builder and needsDispatch is cleared before the callback, so flags added
                        // during the callback start a new batch.
                        EventFlags flags = entry.flags.build();
                        entry.flags = new OutputBuilder((byte) 2);
                        entry.needsDispatch = false;
                        callback.onFinished(entry.listener, flags);
                    }
                    // The loop stops early once the group's handler has a message with what 1
                    // queued, leaving the remaining entries unvisited in this call.
                    if (group.handlerWrapper.handler.hasMessages(1)) {
                        return true;
                    }
                }
                return true;
        }
    }
}
