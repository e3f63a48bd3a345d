/*
 * Checks that a failing close inside closeFinally returns normally and leaves its exception as the
 * only suppressed one on the original failure.
 */
package ioutil;

import static org.junit.Assert.assertArrayEquals;

import java.io.IOException;

import org.junit.Test;

public class CloseablesTest {
    @Test
    public void closeFailureIsSuppressedOnTheOriginalAndNotThrown() {
        IOException closeFailure = new IOException("close");
        IllegalStateException original = new IllegalStateException("write");
        Closeables.closeFinally(() -> {
            throw closeFailure;
        }, original);
        assertArrayEquals(new Throwable[] {closeFailure}, original.getSuppressed());
    }
}
