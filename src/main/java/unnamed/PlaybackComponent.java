/*
 * Contract for playback components: attach a listener on a looper, create sources, and rate format
 * support, while prepare and release do nothing by default.
 */
package unnamed;

import android.os.Looper;

public interface PlaybackComponent {
   DefaultPlaybackImpl DEFAULT = new DefaultPlaybackImpl();

   void attachListener(Looper looper, PlaybackListener listener);

   PlaybackSource createSource(SourceRequest request, StreamFormat format);

   int getSupportLevel(StreamFormat format);

   default void prepare() {
   }

   default void release() {
   }
}
