package app.video;

import android.content.Context;

import java.io.File;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

/**
 * Picks a cache-dir output path for the rotated video from the current millisecond. The file
 * itself is not created.
 */
public final class RotatedFileCreator extends z6.h_2 implements Function2 {
   public final Context context;

   public RotatedFileCreator(Context context, Continuation completion) {
      super(2, completion);
      this.context = context;
   }

   @Override
   public final Object k(Object result) {
      y6.h_2.getCOROUTINE_SUSPENDED();
      kotlin.a_2.b(result);
      File outputFile = new File(this.context.getCacheDir(), "rotated_video_" + System.currentTimeMillis() + ".mp4");
      // Removes any file already at that name, for example from a call in the same millisecond.
      // The delete result is ignored.
      if (outputFile.exists()) {
         outputFile.delete();
      }

      return outputFile;
   }

   @Override
   public final Continuation g(Object value, Continuation completion) {
      return new RotatedFileCreator(this.context, completion);
   }

   @Override
   public final Object invoke(Object p1, Object p2) {
      return ((RotatedFileCreator) this.g((S6.u_2) p1, (Continuation) p2)).k(Unit.INSTANCE);
   }
}
