/*
 * Continuation for VideoFileProcessor.extractThumbnail. When resumed, invokeSuspend records the
 * result and calls extractThumbnail again with null and zero arguments plus itself, so any state
 * that call needs afterwards must come from these public fields.
 */
package app.video;

import android.content.Context;

import app.videoeditor.VideoFileProcessor;

public final class FloatCallContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
   public Context context;
   public float enabled;
   public int label;
   public Object result;
   public final VideoFileProcessor owner;
   public String path;

   public FloatCallContinuation(VideoFileProcessor owner, kotlin.coroutines.jvm.internal.ContinuationImpl completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      // The result is stored before re-entry because it is not passed to extractThumbnail in any
      // other way.
      this.result = result;
      // Marks the call as a resumption of the suspended state machine
      this.label |= Integer.MIN_VALUE;
      return this.owner.extractThumbnail(null, null, 0.0F, this);
   }
}
