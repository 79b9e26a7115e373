/*
 * Packs many small callbacks into one LineConsumer. The kind byte picks a branch in invoke, and
 * first and second hold the values that branch works on, cast to the types it expects. The
 * argument to invoke is the per-call input, such as a sign-in result, a database connection, a
 * Boolean flag or a progress float. Most branches run a side effect and return Unit.INSTANCE,
 * while others return a delegate's result or, for kind 14, a change count. Any throwable raised
 * inside passes out unchanged through rethrow.
 */
package unnamed;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.Looper;

import androidx.credentials.playservices.CredentialProviderPlayServicesImpl;
import androidx.credentials.playservices.controllers.identityauth.HiddenActivity;

import br.com.dalvelio.realguitar.MainActivity;

import com.google.android.gms.auth.api.identity.BeginSignInResult;
import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiNative;
import com.inmobi.media.Ej;
import com.inmobi.media.Hd;
import com.inmobi.media.Jg;
import com.ralvaria.kolb_general.sequencer.SequencerActivity;

public final class SwitchFunction implements LineConsumer{

	/**
	 * Branch selector read on every invoke: kinds 0 to 17 have their own cases, and any other
	 * value goes to the final delegate.
	 */
	public final byte kind;
	public final Object first;
	public final Object second;

	/**
	 * Captured values come first and kind last, unlike the field order. The first and second
	 * values must match the types the chosen kind casts them to, or invoke throws
	 * ClassCastException.
	 */
	public SwitchFunction(Object first, Object second, byte kind) {
		this.kind = kind;
		this.first = first;
		this.second = second;
	}

