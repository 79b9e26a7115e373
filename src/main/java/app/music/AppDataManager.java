package app.music;

/**
 * App-wide play state: autoRefresh is cleared as soon as the player plays a note.
 */
public final class AppDataManager {
    private static final AppDataManager INSTANCE = new AppDataManager();

    public boolean autoRefresh = true;

    public static AppDataManager getInstance() {
        return INSTANCE;
    }
}
