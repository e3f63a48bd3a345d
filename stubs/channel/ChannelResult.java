// Stand-in for the engine's reply to one method call from Dart.
package channel;

public interface ChannelResult {
    void success(Object result);

    void notImplemented();
}
