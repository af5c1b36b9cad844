/*
 * Runs as a coroutine body that compresses a bitmap to PNG, Base64-encodes it and bundles it with
 * the URI and size details into a map. It then launches ResultMapSender on the main dispatcher
 * within the scope that create stored, so the reply goes out on the main thread. invoke calls
 * create first, which sets scope, and then runs invokeSuspend. A null bitmap sends no reply at
 * all.
 */
package app.sync;

import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.util.Map;

import kotlin.Pair;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.MapsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

public final class ThumbnailEncoder extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Bitmap bitmap;
    public final Uri uri;
    public final io.flutter.plugin.common.a_2 result;
    /**
     * Set only by create and read by invokeSuspend as the scope that the reply is launched in.
     */
    public Object scope;

    public ThumbnailEncoder(Bitmap bitmap, Uri uri, io.flutter.plugin.common.a_2 result, Continuation continuation) {
        super(2, continuation);
        this.bitmap = bitmap;
        this.uri = uri;
        this.result = result;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        Uri uriVal = this.uri;
        io.flutter.plugin.common.a_2 resultVal = this.result;
        Bitmap bitmapVal = this.bitmap;
        ThumbnailEncoder encoder = new ThumbnailEncoder(bitmapVal, uriVal, resultVal, continuation);
        encoder.scope = obj;
        return encoder;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ThumbnailEncoder) create((CoroutineScope) obj, (Continuation) obj2))
                .invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        ResultKt.throwOnFailure(obj);
        Bitmap bitmap = this.bitmap;
        if (bitmap != null) {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value of 100 is ignored by the compressor.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
            byte[] byteArray = byteArrayOutputStream.toByteArray();
            // Flag 2 is Base64.NO_WRAP, so the string carries no line breaks.
            String base64Image = Base64.encodeToString(byteArray, 2);
            Intrinsics.checkNotNullExpressionValue(base64Image, "encodeToString(...)");
            // For example, a 100x50 ARGB_8888 bitmap reports width 100, height 50 and byteCount
            // 20000, at 4 bytes per pixel. A null uri is sent as the string "null".
            Map responseData = MapsKt.mapOf(new Pair[]{new Pair("base64", base64Image), new Pair("uri", String.valueOf(this.uri)), new Pair("width", bitmap.getWidth()), new Pair("height", bitmap.getHeight()), new Pair("byteCount", bitmap.getByteCount()), new Pair("density", bitmap.getDensity())});
            CoroutineDispatcher defaultDispatcher = Dispatchers.getDefault();
            // Only the reply moves to the main dispatcher; the compression and encoding above run
            // on whichever dispatcher started this coroutine.
            BuildersKt.launch(coroutineScope, Dispatchers.getMain(), CoroutineStart.DEFAULT, new ResultMapSender(this.result, responseData, null));
        }
        return Unit.INSTANCE;
    }
}
