package runtimesupport;

public final class ObjectEquality {
    private ObjectEquality() {
    }

    // Null-safe equality: two nulls are equal, and a null never equals a value.
    public static boolean areEqual(Object first, Object second) {
        // Uses first's equals, so an asymmetric equals can give different answers by order.
        return first == null ? second == null : first.equals(second);
    }
}
