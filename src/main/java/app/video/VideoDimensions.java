/*
 * Immutable width and height pair with value equality. MergeLayoutCalculator uses it for each
 * video's oriented size and for the canvas.
 */
package app.video;

public final class VideoDimensions {
   public final int width;
   public final int height;

   public VideoDimensions(int width, int height) {
      this.width = width;
      this.height = height;
   }

   @Override
   public final String toString() {
      return "VideoDimensions(width=" + this.width + ", height=" + this.height + ")";
   }

   @Override
   public final int hashCode() {
      // Example: 1920 by 1080 hashes to 1920*31 + 1080 = 60600, while 1080 by 1920 gives 35400, so
      // order matters.
      return Integer.hashCode(this.width) * 31 + Integer.hashCode(this.height);
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof VideoDimensions)) {
         return false;
      } else {
         if (this.width != ((VideoDimensions) other).width) {
            return false;
         } else {
            // Both fields must match, so a pair and its swapped form are unequal.
            return this.height == ((VideoDimensions) other).height;
         }
      }
   }
}
