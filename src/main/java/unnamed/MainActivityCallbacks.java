/*
 * Routes activity results and checkout messages back into MainActivity. Each instance is bound to
 * one MainActivity and a mode byte that picks how onActivityResult interprets a LaunchResult: song
 * playback, loop purchase deep links, lesson opening, the metronome, paywall and settings
 * navigation, kit selection, or product-detail queries on the activity's BillingManager.
 * handleCheckoutResult ignores the mode. It reads a checkout bundle and then either updates the
 * activity's pending purchase, purchase check, status dialog and shown-results log, or opens a
 * store account page. The work is delegated to MainActivity methods and fields, and this class
 * keeps no state beyond its two final fields.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import br.com.dalvelio.realguitar.MainActivity;
import br.com.dalvelio.realguitar.PreferencesActivity;

import java.io.Serializable;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Collection;

public final class MainActivityCallbacks implements ActivityResultHandler {
    /**
     * Selects the onActivityResult branch: 0, 1, 3, 4 and 5 have their own cases, and every other
     * value takes the default branch.
     */
    public final byte mode;
    public final MainActivity activity;

    public MainActivityCallbacks(MainActivity activity, byte mode) {
        this.mode = mode;
        this.activity = activity;
    }

    /**
     * Every branch casts obj to LaunchResult and switches on its resultCode; result codes that a
     * branch does not list are ignored.
     */
    @Override
    public final void onActivityResult(Object obj) {
        // Fallbacks for a missing lesson id and a missing notes list.
        String empty = "";
        Collection emptyList = EmptyCollection.INSTANCE;
        String lessonId = null;
        ArrayList arrayList = null;
        PlayLoop playLoopInfo = null;
        MainActivity activity = this.activity;
        switch (mode) {
            case 0: {
                LaunchResult launchResult = (LaunchResult) obj;
                Intent res = launchResult.data;
                Log.d("downloadLoop", "onCreateAllResultLauchers: 1");
                int i = launchResult.resultCode;
                // 1000: a SongInfo extra starts playback; a missing intent, a missing extra or an
                // extra of another type does nothing.
                if (i == 1000) {
                    if (res != null) {
                        Serializable serializableExtra = res.getSerializableExtra("RESULT_PLAY_SONG_EXTRA");
                        SongInfo song = serializableExtra instanceof SongInfo ? (SongInfo) serializableExtra : null;
                        if (song != null) {
                            // The pending-play flag and the engine listener are both set before
                            // SuspendTask is launched with the song.
                            SongPlaybackState.getInstance().pendingPlay = true;
                            EngineListener engineListener = new EngineListener(activity, (byte) 1);
                            activity.getEngine().listeners.add(engineListener);
                            Builders.launch(LifecycleUtils.getScope(activity), null, null, new SuspendTask(activity, song, null, (byte) 1), 3);
                        }
                    }
                } else if (i == 1009) {
                    if (res != null) {
                        Serializable serializableExtra2 = res.getSerializableExtra("RESULT_PLAY_LOOP_EXTRA");
                        // instanceof leaves playLoopInfo null for a missing or foreign extra, so
                        // handlePurchaseDeepLink only receives a PlayLoop.
                        if (serializableExtra2 instanceof PlayLoop) {
                            playLoopInfo = (PlayLoop) serializableExtra2;
                        }
                        if (playLoopInfo != null) {
                            activity.handlePurchaseDeepLink(playLoopInfo);
                        }
                    }
                } else {
                    if (i == 1004) {
                        if (res == null) {
                            return;
                        }
                        try {
                            // External lesson results carry only an id: a blank id counts as
                            // absent, and the method returns here either way.
                            if (!res.getBooleanExtra("isInternal", false)) {
                                String stringExtra = res.getStringExtra("RESULT_PLAY_LESSON_EXTRA");
                                if (stringExtra != null) {
                                    if (ExtensionChecks.isBlank(stringExtra)) {
                                        stringExtra = null;
                                    }
                                    if (stringExtra != null) {
                                        activity.openLessons(stringExtra);
                                        return;
                                    }
                                }
                                return;
                            }
                            Bundle extras = res.getExtras();
                            ArrayList notes;
                            if (extras != null) {
                                // Setting LessonNote's class loader lets the bundle unparcel the
                                // LessonNote objects in the notes list.
                                extras.setClassLoader(LessonNote.class.getClassLoader());
                                // API 34 and above read the list through BundleApi34; older
                                // releases use the untyped getParcelableArrayList.
                                if (Build.VERSION.SDK_INT >= 34) {
                                    notes = BundleApi34.getLessonNotes(extras);
                                } else {
                                    notes = extras.getParcelableArrayList("RESULT_PLAY_LESSON_NOTES_EXTRA");
                                }
                            } else {
                                notes = null;
                            }
                            Collection h = notes != null ? notes : emptyList;
                            String stringExtra2 = res.getStringExtra("RESULT_PLAY_LESSON_EXTRA");
                            // A missing id becomes the empty string and missing notes an empty
                            // list, copied into a new ArrayList.
                            activity.openLessonsWithList(stringExtra2 != null ? stringExtra2 : empty, new ArrayList(h));
                            return;
                        } catch (Exception e) {
                        }
                    }
                    // An exception in the 1004 block falls through to here; because the code is
                    // 1004, neither of the following checks matches and nothing more happens.
                    if (i == 1003) {
                        // Premium users get the metronome task; others get the paywall, with the
                        // origin string stored in BillingManager.PLACEHOLDER_TAG before it opens.
                        if (AppContext.Companion.get(activity).isPremium()) {
                            AppTracker.logFirebaseEvent(activity, "play_metronome");
                            Builders.launch(LifecycleUtils.getScope(activity), null, null, new MetronomeTask(activity, null, (byte) 0), 3);
                        } else {
                            BillingManager.PLACEHOLDER_TAG = "FROM_METRONOME_ACTIVITY";
                            activity.openPaywallForPending();
                        }
                    } else if (i == 1005) {
                        activity.openPaywallForPending();
                    }
                }
                return;
            }
            case 1: {
                LaunchResult launchResult2 = (LaunchResult) obj;
                int i2 = launchResult2.resultCode;
                // Same lesson handling as mode 0, but without a try block: a null intent skips the
                // branch, and exceptions propagate to the caller.
                if (i2 == 1004) {
                    Intent res2 = launchResult2.data;
                    if (res2 != null) {
                        if (!res2.getBooleanExtra("isInternal", false)) {
                            String stringExtra3 = res2.getStringExtra("RESULT_PLAY_LESSON_EXTRA");
                            if (stringExtra3 != null) {
                                if (!ExtensionChecks.isBlank(stringExtra3)) {
                                    lessonId = stringExtra3;
                                }
                                if (lessonId != null) {
                                    activity.openLessons(lessonId);
                                }
                            }
                        } else {
                            Bundle extras2 = res2.getExtras();
                            if (extras2 != null) {
                                extras2.setClassLoader(LessonNote.class.getClassLoader());
                                arrayList = Build.VERSION.SDK_INT >= 34 ? BundleApi34.getLessonNotes(extras2)
                                        : extras2.getParcelableArrayList("RESULT_PLAY_LESSON_NOTES_EXTRA");
                            }
                            Collection notes = arrayList != null ? arrayList : emptyList;
                            String stringExtra4 = res2.getStringExtra("RESULT_PLAY_LESSON_EXTRA");
                            activity.openLessonsWithList(stringExtra4 != null ? stringExtra4 : empty, new ArrayList(notes));
                        }
                    }
                } else {
                    // 1001 refreshes after a lesson; 1002 tags the lesson origin and opens the
                    // paywall.
                    if (i2 == 1001) {
                        activity.refreshAfterLesson();
                    }
                    if (i2 == 1002) {
                        BillingManager.PLACEHOLDER_TAG = "FROM_LESSON_ACTIVITY";
                        activity.openPaywallForPending();
                    }
                }
                return;
            }
            // The default branch serves mode 2 and any other value without its own case; placing
            // it before case 3 has no effect, because the switch selects by value.
            default: {
                LaunchResult launchResult3 = (LaunchResult) obj;
                int flag = MainActivity.stateFlag;
                int i3 = launchResult3.resultCode;
                Intent res3 = launchResult3.data;
                // This branch reads the intent without a null check, so a 1000 or 1009 result is
                // expected to carry data.
                if (i3 == 1000) {
                    AppTracker.logFirebaseEvent(activity, "kit_import_from_push");
                    int kitIndex = res3.getIntExtra("", 0);
                    // The int extra, defaulting to 0, picks the kit to select; the static flag on
                    // GuitarKitsManager is then set to TRUE.
                    ChordBankDatabase.Companion.get(activity).selectKit(kitIndex);
                    GuitarKitsManager.FALSE_FLAG = Boolean.TRUE;
                } else if (i3 == 1009) {
                    // The extra is cast directly, so it must be a PlayLoop or absent, in which
                    // case null is passed on.
                    activity.handlePurchaseDeepLink((PlayLoop) res3.getSerializableExtra("RESULT_PLAY_LOOP_EXTRA"));
                }
                return;
            }
            case 3: {
                LaunchResult launchResult4 = (LaunchResult) obj;
                int i5 = launchResult4.resultCode;
                if (i5 == 1000) {
                    // 1000 opens PreferencesActivity through modeResultLauncher; 1001 opens the
                    // paywall.
                    activity.launchActivityForResult(new Intent(activity.getBaseContext(), PreferencesActivity.class), activity.modeResultLauncher);
                } else if (i5 == 1001) {
                    activity.openPaywallForPending();
                }
                return;
            }
            case 4: {
                LaunchResult launchResult5 = (LaunchResult) obj;
                int i6 = launchResult5.resultCode;
                // Each of 1000, 2000, 3000, 4000 and 5000 queries product details for one offer:
                // primaryOffer, secondaryOffer, null, alternateOffer and extraOffer, in that
                // order. For example, 4000 queries alternateOffer. Any other code, or a null
                // purchaseInfo, does nothing.
                if (i6 != 1000) {
                    if (i6 != 2000) {
                        if (i6 != 3000) {
                            if (i6 != 4000) {
                                if (i6 != 5000) {
                                    return;
                                }
                                BillingManager purchaseInfo = activity.purchaseInfo;
                                if (purchaseInfo == null) {
                                    return;
                                }
                                purchaseInfo.queryProductDetails(purchaseInfo.extraOffer);
                                return;
                            }
                            BillingManager purchaseInfo2 = activity.purchaseInfo;
                            if (purchaseInfo2 == null) {
                                return;
                            }
                            purchaseInfo2.queryProductDetails(purchaseInfo2.alternateOffer);
                            return;
                        }
                        BillingManager purchaseInfo3 = activity.purchaseInfo;
                        if (purchaseInfo3 == null) {
                            return;
                        }
                        purchaseInfo3.queryProductDetails(null);
                        return;
                    }
                    BillingManager purchaseInfo4 = activity.purchaseInfo;
                    if (purchaseInfo4 == null) {
                        return;
                    }
                    purchaseInfo4.queryProductDetails(purchaseInfo4.secondaryOffer);
                    return;
                }
                BillingManager purchaseInfo5 = activity.purchaseInfo;
                if (purchaseInfo5 == null) {
                    return;
                }
                purchaseInfo5.queryProductDetails(purchaseInfo5.primaryOffer);
                return;
            }
            case 5: {
                LaunchResult launchResult6 = (LaunchResult) obj;
                int flag = MainActivity.stateFlag;
                // Mode 5 hands the whole result to an ActivityRunnable on the UI thread instead of
                // handling it here.
                activity.runOnUiThread(new ActivityRunnable(activity, launchResult6, (byte) 28));
                return;
            }
        }
    }

    /**
     * Needs a checkout_id, a state that names a CheckoutStatus constant, and an action; if any is
     * missing or the state is unknown, it returns without effect.
     */
    public final void handleCheckoutResult(Bundle extras) {
        MainActivity activity = this.activity;
        String checkoutId = extras.getString("checkout_id");
        if (checkoutId == null) {
            return;
        }
        Object result;
        try {
            String stateStr = extras.getString("state");
            if (stateStr == null) {
                stateStr = "";
            }
            // valueOf throws for a missing or unknown state name; the throwable is wrapped in
            // ErrorResult and then mapped to null, which ends the method.
            result = CheckoutStatus.valueOf(stateStr);
        } catch (Throwable t) {
            result = new ErrorResult(t);
        }
        if (result instanceof ErrorResult) {
            result = null;
        }
        CheckoutStatus checkoutState = (CheckoutStatus)result;
        if (checkoutState == null) {
            return;
        }
        String action = extras.getString("action");
        if (action == null) {
            return;
        }
        switch (action) {
            // offers: stop any purchase check, forget the pending purchase and reopen the paywall.
            case "offers":
                activity.cancelPurchaseCheck();
                activity.pendingPurchase = null;
                activity.openPaywallForPending();
                return;
            case "check": {
                CheckTask check = activity.purchaseCheckJob;
                // check: runs only when no purchase check job is active and the pending purchase
                // has this checkout id. It then stores that purchase for the status check, starts
                // the check, reports a VERIFYING state for the id and finally submits the pending
                // purchase, in that order.
                if (check == null || !check.isActive()) {
                    CheckoutState pending = activity.pendingPurchase;
                    if (pending != null) {
                        if (pending.id.equals(checkoutId)) {
                            result = pending;
                        } else {
                            result = null;
                        }
                        if (result != null) {
                            activity.pendingStatusCheck = (CheckoutState)result;
                            activity.checkPendingPurchase();
                            activity.handlePurchaseResult(new CheckoutState(checkoutId, CheckoutStatus.VERIFYING), true);
                            activity.submitPendingPurchase();
                        }
                    }
                }
                return;
            }
            case "close": {
                CheckoutState pending = activity.pendingPurchase;
                String id = null;
                // close: the pending purchase is dropped, and its check cancelled, only when both
                // its id and its status match the message; the dialog reference is cleared under
                // the same two conditions, using the dialog's parsed arguments.
                if (ObjectUtils.areEqual(pending == null ? null : pending.id, checkoutId)) {
                    CheckoutState pendingFinal = activity.pendingPurchase;
                    CheckoutStatus state = null;
                    if (pendingFinal != null) {
                        state = pendingFinal.status;
                    }
                    if (state == checkoutState) {
                        activity.pendingPurchase = null;
                        activity.cancelPurchaseCheck();
                    }
                }
                PurchaseStatusDialog dialog = activity.purchaseDialog;
                if (dialog != null) {
                    CheckoutState cs = dialog.parseCheckoutArgs();
                    if (cs != null) {
                        id = cs.id;
                    }
                } else {
                    id = null;
                }
                if (ObjectUtils.areEqual(id, checkoutId)) {
                    PurchaseStatusDialog dialog1 = activity.purchaseDialog;
                    CheckoutStatus state = null;
                    if (dialog1 != null) {
                        CheckoutState cs = dialog1.parseCheckoutArgs();
                        if (cs != null) {
                            state = cs.status;
                        }
                    }
                    if (state == checkoutState) {
                        activity.purchaseDialog = null;
                    }
                }
                return;
            }
            case "shown": {
                AbstractCollection shownResults = activity.shownPurchaseResults;
                String resultType;
                // shown: SUCCESS, TRIAL_STARTED and RESTORED are recorded as completed and other
                // states by name, so id abc with PAYMENT_DECLINED becomes abc:PAYMENT_DECLINED.
                if (!(checkoutState == CheckoutStatus.SUCCESS || checkoutState == CheckoutStatus.TRIAL_STARTED || checkoutState == CheckoutStatus.RESTORED)) {
                    resultType = checkoutState.name();
                } else {
                    resultType = "completed";
                }
                shownResults.add(new StringBuilder(checkoutId).append(":").append(resultType).toString());
                // Keeps at most 128 entries by removing whatever CollectionUtils.first returns
                // until the size fits.
                while (activity.shownPurchaseResults.size() > 128) {
                    AbstractCollection shownResults1 = activity.shownPurchaseResults;
                    shownResults1.remove(CollectionUtils.first(shownResults1));
                }
                // The boolean passed to the event is true exactly for the three completed states.
                BillingHelper.INSTANCE.report(activity, new CheckoutShownEvent(checkoutId,
                    (checkoutState == CheckoutStatus.SUCCESS || checkoutState == CheckoutStatus.TRIAL_STARTED || checkoutState == CheckoutStatus.RESTORED),
                    (byte)0));
                return;
            }
            case "manage":
                // manage: PAYMENT_DECLINED opens the store's payment-methods page and any other
                // state opens the subscriptions page, with this app's package name added as a
                // query parameter.
                Uri.Builder builderAppendQueryParameter = Uri.parse(checkoutState == CheckoutStatus.PAYMENT_DECLINED ? "https://play.google.com/store/paymentmethods" : "https://play.google.com/store/account/subscriptions").buildUpon().appendQueryParameter("", "premium").appendQueryParameter("package", activity.getPackageName());
                Uri data = builderAppendQueryParameter.build();
                // The static flag is set before launching, even if both launch attempts then fail.
                ChannelFactory.externalScreenOpened = true;
                try {
                    // The first intent is pinned to one package; if no matching activity exists,
                    // an unpinned VIEW intent is tried, and any failure of that attempt is
                    // ignored.
                    activity.startActivity(new Intent("android.intent.action.VIEW", data).setPackage("com.android.vending"));
                    return;
                } catch (ActivityNotFoundException e) {
                    try {
                        activity.startActivity(new Intent("android.intent.action.VIEW", data));
                        return;
                    } catch (Throwable e2) {
                        return;
                    }
                }
            default:
                return;
        }
    }
}
