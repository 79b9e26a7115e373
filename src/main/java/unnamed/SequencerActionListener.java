/*
 * Handles a click on one of a sequencer list item's actions. The action byte, fixed at
 * construction, chooses the branch, and the hosting SequencerListFragment is reached through the
 * adapter's listener. Action 1 copies the sequencer and saves it, action 2 opens a dialog whose
 * confirm step is bound to the fragment and sequencer, actions 0, 3 and 4 launch suspend tasks in
 * the fragment's lifecycle scope, and any other value exports the sequencer's folder as a zip. The
 * copy (at four or more items) and the export are gated on the unlocked setting; when it is off, a
 * MainThreadTask is posted to the main looper instead.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.text.Normalizer;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;
import java.util.zip.ZipOutputStream;

/**
 * Click handler for the actions of a sequencer list item.
 */
public final class SequencerActionListener implements View.OnClickListener {
  @Override
  public final void onClick(View view) {

    // settings
    SettingsProvider settingsProvider = PrefsStore.settings;

    // Values outside 0 to 4 fall to the default branch, so any unrecognised action byte is treated
    // as an export.
    switch (action) {

      case 1: {
        // duplicate

        SequencerListFragment fragment = (SequencerListFragment) ((AdapterListener) adapter.listener).fragment;

        // at 4 or more items, only continue when unlocked
        if (fragment.items.size() >= 4) {

          Context context = fragment.requireContext();
          // The setting is checked with the fragment's context and again with its activity below,
          // and the MainThreadTask is posted only if both report locked; in either case the branch
          // returns without copying.
          if (!settingsProvider.of(context).isUnlocked()) {

            // remember the screen this was started from
            LaunchSource.origin = "FROM_SEQUENCER_ACTIVITY";

            FragmentActivity activity = fragment.requireActivity();
            if (!settingsProvider.of(activity).isUnlocked()) {
              // Posting to the main looper runs the task after this click handler returns rather
              // than inline.
              new Handler(Looper.getMainLooper()).post(new MainThreadTask(activity, 5, null, (byte) 7));
            }
            return;
          }
        }

        // The copy gets a fresh id but keeps the name and takes the current time for both
        // timestamps, so it is stored as a separate entry beside the original.
        String newId = PathUtils.newId();
        String seqName = sequencer.getName();
        long timestamp = System.currentTimeMillis();
        final TimestampedItem sequencerCopy = TimestampedItem.copy(sequencer, newId, seqName,
          timestamp,
          System.currentTimeMillis(),
          null, 16368
        );

        SequencerStorageCompanion storage = SequencerStorage.COMPANION;

        Context saveContext = fragment.requireContext();
        // Saving happens before refresh so the refresh can already see the stored copy.
        SequencerStorage.save(saveContext, sequencerCopy);

        fragment.refresh();

        return;
      }

      case 2: {
        SequencerListFragment fragment = (SequencerListFragment) ((AdapterListener) adapter.listener).fragment;

        //--------------------------- show a dialog for this sequencer -----------------------------//

        Fragment hostFragment = fragment;
        FragmentActivity activity = hostFragment.requireActivity();

        // Dismissing goes to a DismissAction on the activity, and confirming goes to a
        // ConfirmAction that carries this fragment and sequencer; the sequencer's current name is
        // passed into the dialog.
        Dialogs.show(activity, 2131952451, null, 2131952466, sequencer.getName(), 8193, 2131951805, false, true, new DismissAction(activity, (byte) 5),
         new ConfirmAction(fragment, sequencer, (byte) 2),
        85908);

        return;
      }

      case 3: {
        SequencerListFragment fragment = (SequencerListFragment) ((AdapterListener) adapter.listener).fragment;

        LifecycleScope scope = Scopes.lifecycleScope(fragment);
        SchedulerDispatcher defaultDispatcher = DispatcherPool.defaultDispatcher;

        // The task runs on DispatcherHolder.dispatcher within the fragment's lifecycle scope.
        Coroutines.launch(scope, DispatcherHolder.dispatcher, null, new SuspendTask(fragment, sequencer, null, (byte) 15), 2);

        return;
      }

      case 4: {
        SequencerListFragment fragment = (SequencerListFragment) ((AdapterListener) adapter.listener).fragment;

        String sequencerName = sequencer.getId();

        // The task is launched only while the fragment is attached, so a click on a detached
        // fragment does nothing; action 0 below launches the same task with the sequencer id.
        if (fragment.isAdded()) {

          LifecycleScope scope = Scopes.lifecycleScope(fragment);
          Coroutines.launch(scope, null, null, new FragmentSuspendTask(fragment, sequencerName, null, null, null, (byte) 5), 3);

        }

        return;
      }

      case 0: {
        SequencerListFragment fragment = (SequencerListFragment) ((AdapterListener) adapter.listener).fragment;

        String sequencerName2 = sequencer.getId();

        if (fragment.isAdded()) {

          Fragment hostFragment = fragment;

          // run a coroutine (non-blocking)
          LifecycleScope scope = Scopes.lifecycleScope(hostFragment);

          Coroutines.launch(scope, null, null, new FragmentSuspendTask(fragment, sequencerName2, null, null, null, (byte) 5), 3);

        }

        return;
      }

      default: {
        // share

        SequencerListFragment fragment = (SequencerListFragment) ((AdapterListener) adapter.listener).fragment;

        Context context = fragment.requireContext();
        // Unlike duplication, the export is gated however many items exist.
        if (!settingsProvider.of(context).isUnlocked()) {

          // remember the screen this was started from
          LaunchSource.origin = "FROM_SEQUENCER_ACTIVITY";

          FragmentActivity activity = fragment.requireActivity();
          if (!settingsProvider.of(activity).isUnlocked()) {
            new Handler(Looper.getMainLooper()).post(new MainThreadTask(activity, 5, null, (byte) 7));
          }
        } else {

          // The temp folder is deleted and recreated on every export so it holds only the newest
          // zip; the result of mkdirs is not checked.
          File shareDirectory = new File(new StorageDirectory(context).getRoot(), "zip_temp_path");

          // clear the old temp folder
          if (shareDirectory.exists()) StorageDirectory.deleteRecursively(shareDirectory);
          shareDirectory.mkdirs(); // create missing folders

          // turn the name into a safe file name
          String regex1 = "\\p{InCombiningDiacriticalMarks}+";
          String seqName = sequencer.getName();

          // Worked example: "Café Loop #1" decomposes so the accent becomes a separate mark, which
          // is stripped to give "Cafe Loop #1". The spaces and # become underscores
          // ("Cafe_Loop__1"), runs collapse to "Cafe_Loop_1", edge punctuation is trimmed (none
          // here), and lowercasing yields "cafe_loop_1".
          String normalizedName = Normalizer.normalize(seqName, Normalizer.Form.NFD);
          normalizedName = Pattern.compile(regex1).matcher(normalizedName).replaceAll("");
          String regex2 = "[^a-zA-Z0-9._-]";
          normalizedName = Pattern.compile(regex2).matcher(normalizedName).replaceAll("_");
          String regex3 = "_+";
          normalizedName = Pattern.compile(regex3).matcher(normalizedName).replaceAll("_");
          String regex4 = "^[._-]+|[._-]+$";
          normalizedName = Pattern.compile(regex4).matcher(normalizedName).replaceAll("");
          normalizedName = normalizedName.toLowerCase(Locale.ROOT);
          String sanitized = normalizedName;
          // The sanitized name is capped through StringUtil.take with 80, and a prefix that
          // StringUtil.isBlank reports as blank falls back to "loop".
          final String prefix = StringUtil.take(80, sanitized);
          final String baseName = StringUtil.isBlank(prefix) ? "loop" : prefix;

          File zipFile = new File(shareDirectory, baseName + ".zip");

          SequencerStorageCompanion storage = SequencerStorage.COMPANION;

          String sequencerId = sequencer.getId();

          // If this folder is missing or is not a directory, the click ends with no zip and no
          // message.
          File sequencerDir = new File(context.getFilesDir(), "sequencers/" + sequencerId);

          if (sequencerDir.exists() && sequencerDir.isDirectory()) {

            try {
              ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zipFile));
              // On failure the stream is closed with the error attached and the error is rethrown;
              // the outer catch then prints it and abandons the export, so neither the picker nor
              // the share sheet appears.
              try {
                SequencerStorage.zipDirectory(sequencerDir, sequencerDir, zos);
              } catch (Throwable th) {
                CloseUtil.closeFinally(zos, th);
                throw th;
              }
              zos.close();
            } catch (Exception e) {
              e.printStackTrace();
              return;
            }

            if (!zipFile.exists()) return;

            fragment.exportFile = zipFile; // kept for the result launcher

            ResultLauncher launcher = fragment.exportLauncher;

            if (!zipFile.exists()) return;

            // The document picker is used only when NetworkUtil.canCreateDocument allows it and
            // the fragment has a launcher; otherwise the zip is shared directly.
            if (NetworkUtil.canCreateDocument(context) && launcher != null) {
              // let the user pick a destination through the Storage Access Framework
              Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
              intent.addCategory(Intent.CATEGORY_OPENABLE);
              intent.setType("*/*");
              // The suggested title is the base name without the ".zip" suffix.
              intent.putExtra(Intent.EXTRA_TITLE, baseName);
              launcher.launch(intent, null);
            } else {
              // share through a FileProvider URI so other apps can open the zip
              Uri uri = FileProvider.getUriForFile(
                context,
                context.getPackageName() + ".provider",
                zipFile
              );

              Intent intent = new Intent(Intent.ACTION_SEND);

              intent.setType("*/*");
              intent.putExtra(Intent.EXTRA_STREAM, uri);
              intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

              PackageManager packageManager = context.getPackageManager();

              List<ResolveInfo> resInfoList = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
              // Each activity that can receive the send intent is granted read and write access to
              // the URI explicitly, in addition to the read flag carried by the intent itself.
              for (ResolveInfo resolveInfo : resInfoList) {
                String packageName = resolveInfo.activityInfo.packageName;
                context.grantUriPermission(
                  packageName,
                  uri,
                  Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                );
              }

              // The chooser is created with a null title.
              context.startActivity(Intent.createChooser(intent, null));
            }
          }
        }

        return;
      }
    }
  }
  public final byte action;
  public final SequencerAdapter adapter;
  /**
   * Identifies the list item being acted on: its id names the storage folder, and its name feeds
   * the dialog, the copy and the zip file name.
   */
  public final TimestampedItem sequencer;

  public SequencerActionListener(SequencerAdapter adapter, TimestampedItem localSequencer, byte action) {

    this.action = action;
    this.adapter = adapter;
    this.sequencer = localSequencer;
  }
}
