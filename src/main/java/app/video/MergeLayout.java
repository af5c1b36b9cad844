/*
 * Immutable wrapper around one canvas VideoDimensions. Its text form, hash and equality all come
 * from that single field, so two layouts with equal canvases are equal.
 */
package app.video;

public final class MergeLayout {
   public final VideoDimensions canvas;

   public MergeLayout(VideoDimensions canvas) {
      this.canvas = canvas;
   }

   @Override
   public final String toString() {
      return "MergeLayout(canvas=" + this.canvas + ")";
   }

   @Override
   public final int hashCode() {
      return this.canvas.hashCode();
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof MergeLayout)) {
         return false;
      } else if (!kotlin.jvm.internal.Intrinsics.areEqual(this.canvas, ((MergeLayout) other).canvas)) {
         return false;
      } else {
         return true;
      }
   }
}
