/*
 * Immutable pairing of a Uri with the UriSource it is tagged with.
 */
package unnamed;

import android.net.Uri;

public final class UriWithSource {
    public final UriSource source;
    public final Uri uri;

    public UriWithSource(UriSource source, Uri uri) {
        this.source = source;
        this.uri = uri;
    }
}
