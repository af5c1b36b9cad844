/*
 * Suspend lambda that validates a speed change. The input file must exist, checked first, and the
 * multiplier must be greater than zero. Either failure throws IllegalArgumentException; success
 * returns Unit without suspending.
 */
package app.video;

import java.io.File;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

public final class SpeedValidator extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
   public final String path;
   public final float speed;

   public SpeedValidator(String path, float speed, Continuation completion) {
      super(2, completion);
      this.path = path;
      this.speed = speed;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED();
      kotlin.ResultKt.throwOnFailure(result);
      if (!(new File(this.path)).exists()) {
         throw new IllegalArgumentException("Input video file does not exist");
      } else if (!(this.speed > 0.0F)) {
         throw new IllegalArgumentException("Speed multiplier must be positive");
      } else {
         return Unit.INSTANCE;
      }
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      return new SpeedValidator(this.path, this.speed, completion);
   }

   @Override
   public final Object invoke(Object p1, Object p2) {
      return ((SpeedValidator) this.create((kotlinx.coroutines.CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
   }
}
