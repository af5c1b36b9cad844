/*
 * Suspend lambda that validates a trim request in a fixed order: start not negative, end strictly
 * after start, then the input file exists. Only the first failure is reported as
 * IllegalArgumentException. Because the times are checked before the file system, a bad range with
 * a missing file reports the range error.
 */
package app.video;

import java.io.File;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

public final class TrimValidator extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
   public final long startTime;
   public final long endTime;
   public final String path;

   public TrimValidator(long startTime, long endTime, String path, Continuation completion) {
      super(2, completion);
      this.startTime = startTime;
      this.endTime = endTime;
      this.path = path;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED();
      kotlin.ResultKt.throwOnFailure(result);
      // Example: a start of -1 fails here regardless of the end value.
      if (this.startTime < 0L) {
         throw new IllegalArgumentException("Start time must be non-negative");
      } else if (this.endTime <= this.startTime) {
         throw new IllegalArgumentException("End time must be greater than start time");
      } else if (!(new File(this.path)).exists()) {
         throw new IllegalArgumentException("Input video file does not exist");
      } else {
         return Unit.INSTANCE;
      }
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      // The constructor takes the times before the path, unlike the other validators, and create
      // keeps that order.
      return new TrimValidator(this.startTime, this.endTime, this.path, completion);
   }

   @Override
   public final Object invoke(Object p1, Object p2) {
      return ((TrimValidator) this.create((kotlinx.coroutines.CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
   }
}
