/*
 * Callback whose invoke method branches on a mode byte fixed at construction and reads its three
 * untyped constructor arguments differently in each branch. Mode 0 takes them as a menu button's
 * bar, label and image, and takes the argument as an achievements Intent, which it launches from
 * the menu activity. Any other mode takes them as a conflict list, a save name and a snapshots
 * client, and takes the argument as a snapshot open result. It then either commits metadata from a
 * locally resolved save file or falls back to completing with progress collected from the
 * activity.
 */
package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadataChangeEntity;
import com.google.android.gms.internal.games_v2.zzfr;
import com.google.android.gms.tasks.Task;
import com.ralvaria.kolb_general.menu.MenuActivity;

import java.util.List;
import java.util.concurrent.ExecutorService;

public final class GamesResultHandler implements LineConsumer {
  /**
   * Selects the branch in invoke: 0 launches achievements, and any other value handles a snapshot
   * result.
   */
  public final byte mode;
  public final Activity activity;
  public final Object arg1;
  public final Object arg2;
  public final Object arg3;

  public GamesResultHandler(Activity activity, Object arg1, Object arg2, Object arg3, byte b) {
    this.mode = b;
    this.activity = activity;
    this.arg1 = arg1;
    this.arg2 = arg2;
    this.arg3 = arg3;
  }

  @Override
  public final Object invoke(Object obj) {
    Unit unit;
    byte b = this.mode;
    Object first = this.arg1;
    Object second = this.arg2;
    Object third = this.arg3;
    Activity activity = this.activity;
    switch (b) {
      case 0:
        var menu = (MenuActivity) activity;
        View neonBar = (View) first;
        TextView labelText = (TextView) second;
        ImageView visual = (ImageView) third;
        Intent action = (Intent) obj;
        int id = MenuActivity.STABLE;

        unit = Unit.INSTANCE;
        // A result that arrives after the menu stopped is dropped before any flag or button state
        // changes.
        if (!menu.isActive()) {
          Log.d("GooglePlayGames", "Ignoring achievements intent after menu was stopped");
          return unit;
        }
        JobFactory.achievementsOpen = true;
        // These getClass calls throw NullPointerException if a view or the intent is null, before
        // anything is launched.
        labelText.getClass();
        visual.getClass();
        // Button state 3 is applied before the launch and applied again in each failure path.
        menu.updateButton(neonBar, labelText, visual, 3);
        try {
          ActivityLauncher launcher = menu.activityLauncher;
          action.getClass();
          launcher.launch(action, null);
        } catch (ActivityNotFoundException error) {
          Log.w("GooglePlayGames", "Play Games achievements activity not found", error);
          menu.updateButton(neonBar, labelText, visual, 3);
          Toast.makeText(menu, 2131952320, 0).show();
        } catch (IllegalStateException error) {
          Log.w("GooglePlayGames", "Play Games achievements launcher is not registered", error);
          if (menu.isActive()) {
            menu.updateButton(neonBar, labelText, visual, 3);
            Toast.makeText(menu, 2131952320, 0).show();
          }
        }
        return unit;
      default:
        unit = Unit.INSTANCE;
        Activity activity2 = activity;
        List conflicts = (List) first;
        String saveName = (String) second;
        zzfr snapshotClient = (zzfr) third;
        SnapshotsClient.DataOrConflict result = (SnapshotsClient.DataOrConflict) obj;
        // A non-null b field is logged as a conflict, and this path returns null rather than Unit
        // without completing anything.
        if (result.b != null) {
          Logger2.error("getData called when there is a conflict.");
          return null;
        }
        Snapshot originalSnapshot = (Snapshot) result.a;
        // With no snapshot data, complete runs at once with progress collected from the activity.
        if (originalSnapshot == null) {
          JsonHelper helper = SnapshotCodec.INSTANCE;
          JsonObject emptyProgress = UsageTracker.collectProgressSnapshot(activity2);
          SnapshotCodec.complete(activity2, conflicts, emptyProgress);
          return unit;
        }
        // The name check runs under KeyBuilder.LOCK, so knownNames is read only while no other
        // code synchronized on that lock is running. A blank name, or one not in knownNames, takes
        // the fallback.
        KeyBuilder.ensureInitialized(activity2);
        boolean loadFromFile = false;
        synchronized (KeyBuilder.LOCK) {
          if (!CharSequenceUtilsKt.isBlank(saveName) && ObjectsUtil.contains(KeyBuilder.knownNames, saveName)) {
            loadFromFile = true;
          }
        }

        if (!loadFromFile) {
          // This fallback is used on each path that has no usable file result: the original
          // snapshot goes to snapshotClient.a, then complete runs with freshly collected progress.
          snapshotClient.a(originalSnapshot);
          JsonHelper helper = SnapshotCodec.INSTANCE;
          JsonObject emptyProgress = UsageTracker.collectProgressSnapshot(activity2);
          SnapshotCodec.complete(activity2, conflicts, emptyProgress);
          return unit;
        }
        JsonHelper helper = SnapshotCodec.INSTANCE;
        SnapshotResult fileResult;
        try {
          // Any exception from resolving, or a null result, takes the same fallback as an unknown
          // name.
          fileResult = (SnapshotResult) KeyBuilder.resolveSnapshot(activity2, saveName, new SwitchTaskRunner(originalSnapshot, saveName, activity2, (byte) 2));
        } catch (Exception error) {
          snapshotClient.a(originalSnapshot);
          JsonObject emptyProgress = UsageTracker.collectProgressSnapshot(activity2);
          SnapshotCodec.complete(activity2, conflicts, emptyProgress);
          return unit;
        }
        if (fileResult == null) {
          snapshotClient.a(originalSnapshot);
          JsonObject emptyProgress = UsageTracker.collectProgressSnapshot(activity2);
          SnapshotCodec.complete(activity2, conflicts, emptyProgress);
          return unit;
        }
        try {
          // Commits the original snapshot with metadata taken from the file result. Completion is
          // then left to the success and failure listeners, which both run on
          // SnapshotCodec.executor.
          SnapshotMetadataChangeEntity changeMetadata = SnapshotCodec.toMetadataChange(fileResult.metadata);
          CommitRunner taskRunner = new CommitRunner(originalSnapshot, changeMetadata, (byte) 28);
          Task commitTask = snapshotClient.a.a(taskRunner);
          ExecutorService executor = SnapshotCodec.executor;
          ConflictResolver resolver = new ConflictResolver(fileResult, activity2, conflicts, (byte) 3);
          RewardDismissCallback onSuccess = new RewardDismissCallback(resolver, (byte) 13);
          commitTask.addOnSuccessListener(executor, onSuccess);
          SnapshotFailureHandler onFailure = new SnapshotFailureHandler(activity2, conflicts, fileResult, (byte) 10);
          commitTask.addOnFailureListener(executor, onFailure).getClass();
        } catch (RuntimeException error) {
          snapshotClient.a(originalSnapshot);
          JsonObject progressSnapshot = fileResult.snapshot;
          SnapshotCodec.complete(activity2, conflicts, progressSnapshot);
        }
        return unit;
    }
  }
}
