/*
 * Immutable record of eight video properties with value semantics. toString lists every field in
 * declaration order, and hashCode and equals both cover all eight fields. Two instances are equal
 * only when every number matches and title, author and date are each equal or null in both. The
 * three strings may be null, and the numeric fields are not range-checked here.
 */
package app.video;

public final class VideoMetadata {
   public final long duration;
   public final int width;
   public final int height;
   public final String title;
   public final String author;
   public final int rotation;
   public final long fileSize;
   public final String date;

   public VideoMetadata(long duration, int width, int height, String title, String author, int rotation, long fileSize, String date) {
      this.duration = duration;
      this.width = width;
      this.height = height;
      this.title = title;
      this.author = author;
      this.rotation = rotation;
      this.fileSize = fileSize;
      this.date = date;
   }

   @Override
   public final String toString() {
      return new StringBuilder("VideoMetadata(duration=").append(this.duration).append(", width=").append(this.width)
            .append(", height=").append(this.height).append(", title=").append(this.title).append(", author=").append(this.author)
            .append(", rotation=").append(this.rotation).append(", fileSize=").append(this.fileSize).append(", date=").append(this.date).append(")").toString();
   }

   @Override
   public final int hashCode() {
      // The hash multiplies by 31 at each step over the fields in declaration order. With every
      // number zero and every string null, each step yields 0 and the result is 0.
      int result = Long.hashCode(this.duration) * 31;
      int widthHash = (result + Integer.hashCode(this.width)) * 31;
      int heightHash = (widthHash + Integer.hashCode(this.height)) * 31;
      // A null title, author or date adds 0 instead of calling hashCode.
      int titleHash = (heightHash + (this.title == null ? 0 : this.title.hashCode())) * 31;
      int authorHash = (titleHash + (this.author == null ? 0 : this.author.hashCode())) * 31;
      int rotationHash = (authorHash + Integer.hashCode(this.rotation)) * 31;
      // The operands are in the opposite order from the other steps, but addition commutes so the
      // chain is the same. Int overflow just wraps.
      int fileSizeHash = (Long.hashCode(this.fileSize) + rotationHash) * 31;
      return fileSizeHash + (this.date != null ? this.date.hashCode() : 0);
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof VideoMetadata)) {
         return false;
      } else {
         VideoMetadata metadata = (VideoMetadata) other;
         // Primitives are compared with != and strings through areEqual, which treats two nulls as
         // equal. The first mismatch returns false.
         if (this.duration != metadata.duration) {
            return false;
         } else if (this.width != metadata.width) {
            return false;
         } else if (this.height != metadata.height) {
            return false;
         } else if (!kotlin.jvm.internal.Intrinsics.areEqual(this.title, metadata.title)) {
            return false;
         } else if (!kotlin.jvm.internal.Intrinsics.areEqual(this.author, metadata.author)) {
            return false;
         } else if (this.rotation != metadata.rotation) {
            return false;
         } else if (this.fileSize != metadata.fileSize) {
            return false;
         } else if (!kotlin.jvm.internal.Intrinsics.areEqual(this.date, metadata.date)) {
            return false;
         } else {
            return true;
         }
      }
   }
}
