package ioutil;

import app.suppression.SuppressionReflection;

import java.io.Closeable;

public final class Closeables {
    private Closeables() {
    }

    // Closes after a failure: a failure of close is kept on cause as suppressed and not thrown, so
    // the caller rethrows the original failure.
    public static void closeFinally(Closeable closeable, Throwable cause) {
        try {
            closeable.close();
        } catch (Throwable closeFailure) {
            // When addSuppressed could not be found, the close failure is dropped.
            if (SuppressionReflection.addSuppressedMethod != null) {
                try {
                    // cause must not be null: invoke on a null target throws NullPointerException,
                    // which is not caught here.
                    SuppressionReflection.addSuppressedMethod.invoke(cause, closeFailure);
                } catch (ReflectiveOperationException ignored) {
                }
            }
        }
    }
}
