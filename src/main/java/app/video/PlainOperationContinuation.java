package app.video;

import android.content.Context;

import app.videoeditor.VideoFileProcessor;

/**
 * Keeps the state of a suspended saveVideo call: context, path, label and the last result.
 */
public final class PlainOperationContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
   public Context context;
   public int label;
   public Object result;
   public final VideoFileProcessor owner;
   public String path;

   public PlainOperationContinuation(VideoFileProcessor owner, kotlin.coroutines.jvm.internal.ContinuationImpl completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Marks the call as a resumption of the suspended state machine
      this.label |= Integer.MIN_VALUE;
      // Resuming re-enters saveVideo with this object and null arguments, after storing the
      // result.
      return this.owner.saveVideo(null, null, this);
   }
}
