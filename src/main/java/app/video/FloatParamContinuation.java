/*
 * Continuation for VideoFileProcessor.generateThumbnail. When resumed, invokeSuspend records the
 * result and re-enters generateThumbnail with null and zero arguments plus itself, so that call
 * can only read its earlier values from the public fields here.
 */
package app.video;

import android.content.Context;

import app.videoeditor.VideoFileProcessor;

public final class FloatParamContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
   public Context context;
   public float enabled;
   public int label;
   public Object result;
   public final VideoFileProcessor owner;
   public String path;

   public FloatParamContinuation(VideoFileProcessor owner, kotlin.coroutines.jvm.internal.ContinuationImpl completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      // The result is kept on this object before re-entry, since the recursive call passes no
      // result argument.
      this.result = result;
      // Marks the call as a resumption of the suspended state machine
      this.label |= Integer.MIN_VALUE;
      return this.owner.generateThumbnail(null, null, 0.0F, this);
   }
}
