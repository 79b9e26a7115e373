/*
 * Finds and merges guitar kits, which are either bundled as asset folders named kit plus digits or
 * downloaded into data-directory folders downloaded_kit/<id>, and loads the textures of the kit
 * whose id is stored in preferences. One shared instance comes from getInstance, which also
 * replaces the static context2 that the instance methods read, so getInstance must run with a live
 * context first. getAllKits joins downloaded, bundled and KitsHolder kits by id. The texture
 * loaders use asset images when the stored kit is bundled and downloaded images otherwise, and
 * fall back to kit id 0 on failure.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import br.com.dalvelio.realguitar.MainActivity;

import com.ralvaria.kolb_general.api.dto.kit.KitsDTO;
import com.ralvaria.kolb_general.kit.AbstractKitsManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public final class GuitarKitsManager extends AbstractKitsManager {
    public static GuitarKitsManager instance;
    /**
     * Overwritten on every getInstance call, even when the instance already exists; the path
     * helpers and texture loaders read it instead of taking a context.
     */
    public static Context context2;
    public static Boolean FALSE_FLAG = Boolean.FALSE;

    /**
     * Replaced by the bundled kit list each time getAssetKits runs, which includes every hasKit
     * call.
     */
    public ArrayList kits = new ArrayList();

    /**
     * The instance is created lazily under the class lock; the context is stored before the null
     * check, so the latest caller's context wins.
     */
    public static synchronized GuitarKitsManager getInstance(Context context) {
        context2 = context;
        if (instance == null) {
            instance = new GuitarKitsManager();
        }
        return instance;
    }

    /**
     * Maps a category to four pick type ids saved as .picktype1id to .picktype4id, so "metal"
     * saves 5, 6, 7 and 8. An unknown category finds no entry and leaves the preferences as they
     * were, but still logs; exceptions are printed and swallowed.
     */
    public static void setPickerCategory(MainActivity mainActivity, String category) {
        try {
            HashMap pickGrupos = new HashMap();
            pickGrupos.put("acoustic", new int[]{1, 2, 3, 4});
            pickGrupos.put("metal", new int[]{5, 6, 7, 8});
            pickGrupos.put("pop", new int[]{9, 10, 11, 12});
            pickGrupos.put("reggae", new int[]{13, 14, 15, 16});
            pickGrupos.put("jazz", new int[]{17, 18, 19, 20});
            int[] pick = (int[]) pickGrupos.get(category);
            if (pick != null && pick.length == 4) {
                PreferencesManager.Companion.getInstance(mainActivity).putInt(".picktype1id", pick[0]);
                PreferencesManager.Companion.getInstance(mainActivity).putInt(".picktype2id", pick[1]);
                PreferencesManager.Companion.getInstance(mainActivity).putInt(".picktype3id", pick[2]);
                PreferencesManager.Companion.getInstance(mainActivity).putInt(".picktype4id", pick[3]);
            }

            Log.d("KitsManager", "setPickerCategoryKit -> " + category);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Checks dataDir/downloaded_kit/<stored kit id>/file_name, so kit id 7 and guitar.jpg means
     * .../downloaded_kit/7/guitar.jpg.
     */
    public final Boolean hasDownloadedFile(String file_name) {
        String path = new StorageFiles(context2).getDataDirectory() + "/downloaded_kit/" + PreferencesManager.Companion.getInstance(context2).getKitId() + "/" + file_name;
        return (new File(path)).exists();
    }

    /**
     * Only bundled asset kits count, so a kit that exists only as a download gives false; the
     * assets are listed again on every call.
     */
    public final boolean hasKit(int kit_id) {
        KitEntry result = null;
        ArrayList default_kits = this.getAssetKits(context2);
        Iterator iterator = default_kits.iterator();

        while (iterator.hasNext()) {
            KitEntry v = (KitEntry) iterator.next();
            if (v.id == kit_id) {
                result = v;
                break;
            }
        }

        return result != null;
    }

    /**
     * requestCode is unboxed first, so null throws before anything is stored; the context, code
     * and kit are then kept in fields for the dialog or download task.
     */
    public final void downloadKit(Activity activity, Context context, KitInfo kit, Integer requestCode) {
        KitRepository kitRepository = new KitRepository(new ServiceSupplier((byte) 6));
        int code = requestCode;
        this.currentContext = context;
        currentRequestCode = code;
        this.currentKit = kit;
        // Show the dialog instead of downloading when the account state and URL check require it
        if (AccountState.get(context).status != 1 && checkUrl(context)) {
            // The runnable goes to the main looper so the dialog runs on the UI thread, and the
            // return keeps the download task from starting.
            DownloadDialog dialog = new DownloadDialog(activity, this);
            String name = kit.getName();
            new Handler(Looper.getMainLooper()).post(new DialogRunnable(dialog, name, (byte) 0));
            return;
        }
        TaskDispatcher dispatcher = TaskDispatchers.defaultDispatcher;
        // Otherwise a DownloadKitTask is launched in a scope on the IO dispatcher, and this method
        // returns without waiting for it.
        TaskLauncher.launch(ScopeFactory.create(BackgroundDispatchers.io), null, null, new DownloadKitTask(activity, this, kit, kitRepository, null, (byte) 0), 3);
    }

    /**
     * Returns null, after logging, when the stored kit's download folder is missing; otherwise the
     * path is wrapped without checking that the file itself exists.
     */
    public final TextureFile getDownloadedTexture(String file_name) {
        String directory = new StorageFiles(context2).getDataDirectory() + "/downloaded_kit/" + PreferencesManager.Companion.getInstance(context2).getKitId();
        if ((new File(directory)).isDirectory()) {
            String path = new StorageFiles(context2).getDataDirectory() + "/downloaded_kit/" + PreferencesManager.Companion.getInstance(context2).getKitId() + "/" + file_name;
            return new TextureFile(new File(path));
        } else {
            Log.e("load_textures_error", "getDownloadedFileTexture");
            return null;
        }
    }

    /**
     * Every subfolder of downloaded_kit is searched for paths containing dto.json, and each
     * KitInfo that loadKitDto returns non-null is added; with no downloaded_kit folder the list is
     * empty.
     */
    public final ArrayList getDownloadedKits(Context context) {
        StorageFiles storage = new StorageFiles(context);
        File filesFolder = new File(storage.getDataDirectory() + "/downloaded_kit/");
        ArrayList kits = new ArrayList();
        File[] allContents;
        if (filesFolder.isDirectory()) {
            allContents = filesFolder.listFiles();
            File[] dirs = allContents;
            int dirCount = allContents.length;

            for (int dirIndex = 0; dirIndex < dirCount; ++dirIndex) {
                File inner_dir = dirs[dirIndex];
                if (inner_dir.isDirectory() && !inner_dir.getPath().equals(storage.getDataDirectory() + "/downloaded_kit")) {
                    File[] innerFiles = inner_dir.listFiles();
                    int fileCount = innerFiles.length;

                    for (int fileIndex = 0; fileIndex < fileCount; ++fileIndex) {
                        File file = innerFiles[fileIndex];
                        if (file.getPath().contains("dto.json")) {
                            KitInfo k = AbstractKitsManager.loadKitDto(file);
                            if (k != null) {
                                kits.add(k);
                            }
                        }
                    }
                }
            }
        }

        return kits;
    }

    /**
     * Top-level asset entries that start with kit and hold a digit are read as kit folders, and
     * each .json file in them becomes a KitEntry, while .xml files are only logged. A failed
     * top-level listing leaves the empty array, giving an empty result.
     */
    public final ArrayList getAssetKits(Context context) {
        ArrayList results = new ArrayList();
        String[] arr = new String[0];

        try {
            String[] inp = context.getAssets().list("");
            arr = inp;
        } catch (IOException e) {
            e.printStackTrace();
        }

        int count = arr.length;
        for (int index = 0; index < count; ++index) {
            String r = arr[index];
            // Bundled kits live in asset folders whose name starts with "kit" and contains a digit
            if (r != null && r.startsWith("kit")) {
                char[] chars = r.toCharArray();
                for (char c : chars) {
                    if (Character.isDigit(c)) {
                        String[] entries;
                        try {
                            entries = context.getAssets().list(r);
                        } catch (IOException e) {
                            e.printStackTrace();
                            entries = null;
                        }

                        if (entries != null && entries.length > 0) {
                            int entryCount = entries.length;
                            for (int entryIndex = 0; entryIndex < entryCount; ++entryIndex) {
                                String entry = entries[entryIndex];
                                if (entry.endsWith(".xml")) {
                                    Log.d("xml_or_json", "Dentro do diretório " + r + ", encontramos um xml: " + entry + " IMPLEMENTAR O TRAJÉTO DO XML");
                                } else if (entry.endsWith(".json")) {
                                    String assetPath = r + "/" + entry;
                                    String input = AbstractKitsManager.readAssetText(context, assetPath);
                                    JsonNode kitJson = AbstractKitsManager.parseKitJson(input);
                                    if (kitJson != null) {
                                        JsonNode kit = kitJson.getObject("kit");
                                        int idx = kit.get("id").asInt();
                                        String name = kit.get("name").asString();
                                        // Splitting on kit.json strips the file name:
                                        // kit3/kit.json gives kit3/, so the thumbnail path is
                                        // kit3/thumb.png, passed for both image arguments.
                                        String[] baseP = assetPath.split("kit.json");
                                        String basePath = baseP[0];
                                        String thumbPath = basePath + "thumb.png";
                                        boolean is_power_chord = kit.get("is_power_chords").asBoolean();
                                        String genre = kit.get("genre").asString();
                                        String picker_category = kit.get("picker_category").asString();
                                        Boolean powerChord = is_power_chord;
                                        results.add(new KitEntry(idx, name, thumbPath, thumbPath, true, "", powerChord, 999999999, genre, 111, picker_category, "", null));
                                    }
                                }
                            }
                        }
                        // Stops scanning the name at its first digit, so a folder like kit12 is
                        // read once rather than once per digit.
                        break;
                    }
                }
            }
        }

        this.kits = results;
        return results;
    }

    /**
     * Returns null when no merged entry has the id or when building the list throws.
     */
    public final KitEntry getKit(int kit_id, Context context) {
        try {
            ArrayList kits = this.getAllKits(context);
            Iterator k = kits.iterator();

            while (k.hasNext()) {
                KitEntry v = (KitEntry) k.next();
                if (v.id == kit_id) {
                    return v;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    /**
     * Downloaded kits go in first, then bundled kits replace any with the same id, then
     * KitsHolder's DTO kits are added only for ids not yet present. The list comes from HashMap
     * values, so its order is not fixed.
     */
    public final ArrayList getAllKits(Context context) {
        ArrayList downloaded = this.getDownloadedKits(context);
        ArrayList defaults = this.getAssetKits(context);
        HashMap kitsMap = new HashMap();
        Iterator it = downloaded.iterator();
        while (it.hasNext()) {
            KitInfo it2 = (KitInfo) it.next();
            KitEntry kitEntry = new KitEntry(it2, true, null);
            kitsMap.put(it2.getId(), kitEntry);
        }

        it = defaults.iterator();
        while (it.hasNext()) {
            KitEntry it2 = (KitEntry) it.next();
            kitsMap.put(it2.id, it2);
        }

        KitsDTO dtoKits = KitsHolder.kitsDto;
        if (dtoKits != null) {
            for (KitInfo kit : dtoKits.getKits()) {
                if (!kitsMap.containsKey(kit.getId())) {
                    KitEntry k = new KitEntry(kit, false, null);
                    kitsMap.put(kit.getId(), k);
                } else {
                    KitEntry existing = (KitEntry) kitsMap.get(kit.getId());
                    if (existing != null) {
                        // For an id already present, only entries with id 0, 1 or 2 take the DTO's
                        // info.
                        if (existing.id == 0 || existing.id == 1 || existing.id == 2) {
                            existing.info = kit.getInfo();
                        }
                    }
                }
            }
        }

        return new ArrayList(kitsMap.values());
    }

    /**
     * The loop looks for the stored kit id among the bundled kits, and a match loads asset
     * textures after the loop; when the iterator runs out, the downloaded kit is tried and the
     * method returns from inside the loop.
     */
    public final void loadGuitarTextures(ResourceId resources, TextureSet textures) {
        ArrayList kits = new AbstractKitsManager().listAssetKits(context2);
        Iterator iterator = kits.iterator();

        KitFile result;
        do {
            if (!iterator.hasNext()) {
                resources.reset();

                try {
                    // Downloaded images are used only when zerofret.png exists: fretboard type 2
                    // loads the zero fret, preferring zerofretnew.png, plus four scale parts; any
                    // other type loads guitar.jpg.
                    if (this.hasDownloadedFile("zerofret.png")) {
                        if (PreferencesManager.Companion.getInstance(context2).getFretboardType() == 2) {
                            if (this.hasDownloadedFile("zerofretnew.png")) {
                                textures.zeroFret = ImageAssetUtils.createFromFile(resources, getDownloadedTexture("zerofretnew.png"), 705, 0);
                            } else {
                                textures.zeroFret = ImageAssetUtils.createFromFile(resources, getDownloadedTexture("zerofret.png"), 0, 0);
                            }

                            textures.scalePart1 = ImageAssetUtils.createFromFile(resources, getDownloadedTexture("scalept1.png"), 104, 0);
                            textures.scalePart2 = ImageAssetUtils.createFromFile(resources, getDownloadedTexture("scalept2.png"), 0, 512);
                            textures.scalePart2Bottom = ImageAssetUtils.createFromFile(resources, getDownloadedTexture("scalept2bottom.png"), 0, 1025);
                            textures.scalePart2Top = ImageAssetUtils.createFromFile(resources, getDownloadedTexture("scalept2top.png"), 0, 1792);
                        } else {
                            textures.guitar = ImageAssetUtils.createFromFile(resources, getDownloadedTexture("guitar.jpg"), 0, 0);
                        }
                    } else if (this.hasKit(0) && PreferencesManager.Companion.getInstance(context2).getKitId() != 0) {
                        PreferencesManager.Companion.getInstance(context2).setKitId(0);
                        loadAssetTextures(resources, textures);
                    }
                } catch (Exception ex) {
                    Log.e("load_textures_error", "loadTexturesGuitarDownloaded: ", ex);
                    // A failure while loading downloaded images takes the same fallback to kit 0.
                    if (this.hasKit(0) && PreferencesManager.Companion.getInstance(context2).getKitId() != 0) {
                        PreferencesManager.Companion.getInstance(context2).setKitId(0);
                        loadAssetTextures(resources, textures);
                    }
                }

                return;
            }

            result = (KitFile) iterator.next();
        } while (result.id != PreferencesManager.Companion.getInstance(context2).getKitId());

        loadAssetTextures(resources, textures);
    }

    /**
     * Adds string_1.png to string_6.png, passing 1024 and a value rising by 16 (0, 16, 32, 48, 64,
     * 80), from assets when the stored kit is bundled and from its download folder otherwise.
     */
    public final void loadStringTextures(ResourceId resources, TextureSet textures) {
        try {
            int pos = 0;

            for (Integer stringNumber = 1; stringNumber <= 6; ++stringNumber) {
                String fileName = "string_" + stringNumber + ".png";
                if (this.hasKit(PreferencesManager.Companion.getInstance(context2).getKitId())) {
                    TextureRegion tex = ImageAssetUtils.createFromAsset(resources, context2, fileName, 1024, pos);
                    ((ArrayList) textures.strings).add(tex);
                } else {
                    TextureRegion tex = ImageAssetUtils.createFromFile(resources, this.getDownloadedTexture(fileName), 1024, pos);
                    ((ArrayList) textures.strings).add(tex);
                }

                pos += 16;
            }
        } catch (Exception ex) {
            // A failure resets the stored kit id to 0 without reloading, and strings already added
            // stay in the list.
            PreferencesManager.Companion.getInstance(context2).setKitId(0);
        }

    }

    /**
     * Sets the asset base path to kit<id>/ (kit id 3 gives kit3/) after resetting the resources
     * and before any image is read by file name.
     */
    public final void loadAssetTextures(ResourceId resources, TextureSet textures) {
        resources.reset();
        ImageAssetUtils.setAssetBasePath("kit" + PreferencesManager.Companion.getInstance(context2).getKitId() + '/');
        if (this.hasDownloadedFile("zerofretnew.png")) {
            textures.zeroFret = ImageAssetUtils.createFromAsset(resources, context2, "zerofretnew.png", 705, 0);
        } else {
            textures.zeroFret = ImageAssetUtils.createFromAsset(resources, context2, "zerofret.png", 0, 0);
        }

        // Fretboard type 2 uses the four scale part images; any other type uses guitar.jpg.
        if (PreferencesManager.Companion.getInstance(context2).getFretboardType() == 2) {
            textures.scalePart1 = ImageAssetUtils.createFromAsset(resources, context2, "scalept1.png", 104, 0);
            textures.scalePart2 = ImageAssetUtils.createFromAsset(resources, context2, "scalept2.png", 0, 512);
            textures.scalePart2Bottom = ImageAssetUtils.createFromAsset(resources, context2, "scalept2bottom.png", 0, 1025);
            textures.scalePart2Top = ImageAssetUtils.createFromAsset(resources, context2, "scalept2top.png", 0, 1792);
        } else {
            textures.guitar = ImageAssetUtils.createFromAsset(resources, context2, "guitar.jpg", 0, 0);
        }

    }
}
