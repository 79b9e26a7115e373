package common;

import com.google.android.gms.ads.AdView;

/**
 * The banner ad kept loaded for reuse, so that a screen such as the exit screen can show it
 * without a new request; null while none is loaded.
 */
public final class AdViewCache {
    public static AdView adView;

    private AdViewCache() {
    }
}
