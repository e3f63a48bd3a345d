/*
 * Checks the registrar against Tracker, which has the add and remove listener methods that a
 * device's window extensions give. Registration must pass the activity and a Consumer proxy to
 * add. The proxy must cast each report with String.class::cast before passing it on, and detach
 * must pass that same proxy to remove.
 */
package app.windowlayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import layoutlistener.ListenerRegistration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WindowLayoutRegistrarTest {
    // Has the listener methods that a device's window extensions give.
    public static final class Tracker {
        public Activity activity;
        public Consumer<Object> listener;
        /**
         * Records the argument of the last remove call, so the test can compare it with the added
         * proxy.
         */
        public Consumer<Object> removed;

        public void addWindowLayoutInfoListener(Activity activity, Consumer<Object> listener) {
            this.activity = activity;
            this.listener = listener;
        }

        public void removeWindowLayoutInfoListener(Consumer<Object> listener) {
            removed = listener;
        }
    }

    @Test
    public void listenerCastsReportsAndDetachesItself() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        Tracker tracker = new Tracker();
        List<Object> received = new ArrayList<>();
        WindowLayoutRegistrar registrar = new WindowLayoutRegistrar(getClass().getClassLoader());
        ListenerRegistration registration = registrar.registerLayoutListener(tracker, String.class::cast, activity, received::add);
        assertSame(activity, tracker.activity);

        tracker.listener.accept("layout");
        assertEquals(List.of("layout"), received);
        // An Integer fails String.class::cast, and the exception reaches the caller of accept.
        assertThrows(ClassCastException.class, () -> tracker.listener.accept(1));
        // andThen is a default method, yet it still goes to the handler, which rejects it.
        assertThrows(UnsupportedOperationException.class, () -> tracker.listener.andThen(received::add));
        assertEquals(tracker.listener, tracker.listener);
        Tracker other = new Tracker();
        registrar.registerLayoutListener(other, String.class::cast, activity, received::add);
        // Same activity and callback, but different proxies, so equality must be identity.
        assertNotEquals(tracker.listener, other.listener);

        registration.detach();
        assertSame(tracker.listener, tracker.removed);

        // Object has no addWindowLayoutInfoListener, so the method lookup must fail with
        // NoSuchMethodException.
        assertThrows(NoSuchMethodException.class, () -> registrar.registerLayoutListener(new Object(), String.class::cast, activity, received::add));
    }
}
