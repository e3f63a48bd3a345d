// Stand-in for the Flutter engine: holds the DartExecutor that channels are registered on.
package embedding;

public class FlutterEngine {
    private final DartExecutor dartExecutor = new DartExecutor();

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }
}
