// Stand-in for the engine's DartExecutor: keeps each channel's handler by name, and invokeMethod
// stands in for a call that Dart makes on a channel.
package embedding;

import channel.ChannelResult;
import channel.MethodCall;
import channel.MethodChannel;

import java.util.HashMap;
import java.util.Map;

public class DartExecutor {
    private final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();

    public void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler) {
        handlers.put(channel, handler);
    }

    public void invokeMethod(String channel, String method, ChannelResult result) {
        MethodChannel.MethodCallHandler handler = handlers.get(channel);
        if (handler == null) {
            result.notImplemented();
        } else {
            handler.onMethodCall(new MethodCall(method), result);
        }
    }
}
