/*
 * Immutable value describing how one beat is split: a subdivision count, a note-value denominator,
 * an optional tuplet number, and which part (beatPart) of how many parts (beatParts) it covers.
 * copyWith reuses a rhythm for another part, while toBeatPosition and getTotalSubdivisions scale
 * across all parts.
 */
package unnamed;

import java.util.Objects;

public final class BeatRhythm {
   public final int subdivisions;
   public final int noteValueDenominator;
   public final Integer tupletNumber;
   public final int beatPart;
   /**
    * Narrowed to a byte by the constructor, so counts above 127 wrap (300 becomes 44); equals and
    * hashCode use the narrowed value.
    */
   public final byte beatParts;

   // flag 4 in defaultsMask drops the tuplet number
   public BeatRhythm(int subdivisions, int noteValueDenominator, Integer tupletNumber, int defaultsMask) {
      // Starts at part 0 of a single part, so toBeatPosition runs from 0 toward 1 across the
      // subdivisions.
      this(subdivisions, noteValueDenominator, 0, (defaultsMask & 4) != 0 ? null : tupletNumber, 1);
   }

   public BeatRhythm(int subdivisions, int noteValueDenominator, int beatPart, Integer tupletNumber, int beatParts) {
      this.subdivisions = subdivisions;
      this.noteValueDenominator = noteValueDenominator;
      this.tupletNumber = tupletNumber;
      this.beatPart = beatPart;
      this.beatParts = (byte)beatParts;
   }

   /**
    * Keeps subdivisions, denominator and tuplet number, replacing only the part index and part
    * count.
    */
   public static BeatRhythm copyWith(BeatRhythm source, int newBeatPart, int newBeatParts) {
      return new BeatRhythm(
              source.subdivisions, source.noteValueDenominator, newBeatPart, source.tupletNumber, newBeatParts
      );
   }

   /**
    * Subdivisions across all parts, e.g. 4 subdivisions over 3 parts gives 12.
    */
   public final int getTotalSubdivisions() {
      return this.subdivisions * this.beatParts;
   }

   /**
    * With subdivisions 4, beatPart 1 and beatParts 2, index 2 gives (0.5 + 1) / 2 = 0.75. Float
    * division makes a zero subdivisions or beatParts yield infinity or NaN, not an exception.
    */
   public final float toBeatPosition(int subdivision) {
      return ((float)subdivision / (float)this.subdivisions + (float)this.beatPart) / (float)this.beatParts;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof BeatRhythm)) {
         return false;
      } else {
         BeatRhythm b = (BeatRhythm) other;
         if (this.subdivisions != b.subdivisions) {
            return false;
         } else if (this.noteValueDenominator != b.noteValueDenominator) {
            return false;
         } else if (!Objects.equals(this.tupletNumber, b.tupletNumber)) {
            return false;
         } else {
            return this.beatPart != b.beatPart ? false : this.beatParts == b.beatParts;
         }
      }
   }

   @Override
   public final int hashCode() {
      int result = Integer.hashCode(this.subdivisions) * 31;
      result = (result + Integer.hashCode(this.noteValueDenominator)) * 31;
      int tupletHash;
      if (this.tupletNumber == null) {
         tupletHash = 0;
      } else {
         tupletHash = this.tupletNumber.hashCode();
      }

      result = (result + tupletHash) * 31;
      result = (result + Integer.hashCode(this.beatPart)) * 31;
      // 31-multiplier fold over the fields in declaration order, with a null tuplet number adding
      // 0.
      return Integer.hashCode(this.beatParts) + result;
   }

   @Override
   public final String toString() {
      StringBuilder builder = (new StringBuilder())
              .append("PartituraBeatRhythm(subdivisions=")
              .append(this.subdivisions)
              .append(", noteValueDenominator=")
              .append(this.noteValueDenominator)
              .append(", tupletNumber=");
      return builder.append(this.tupletNumber)
              .append(", beatPart=")
              .append(this.beatPart)
              .append(", beatParts=")
              .append(this.beatParts)
              .append(")")
              .toString();
   }
}
