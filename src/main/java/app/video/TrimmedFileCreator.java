package app.video;

import android.content.Context;

import java.io.File;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

/**
 * Picks a cache-dir output path for the trimmed video from the current millisecond. The file
 * itself is not created.
 */
public final class TrimmedFileCreator extends z6.h_2 implements Function2 {
   public final Context context;

   public TrimmedFileCreator(Context context, Continuation completion) {
      super(2, completion);
      this.context = context;
   }

   @Override
   public final Object k(Object result) {
      y6.h_2.getCOROUTINE_SUSPENDED();
      kotlin.a_2.b(result);
      File outputFile = new File(this.context.getCacheDir(), "trimmed_video_" + System.currentTimeMillis() + ".mp4");
      // Removes any file already at that name, for example from a call in the same millisecond. A
      // failed delete goes unnoticed.
      if (outputFile.exists()) {
         outputFile.delete();
      }

      return outputFile;
   }

   @Override
   public final Continuation g(Object value, Continuation completion) {
      return new TrimmedFileCreator(this.context, completion);
   }

   @Override
   public final Object invoke(Object p1, Object p2) {
      return ((TrimmedFileCreator) this.g((S6.u_2) p1, (Continuation) p2)).k(Unit.INSTANCE);
   }
}
