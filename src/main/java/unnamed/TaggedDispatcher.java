/*
 * A single callback object that stands in for many listener and continuation interfaces. Each
 * instance holds a target object and a kind byte, and each interface method casts the target to
 * the type it needs and works on it. Only onActivityResult and onSuccess branch on kind; the other
 * methods assume the target type chosen at construction, so calling a method whose target type
 * differs throws ClassCastException. The work covers parsing a weights file that then drives
 * per-rule file loading, IME content insertion, fretboard scroll animation, an event-store
 * transaction, insets tracking, and activity results for file import, recording export and menu
 * refresh.
 */
package unnamed;

import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import br.com.dalvelio.realguitar.kits.KitsActivity;
import br.com.dalvelio.realguitar.menu.select.menuMode.ModeActivity;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.internal.CheckableImageButton;
import com.ralvaria.kolb_general.menu.MenuActivity;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public final class TaggedDispatcher implements ItemConsumer, Continuation, ResultCallback, EntryMatcher,
        OnSuccessListener, FileLoadedListener, InsetsListener, ValueProvider, StateRefresher,
        TransactionBlock, Task2 {

    /**
     * Selects the branch in onActivityResult and onSuccess; the other methods ignore it.
     */
    public final byte kind;
    /**
     * Cast by every method to its own expected type, so one instance is usable only through the
     * methods that match the object it was built with.
     */
    public final Object target;

    public TaggedDispatcher(Object target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void refresh() {
        // Re-applies the button's current content description through IconHelper, together with
        // the holder's owner.
        EndIconState holder = (EndIconState) target;
        CheckableImageButton button = holder.iconButton;
        IconHelper.applyContentDescription(button, holder.owner, button.getContentDescription());
    }

    /**
     * Forwards the item to the target receiver; o must be a ReceivedItem or the cast fails.
     */
    @Override
    public final void accept(Object o) {
        ((ItemReceiver) target).receive((ReceivedItem) o);
    }

    @Override
    public final void loadRules(File file) {
        // The target is the list of RuleSpec entries to load once the model exists. If any stage
        // below fails, vector stays null and no rule is processed.
        ArrayList rules = (ArrayList) target;

        // Weights file: a little-endian header length, a JSON header of shapes, then the float data
        HashMap data = null;
        HashMap cache = WeightsModel.keyAliases;
        // Once ModelFiles is recorded as a crashing class, parsing is skipped and data stays null.
        if (!ExceptionLogger.crashingClasses.contains(ModelFiles.class)) {
            try {
                InputStream input = new FileInputStream(file);
                int length;
                byte[] buffer;
                try {
                    // available() on the file stream is taken as the file size; the buffer is
                    // sized from it and filled with readFully.
                    length = input.available();
                    DataInputStream dataInput = new DataInputStream(input);
                    buffer = new byte[length];
                    dataInput.readFully(buffer);
                    dataInput.close();
                } finally {
                    input.close();
                }

                // At least the 4-byte header length must be present; shorter files leave data
                // null.
                if (length >= 4) {
                    ByteBuffer sizeBuffer = ByteBuffer.wrap(buffer, 0, 4);
                    sizeBuffer.order(ByteOrder.LITTLE_ENDIAN);
                    // Example: leading bytes 10 00 00 00 give jsonSize 16, so the JSON spans bytes
                    // 4 to 19 and tensor data starts at offset 20.
                    int jsonSize = sizeBuffer.getInt();

                    // A header length reaching past the end of the file leaves data null instead
                    // of throwing.
                    if (length >= 4 + jsonSize) {
                        String json = new String(buffer, 4, jsonSize, CharsetHolder.CHARSET);
                        JSONObject metaObject = new JSONObject(json);
                        // names() returns null for an empty JSON object, which also leaves data
                        // null.
                        JSONArray keysArray = metaObject.names();

                        if (keysArray != null) {
                            int numKeys = keysArray.length();
                            String[] keys = new String[numKeys];
                            for (int i = 0; i < numKeys; i++) {
                                keys[i] = keysArray.getString(i);
                            }

                            // Tensor bytes are consumed in the order the keys have after this
                            // sort, so offsets depend on it and not on JSON key order.
                            ArrayAccess.sort(keys);
                            data = new HashMap();
                            // Running read position, starting right after the JSON header.
                            int byteOffset = 4 + jsonSize;

                            for (int k = 0; k < numKeys; k++) {
                                String key = keys[k];
                                if (key == null) continue;

                                JSONArray shapeJson = metaObject.getJSONArray(key);
                                int shapeLen = shapeJson.length();
                                int[] shape = new int[shapeLen];
                                // The element count is the product of the dimensions: shape [3, 4]
                                // gives 12 floats, 48 bytes; an empty shape gives 1.
                                int elementCount = 1;

                                for (int d = 0; d < shapeLen; d++) {
                                    shape[d] = shapeJson.getInt(d);
                                    elementCount *= shape[d];
                                }

                                int dataSize = elementCount * 4;
                                // A tensor that would run past the end discards every tensor
                                // parsed so far, not just this key.
                                if (byteOffset + dataSize > length) {
                                    data = null;
                                    break;
                                }

                                ByteBuffer matrixBuffer = ByteBuffer.wrap(buffer, byteOffset, dataSize);
                                matrixBuffer.order(ByteOrder.LITTLE_ENDIAN);
                                FloatTensor matrix = new FloatTensor(shape);
                                // Reads the little-endian floats into the tensor's backing array
                                // before the offset advances by dataSize.
                                matrixBuffer.asFloatBuffer().get(matrix.data, 0, elementCount);
                                data.put(key, matrix);
                                byteOffset += dataSize;
                            }
                        }
                    }
                }
            } catch (Exception ignored) {
                // Exceptions such as bad JSON or I/O errors just yield null; other throwables are
                // also reported to ExceptionLogger.
                data = null;
            } catch (Throwable throwable) {
                ExceptionLogger.handle(ModelFiles.class, throwable);
                data = null;
            }
        }

        // Renames the weight keys through the alias table
        HashMap transformed = null;
        if (data != null) {
            transformed = new HashMap();
            Map aliases = null;
            // The alias table is read only while WeightsModel is not marked as crashing; otherwise
            // keys keep their names.
            if (!ExceptionLogger.crashingClasses.contains(WeightsModel.class)) {
                try {
                    aliases = WeightsModel.keyAliases;
                } catch (Throwable ex) {
                    ExceptionLogger.handle(WeightsModel.class, ex);
                }
            }

            for (Map.Entry entry : (Set<Map.Entry>) data.entrySet()) {
                String key = (String) entry.getKey();
                // Keys absent from the table keep their name; a key mapped to null aborts the
                // whole rename, leaving transformed null.
                if (aliases != null && aliases.containsKey(entry.getKey())) {
                    key = (String) aliases.get(entry.getKey());
                    if (key == null) {
                        transformed = null;
                        break;
                    }
                }
                transformed.put(key, entry.getValue());
            }
        }

        WeightsModel vector;
        if (transformed != null) {
            try {
                // Constructor exceptions are swallowed, leaving vector null.
                vector = new WeightsModel(transformed);
            } catch (Exception ignored) {
                vector = null;
            }
        } else {
            vector = null;
        }

        if (vector != null) {
            for (RuleSpec rule : (ArrayList<RuleSpec>) rules) {
                // The local file name combines the rule's useCase, an underscore, its versionId
                // and the suffix _rule.
                String fileName = Strings.appendAndBuild(new StringBuilder(rule.useCase).append('_'),
                        rule.versionId, "_rule");
                String url = rule.ruleUrl;

                // Each rule gets its own callback holding that rule and the shared model; kind 17
                // is passed to the callback.
                TaggedCallback callback = new TaggedCallback(rule, vector, (byte) 17);
                File destination = new File(ModelFiles.getDirectory(), fileName);

                // A missing URL or an existing file goes straight to the callback with the local
                // path, even if that path does not exist; otherwise a download task is started
                // with the callback.
                if (url == null || destination.exists()) {
                    callback.loadRules(destination);
                } else {
                    FileDownloadTask downloader = new FileDownloadTask(url, destination, callback);
                    downloader.execute();
                }
            }
        }
    }

    /**
     * Wraps content committed from an IME as ClipData and hands it to the target view's
     * receive-content handling; returns true only when performReceiveContent returns null.
     */
    public final boolean commitInputContent(ContentInfoWrapper connection, int flags, Bundle bundle) {
        EditorView owner = (EditorView) target;
        int sdkVersion = Build.VERSION.SDK_INT;

        // Check if we need to request permission (API 25+ and the grant-read-URI-permission flag)
        if (sdkVersion >= 25 && (flags & 1) != 0) {
            try {
                ((ContentInfoImpl) connection.impl).requestPermission();
            } catch (Exception e) {
                Log.w("InputConnectionCompat",
                        "Can't insert content from IME; requestPermission() failed", e);
                return false;
            }

            // The wrapped platform content info travels to the receiver in the extras under the
            // androidx key.
            Parcelable contentInfo = (Parcelable) ((ContentInfoImpl) connection.impl).unwrap();

            // Prepare extras bundle
            if (bundle == null) {
                bundle = new Bundle();
            } else {
                // The caller's bundle is copied so adding the extra leaves the original untouched.
                bundle = new Bundle(bundle);
            }
            bundle.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", contentInfo);
        }

        ContentInfoImpl content = (ContentInfoImpl) connection.impl;
        ClipData clipData = new ClipData(content.getDescription(),
                new ClipData.Item(content.getContentUri()));

        ContentInfoBuilder builder;
        // API 31 and up uses the platform-backed builder; older versions fill the compat builder's
        // fields directly, with source 2 set in both paths.
        if (sdkVersion >= 31) {
            builder = new PlatformContentInfoBuilder(clipData, 2);
        } else {
            CompatContentInfoBuilder legacyBuilder = new CompatContentInfoBuilder();
            builder = legacyBuilder;
            legacyBuilder.clip = clipData;
            legacyBuilder.source = 2;
        }

        // The link URI and extras are set on the builder before build(), whichever builder was
        // chosen.
        builder.setLinkUri(content.getLinkUri());
        builder.setExtras(bundle);

        return ViewContent.performReceiveContent(owner, builder.build()) == null;
    }

    @Override
    public final void removeListener(WidgetListener cm) {
        // Resets the rotating widget to 0, clears its modifiers and adds an animation built with
        // 0.25, 0 and 360, then detaches the given listener.
        Scene y = ((AnimatedView) target).scene;
        Widget widget = y.rotatingWidget;
        widget.rotation = 0.0F;
        widget.clearModifiers();
        y.rotatingWidget.addModifier(new Animation(0.25F, 0.0F, 360.0F, null, (byte) 2));
        y.rotatingWidget.listeners.remove(cm);
    }

    /**
     * Scrolls the fretboard by progress. shift is the neck's scaled overflow past the screen times
     * progress: neckWidth 2000, scale 1, screenWidth 1000 and progress 0.5 give 500.
     */
    public final void updateAnimation(float progress) {
        GuitarLayout guitar = (GuitarLayout) target;
        float shift = (guitar.neckWidth * guitar.scale - guitar.screenWidth) * progress;
        // The neck moves left from its scaled offset by shift; each widget's y is read and written
        // back unchanged.
        float towardShift = guitar.neckOffset * guitar.scale - shift;

        Widget body = guitar.neck;
        float startY = body.y;
        body.x = towardShift;
        body.y = startY;

        // Shadows move left by at most a tenth of the screen width: -100 at progress 1 with width
        // 1000.
        float cornerShift = 0.0F - (progress * guitar.screenWidth * 0.1F);
        Widget top = guitar.topShadow;
        startY = top.y;
        top.x = cornerShift;
        top.y = startY;

        Widget bottom = guitar.bottomShadow;
        startY = bottom.y;
        bottom.x = cornerShift;
        bottom.y = startY;

        boolean leftHanded = guitar.activity.leftHanded;
        Widget guitarWidget = guitar.body;
        int startIndex = 1;

        // Right-handed layouts move the body with the frets and include fret index 0; left-handed
        // keeps the body at x 0 and starts at index 1.
        if (!leftHanded) {
            float keptY = guitarWidget.y;
            guitarWidget.x = 0.0F - shift;
            guitarWidget.y = keptY;
            startIndex = 0;
        } else {
            float keptY = guitarWidget.y;
            guitarWidget.x = 0.0F;
            guitarWidget.y = keptY;
        }

        // The loop runs through index 22 inclusive, so each string's fret list needs at least 23
        // entries.
        for (int i = startIndex; i <= 22; i++) {
            ((FretBox) guitar.stringSixFrets.get(i)).translate(shift);
            ((FretBox) guitar.stringFiveFrets.get(i)).translate(shift);
            ((FretBox) guitar.stringFourFrets.get(i)).translate(shift);
            ((FretBox) guitar.stringThreeFrets.get(i)).translate(shift);
            ((FretBox) guitar.stringTwoFrets.get(i)).translate(shift);
            ((FretBox) guitar.stringOneFrets.get(i)).translate(shift);
        }
    }

    @Override
    public final Object execute() {
        // The target wraps the event store; the casts require it to be an EventDatabase.
        EventDatabase eventDb = (EventDatabase) ((EventStoreRef) target).store;
        SQLiteDatabase database = eventDb.getDatabase();
        // Both statements run in one transaction, so the delete and the timestamp update commit
        // together or not at all.
        database.beginTransaction();
        try {
            database.compileStatement("DELETE FROM log_event_dropped").execute();

            // The upload time comes from the store's own clock and is inlined into the SQL as a
            // long.
            long currentTime = eventDb.clock.getTime();
            database.compileStatement(
                            "UPDATE global_log_event_state SET last_metrics_upload_ms=" + currentTime)
                    .execute();

            database.setTransactionSuccessful();
        } finally {
            // endTransaction in finally rolls back if setTransactionSuccessful was never reached.
            database.endTransaction();
        }
        return null;
    }

    @Override
    public final Object get() {
        com.bumptech.glide.a source = (com.bumptech.glide.a) target;
        // Each call returns a new GlideHandle wrapping the target.
        return new GlideHandle(source);
    }

    @Override
    public final int match(Object o) {
        // Returns 1 when the key's name equals the owner's simple or qualified name and the key
        // also matches the owner with the false flag; otherwise 0.
        TargetEntry owner = (TargetEntry) target;
        EntryKey bs = (EntryKey) o;
        String name = bs.name;

        if (name.equals(owner.name) || name.equals(EntryNames.qualifiedName(owner))) {
            if (bs.matches(owner, false)) {
                return 1;
            }
        }
        return 0;
    }

    @Override
    public final WindowInsetsWrapper onApplyWindowInsets(View view, WindowInsetsWrapper y) {
        // Keeps the latest combined insets so listeners are touched only on change.
        InsetsTracker holder = (InsetsTracker) target;
        ArrayList list = holder.groups;
        WindowInsetsImpl insets = y.impl;
        // Each value is the larger of two inset types, read once for current visibility and once
        // ignoring visibility.
        InsetValues left = InsetValues.max(insets.getInsets(519), insets.getInsets(64));
        InsetValues right = InsetValues.max(insets.getInsetsIgnoringVisibility(519),
                insets.getInsetsIgnoringVisibility(64));

        // Stored values are replaced only when either pair changed; the insets object is returned
        // unchanged either way.
        if (!left.equals(holder.insets) || !right.equals(holder.stableInsets)) {
            holder.insets = left;
            holder.stableInsets = right;
            for (int i = list.size() - 1; i >= 0; i--) {
                ArrayList listeners = ((InsetsCallbackGroup) list.get(i)).callbacks;
                for (int j = listeners.size() - 1; j >= 0; j--) {
                    throw ListErrors.elementError(j, listeners);
                }
            }
        }
        return y;
    }

    @Override
    public final void onActivityResult(Object o) {
        // Kinds 3, 6, 8, 25 and 26 pick the kits, menu, mode, file import and recording export
        // branches; any other kind is treated as a sequencer import.
        byte tag = this.kind;
        Object dispatcher = this.target;

        switch (tag) {
            case 3: {
                KitsActivity activity = (KitsActivity) dispatcher;
                ResultData result = (ResultData) o;
                int requestCode = KitsActivity.stable;
                // Kits are reloaded on every result, whatever its code.
                KitsActivity.reloadKits(activity);
                // Result code 1005 from the child makes this activity finish with result 1000 as
                // well, passing the signal up.
                if (result.resultCode == 1005) {
                    activity.setResult(1000);
                    activity.finish();
                }
                break;
            }
            case 6: {
                MenuActivity menuActivity = (MenuActivity) dispatcher;
                ResultData result = (ResultData) o;
                int requestCode = MenuActivity.stable;
                // -1 is Activity.RESULT_OK; only then is the menu refreshed.
                if (result.resultCode == -1) {
                    menuActivity.refreshMenu();
                }
                break;
            }
            case 8: {
                ModeActivity modeActivity = (ModeActivity) dispatcher;
                ResultData result = (ResultData) o;
                boolean finishRequested = ModeActivity.finishRequested;
                Toolbar toolbar = modeActivity.toolbar;
                // A missing toolbar throws through throwUninitialized before the menu is touched.
                if (toolbar == null) {
                    ObjectUtils.throwUninitialized("toolbar");
                    throw null;
                }
                MenuUtils.updateMenu(toolbar.getMenu(), modeActivity);
                if (result.resultCode == 1005) {
                    modeActivity.setResult(1000);
                    modeActivity.finish();
                }
                break;
            }
            case 25: {
                FileImportFragment fragment = (FileImportFragment) dispatcher;
                Uri uri = (Uri) o;
                // A null URI means nothing was picked, and nothing happens.
                if (uri != null) {
                    Context context = fragment.requireContext().getApplicationContext();
                    ContentResolver resolver = fragment.requireContext().getContentResolver();

                    // Display name of the picked file; any failure counts as no name
                    Object fileName;
                    try {
                        fileName = null;
                        Cursor cursor = resolver.query(uri, new String[] { "_display_name" }, null,
                                null, null);

                        if (cursor != null) {
                            try {
                                int columnIndex = cursor.getColumnIndex("_display_name");
                                // The name is null when the column is absent or the cursor has no
                                // rows.
                                fileName = (columnIndex < 0 || !cursor.moveToFirst())
                                        ? null
                                        : cursor.getString(columnIndex);
                            } catch (Throwable throwable) {
                                // On failure the cursor is closed with the original error
                                // attached, and the error reaches the outer catch.
                                try {
                                    throw throwable;
                                } catch (Throwable suppressed) {
                                    Closeables.closeFinally(cursor, throwable);
                                    throw suppressed;
                                }
                            }
                            cursor.close();
                        }
                    } catch (Throwable throwable) {
                        // Any failure becomes an ErrorResult, then null, so the copy still runs
                        // without an extension.
                        fileName = new ErrorResult(throwable);
                    }

                    if (fileName instanceof ErrorResult) {
                        fileName = null;
                    }

                    String extension = null;
                    String name = (String) fileName;
                    if (name != null) {
                        // The extension is the trimmed text after the last dot: the name song.mid
                        // gives mid; an empty result becomes null.
                        extension = ExtensionChecks.trim(ExtensionChecks.substringAfterLast(name, '.')).toString();
                        if (extension == null || extension.length() <= 0) {
                            extension = null;
                        }
                    }

                    // The copy runs asynchronously in the scope obtained from the fragment's
                    // lifecycle, with the possibly null extension.
                    UriCopyBlock copyTask = new UriCopyBlock(fragment, context, uri, extension, null, (byte) 7);
                    Builders.launch(LifecycleUtils.lifecycleScope(fragment), null, null, copyTask, 3);
                }
                break;
            }
            case 26: {
                RecordingExportFragment fragment = (RecordingExportFragment) dispatcher;
                ResultData result = (ResultData) o;
                // Anything other than RESULT_OK is ignored without a message.
                if (result.resultCode != -1) {
                    break;
                }

                Intent data = result.data;
                if ((data != null ? data.getData() : null) == null) {
                    // Without a destination URI, the toast also used when the copy throws is
                    // shown.
                    Toast.makeText(fragment.requireContext(), 2131952499, 0).show();
                    break;
                }

                Uri destUri = data.getData();

                try {
                    StorageFiles sf = new StorageFiles(fragment.requireContext());
                    File directory = sf.getRecordsDirectory();
                    String filename = fragment.recordingName;
                    // The source is recordingName inside the records directory.
                    String path = directory + File.separator + filename;
                    File srcFile = new File(path);
                    OutputStream output = fragment.requireContext().getContentResolver()
                            .openOutputStream(destUri);
                    // A null output stream skips the copy; the toast below then shows the failure
                    // message.
                    if (output != null) {
                        try {
                            FileInputStream input = new FileInputStream(srcFile);
                            try {
                                // Streams the recording to the chosen destination; input and
                                // output are each closed even when copying throws, keeping the
                                // original error.
                                StreamCopy.copy(input, output, 8192);
                            } catch (Throwable throwable) {
                                try {
                                    throw throwable;
                                } catch (Throwable suppressed) {
                                    Closeables.closeFinally(input, throwable);
                                    throw suppressed;
                                }
                            }
                            input.close();
                        } catch (Throwable throwable) {
                            try {
                                throw throwable;
                            } catch (Throwable suppressed) {
                                Closeables.closeFinally(output, throwable);
                                throw suppressed;
                            }
                        }
                        output.close();
                    }
                    Toast.makeText(fragment.requireContext(), output != null ? 2131952500 : 2131952499, 0).show();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast
                            .makeText(fragment.requireContext(), 2131952499, 0)
                            .show();
                }
                break;
            }
            default: {
                SequencerFragment sequencerFragment = (SequencerFragment) dispatcher;
                Uri importUri = (Uri) o;
                // The importing flag blocks a second import while one is pending; it is set before
                // the task is launched.
                if (importUri != null && !sequencerFragment.importing) {
                    Context importContext = sequencerFragment.requireContext().getApplicationContext();
                    sequencerFragment.importing = true;

                    UriImportBlock importTask = new UriImportBlock(
                            sequencerFragment,
                            importContext,
                            importUri,
                            null,
                            (byte) 10);
                    Builders.launch(LifecycleUtils.lifecycleScope(sequencerFragment), null, null, importTask, 3);
                }
                break;
            }
        }
    }

    @Override
    public final void onSuccess(Object o) {
        // Forwards the success result to the target's invoke; kind only picks which functional
        // type the target is cast to, and kinds 13, 17 and the default all use TaggedAction.
        byte tag = this.kind;
        Object dispatcher = this.target;

        TaggedAction action;
        switch (tag) {
            default:
                action = (TaggedAction) dispatcher;
                action.invoke(o);
                break;
            case 7: {
                MenuAction action2 = (MenuAction) dispatcher;
                int requestCode = MenuActivity.stable;
                action2.invoke(o);
                break;
            }
            case 12: {
                TaskFunction action3 = (TaskFunction) dispatcher;
                action3.invoke(o);
                break;
            }
            case 13:
                action = (TaggedAction) dispatcher;
                action.invoke(o);
                break;
            case 14: {
                PendingAction action4 = (PendingAction) dispatcher;
                action4.invoke(o);
                break;
            }
            case 15: {
                CompletionAction action5 = (CompletionAction) dispatcher;
                action5.invoke(o);
                break;
            }
            case 16: {
                DeferredAction action6 = (DeferredAction) dispatcher;
                action6.invoke(o);
                break;
            }
            case 17:
                action = (TaggedAction) dispatcher;
                action.invoke(o);
                break;
        }
    }

    @Override
    public final Object then(Task task) {
        // On a failed task whose message contains FID_ALREADY_USED:, deletes the persisted
        // installation data file and returns retryToken's result; every other outcome returns the
        // task unchanged.
        EngineConfig config = (EngineConfig) target;

        if (!task.isSuccessful()) {
            Throwable error = task.getException();
            // A null exception or empty message skips the retry.
            if (error != null && !TextUtils.isEmpty(error.getMessage()) &&
                    error.getMessage().contains("FID_ALREADY_USED:")) {
                Log.w("FirebaseMessaging", "FID_ALREADY_USED Detected. Retrying with FID cache clearing!");
                ((InstallationsClient) (InstallationsApi) config.installations).persistedInstallation.getDataFile().delete();
                return config.retryToken();
            }
        }
        return task;
    }
}
