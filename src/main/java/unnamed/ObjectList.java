/*
 * Holds objects in an array that grows when full, with size counting the used slots from index 0.
 */
package unnamed;

/** A growable list; size is the count of objects held. */
public final class ObjectList {
    public int size;
    private Object[] items;

    public ObjectList(int capacity) {
        this.items = new Object[capacity];
    }

    public void add(Object item) {
        if (this.size == this.items.length) {
            // Growth to size * 2 + 1 also works from capacity 0: 0 grows to 1, 4 to 9.
            Object[] grown = new Object[this.size * 2 + 1];
            System.arraycopy(this.items, 0, grown, 0, this.size);
            this.items = grown;
        }
        this.items[this.size++] = item;
    }

    public Object get(int index) {
        return this.items[index];
    }

    public void clear() {
        while (this.size > 0) {
            // Slots are nulled as size drops, so the list keeps no references to cleared objects.
            this.items[--this.size] = null;
        }
    }

    public boolean contains(Object item) {
        for (int i = 0; i < this.size; ++i) {
            // Matches by identity, not equals.
            if (this.items[i] == item) {
                return true;
            }
        }
        return false;
    }
}
