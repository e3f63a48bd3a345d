// Stand-in for the engine's MethodCall: the name of the method that Dart called.
package channel;

public final class MethodCall {
    public final String method;

    public MethodCall(String method) {
        this.method = method;
    }
}
