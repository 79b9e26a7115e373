/*
 * Packs many unrelated one-argument callbacks into one function object: invoke() casts the stored
 * owner and state according to kind and runs the matching body on the argument it receives. The
 * bodies check purchase results, emit billing results, launch the sign-in hidden activity,
 * dispatch to database handlers, update workspec rows, build key/value descriptors, and handle
 * startup, ad-session and progress events, and some delegate to ad-library helpers. Cases 0 to 12
 * and 14 to 16 return UnitValue.INSTANCE, case 13 returns a change count, and case 17 and higher
 * return the delegate's result. Any throwable, checked or not, leaves invoke() unwrapped.
 */
package unnamed;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.Looper;

import androidx.credentials.playservices.controllers.identityauth.HiddenActivity;

import br.com.dalvelio.realguitar.MainActivity;

import com.android.billingclient.api.BillingResult;
import com.google.android.gms.auth.api.identity.BeginSignInResult;
import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiNative;
import com.ralvaria.kolb_general.sequencer.SequencerActivity;

public final class DispatchingCallback implements ObjectFunction {
   // Selects which callback body invoke() runs.
   public final byte kind;
   /**
    * The second captured value; its runtime type depends on kind and is cast inside invoke().
    */
   public final Object state;
   /**
    * The first captured value, usually the object whose method the selected body calls.
    */
   public final Object owner;

   /**
    * Fixes kind to 10, the ad-session body, with the session as state and the activity as owner.
    */
   public DispatchingCallback(AdSession session, MainActivity activity) {
      this.kind = 10;
      this.state = session;
      this.owner = activity;
   }

   /**
    * The parameter order is owner, state, kind, which differs from the field order in the other
    * constructor.
    */
   public DispatchingCallback(Object owner, Object state, byte kind) {
      this.kind = kind;
      this.owner = owner;
      this.state = state;
   }

