package unnamed;

import android.content.Context;

import analytics.AppPrefs;

/**
 * The app's stored settings as the effects screens read them: unlocked is the premium flag.
 */
public final class PrefsStore {
    public static final PrefsStore instance = new PrefsStore(null);

    private final Context context;

    private PrefsStore(Context context) {
        this.context = context;
    }

    public PrefsStore from(Context context) {
        return new PrefsStore(context);
    }

    public boolean isUnlocked() {
        return AppPrefs.getInstance(context).isPremium();
    }
}
