/*
 * Registers a window-layout listener on a tracker object entirely through reflection. It builds a
 * dynamic proxy for java.util.function.Consumer whose calls go to a LayoutListenerHandler wrapping
 * both callbacks. It passes that proxy with the activity to the tracker's
 * addWindowLayoutInfoListener. It then returns a ListenerRegistration holding the tracker's
 * removeWindowLayoutInfoListener method, the tracker and the same proxy. Any failure is rethrown
 * unchanged.
 */
package app.windowlayout;

import android.app.Activity;

import layoutlistener.LayoutListenerHandler;
import layoutlistener.ListenerRegistration;

import runtimesupport.LayoutCallback;

import callbacks.ActivityCallback;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public final class WindowLayoutRegistrar {
    /**
     * getMethod matches parameter types by Class identity, so the tracker's methods are found only
     * if this loader resolves Consumer to the same class the tracker declares.
     */
    public final ClassLoader classLoader;

    public WindowLayoutRegistrar(ClassLoader loader) {
        classLoader = loader;
    }

    public ListenerRegistration registerLayoutListener(final Object windowInfoTracker, final LayoutCallback layoutCallback, final Activity activity, final ActivityCallback activityCallback) {
        try {
            Object listenerProxy = Proxy.newProxyInstance(classLoader, new Class[]{classLoader.loadClass("java.util.function.Consumer")}, new LayoutListenerHandler(layoutCallback, activityCallback));
            windowInfoTracker.getClass().getMethod("addWindowLayoutInfoListener", new Class[] {
                    Activity.class, classLoader.loadClass("java.util.function.Consumer")
            }).invoke(windowInfoTracker, new Object[] { activity, listenerProxy });
            Method removeMethod = windowInfoTracker.getClass().getMethod("removeWindowLayoutInfoListener", new Class[] {
                    classLoader.loadClass("java.util.function.Consumer")
            });
            return new ListenerRegistration(removeMethod, windowInfoTracker, listenerProxy);
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    // Rethrows reflection exceptions unchanged without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
