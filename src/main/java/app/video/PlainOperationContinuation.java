package app.video;

import android.content.Context;

import app.videoeditor.VideoFileProcessor;

/**
 * Keeps the state of a suspended flipVideo call: context, path, label and the last result.
 */
public final class PlainOperationContinuation extends z6.c_2 {
   public Context context;
   public int label;
   public Object result;
   public final VideoFileProcessor owner;
   public String path;

   public PlainOperationContinuation(VideoFileProcessor owner, z6.c_2 completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object k(Object result) {
      this.result = result;
      // Marks the call as a resumption of the suspended state machine
      this.label |= Integer.MIN_VALUE;
      // Resuming re-enters flipVideo with this object and null arguments, after storing the
      // result.
      return this.owner.flipVideo(null, null, this);
   }
}
