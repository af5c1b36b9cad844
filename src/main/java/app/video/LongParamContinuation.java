/*
 * Continuation for VideoFileProcessor.trimVideo. When resumed, invokeSuspend stores the result and
 * calls trimVideo again with null arguments, zero start and end times and itself, so the real
 * path, context and times have to be kept in these fields.
 */
package app.video;

import android.content.Context;

import app.videoeditor.VideoFileProcessor;

public final class LongParamContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
   public Context context;
   public long endTime;
   public int label;
   public Object result;
   public final VideoFileProcessor owner;
   public String path;
   public long startTime;

   public LongParamContinuation(VideoFileProcessor owner, kotlin.coroutines.jvm.internal.ContinuationImpl completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      // Stored first, because the re-entered trimVideo receives no result parameter.
      this.result = result;
      // Marks the call as a resumption of the suspended state machine
      this.label |= Integer.MIN_VALUE;
      return this.owner.trimVideo(null, null, 0L, 0L, this);
   }
}
