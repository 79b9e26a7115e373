/*
 * Presents one node's keys as a read-only Set view into the owner's shared key array. The node's
 * range runs from starts[nodeIndex] up to starts[nodeIndex + 1], and index -1 stands for the range
 * that begins at 0. Example: with starts [3, 7], node 0 covers keys 3 to 6 (size 4) and node -1
 * covers keys 0 to 2.
 */
package unnamed;

import java.util.AbstractSet;
import java.util.Arrays;
import java.util.Iterator;

public final class NodeKeySet extends AbstractSet {
   public final NodeOwner owner;
   public final int nodeIndex;

   public NodeKeySet(NodeOwner owner, int nodeIndex) {
      super();
      this.owner = owner;
      this.nodeIndex = nodeIndex;
   }

   public final int getStart() {
      return this.nodeIndex == -1 ? 0 : this.owner.starts[this.nodeIndex];
   }

   public final int getEnd() {
      return this.owner.starts[this.nodeIndex + 1];
   }

   @Override
   public final boolean contains(Object key) {
      int start = this.getStart();
      int end = this.getEnd();
      // Binary search needs the range sorted by the chosen comparator: the owner's key comparator
      // for node -1 and the node comparator otherwise. A negative search result means the key is
      // absent.
      MultiKeyComparator searchComparator = this.nodeIndex == -1 ? NodeOwner.keyComparator : KeyComparators.nodeComparator;
      return Arrays.binarySearch((Object[])this.owner.keys, start, end, key, searchComparator) >= 0;
   }

   @Override
   public final Iterator iterator() {
      // Iteration goes through NodeKeyIterator with mode 3.
      return (Iterator)(new NodeKeyIterator(this, (byte) 3));
   }

   @Override
   public final int size() {
      return this.getEnd() - this.getStart();
   }
}
