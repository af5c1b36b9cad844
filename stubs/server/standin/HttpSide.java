/*
 * Stand-in for the g2 backend's plain HTTP side (see Backend), in the socket.io server's own netty
 * pipeline so it shares BASE_URL: "POST file/upload" (multipart: part "req" = the JSON request, part
 * "file" = one chunk) appends the chunk to the stored file and answers plain JSON
 * {ok, timestamp, message, content: {file: {path, part, error}}}; "GET standin/codes" lists the login
 * codes waiting for verify_check (the stand-in's own read-out). Other requests go on to socket.io.
 */
package standin;

import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.handler.codec.http.DefaultFullHttpResponse;
import io.netty.handler.codec.http.FullHttpRequest;
import io.netty.handler.codec.http.FullHttpResponse;
import io.netty.handler.codec.http.HttpHeaderNames;
import io.netty.handler.codec.http.HttpMethod;
import io.netty.handler.codec.http.HttpResponseStatus;
import io.netty.handler.codec.http.HttpVersion;
import io.netty.handler.codec.http.multipart.Attribute;
import io.netty.handler.codec.http.multipart.FileUpload;
import io.netty.handler.codec.http.multipart.HttpPostRequestDecoder;
import io.netty.handler.codec.http.multipart.InterfaceHttpData;

import java.nio.charset.StandardCharsets;
import java.util.Map;

@ChannelHandler.Sharable
final class HttpSide extends ChannelInboundHandlerAdapter {

    private final Store store;

    HttpSide(Store store) {
        this.store = store;
    }

    @Override
    public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {
        if (!(msg instanceof FullHttpRequest)) {
            ctx.fireChannelRead(msg);
            return;
        }
        FullHttpRequest request = (FullHttpRequest) msg;
        String path = request.uri().replaceFirst("\\?.*", "");
        try {
            if (path.equals("/file/upload") && request.method() == HttpMethod.POST)
                answer(ctx, upload(request));
            else if (path.equals("/standin/codes"))
                answer(ctx, Backend.write(store.codes()));
            else {
                ctx.fireChannelRead(msg);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            answer(ctx, Backend.write(Store.map("ok", false, "timestamp", store.now(),
                    "message", Store.map("code", 400, "msg", String.valueOf(e.getMessage())))));
        }
        request.release();
    }

    @SuppressWarnings("unchecked")
    private String upload(FullHttpRequest request) throws Exception {
        HttpPostRequestDecoder decoder = new HttpPostRequestDecoder(request);
        try {
            Map<String, Object> req = null;
            byte[] chunk = null;
            for (InterfaceHttpData data : decoder.getBodyHttpDatas()) {
                if (data.getName().equals("req"))
                    req = Backend.JSON.readValue(data instanceof Attribute ? ((Attribute) data).getValue()
                            : ((FileUpload) data).getString(StandardCharsets.UTF_8), Map.class);
                else if (data.getName().equals("file"))
                    chunk = data instanceof FileUpload ? ((FileUpload) data).get() : ((Attribute) data).get();
            }
            if (req == null || chunk == null) throw new IllegalArgumentException("parts req and file are needed");
            Map<String, Object> content = (Map<String, Object>) req.get("content");
            Map<String, Object> file = (Map<String, Object>) content.get("file");
            // later parts name the path that the first one was given; a first part without a name gets a new one
            String stored = file.get("path") != null ? String.valueOf(file.get("path"))
                    : file.get("name") != null ? file.get("folder") + "/" + file.get("name") + "." + file.get("ext")
                    : "upload/" + java.util.UUID.randomUUID() + file.get("ext");
            int part = file.get("part") == null ? 0 : ((Number) file.get("part")).intValue();
            synchronized (store) {
                store.upload(stored, part, chunk);
            }
            return Backend.write(Store.map("ok", true, "timestamp", store.now(),
                    "message", Store.map("code", 200, "msg", ""),
                    "content", Store.map("file", Store.map("domain", file.get("domain"), "path", stored, "part", part,
                            "error", false))));
        } finally {
            decoder.destroy();
        }
    }

    private static void answer(ChannelHandlerContext ctx, String json) {
        FullHttpResponse response = new DefaultFullHttpResponse(HttpVersion.HTTP_1_1, HttpResponseStatus.OK,
                Unpooled.copiedBuffer(json, StandardCharsets.UTF_8));
        response.headers().set(HttpHeaderNames.CONTENT_TYPE, "application/json; charset=utf-8");
        response.headers().set(HttpHeaderNames.CONTENT_LENGTH, response.content().readableBytes());
        ctx.channel().writeAndFlush(response).addListener(ChannelFutureListener.CLOSE);
    }
}
