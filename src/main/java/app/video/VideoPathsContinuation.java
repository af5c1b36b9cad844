/*
 * Holds the state of a suspended VideoFileProcessor.concatVideos call in context, file and paths.
 * invokeSuspend stores the resumed result, sets the top bit of label and calls concatVideos again
 * with null arguments and this continuation.
 */
package app.video;

import android.content.Context;

import app.videoeditor.VideoFileProcessor;

import java.io.File;
import java.util.List;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class VideoPathsContinuation extends ContinuationImpl {
    public Context context;
    public File file;
    public List paths;
    public Object result;
    public int label;
    public final VideoFileProcessor this$0;

    public VideoPathsContinuation(VideoFileProcessor videoFileProcessor, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = videoFileProcessor;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.concatVideos(null, null, this);
    }
}
