/*
 * Forwards each accept call on a listener proxy to the activity callback, after the layout
 * callback has cast the argument. equals is proxy identity, and hashCode and toString come from
 * the activity callback. Any other method, such as Consumer's default andThen, throws
 * UnsupportedOperationException.
 */
package layoutlistener;

import callbacks.ActivityCallback;

import runtimesupport.LayoutCallback;
import runtimesupport.ObjectEquality;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/** Answers the calls made on the java.util.function.Consumer proxy of a window layout listener. */
public final class LayoutListenerHandler implements InvocationHandler {
    private final LayoutCallback layoutCallback;
    private final ActivityCallback activityCallback;

    public LayoutListenerHandler(LayoutCallback layoutCallback, ActivityCallback activityCallback) {
        this.layoutCallback = layoutCallback;
        this.activityCallback = activityCallback;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        String name = method.getName();
        if (ObjectEquality.areEqual(name, "accept")) {
            // A value of the wrong type makes cast throw ClassCastException, so the activity
            // callback never sees it; null is returned because accept is void.
            activityCallback.invoke(layoutCallback.cast(args[0]));
            return null;
        }
        if (ObjectEquality.areEqual(name, "equals")) {
            // Two proxies made for the same callback are unequal, so a tracker can tell them
            // apart.
            return proxy == args[0];
        }
        if (ObjectEquality.areEqual(name, "hashCode")) {
            // Consistent with identity equals, since equal proxies are the same proxy.
            return activityCallback.hashCode();
        }
        if (ObjectEquality.areEqual(name, "toString")) {
            return activityCallback.toString();
        }
        throw new UnsupportedOperationException("Unexpected method call: " + method);
    }
}
