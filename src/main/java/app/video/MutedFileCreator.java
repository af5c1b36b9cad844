/*
 * Suspend lambda that chooses a cache-directory File whose name is the prefix muted_video_, then
 * the current millisecond time, then .mp4. It deletes any existing file at that path and hands
 * back the File object; no file is created here.
 */
package app.video;

import android.content.Context;

import java.io.File;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

public final class MutedFileCreator extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
   public final Context context;

   public MutedFileCreator(Context context, Continuation completion) {
      super(2, completion);
      this.context = context;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED();
      kotlin.ResultKt.throwOnFailure(result);
      // Names differ only by the millisecond timestamp, so two calls in the same millisecond get
      // one path.
      File outputFile = new File(this.context.getCacheDir(), "muted_video_" + System.currentTimeMillis() + ".mp4");
      if (outputFile.exists()) {
         // Whether deletion succeeded is not checked; the same File is returned in both cases.
         outputFile.delete();
      }

      return outputFile;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      return new MutedFileCreator(this.context, completion);
   }

   @Override
   public final Object invoke(Object p1, Object p2) {
      return ((MutedFileCreator) this.create((kotlinx.coroutines.CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
   }
}