	// Each kind selects one callback body; first and second are its captured values.
	@Override
	public final Object invoke(Object object) {

		// The whole switch sits in one try, so any throwable, checked or not, is passed through
		// rethrow without being wrapped.
		try {
			switch (this.kind) {
				case 0:
					CancellationSignal cancellationSignal = (CancellationSignal) this.first;
					BeginSignInController getSignInWithGoogleOption = (BeginSignInController) this.second;
					Context context = getSignInWithGoogleOption.context;
					BeginSignInResult result = (BeginSignInResult) object;
					CredentialProviderPlayServicesImpl.Companion.getClass();
					// The hidden activity is launched only while the signal is not cancelled. The
					// receiver is attached under the BEGIN_SIGN_IN tag, and the result's pending
					// intent travels as the EXTRA_FLOW_PENDING_INTENT extra.
					if (!CancellationHelper.isCancelled(cancellationSignal)) {
						Intent intent = new Intent(context, HiddenActivity.class);
						HiddenIntentHelper.fill(getSignInWithGoogleOption.receiver, intent, "BEGIN_SIGN_IN");
						intent.putExtra("EXTRA_FLOW_PENDING_INTENT", result.f);
						try {
							context.startActivity(intent);
						} catch (Exception unused) {
							CredentialProviderPlayServicesImpl.Companion.getClass();
							// If the activity cannot be started, ControllerTask kind 19 is queued
							// on the controller's executor, but only if cancellation has not
							// happened in the meantime.
							if (!CancellationHelper.isCancelled(cancellationSignal)) {
								getSignInWithGoogleOption.getExecutor().execute(new ControllerTask(getSignInWithGoogleOption, (byte) 19));
							}
						}
					}
					return Unit.INSTANCE;
				// Same flow as kind 0, but for a PendingIntent passed in directly; it is tagged
				// SIGN_IN_INTENT and falls back to ControllerTask kind 21.
				case 1:
					CancellationSignal cancellationSignal2 = (CancellationSignal) this.first;
					SignInIntentController getSignInWithGoogleOption2 = (SignInIntentController) this.second;
					Context context2 = getSignInWithGoogleOption2.context;
					PendingIntent pendingIntent2 = (PendingIntent) object;
					pendingIntent2.getClass();
					CredentialProviderPlayServicesImpl.Companion.getClass();
					if (!CancellationHelper.isCancelled(cancellationSignal2)) {
						Intent intent2 = new Intent(context2, HiddenActivity.class);
						HiddenIntentHelper.fill(getSignInWithGoogleOption2.receiver, intent2, "SIGN_IN_INTENT");
						intent2.putExtra("EXTRA_FLOW_PENDING_INTENT", pendingIntent2);
						try {
							context2.startActivity(intent2);
						} catch (Exception unused2) {
							CredentialProviderPlayServicesImpl.Companion.getClass();
							if (!CancellationHelper.isCancelled(cancellationSignal2)) {
								getSignInWithGoogleOption2.getExecutor().execute(new ControllerTask(getSignInWithGoogleOption2, (byte) 21));
							}
						}
					}
					return Unit.INSTANCE;
				// Inserts the captured record on the connection given to invoke. Kinds 10, 13, 16
				// and 17 follow the same pattern with other DAOs and records.
				case 2:
					EntryDao db = (EntryDao) this.first;
					Entry insertionAdapterOfSubscriptionGroupChatName = (Entry) this.second;
					SqlConnection db2 = (SqlConnection) object;
					db2.getClass();
					db.insertAdapter.insert(db2, insertionAdapterOfSubscriptionGroupChatName);
					Unit unit = Unit.INSTANCE;
					return unit;
			    case 3:
					DelayedDispatcher this$0 = (DelayedDispatcher) this.first;
					DelayedTask runnable = (DelayedTask) this.second;
					Throwable th = (Throwable) object;
					Unit unit4 = Unit.INSTANCE;
					// Whatever the throwable argument holds, the captured task is removed from the
					// dispatcher's handler so it cannot run later.
					this$0.handler.removeCallbacks(runnable);
					return unit4;

				// Kinds 4 to 6 pass the captured values and the argument to Hd.a and return its
				// result.
				case 4:
					return Hd.a((Hd) this.first, (InMobiAdRequestStatus) this.second, (InMobiNative) object);

				case 5:
					return Hd.a((Hd) this.first, (AdMetaInfo) this.second, (InMobiNative) object);

				case 6:
					return Hd.a((Hd) this.first, (com.inmobi.media.sm) this.second, (InMobiNative) object);

				case 7:
					ValueSerializer kSerializer = (ValueSerializer) this.first;
					ValueSerializer kSerializer2 = (ValueSerializer) this.second;
					DescriptorBuilder it = (DescriptorBuilder) object;
					it.getClass();
					// Declares two elements in order, key then value, taking each descriptor from
					// the matching serializer in first and second.
					DescriptorBuilder.element(it, "key", kSerializer.getDescriptor());
					DescriptorBuilder.element(it, "value", kSerializer2.getDescriptor());
					return Unit.INSTANCE;


				case 8:
					FlagState flagState = (FlagState) this.first;
					SwitchFunction dl = (SwitchFunction) this.second;
					Boolean hasShown = (Boolean) object;
					// Worked case: with enabled false and hasShown true, the DispatchTask kind 18
					// thread still starts and the nested function receives true. With both false,
					// the thread is skipped and it receives false.
					if (flagState.enabled || hasShown) {
						new Thread(new DispatchTask(flagState, (byte) 18)).start();
					}
					// The nested SwitchFunction runs in both cases, after any thread start, and
					// receives the combined flag as a Boolean.
					dl.invoke(flagState.enabled || hasShown.booleanValue());
					((MainActivity) flagState.owner).getClass();
					// The static refresh is called only while an active MainActivity instance
					// exists.
					if (MainActivity.activeInstance != null) {
						MainActivity.onStateChanged();
					}
					return Unit.INSTANCE;

				case 9:
					Cancellable trackerJob = (TrackerJob) this.first;
					PendingResult pendingResult = (PendingResult) this.second;
					Outcome outcome = (Outcome) object;
					// The tracker job is cancelled before the pending result is completed with the
					// outcome.
					trackerJob.cancel(null);
					((PendingResultImpl) pendingResult).complete(outcome);
					return Unit.INSTANCE;

				case 10:
					CachedIdLookup cachedIdLookup4 = (CachedIdLookup) this.first;
					IdRecord idRecord = (IdRecord) this.second;
					SqlConnection db4 = (SqlConnection) object;
					db4.getClass();
					cachedIdLookup4.counter.insert(db4, idRecord);
					Unit unit5 = Unit.INSTANCE;
					return unit5;

				case 11:
					AdSession adSession = (AdSession) this.first;
					MainActivity mainActivity5 = (MainActivity) this.second;
					Boolean bool = (Boolean) object;
					PlayCallback playCallback = (PlayCallback) adSession.callback;
					// The callback is marked inactive before DispatchTask kind 27 is posted to the
					// main looper and the launch begins.
					playCallback.active = false;
					Looper c = Looper.getMainLooper();
					new Handler(c).post(new DispatchTask(adSession, (byte) 27));
					DialogView dialogView = new DialogView((byte) 28);
					DialogDismissListener dismissListener = new DialogDismissListener(dialogView, (byte)0);
					// Starts an AdLaunchTask in AppScope with the INTERSTITIAL_ON_STOP tag and a
					// dismiss listener that wraps DialogView kind 28.
					Builder.launch(
							AppScope.INSTANCE,
							null,
							null,
							new AdLaunchTask(
									mainActivity5,
									"INTERSTITIAL_ON_STOP",
									dismissListener,
									null,
									(byte)0
							)
							,
							3);

					return Unit.INSTANCE;

				case 12:
					Activity sequencerActivity = (SequencerActivity) this.first;
					ProgressDialogHelper progressHelper = (ProgressDialogHelper) this.second;
					float f = (Float) object;
					// The progress value can arrive on any thread, so the helper update is posted
					// to the activity's UI thread.
					sequencerActivity.runOnUiThread(new ProgressUpdate(progressHelper, f, sequencerActivity, (byte) 0));
					return Unit.INSTANCE;

				case 13:
					ProgressDao progressDao = (ProgressDao) this.first;
					ProgressRecord progressRecord = (ProgressRecord) this.second;
					SqlConnection db5 = (SqlConnection) object;
					db5.getClass();
					progressDao.insertAdapter.insert(db5, progressRecord);
					Unit unit6 = Unit.INSTANCE;
					return unit6;
				case 14:
					WorkState workState = (WorkState) this.first;
					String str = (String) this.second;
					SqlConnection _connection2 = (SqlConnection) object;
					_connection2.getClass();
					// Binds the converted state to parameter 1 and the id to parameter 2. The
					// change count is read before the finally block closes the statement, and that
					// block runs even if binding or stepping throws.
					SqlStatement statement = _connection2.prepare("UPDATE workspec SET state=? WHERE id=?");
					int i4;
					try {
						int i = 1;
						statement.bindLong(i, StateConverter.toInt(workState));
						int i2 = 2;
						statement.bindText(i2, str);
						statement.step();
						i4 = ConnectionUtils.changes(_connection2);
					} finally {
						statement.close();
					}
					// Returns the count boxed as an Integer rather than Unit.
					return i4;
				case 15:
					WorkData workData = (WorkData) this.first;
					String str2 = (String) this.second;
					SqlConnection _connection = (SqlConnection) object;
					_connection.getClass();
					SqlStatement ut2 = _connection.prepare("UPDATE workspec SET output=? WHERE id=?");
					try {
						int i5 = 1;
						WorkData out = WorkData.EMPTY;
						// The work data is serialized to bytes and bound as a blob for the output
						// column of the row with the given id, and the statement is closed in
						// finally.
						byte[] bytes = WorkDataSerializer.toByteArray(workData);
						ut2.bindBlob(i5, bytes);
						int i6 = 2;
						ut2.bindText(i6, str2);
						ut2.step();
					} finally {
						ut2.close();
					}
					return Unit.INSTANCE;
				case 16:
					WorkRecordDao workRecordDao = (WorkRecordDao) this.first;
					WorkRecord workRecord = (WorkRecord) this.second;
					SqlConnection db6 = (SqlConnection) object;
					db6.getClass();
					workRecordDao.insertAdapter.insert(db6, workRecord);
					Unit unit8 = Unit.INSTANCE;
					return unit8;
				case 17:
					SystemInfoDao systemInfoDao = (SystemInfoDao) this.first;
					SystemInfoRecord woSysInfo = (SystemInfoRecord) this.second;
					SqlConnection db7 = (SqlConnection) object;
					db7.getClass();
					systemInfoDao.insertAdapter.insert(db7, woSysInfo);
					Unit unit9 = Unit.INSTANCE;
					return unit9;
			}
			// Any kind outside 0 to 17 reaches this call to ub.a with the captured values and the
			// argument.
			return com.inmobi.media.ub.a((com.inmobi.media.ub) this.first, (Jg) this.second, (Ej) object);
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/**
	 * Casting to the inferred type parameter lets a checked throwable leave without a throws
	 * clause or a wrapper. The method never returns, and its RuntimeException return type lets
	 * callers write throw rethrow(...).
	 */
	private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
			throw (T) th;
	}
}
