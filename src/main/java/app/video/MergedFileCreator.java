/*
 * Suspend lambda that picks a new output path in the app cache directory, named with the prefix
 * merged_video_, the current time in milliseconds and .mp4. It removes any file already at that
 * path and returns the File without creating it on disk.
 */
package app.video;

import android.content.Context;

import java.io.File;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

public final class MergedFileCreator extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
   public final Context context;

   public MergedFileCreator(Context context, Continuation completion) {
      super(2, completion);
      this.context = context;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED();
      kotlin.ResultKt.throwOnFailure(result);
      // The name depends only on the millisecond clock, so two calls within the same millisecond
      // produce the same path.
      File outputFile = new File(this.context.getCacheDir(), "merged_video_" + System.currentTimeMillis() + ".mp4");
      if (outputFile.exists()) {
         // The boolean from delete() is not checked, and the File is returned either way.
         outputFile.delete();
      }

      return outputFile;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      return new MergedFileCreator(this.context, completion);
   }

   @Override
   public final Object invoke(Object p1, Object p2) {
      return ((MergedFileCreator) this.create((kotlinx.coroutines.CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
   }
}
