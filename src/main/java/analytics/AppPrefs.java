package analytics;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralvaria.kolb_general.records.RecordRepository;

import java.util.Arrays;
import java.util.List;

/**
 * App-wide settings and unlock state, in the same preferences file as the guitar settings (named
 * after the package), each key prefixed with the package name. Unlocked and locked names (for an
 * unlocked lesson, its record) are kept as ';'-separated lists.
 */
public final class AppPrefs {
    private static AppPrefs instance;

    public final SharedPreferences preferences;
    public final String packageName;
    private final Context context;

    private AppPrefs(Context context) {
        this.context = context.getApplicationContext();
        packageName = context.getApplicationContext().getPackageName();
        preferences = context.getApplicationContext().getSharedPreferences(packageName, Context.MODE_PRIVATE);
    }

    public static synchronized AppPrefs getInstance(Context context) {
        if (instance == null) {
            instance = new AppPrefs(context);
        }
        return instance;
    }

    private boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(packageName + key, defaultValue);
    }

    private int getInt(String key, int defaultValue) {
        return preferences.getInt(packageName + key, defaultValue);
    }

    private String getString(String key) {
        return preferences.getString(packageName + key, "");
    }

    private void addToList(String key, String name) {
        String list = getString(key);
        if (!(";" + list).contains(";" + name + ";")) {
            preferences.edit().putString(packageName + key, list + name + ";").apply();
        }
    }

    public boolean isPremium() {
        return getBoolean(".rkadl", false);
    }

    public boolean isShowStartupTip() {
        return getBoolean(".showstartuptip", true);
    }

    public int getSafeMargin() {
        return getInt(".safemargin", 0);
    }

    public int getInstrumentVolume() {
        return getInt(".instrumentvolume", 100);
    }

    public int getSongsVolume() {
        return getInt(".songsvolume", 100);
    }

    /**
     * The backing-track volume as a 0..1 factor.
     */
    public float getVolumeScale() {
        return getSongsVolume() / 100f;
    }

    public boolean isDeviceRotate() {
        return getBoolean(".devicerotate", false);
    }

    public boolean isDecreaseVolume() {
        return getBoolean(".decreasevolumeotherapps", false);
    }

    public boolean isRecordingBackgroundMusic() {
        return getBoolean(".recordingbackgroundmusic", false);
    }

    public String getLoopsUnlocked() {
        return getString(".loopsunlocked");
    }

    public void unlockLoop(String name) {
        addToList(".loopsunlocked", name);
    }

    public void setLoopInstagramLocked(String name) {
        addToList(".loopsinstagramlocked", name);
    }

    public String getLessonsUnlocked() {
        return getString(".lessonsunlocked");
    }

    /**
     * Unlocks the lesson of this name: its record ("name;stars;thumbnail", the name of its file
     * under assets/examples) is stored, the three fields the lesson result reads back.
     */
    public void unlockLesson(String name) {
        for (String lesson : RecordRepository.getInstance().getLessonsList(context)) {
            if (lesson.split(";")[0].equals(name)) {
                addLessonUnlocked(lesson);
            }
        }
    }

    public void addLessonUnlocked(String lesson) {
        addToList(".lessonsunlocked", lesson);
    }

    /** The ids of the lessons that a shared lesson's reward unlocked. */
    public List<String> getUnlockedLessons() {
        return Arrays.asList(getString(".unlockedlessonids").split(";"));
    }

    /** The same ids, as the items a reward unlocked. */
    public List<String> getUnlockedItems() {
        return getUnlockedLessons();
    }

    public void unlockLessonId(int id) {
        addToList(".unlockedlessonids", String.valueOf(id));
    }

    public void setLessonYoutubeLocked(String name) {
        addToList(".lessonsyoutubelocked", name);
    }

    public void putValue(String key, boolean value) {
        preferences.edit().putBoolean(packageName + key, value).apply();
    }

    public boolean isEnableAllMidiChannels() {
        return getBoolean(".enableallmidichannels", true);
    }

    public boolean isMidiInEnabled() {
        return getBoolean(".midiinenabled", false);
    }

    public void setMidiInEnabled(boolean enabled) {
        putValue(".midiinenabled", enabled);
    }

    public boolean isMidiOutEnabled() {
        return getBoolean(".midioutenabled", false);
    }

    public void setMidiOutEnabled(boolean enabled) {
        putValue(".midioutenabled", enabled);
    }

    public int getMetronomeBpm() {
        return getInt(".metronomebpm", 120);
    }

    public void setMetronomeBpm(int bpm) {
        preferences.edit().putInt(packageName + ".metronomebpm", bpm).apply();
    }

    public void setPremium(boolean premium) {
        putValue(".rkadl", premium);
    }

    public boolean syncEnabled() {
        return getBoolean(".enablebpmsync", false);
    }

    /**
     * The delay's beat division, 1-based: 1 = 1/1 ... 3 = 1/4 ... 8 = 1/64.
     */
    public int beatDivision() {
        return getInt(".beatdivision", 3);
    }

    public void setBeatDivision(int division) {
        preferences.edit().putInt(packageName + ".beatdivision", division).apply();
    }

    public int getMetronomeBeats() {
        return getInt(".metronomebeats", 4);
    }

    public void setMetronomeBeats(int beats) {
        preferences.edit().putInt(packageName + ".metronomebeats", beats).apply();
    }

    /** The tab the records screen shows first. */
    public int getLastRecordTab() {
        return getInt(".lastrecordtab", 1);
    }

    public void setLastRecordTab(int tab) {
        preferences.edit().putInt(packageName + ".lastrecordtab", tab).apply();
    }

    /** Whether the play menu leaves out its mini player item. */
    public boolean isMiniPlayerHidden() {
        return getBoolean(".hideminiplayer", false);
    }

    public boolean isLessonsSortedByDifficulty() {
        return getBoolean(".lessonssortedbydifficulty", false);
    }

    public void setLessonsSortedByDifficulty(boolean byDifficulty) {
        putValue(".lessonssortedbydifficulty", byDifficulty);
    }

    /** The lessons that open only after the YouTube reward (';'-separated). */
    public String getLessonsYoutubeLocked() {
        return getString(".lessonsyoutubelocked");
    }
}
