/*
 * Suspend lambda that checks a rotation request: the input path must exist, and the angle must be
 * a multiple of 90 degrees. The first failing check throws IllegalArgumentException, and Unit is
 * returned when both pass. The existence check runs first, so a missing file is reported even for
 * a bad angle.
 */
package app.video;

import java.io.File;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

public final class RotationValidator extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
   public final String path;
   public final float rotation;

   public RotationValidator(String path, float rotation, Continuation completion) {
      super(2, completion);
      this.path = path;
      this.rotation = rotation;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED();
      kotlin.ResultKt.throwOnFailure(result);
      if (!(new File(this.path)).exists()) {
         throw new IllegalArgumentException("Input video file does not exist");
      } else if (this.rotation % 90.0F != 0.0F) {
         throw new IllegalArgumentException("Rotation must be a multiple of 90 degrees");
      } else {
         return Unit.INSTANCE;
      }
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      return new RotationValidator(this.path, this.rotation, completion);
   }

   @Override
   public final Object invoke(Object p1, Object p2) {
      return ((RotationValidator) this.create((kotlinx.coroutines.CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
   }
}
