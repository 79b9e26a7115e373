/*
 * Holds an atlas resource id together with a version, and two instances are equal only when both
 * fields match.
 */
package unnamed;

public final class UploadedAtlas {
   public final ResourceId atlas;
   public final long version;

   public UploadedAtlas(ResourceId atlas, long version) {
      this.atlas = atlas;
      this.version = version;
   }

   public boolean equals(Object other) {
      if (this != other) {
         if (other instanceof UploadedAtlas) {
            UploadedAtlas that = (UploadedAtlas)other;
            // Atlas ids are compared by reference and versions by value, so an equal version alone
            // is not enough.
            if (this.atlas != that.atlas || this.version != that.version) {
               return false;
            }

            return true;
         }

         return false;
      }

      return true;
   }

   public int hashCode() {
      // Multiplies the atlas hash by 31 and adds the version hash; for example, an atlas hash of 2
      // and version 5 give 67.
      return this.atlas.hashCode() * 31 + Long.hashCode(this.version);
   }

   public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("UploadedAtlas(atlas=");
      builder.append(this.atlas);
      builder.append(", version=");
      builder.append(this.version);
      builder.append(")");
      return builder.toString();
   }
}
