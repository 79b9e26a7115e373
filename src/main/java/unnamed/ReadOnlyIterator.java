/*
 * Adapts either a map's entry iterator or an Enumeration to a read-only Iterator, checking kind on
 * every call. The source must match the kind, or the casts throw.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.Map;
import kotlin.jvm.internal.markers.KMappedMarker;

// Kind 0 iterates the keys of a map entry iterator; any other kind wraps an Enumeration.
public final class ReadOnlyIterator implements Iterator, KMappedMarker {
   public final byte kind;
   public final Object source;

   public ReadOnlyIterator(Object source, byte kind) {
      this.kind = kind;
      this.source = source;
   }

   public boolean hasNext() {
      boolean result;
      if (this.kind != 0) {
         result = ((Enumeration)this.source).hasMoreElements();
      } else {
         result = ((Iterator)this.source).hasNext();
      }

      return result;
   }

   public Object next() {
      Object result;
      if (this.kind != 0) {
         result = ((Enumeration)this.source).nextElement();
      } else {
         // Each call consumes one entry and returns only its key, so values are never exposed.
         result = ((Map.Entry)((Iterator)this.source).next()).getKey();
      }

      return result;
   }

   /**
    * Both branches refuse removal, so nothing in the underlying source is ever removed through
    * this iterator.
    */
   public void remove() {
      if (this.kind != 0) {
         throw new UnsupportedOperationException("Operation is not supported for read-only collection");
      } else {
         throw new UnsupportedOperationException("Operation is not supported for read-only collection");
      }
   }
}
