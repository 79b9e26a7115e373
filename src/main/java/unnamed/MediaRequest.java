/*
 * Holds the fields of a media request (URI, normalized key, headers, description, entries and
 * timestamp) and defines equality and hashing over them. The constructor also builds a list of new
 * MediaEntry objects, one per entry, which it discards.
 */
package unnamed;

import android.net.Uri;

import java.util.List;

public final class MediaRequest {


    public final Uri uri;

    public final String key;

    public final List headers;

    public final String description;

    public final ImmutableList entries;

    public final long timestamp;

    /**
     * The msid argument is accepted but neither stored nor used in equality or hashing.
     */
    public MediaRequest(Uri uri, String key, CompareUtils msid, List headers, String description, ImmutableList entries, long timestamp) {
        this.uri = uri;
        this.key = StringNormalizer.normalize(key);
        this.headers = headers;
        this.description = description;
        this.entries = entries;
        ImmutableListBuilder immutableList = ImmutableList.builder();

        // One new entry per existing entry; the built list is not kept.
        for (int i = 0; i < entries.size(); i++) {
            immutableList.add(new MediaEntry());
        }
        immutableList.build();
        this.timestamp = timestamp;
    }

    static {
        // Runs once when the class loads; the results of these calls are not kept.
        FieldKeys.create(0, 1, 2, 3, 4);
        Util.intToStringMaxRadix(5);
        Util.intToStringMaxRadix(6);
        Util.intToStringMaxRadix(7);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MediaRequest)) {
            return false;
        }
        MediaRequest other = (MediaRequest) obj;
        // uri, headers and entries must be non-null here or this throws NullPointerException,
        // while key and description may be null.
        return uri.equals(other.uri)
                && Util.areEqual(key, other.key)
                && Util.areEqual(null, null)
                && headers.equals(other.headers)
                && Util.areEqual(description, other.description)
                && entries.equals(other.entries)
                && Long.valueOf(timestamp).equals(other.timestamp);
    }

    @Override
    public int hashCode() {
        int uhc = uri.hashCode();
        uhc *= 31;
        uhc += (key == null ? 0 : key.hashCode());
        // 961 is 31 squared, so by the next addition the value has been multiplied by 31 four
        // times since key was added.
        uhc *= 961;
        uhc *= 31;
        uhc += headers.hashCode();
        uhc *= 31;
        uhc += (description == null ? 0 : description.hashCode());
        uhc *= 31;
        uhc += entries.hashCode();
        // The 31L widens the product to long, the timestamp is added, and the cast keeps only the
        // low 32 bits.
        return (int) (uhc * 31 * 31L + timestamp);
    }
}
