/*
 * Resumes VideoFileProcessor.encodeFrames: invokeSuspend stores the result, sets the sign bit of
 * label and calls encodeFrames again with null, zero and false arguments and this object as its
 * continuation.
 */
package app.video;

import app.videoeditor.VideoFileProcessor;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FlipStateContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final VideoFileProcessor this$0;

    public FlipStateContinuation(VideoFileProcessor videoFileProcessor, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = videoFileProcessor;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.encodeFrames(null, null, 0L, null, null, false, 0, this);
    }
}
