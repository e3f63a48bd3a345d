package runtimesupport;

/**
 * Gives back a reported value as the layout type known only at run time, and throws
 * ClassCastException for anything else, as {@code SomeType.class::cast} does.
 */
public interface LayoutCallback {
    /**
     * As with Class.cast, a null value comes back as null without throwing.
     */
    Object cast(Object value);
}
