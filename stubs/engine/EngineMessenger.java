// Stand-in for the Flutter engine's messenger (the engine is a host program, not rebuilt). It keeps
// each channel's handler by name so that a caller can play the Dart side: call(...) sends a method
// call to a channel and hands the reply to the given result, and sent() lists what native code sent.
package engine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class EngineMessenger implements BinaryMessenger {
    /** A task queue: the calls of its channel run on one background thread. */
    public static final class EngineTaskQueue implements TaskQueue {
        public final ExecutorService executor = Executors.newSingleThreadExecutor();
    }

    /** One message that native code sent towards the Dart side. */
    public static final class Sent {
        public final String channel;
        public final String method;
        public final Object arguments;
        public final MethodChannel.Result callback;

        Sent(String channel, String method, Object arguments, MethodChannel.Result callback) {
            this.channel = channel;
            this.method = method;
            this.arguments = arguments;
            this.callback = callback;
        }
    }

    private final Map<String, MethodChannel.MethodCallHandler> handlers = new ConcurrentHashMap<>();
    private final Map<String, TaskQueue> queues = new ConcurrentHashMap<>();
    private final List<Sent> sent = Collections.synchronizedList(new ArrayList<>());

    public TaskQueue createTaskQueue() {
        return new EngineTaskQueue();
    }

    @Override
    public void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler, TaskQueue taskQueue) {
        if (handler == null) {
            handlers.remove(channel);
            queues.remove(channel);
            return;
        }
        handlers.put(channel, handler);
        if (taskQueue != null) queues.put(channel, taskQueue);
        else queues.remove(channel);
    }

    @Override
    public void send(String channel, String method, Object arguments, MethodChannel.Result callback) {
        sent.add(new Sent(channel, method, arguments, callback));
    }

    public MethodChannel.MethodCallHandler handler(String channel) {
        return handlers.get(channel);
    }

    public boolean hasChannel(String channel) {
        return handlers.containsKey(channel);
    }

    /** Plays the Dart side: sends a method call to the channel's handler, on its task queue if it has one. */
    public void call(String channel, String method, Object arguments, MethodChannel.Result reply) {
        MethodChannel.MethodCallHandler handler = handlers.get(channel);
        if (handler == null) {
            reply.notImplemented();
            return;
        }
        MethodCall call = new MethodCall(method, arguments);
        TaskQueue queue = queues.get(channel);
        if (queue instanceof EngineTaskQueue) {
            ((EngineTaskQueue) queue).executor.execute(() -> handler.onMethodCall(call, reply));
        } else {
            handler.onMethodCall(call, reply);
        }
    }

    public List<Sent> sent() {
        synchronized (sent) {
            return new ArrayList<>(sent);
        }
    }
}
