/*
 * Two-argument suspend lambda that checks only that the given path names an existing file. It
 * throws IllegalArgumentException if the file is missing and returns Unit otherwise, and it never
 * suspends. create binds a fresh copy to a new completion, and invoke runs that copy at once.
 */
package app.video;

import java.io.File;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

public final class InputFileValidator extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
   public final String path;

   public InputFileValidator(String path, Continuation completion) {
      super(2, completion);
      this.path = path;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED();
      // A failed result handed in at start is rethrown here, before the file is checked.
      kotlin.ResultKt.throwOnFailure(result);
      if (!(new File(this.path)).exists()) {
         throw new IllegalArgumentException("Input video file does not exist");
      } else {
         return Unit.INSTANCE;
      }
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      return new InputFileValidator(this.path, completion);
   }

   @Override
   public final Object invoke(Object p1, Object p2) {
      // p1 must be a CoroutineScope and p2 a Continuation; any other types fail the casts with
      // ClassCastException.
      return ((InputFileValidator) this.create((kotlinx.coroutines.CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
   }
}
