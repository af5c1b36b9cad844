/*
 * Checked exception carrying a message and an optional cause.
 */
package app.video;

public final class VideoException extends Exception {
   public VideoException(String message, Throwable cause) {
      super(message, cause);
   }

   public VideoException(String message) {
      super(message);
   }

   /**
    * mask is ignored, so this behaves exactly like the two-argument constructor.
    */
   public VideoException(String message, Throwable cause, int mask) {
      super(message, cause);
   }
}
