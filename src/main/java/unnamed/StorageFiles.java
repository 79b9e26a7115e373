/*
 * File helpers around the app's storage: copy an input stream to a file, delete a directory tree,
 * extract a zip archive into a flat directory, and build paths under the app's data directory.
 * Both stream methods close the input they are given. They report I/O failure only through a
 * printed stack trace, so callers see it as a false return from unzipTo or not at all from
 * copyStream.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class StorageFiles {
    public final Context appContext;

    static {
        String path = Environment.getExternalStorageDirectory().getPath();
        String externalStorage = System.getenv("EXTERNAL_STORAGE");
        if (externalStorage == null) {
            new File(path);
        } else {
            new File(externalStorage);
        }
    }

    public StorageFiles(Context context) {
        this.appContext = context;
    }

    public static void copyStream(FileInputStream source, File destination) {
        // The destination is removed first, so a failed copy leaves no old content behind but may
        // leave a partial file.
        if (destination.exists()) {
            destination.delete();
        }
        // The source is declared as a resource, so it is closed here even on failure and the
        // caller must not reuse it.
        try (FileInputStream input = source; OutputStream output = new FileOutputStream(destination)) {
            byte[] buffer = new byte[1024];
            while (true) {
                int length = input.read(buffer);
                if (length == -1) {
                    break;
                }
                output.write(buffer, 0, length);
            }
            output.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void deleteRecursively(File directory) {
        if (directory.exists()) {
            File[] files = directory.listFiles();
            // listFiles returns null for a non-directory or an I/O error, which is treated as
            // having no children.
            int length = files == null ? 0 : files.length;
            int i = 0;
            while (i < length) {
                File file = files[i];
                i++;
                // Children go first because File.delete removes only empty directories. The
                // directory itself is deleted last, and a missing one just fails quietly.
                if (file.isDirectory()) {
                    deleteRecursively(file);
                } else {
                    file.delete();
                }
            }
        }
        directory.delete();
    }

    // Extracts every entry into destDirectory, flattening entry paths to their file names.
    public static boolean unzipTo(FileInputStream source, File destDirectory) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // delete removes only an empty directory or a plain file, so files already in
            // destDirectory stay and same-named entries overwrite them.
            if (destDirectory.exists()) {
                destDirectory.delete();
            }
            destDirectory.mkdirs();
            try (ZipInputStream zipInputStream = new ZipInputStream(source)) {
                while (true) {
                    ZipEntry nextEntryOrNull = zipInputStream.getNextEntry();
                    if (nextEntryOrNull == null) {
                        return true;
                    }
                    // macOS archive metadata is skipped
                    if (nextEntryOrNull.getName().startsWith("__MACOSX") || nextEntryOrNull.getName().contains(".DS_Store")) {
                        continue;
                    }
                    // Only the last path segment is kept: docs/a/readme.txt is written to
                    // destDirectory/readme.txt, and a later entry with the same final name
                    // replaces an earlier one.
                    String fileName = new File(nextEntryOrNull.getName()).getName();
                    File file = new File(destDirectory, fileName);
                    if (nextEntryOrNull.isDirectory()) {
                        file.mkdirs();
                    } else {
                        // After flattening, the parent is destDirectory itself; mkdirs makes sure
                        // it exists.
                        file.getParentFile().mkdirs();
                        try (OutputStream fileOutputStream = new FileOutputStream(file)) {
                            byte[] buffer = new byte[8192];
                            while (true) {
                                int read = zipInputStream.read(buffer);
                                if (read == -1) {
                                    break;
                                }
                                fileOutputStream.write(buffer, 0, read);
                            }
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        } else {
            // Before Android O the same flattening applies, but the macOS metadata entries are not
            // skipped, input is buffered and a 1024-byte buffer is used.
            if (destDirectory.exists()) {
                destDirectory.delete();
            }
            destDirectory.mkdirs();
            try (ZipInputStream zis = new ZipInputStream(new BufferedInputStream(source))) {
                byte[] buffer = new byte[1024];
                while (true) {
                    ZipEntry entry = zis.getNextEntry();
                    if (entry == null) {
                        zis.close();
                        return true;
                    }
                    File entryFile = new File(entry.getName());
                    if (entry.isDirectory()) {
                        new File(destDirectory.getPath() + File.separator + entryFile.getName()).mkdirs();
                    } else {
                        try (FileOutputStream output = new FileOutputStream(destDirectory.getPath() + File.separator + entryFile.getName())) {
                            while (true) {
                                int read = zis.read(buffer);
                                if (read == -1) {
                                    break;
                                }
                                output.write(buffer, 0, read);
                            }
                        }
                        zis.closeEntry();
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }
    }

    public final File getRecordsDirectory() {
        // The path is joined as a string and nothing is created on disk; java.io.File drops the
        // trailing slash.
        return new File(getDataDirectory() + "/recordsmp3/");
    }

    public final File getDataDirectory() {
        return new File(this.appContext.getApplicationInfo().dataDir);
    }
}