   public final Object invoke(Object arg) {
      try {
         UnitValue unit = UnitValue.INSTANCE;
         Object state = this.state;
         Object owner = this.owner;
         switch(this.kind) {
         case 0: {
            MainActivity activity = (MainActivity)owner;
            PurchaseResult checked = (PurchaseResult)state;
            boolean restored = (Boolean)arg;
            // Acts only while the activity's pending status check still equals this result and the
            // pending purchase, if any, has the same product id; otherwise the argument is
            // ignored.
            if (ObjectUtils.areEqual(activity.pendingStatusCheck, checked)) {
               PurchaseResult pending = activity.pendingPurchase;
               if (ObjectUtils.areEqual(pending != null ? pending.productId : null, checked.productId)) {
                  activity.cancelPurchaseCheck();
                  ResultCode code;
                  if (restored) {
                     code = ResultCode.RESTORED;
                  } else {
                     // Without a restore, a PENDING code stays PENDING and every other code is
                     // reported as ERROR.
                     code = checked.code == ResultCode.PENDING ? ResultCode.PENDING : ResultCode.ERROR;
                  }

                  activity.handlePurchaseResult(new PurchaseResult(checked.productId, code), true);
               }
            }

            return unit;
         }
         case 1: {
            BillingManager manager = (BillingManager)owner;
            BillingResult result = (BillingResult)state;
            // Builds the result for the argument's product id from the captured BillingResult,
            // passing false as the flag.
            manager.emitResult(BillingManager.resultFor(((PurchaseRecord)arg).productId, result, false));
            return unit;
         }
         case 2: {
            CancellationSignal signal = (CancellationSignal)owner;
            BeginSignInController controller = (BeginSignInController)state;
            Context context = controller.context;
            BeginSignInResult result = (BeginSignInResult)arg;
            // Does nothing once the signal is cancelled; otherwise it starts HiddenActivity
            // carrying the flow and the result's pending intent.
            if (!SignalUtils.isCancelled(signal)) {
               Intent intent = new Intent(context, HiddenActivity.class);
               FlowLogger.attachFlow(controller.flow, intent, "BEGIN_SIGN_IN");
               intent.putExtra("EXTRA_FLOW_PENDING_INTENT", result.f);

               try {
                  context.startActivity(intent);
               } catch (Exception e) {
                  // If the launch throws and the flow was not cancelled in the meantime, a
                  // DelayedTask of kind 16 is queued on the controller's executor.
                  if (!SignalUtils.isCancelled(signal)) {
                     controller.executor().execute(new DelayedTask(controller, (byte)16));
                  }
               }
            }

            return unit;
         }
         case 3: {
            CancellationSignal signal = (CancellationSignal)owner;
            SignInIntentRequest request = (SignInIntentRequest)state;
            Context context = request.context;
            PendingIntent pendingIntent = (PendingIntent)arg;
            // Same launch pattern as case 2, but the pending intent comes directly from the
            // argument, and a failure queues a DelayedTask of kind 18.
            if (!SignalUtils.isCancelled(signal)) {
               Intent intent = new Intent(context, HiddenActivity.class);
               FlowLogger.attachFlow(request.flow, intent, "SIGN_IN_INTENT");
               intent.putExtra("EXTRA_FLOW_PENDING_INTENT", pendingIntent);

               try {
                  context.startActivity(intent);
               } catch (Exception e) {
                  if (!SignalUtils.isCancelled(signal)) {
                     request.executor().execute(new DelayedTask(request, (byte)18));
                  }
               }
            }

            return unit;
         }
         case 4: {
            ChangeHandler handler = (ChangeHandler)owner;
            ChangeArgs args = (ChangeArgs)state;
            Database database = (Database)arg;
            // Cases 4, 9, 12, 15 and 16 all pass the database argument and their captured args to
            // the owning handler's processor.
            handler.processor.apply(database, args);
            return unit;
         }
         case 5: {
            DelayedRunner runner = (DelayedRunner)owner;
            TimeoutTask task = (TimeoutTask)state;
            // Removes the queued timeout task from the runner's handler so it will not run.
            runner.handler.removeCallbacks(task);
            return unit;
         }
         case 6: {
            Descriptor keyDescriptor = (Descriptor)owner;
            Descriptor valueDescriptor = (Descriptor)state;
            DescriptorBuilder builder = (DescriptorBuilder)arg;
            // Adds two elements named key and value, taken from the owner and state descriptors in
            // that order.
            DescriptorBuilder.addElement(builder, "key", keyDescriptor.getDescriptor());
            DescriptorBuilder.addElement(builder, "value", valueDescriptor.getDescriptor());
            return unit;
         }
         case 7: {
            StartupState startup = (StartupState)owner;
            DispatchingCallback callback = (DispatchingCallback)state;
            Boolean enabled = (Boolean)arg;
            // The background thread starts when the startup state is already active or the
            // argument is true, and the nested callback receives that same combined flag.
            if (startup.active || enabled) {
               new Thread(new DeferredTask(startup, (byte)15)).start();
            }

            callback.invoke(startup.active || enabled);
            // The startup task is launched only when the static audio core is already set.
            if (MainActivity.audioCore != null) {
               MainActivity.launchStartupTask();
            }

            return unit;
         }
         case 8: {
            CancellableJob job = (DeferredJob)owner;
            ResultSink sink = (ResultSink)state;
            ResultValue value = (ResultValue)arg;
            // Cancels the owning job, then offers the value to the channel without waiting.
            job.cancel(null);
            ((ResultChannel)sink).trySend_JP2dKIU(value);
            return unit;
         }
         case 9: {
            UpdateHandler handler = (UpdateHandler)owner;
            UpdateArgs args = (UpdateArgs)state;
            Database database = (Database)arg;
            handler.processor.apply(database, args);
            return unit;
         }
         case 10: {
            AdSession session = (AdSession)state;
            MainActivity activity = (MainActivity)owner;
            // Clears the session's ready flag, posts a kind-27 task to the main looper, then
            // launches an interstitial in the app scope tagged INTERSTITIAL_ON_STOP.
            session.gate.ready = false;
            (new Handler(Looper.getMainLooper())).post(new DeferredTask(session, (byte)27));
            AdapterFactory factory = new AdapterFactory((byte)23);
            ActionCallback callback = new ActionCallback(factory, (byte)6);
            CoroutineLauncher.launch(AppScope.scope, null, null, new InterstitialLauncher(activity, "INTERSTITIAL_ON_STOP", callback, null, (byte)0), 3);
            return unit;
         }
         case 11: {
            Activity activity = (SequencerActivity)owner;
            ProgressUpdater updater = (ProgressUpdater)state;
            float progress = (Float)arg;
            // Forwards the progress value to the updater on the activity's UI thread.
            activity.runOnUiThread(new UiTask(updater, progress, activity, (byte)0));
            return unit;
         }
         case 12: {
            DeleteHandler handler = (DeleteHandler)owner;
            DeleteArgs args = (DeleteArgs)state;
            Database database = (Database)arg;
            handler.processor.apply(database, args);
            return unit;
         }
         case 13: {
            WorkState workState = (WorkState)owner;
            String id = (String)state;
            Database database = (Database)arg;
            // Sets the state column of the workspec row with this id to the integer form of the
            // work state.
            SqlStatement statement = database.prepare("UPDATE workspec SET state=? WHERE id=?");
            int changes;

            try {
               statement.bindLong(1, ObjectUtils.stateToInt(workState));
               statement.bindString(2, id);
               statement.execute();
               changes = WorkQueries.countChanges(database);
            } finally {
               statement.close();
            }

            // Unlike most cases, this one returns the number of changed rows, boxed.
            return changes;
         }
         case 14: {
            OutputData output = (OutputData)owner;
            String id = (String)state;
            Database database = (Database)arg;
            // Stores the serialized bytes of the output data in the output column of the row with
            // this id.
            SqlStatement statement = database.prepare("UPDATE workspec SET output=? WHERE id=?");

            try {
               OutputData empty = OutputData.EMPTY;
               statement.bindBlob(1, DataSerializer.toBytes(output));
               statement.bindString(2, id);
               statement.execute();
            } finally {
               statement.close();
            }

            return unit;
         }
         case 15: {
            ListHandler handler = (ListHandler)owner;
            ListArgs args = (ListArgs)state;
            Database database = (Database)arg;
            handler.processor.apply(database, args);
            return unit;
         }
         case 16: {
            FetchHandler handler = (FetchHandler)owner;
            FetchArgs args = (FetchArgs)state;
            Database database = (Database)arg;
            handler.processor.apply(database, args);
            return unit;
         }
         case 17:
            // Kinds 17 to 19 and every higher kind delegate to static helpers in the ad library,
            // passing owner, state and argument through and returning their result.
            return com.inmobi.media.cp.a((com.inmobi.media.cp)owner, (com.inmobi.media.yz)state, (com.inmobi.media.d70)arg);
         case 18:
            return com.inmobi.media.vt.a((com.inmobi.media.vt)owner, (InMobiAdRequestStatus)state, (InMobiNative)arg);
         case 19:
            return com.inmobi.media.vt.a((com.inmobi.media.vt)owner, (AdMetaInfo)state, (InMobiNative)arg);
         default:
            return com.inmobi.media.vt.a((com.inmobi.media.vt)owner, (com.inmobi.media.se0)state, (InMobiNative)arg);
         }
      } catch (Throwable thrown) {
         // Passes the original throwable on unchanged, so callers see checked exceptions without a
         // wrapper.
         throw rethrow(thrown);
      }
   }

   /**
    * The unchecked generic cast lets a checked throwable be thrown without declaring it, and the
    * RuntimeException return type lets call sites write throw even though the method never
    * returns.
    */
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T)thrown;
   }
}
