/*
 * Runs, per caseIndex, one of these bodies: starting an SDK, tracking a played loop, building a
 * BillingManager, showing a consent form, cleaning up after an app-open, interstitial or rewarded
 * ad closes, launching a purchase flow, opening a confirmation intent, writing a g13 entry,
 * setting rewarded ad unit ids, opening a lesson, zipping a sequencer project, or importing one
 * from a Uri. create copies the captured objects into a new instance with the same caseIndex.
 * invoke calls create and then invokeSuspend on that copy. The fields first, second and third hold
 * different types in each case, and each body casts them back to the types its create branch used.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import br.com.dalvelio.realguitar.MainActivity;

import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.ZipOutputStream;

// Several suspend lambdas share this class; caseIndex selects the body.
public final class AppActionsCoroutine extends lh4 implements zn1 {
   /**
    * create passes this value through unchanged, so a copy always runs the same case.
    */
   public final byte caseIndex;
   /**
    * Not final because create writes the coroutine scope here for cases 0, 1, 2, 5 and 8. The
    * other cases use it for a captured object such as an activity, an ad or a context.
    */
   public Object third;
   public final Object first;
   public final Object second;

   public AppActionsCoroutine(Object third, Object first, Object second, uh0 completion, byte caseIndex) {
      super(2, completion);
      this.caseIndex = caseIndex;
      this.third = third;
      this.first = first;
      this.second = second;
   }

   /**
    * Leaves third unset; create fills it with the scope right after construction.
    */
   public AppActionsCoroutine(Object first, Serializable second, uh0 completion, byte caseIndex) {
      super(2, completion);
      this.caseIndex = caseIndex;
      this.first = first;
      this.second = second;
   }

   @Override
   public final uh0 create(Object scope, uh0 completion) {
      // Each branch rebuilds the lambda with its captured values and the new completion, so each
      // run works on its own instance.
      switch(this.caseIndex) {
         case 0 -> {
            AppActionsCoroutine coroutine = new AppActionsCoroutine((MainActivity)this.first, (StartListener)this.second, completion, (byte) 0);
            coroutine.third = scope;
            return coroutine;
         }
         case 1 -> {
            AppActionsCoroutine coroutine = new AppActionsCoroutine((MainActivity)this.first, (LoadListener)this.second, completion, (byte) 1);
            coroutine.third = scope;
            return coroutine;
         }
         case 2 -> {
            AppActionsCoroutine coroutine = new AppActionsCoroutine((MainActivity)this.first, (AdHost) this.second, completion, (byte) 2);
            coroutine.third = scope;
            return coroutine;
         }
         case 3 -> {
            return new AppActionsCoroutine((Activity)this.third, (ConsentCallback)this.first, (ConsentInformation)this.second, completion, (byte) 3);
         }
         case 4 -> {
            return new AppActionsCoroutine((dramerex.nl_2)this.third, (Activity)this.first, (jn1)this.second, completion, (byte) 4);
         }
         case 5 -> {
            AppActionsCoroutine coroutine = new AppActionsCoroutine((BillingManager)this.first, (String)this.second, completion, (byte) 5);
            coroutine.third = scope;
            return coroutine;
         }
         case 6 -> {
            return new AppActionsCoroutine((pc6)this.third, (MainActivity)this.first, (zu3)this.second, completion, (byte) 6);
         }
         case 7 -> {
            return new AppActionsCoroutine((dramerex.or1)this.third, (Activity)this.first, (jn1)this.second, completion, (byte) 7);
         }
         case 8 -> {
            AppActionsCoroutine coroutine = new AppActionsCoroutine((qg3)this.first, (Long)this.second, completion, (byte) 8);
            coroutine.third = scope;
            return coroutine;
         }
         case 9 -> {
            return new AppActionsCoroutine((AtomicBoolean)this.third, (Activity)this.first, (jn1)this.second, completion, (byte) 9);
         }
         case 10 -> {
            return new AppActionsCoroutine((String)this.third, (String)this.first, (Activity)this.second, completion, (byte) 10);
         }
         case 11 -> {
            return new AppActionsCoroutine((LessonLauncher)this.third, (Activity)this.first, (Lesson)this.second, completion, (byte) 11);
         }
         case 12 -> {
            return new AppActionsCoroutine((Context)this.third, (String)this.first, (SequencerProject)this.second, completion, (byte) 12);
         }
      }
      // Any caseIndex outside 0 to 12 falls through to the project-import body of case 13.
      return new AppActionsCoroutine((SequencerFragment)this.third, (Context)this.first, (Uri)this.second, completion, (byte) 13);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      // Cases 0 to 2, 12 and the default return invokeSuspend's value: a gu3, the zip File or the
      // imported project. Cases 3 to 11 discard that value and return rt4.a.
      switch(this.caseIndex) {
         case 0:
            return ((AppActionsCoroutine)this.create((ti0)scope, (uh0)completion)).invokeSuspend(rt4.a);
         case 1:
            return ((AppActionsCoroutine)this.create((ti0)scope, (uh0)completion)).invokeSuspend(rt4.a);
         case 2:
            return ((AppActionsCoroutine)this.create((ti0)scope, (uh0)completion)).invokeSuspend(rt4.a);
         case 3:
            ((AppActionsCoroutine)this.create((ti0)scope, (uh0)completion)).invokeSuspend(rt4.a);
            return rt4.a;
         case 4:
            ((AppActionsCoroutine)this.create((ti0)scope, (uh0)completion)).invokeSuspend(rt4.a);
            return rt4.a;
         case 5:
            ((AppActionsCoroutine)this.create((ti0)scope, (uh0)completion)).invokeSuspend(rt4.a);
            return rt4.a;
         case 6:
            ((AppActionsCoroutine)this.create((ti0)scope, (uh0)completion)).invokeSuspend(rt4.a);
            return rt4.a;
         case 7:
            ((AppActionsCoroutine)this.create((ti0)scope, (uh0)completion)).invokeSuspend(rt4.a);
            return rt4.a;
         case 8:
            ((AppActionsCoroutine)this.create((g13)scope, (uh0)completion)).invokeSuspend(rt4.a);
            return rt4.a;
         case 9:
            ((AppActionsCoroutine)this.create((ti0)scope, (uh0)completion)).invokeSuspend(rt4.a);
            return rt4.a;
         case 10:
            ((AppActionsCoroutine)this.create((ti0)scope, (uh0)completion)).invokeSuspend(rt4.a);
            return rt4.a;
         case 11:
            ((AppActionsCoroutine)this.create((ti0)scope, (uh0)completion)).invokeSuspend(rt4.a);
            return rt4.a;
         case 12:
            return ((AppActionsCoroutine)this.create((ti0)scope, (uh0)completion)).invokeSuspend(rt4.a);
      }
      return ((AppActionsCoroutine)this.create((ti0)scope, (uh0)completion)).invokeSuspend(rt4.a);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      switch(this.caseIndex) {
         case 0: {
            ti0 scope = (ti0)this.third;
            h27.t(result);

            MainActivity activity = (MainActivity)this.first;
            StartListener listener = (StartListener)this.second;

            // Any Throwable from start is wrapped in fu3 instead of escaping. Both outcomes are
            // then wrapped in gu3, so the caller gets either rt4.a or the error inside the same
            // wrapper.
            Object outcome;
            try {
               SdkInitializer.getInstance().start(activity, activity, SdkOptions.defaults(), listener);
               outcome = rt4.a;
            } catch (Throwable e) {
               outcome = new fu3(e);
            }
            return new gu3(outcome);
         }
         case 1: {
            ti0 scope = (ti0)this.third;
            h27.t(result);

            MainActivity activity = (MainActivity)this.first;
            LoadListener listener = (LoadListener)this.second;

            Object outcome;
            try {
               // The event is logged and the counter bumped before the load starts, so the
               // tracking has already happened even if startLoad throws into the catch below.
               AppTracker.logFirebaseEvent(activity, "play_loop");
               AppTracker.incrementCounter(activity, "play_loop", AppTracker.eventPrefix.concat("_loops_played"));
               AppTracker.startLoad(listener);
               outcome = rt4.a;
            } catch (Throwable e) {
               outcome = new fu3(e);
            }
            return new gu3(outcome);
         }
         case 2: {
            ti0 scope = (ti0)this.third;
            h27.t(result);

            MainActivity activity = (MainActivity)this.first;
            AdHost host = (AdHost)this.second;

            Object outcome;
            try {
               // The two product ids are overwritten only for that one package name, and before
               // BillingManager is constructed.
               if (j62.c(activity.getPackageName(), "com.example.electropads")) {
                  ProductIds.PRO_ITEM_ID_MONTHLY = "new-annual-ok";
                  ProductIds.PRO_ITEM_ID_ANNUALLY = "new-annual-daysfree-ok";
               }

               // On success the gu3 carries the new BillingManager itself rather than rt4.a.
               outcome = new BillingManager(activity, new UiBundle(activity, host, (byte) 0));
            } catch (Throwable e) {
               outcome = new fu3(e);
            }
            return new gu3(outcome);
         }
         case 3: {
            ConsentInformation consentInformation = (ConsentInformation)this.second;
            ConsentCallback callback = (ConsentCallback)this.first;
            h27.t(result);

            AdsConsentManager manager = AdsConsentManager.INSTANCE;
            Activity activity = null;
            // The activity reported by findStartedActivity is preferred. The captured activity in
            // third is used only if it passes isActiveForeground.
            Activity startedActivity = AdsConsentManager.findStartedActivity();
            if (startedActivity == null) {
               Activity fallback = (Activity)this.third;
               if (AdsConsentManager.isActiveForeground(fallback)) {
                  activity = fallback;
               }
            } else {
               activity = startedActivity;
            }

            // With no usable activity no form can be shown, so the callback gets the current
            // canRequestAds answer at once. The same happens if launching the form throws.
            if (activity == null) {
               callback.onResult(consentInformation.canRequestAds());
            } else {
               try {
                  // On this path the callback is left to ConsentFormDismissListener, which
                  // receives both the callback and consentInformation.
                  UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, new ConsentFormDismissListener(callback, consentInformation));
               } catch (Exception e) {
                  Log.e("", "Consent form launch failed", e);
                  callback.onResult(consentInformation.canRequestAds());
               }
            }

            return rt4.a;
         }
         case 4: {
            h27.t(result);
            // Clears showingAd only when it still holds this dismissed ad, so a different ad
            // stored there in the meantime is kept.
            if (AppOpenAdManager.showingAd == (dramerex.nl_2)this.third) {
               AppOpenAdManager.showingAd = null;
            }

            AppOpenAdManager.isShowing = false;
            AppVolume.set(1.0F);
            AdsConsentManager manager = AdsConsentManager.INSTANCE;
            AdsConsentManager.recordInterstitialShown();
            Log.i("Ads.AppOpen", "dismissed");
            // The next ad is loaded with the application context rather than the dismissed
            // activity. The caller's jn1 is notified only after that load has been started.
            Context appContext = ((Activity)this.first).getApplicationContext();
            AppOpenAdManager.loadAd(appContext);
            AppOpenAdManager.notifyDismissed((jn1)this.second);
            return rt4.a;
         }
         case 5: {
            String offerToken = (String)this.second;
            ti0 scope = (ti0)this.third;
            h27.t(result);

            BillingManager manager = (BillingManager)this.first;
            Activity activity = manager.activity;
            // When premium is already owned or the activity is finishing or destroyed, nothing is
            // launched and no result is emitted.
            if (manager.premiumOwned || activity.isFinishing() || activity.isDestroyed()) {
               return rt4.a;
            }

            ProductDetails details = manager.productDetails;
            BillingFlowParams.ProductDetailsParams detailsParams;
            // Without productDetails both parameter objects stay null, and the flow ends with an
            // UNAVAILABLE state under a freshly created purchase id.
            if (details == null) {
               detailsParams = null;
            } else {
               detailsParams = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(details).setOfferToken(offerToken).build();
            }

            BillingFlowParams flowParams;
            if (detailsParams == null) {
               flowParams = null;
            } else {
               List paramsList = yy2.o(detailsParams);
               flowParams = BillingFlowParams.newBuilder().setProductDetailsParamsList(paramsList).build();
            }

            if (flowParams == null) {
               manager.emitResult(new CheckoutState(PurchaseIds.create(), CheckoutStatus.UNAVAILABLE));
               return rt4.a;
            }

            // A failure to build the record is not fatal. The fu3 becomes a null record,
            // pendingPurchaseId is set to null, and the ids below fall back to
            // PurchaseIds.create().
            Object recordResult;
            try {
               BillingHelper helper = BillingHelper.INSTANCE;
               ProductDetails requiredDetails = manager.productDetails;
               if (requiredDetails == null) {
                  throw new IllegalArgumentException("Required value was null.");
               }

               recordResult = BillingHelper.buildPurchaseRecord(requiredDetails, offerToken, BillingManager.PLACEHOLDER_TAG);
            } catch (Throwable e) {
               recordResult = new fu3(e);
            }

            PurchaseRecord record;
            if (recordResult instanceof fu3) {
               record = null;
            } else {
               record = (PurchaseRecord)recordResult;
            }

            String pendingId;
            if (record == null) {
               pendingId = null;
            } else {
               pendingId = record.id;
            }

            // Stored before launchBillingFlow, so the id is already on the manager when the
            // billing flow begins.
            manager.pendingPurchaseId = pendingId;

            BillingResult billingResult;
            try {
               billingResult = manager.billingClient.launchBillingFlow(activity, flowParams);
            } catch (Exception e) {
               manager.emitResult(new CheckoutState(record != null ? record.id : PurchaseIds.create(), CheckoutStatus.ERROR));
               throw e;
            }

            String purchaseId;
            if (record != null) {
               // Analytics are logged only when a record exists. The emitted state reuses the
               // record's id, so both refer to the same purchase.
               BillingHelper.INSTANCE.logAnalytics(activity, new BillingLogTask(billingResult, record, (byte) 1));
               purchaseId = record.id;
            } else {
               purchaseId = PurchaseIds.create();
            }

            // Response code 0 is the billing library's OK, so the purchase moves to VERIFYING. Any
            // other code is mapped by resultFor; for example, 1 (USER_CANCELED) stops there, while
            // 7 (ITEM_ALREADY_OWNED) also triggers scheduleUpdate.
            if (billingResult.getResponseCode() == 0) {
               manager.emitResult(new CheckoutState(purchaseId, CheckoutStatus.VERIFYING));
            } else {
               manager.emitResult(BillingManager.resultFor(purchaseId, billingResult, true));
               if (billingResult.getResponseCode() == 7) {
                  manager.scheduleUpdate();
               }
            }
            return rt4.a;
         }
         case 6: {
            h27.t(result);

            pc6 manager = (pc6)this.third;
            Activity activity = (MainActivity)this.first;
            zu3 info = (zu3)this.second;
            // When m06.b is true nothing is shown and only a completed task is created. Otherwise
            // the confirmation intent is opened through PlayCoreDialogWrapperActivity.
            if (((m06)info).b) {
               Tasks.forResult(null);
            } else {
               Intent intent = new Intent(activity, PlayCoreDialogWrapperActivity.class);
               intent.putExtra("confirmation_intent", ((m06)info).a);
               // Copies the current decor view's system UI visibility into the intent. The intent
               // also gets a y06 receiver built on the handler in manager.c together with the task
               // source.
               intent.putExtra("window_flags", activity.getWindow().getDecorView().getWindowSystemUiVisibility());
               TaskCompletionSource source = new TaskCompletionSource<>();
               Handler handler = (Handler)manager.c;
               intent.putExtra("result_receiver", new y06(handler, source));
               activity.startActivity(intent);
               source.getTask();
            }
            return rt4.a;
         }
         case 7: {
            h27.t(result);
            // Unlike the app-open case, isShowing is cleared before the ad check, and the volume
            // is not changed.
            InterstitialAdManager.isShowing = false;
            // Same identity check as case 4: only the dismissed ad itself is cleared from
            // showingAd.
            if (InterstitialAdManager.showingAd == (dramerex.or1)this.third) {
               InterstitialAdManager.showingAd = null;
            }

            Log.i("Ads.Interstitial", "dismissed");
            AdsConsentManager manager = AdsConsentManager.INSTANCE;
            AdsConsentManager.recordInterstitialShown();
            Context appContext = ((Activity)this.first).getApplicationContext();
            InterstitialAdManager.loadAd(appContext);
            InterstitialAdManager.notifyDismissed((jn1)this.second);
            return rt4.a;
         }
         case 8: {
            h27.t(result);
            g13 preferences = (g13)this.third;
            qg3 key = (qg3)this.first;
            Long value = (Long)this.second;
            // Writes value under key into the g13 scope that create kept in third.
            preferences.d(key, value);
            return rt4.a;
         }
         case 9: {
            h27.t(result);
            RewardedAdManager.isShowing = false;
            // The flag in third reports whether a reward was earned. It is logged here and read
            // again below.
            Log.i("Ads.Reward", "reward dismissed; earned=" + ((AtomicBoolean)this.third).get());
            AdsConsentManager manager = AdsConsentManager.INSTANCE;
            AdsConsentManager.recordInterstitialShown();
            Context appContext = ((Activity)this.first).getApplicationContext();
            // The next rewarded ad starts loading before the reward callback runs, whether or not
            // a reward was earned.
            RewardedAdManager.loadAd(appContext);
            if (((AtomicBoolean)this.third).get()) {
               jn1 callback = (jn1)this.second;

               // The callback runs only if the reward was earned. An Exception from it is logged
               // rather than thrown, so the dismissal still completes.
               try {
                  callback.invoke();
               } catch (Exception e) {
                  Log.e("Ads.Reward", "callback failed", e);
               }
            }

            return rt4.a;
         }
         case 10: {
            h27.t(result);
            // Both unit ids are assigned before loadAd is called.
            RewardedAdManager.adUnitId = (String)this.third;
            RewardedAdManager.secondaryAdUnitId = (String)this.first;
            Context appContext = ((Activity)this.second).getApplicationContext();
            RewardedAdManager.loadAd(appContext);
            return rt4.a;
         }
         case 11:
            h27.t(result);
            ((LessonLauncher)this.third).open((Activity)this.first, (Lesson)this.second);
            return rt4.a;
         case 12: {
            h27.t(result);
            Context context = (Context)this.third;
            // The temp folder is wiped and recreated on every export, so only the new archive
            // lives there. For example, first = "song" gives zip_temp_path/song.zip under the data
            // directory.
            File tempDir = new File(new StorageFiles(context).getDataDirectory(), "zip_temp_path");
            if (tempDir.exists()) {
               StorageFiles.deleteRecursively(tempDir);
            }

            tempDir.mkdirs();
            File zipFile = new File(tempDir, ((String)this.first).concat(".zip"));
            SequencerProject project = (SequencerProject)this.second;
            int[] mapping = LessonLoader.MAPPING;
            String folderName = project.getFolderName();
            // The project to pack lives in filesDir/sequencers/<folderName>.
            File sequencerDir = new File(new File(context.getFilesDir(), "sequencers"), folderName);

            try {
               String zipPath = zipFile.getCanonicalPath();
               // The archive must not be written inside the folder it packs.
               if (qf4.L(zipPath, sequencerDir.getCanonicalPath() + File.separator, false)) {
                  throw new IllegalArgumentException("Failed requirement.");
               }

               ha2 json = AppOpenAdManager.parseJson(mf1.M(new File(sequencerDir, "sequencer.json"))).h();
               a92 instrumentNames = json.z("instrumentNames");
               ArrayList names = new ArrayList<>(wa0.Z(instrumentNames, 10));

               // Each instrument keeps only the file name of its stored path. For example,
               // "/a/b/kick.wav" becomes "kick.wav" and is rewritten as "samples/kick.wav". A
               // blank name, or one without a matching file under samples/, throws, and the outer
               // catch turns that into a null result.
               for (o92 element : (ArrayList<o92>) instrumentNames.a) {
                  ha2 instrument = element.h();
                  String name = new File(instrument.y("path").o()).getName();
                  if (if4.W(name) || !(new File(sequencerDir, "samples/" + name)).isFile()) {
                     throw new IllegalArgumentException("Failed requirement.");
                  }

                  // Stored paths are rewritten relative to the archive.
                  instrument.v("path", "samples/" + name);
                  names.add(name);
               }

               // Duplicate sample names collapse into a single entry of the set passed to
               // writeZip.
               Set sampleNames = ua0.T0(names);
               // The JSON, with its rewritten paths, is turned into bytes from its entries ordered
               // by EntryComparator. Those bytes go to writeZip together with the sample names.
               byte[] bytes = ua0.x0(ua0.J0(json.a.entrySet(), new EntryComparator((byte) 5)), ",\n", "{\n", "\n}", 0, new Formatter((byte) 9), 24).getBytes(k60.a);
               ZipOutputStream stream = new ZipOutputStream(new FileOutputStream(zipFile));

               try {
                  // Level 9 is ZipOutputStream's best compression.
                  stream.setLevel(9);
                  LessonLoader.writeZip(sequencerDir, sequencerDir, stream, bytes, sampleNames);
               } catch (Throwable e) {
                  // On any failure, i62.e is given the stream and the error before the error is
                  // rethrown.
                  try {
                     throw e;
                  } catch (Throwable rethrown) {
                     i62.e(stream, e);
                     throw rethrown;
                  }
               }

               stream.close();
               return zipFile;
            } catch (Exception e) {
               e.printStackTrace();
               return null;
            }
         }
         default: {
            h27.t(result);
            Context context = (Context)this.first;
            Uri uri = (Uri)this.second;

            InputStream stream;
            try {
               // An open failure and a null stream from the resolver both end in a null result
               // before any import is tried.
               stream = context.getContentResolver().openInputStream(uri);
            } catch (Exception e) {
               e.printStackTrace();
               return null;
            }

            if (stream == null) {
               return null;
            }

            try {
               SequencerProject project;
               try {
                  project = LessonLoader.importZip(context, stream);
               } catch (Throwable e) {
                  try {
                     throw e;
                  } catch (Throwable rethrown) {
                     i62.e(stream, e);
                     throw rethrown;
                  }
               }

               // The stream is closed here only after a successful import. Errors go through i62.e
               // above, and any Exception then yields null.
               stream.close();
               return project;
            } catch (Exception e) {
               e.printStackTrace();
               return null;
            }
         }
      }
   }
}
