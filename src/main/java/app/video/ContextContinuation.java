/*
 * Carries the suspended state of VideoFileProcessor.prepareVideo. On resumption invokeSuspend
 * records the result, sets the top bit of label and re-enters prepareVideo with null arguments and
 * itself, so context, name and path must survive in these fields.
 */
package app.video;

import android.content.Context;

import app.videoeditor.VideoFileProcessor;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ContextContinuation extends ContinuationImpl {
    public Context context;
    public String name;
    public String path;
    public Object result;
    public int label;
    public final VideoFileProcessor this$0;

    public ContextContinuation(VideoFileProcessor videoFileProcessor, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = videoFileProcessor;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.prepareVideo(null, null, null, this);
    }
}
