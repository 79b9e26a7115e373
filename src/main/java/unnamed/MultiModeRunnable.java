/*
 * Runs one of three jobs chosen by the constructor, which sets kind and fills the shared fields
 * with that job's values. Kind 0 copies transition names onto two lists of views. Kind 1 spends
 * one of its attempts per run and, once the user is premium or a reward ad is loaded, launches an
 * intent carrying the kit and shuts its executor down. Kind 2 hands a finished response to a
 * listener.
 */
package unnamed;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import br.com.dalvelio.realguitar.MainActivity;

import com.ralvaria.kolb_general.pns.FCMGeneral;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.atomic.AtomicInteger;

public final class MultiModeRunnable implements Runnable {
    public final byte kind;
    /**
     * Loop bound for kind 0, attempts left for kind 1 and status for kind 2; the only mutable
     * field.
     */
    public int count;
    public final Object subject;
    public final Object detail;
    public final Serializable payload;
    public final Object context;

    /**
     * With count set to 30, runs 1 to 30 each perform the check, and run 31 takes count to -1 and
     * only shuts the executor down.
     */
    public MultiModeRunnable(MainActivity mainActivity, ScheduledExecutorService executor, KitEntry kitEntry, Integer requestCode) {
        this.kind = (byte) 1;
        this.context = mainActivity;
        this.subject = executor;
        this.detail = kitEntry;
        this.payload = requestCode;
        this.count = 30;
    }

    /**
     * Each list needs at least i entries. Index k pairs the views in subject and payload with the
     * names at k in detail and context.
     */
    public MultiModeRunnable(int i, ArrayList arrayList, ArrayList arrayList2, ArrayList arrayList3, ArrayList arrayList4) {
        this.kind = (byte) 0;
        this.count = i;
        this.subject = arrayList;
        this.detail = arrayList2;
        this.payload = arrayList3;
        this.context = arrayList4;
    }

    public MultiModeRunnable(CallbackDispatch dispatch, int i, Exception exc, byte[] bArr, Map map) {
        this.kind = (byte) 2;
        this.subject = dispatch;
        this.count = i;
        this.detail = exc;
        this.payload = bArr;
        this.context = map;
    }

    @Override
    public final void run() {
        byte b = this.kind;
        switch (b) {
            case 0:
                for (int i = 0; i < this.count; i++) {
                    View view = (View) ((ArrayList) this.subject).get(i);
                    String name = (String) ((ArrayList) this.detail).get(i);
                    WeakHashMap viewMap = ViewHelpers.viewMap;
                    view.setTransitionName(name);
                    ((View) ((ArrayList) this.payload).get(i)).setTransitionName((String) ((ArrayList) this.context).get(i));
                }
                break;
            case 1:
                try {
                    int previous = this.count;
                    this.count = previous - 1;
                    if (this.count < 0) {
                        ((ScheduledExecutorService) this.subject).shutdown();
                    } else {
                        Log.d("erro_de_load", "check rewarded: ".concat(String.valueOf(RewardAds.rewardedAd != null || RewardAds.backfillAd != null)));
                        MainActivity mainActivity = (MainActivity) this.context;
                        // If none of these holds, nothing is shut down and the next run checks
                        // again.
                        if (PrefsStore.instance.forContext(mainActivity).isPremium() || RewardAds.rewardedAd != null || RewardAds.backfillAd != null) {
                            DownloadedKit downloadedKit = ((KitEntry) this.detail).kit;
                            // A null kit still reaches the shutdown below, ending the attempts
                            // without a launch.
                            if (downloadedKit != null) {
                                AtomicInteger atomicInteger = FCMGeneral.counter;
                                MainActivity mainActivity2 = (MainActivity) this.context;
                                Integer num = (Integer) this.payload;
                                ActivityLauncher launcher = mainActivity2.kitLauncher;
                                Intent intent = KitIntents.create(mainActivity2, num, 0);
                                // A null intent likewise launches nothing, and the executor is
                                // still shut down.
                                if (intent != null) {
                                    intent.putExtra("kit", downloadedKit);
                                    launcher.launch(intent, null);
                                }
                            }
                            ((ScheduledExecutorService) this.subject).shutdown();
                        }
                    }
                } catch (Exception e) {
                    Log.d("erro_de_load", "run: " + e.getMessage());
                }
                break;
            default:
                // The listener is cast to ResponseListener and receives the dispatch's request id
                // together with the four stored values.
                CallbackDispatch dispatch = (CallbackDispatch) this.subject;
                int status = this.count;
                Exception exc = (Exception) this.detail;
                byte[] bArr = (byte[]) this.payload;
                Map map = (Map) this.context;
                ((ResponseListener) dispatch.listener).onResponse(dispatch.requestId, status, exc, bArr, map);
                break;
        }
    }
}
