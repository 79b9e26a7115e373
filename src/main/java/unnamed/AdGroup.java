/*
 * Holds one ad group: per-ad states, media entries and durations, plus a URI array built from the
 * media in the constructor. Equality and hashing cover the group index, media, states and
 * durations but not the URIs. The arrays are kept as passed rather than copied, so changing them
 * afterwards changes the group.
 */
package unnamed;

import android.net.Uri;

import java.util.Arrays;

/** The states, media, URIs and durations of a group of ads. */
public final class AdGroup {

  public static final int DEFAULT_VALUE;

  public final int adGroupIndex;
  public final MediaEntry[] media;
  public final int[] states;
  public final long[] durationsUs;

  public final Uri[] uris;

  static {
    DEFAULT_VALUE = 0;
    ValueLists.of(0, 1, 2, 3, 4);
    KeyNames.fromInt(5);
    KeyNames.fromInt(6);
    KeyNames.fromInt(7);
    KeyNames.fromInt(8);
  }

  /** Creates a new ad group. */
  public AdGroup(
      int adGroupIndex,
      int[] states,
      MediaEntry[] media,
      long[] durationsUs) {
    // Only states and media must have the same length; durationsUs is not checked. uris takes
    // media's length, with null wherever a media entry is null.
    ArgumentChecks.checkArgument(states.length == media.length);
    this.adGroupIndex = adGroupIndex;
    this.states = states;
    this.media = media;
    this.durationsUs = durationsUs;
    uris = new Uri[media.length];
    for (int i = 0; i < uris.length; i++) {
      uris[i] = media[i] == null ? null : media[i].request.uri;
    }
  }


  /** Returns the first index greater than {@code fromIndex} whose state is 0 or 1, or the number of states if there is none. */
  public final int getNextPendingIndex(int fromIndex) {
    // For states {2, 0, 3, 1}, fromIndex -1 starts the search at index 0 and gives 1, fromIndex 1
    // gives 3, and fromIndex 3 gives 4.
    for (int i = fromIndex + 1; i < states.length; i++) {
      if (states[i] == 0 || states[i] == 1) {
        return i;
      }
    }
    return states.length;
  }


  @Override
  public final boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || AdGroup.class != o.getClass()) {
      return false;
    }
    AdGroup other = (AdGroup) o;
    return adGroupIndex == other.adGroupIndex
        && Arrays.equals(media, other.media)
        && Arrays.equals(states, other.states)
        && Arrays.equals(durationsUs, other.durationsUs);
  }

  @Override
  public final int hashCode() {
    int result = (adGroupIndex * 31 - 1) * 961;
    result = 31 * (result + Arrays.hashCode(media));
    result = 31 * (result + Arrays.hashCode(states));
    return 961 * (result + Arrays.hashCode(durationsUs));
  }
}
