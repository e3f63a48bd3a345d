package collections;

import java.util.AbstractList;

/** A read-only list of the given strings in their order. */
public final class PathList extends AbstractList<String> {
    private final String[] values;

    // The flag is set by the caller and not read.
    public PathList(int flag, String[] values) {
        // The array is kept, not copied, so later writes to it show through the list.
        this.values = values;
    }

    @Override
    public String get(int index) {
        // Indexes outside 0 to size minus one throw ArrayIndexOutOfBoundsException.
        return values[index];
    }

    @Override
    public int size() {
        return values.length;
    }
}
