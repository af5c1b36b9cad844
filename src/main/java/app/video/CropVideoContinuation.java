/*
 * Suspension frame for VideoFileProcessor.importVideo that keeps the context, path, result and
 * label bits across suspensions. On resume it records the result, flags the resumption and calls
 * importVideo again with null arguments and itself as continuation.
 */
package app.video;

import android.content.Context;

import app.videoeditor.VideoFileProcessor;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CropVideoContinuation extends ContinuationImpl {
    public int stateFlags;
    public Context context;
    public String path;
    public Object result;
    public final VideoFileProcessor processor;

    public CropVideoContinuation(VideoFileProcessor processor, ContinuationImpl completion) {
        super(completion);
        this.processor = processor;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit marks this call as a resumption.
        this.stateFlags |= Integer.MIN_VALUE;
        return this.processor.importVideo(null, null, this);
    }
}
