package callbacks;

/** Receives each layout value reported for the activity. */
public interface ActivityCallback {
    /**
     * Gets each reported value only after LayoutCallback has cast it.
     */
    void invoke(Object value);
}
