/*
 * Holds one InMobiBanner reference in a final field, set once.
 */
package unnamed;

import com.inmobi.ads.InMobiBanner;

public final class BannerHolder {
    public final InMobiBanner banner;

    public BannerHolder(InMobiBanner banner) {
        this.banner = banner;
    }
}
