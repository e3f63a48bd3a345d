/*
 * Holds the remove method, tracker and proxy that registration used, so detach can undo it.
 */
package layoutlistener;

import java.lang.reflect.Method;

/** A registered window layout listener, which detach removes from its tracker. */
public final class ListenerRegistration {
    private final Method removeMethod;
    private final Object windowInfoTracker;
    private final Object listenerProxy;

    public ListenerRegistration(Method removeMethod, Object windowInfoTracker, Object listenerProxy) {
        this.removeMethod = removeMethod;
        this.windowInfoTracker = windowInfoTracker;
        this.listenerProxy = listenerProxy;
    }

    public void detach() throws ReflectiveOperationException {
        // Passes the same proxy that was added; reflective failures reach the caller.
        removeMethod.invoke(windowInfoTracker, listenerProxy);
    }
}
