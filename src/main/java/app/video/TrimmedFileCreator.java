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
public final class TrimmedFileCreator extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
   public final Context context;

   public TrimmedFileCreator(Context context, Continuation completion) {
      super(2, completion);
      this.context = context;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED();
      kotlin.ResultKt.throwOnFailure(result);
      File outputFile = new File(this.context.getCacheDir(), "trimmed_video_" + System.currentTimeMillis() + ".mp4");
      // Removes any file already at that name, for example from a call in the same millisecond. A
      // failed delete goes unnoticed.
      if (outputFile.exists()) {
         outputFile.delete();
      }

      return outputFile;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      return new TrimmedFileCreator(this.context, completion);
   }

   @Override
   public final Object invoke(Object p1, Object p2) {
      return ((TrimmedFileCreator) this.create((kotlinx.coroutines.CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
   }
}
