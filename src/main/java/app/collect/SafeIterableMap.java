/*
 * Keeps entries in insertion order in a doubly linked list and lets callers remove entries while
 * iterating. Each iterator it returns is registered in a weak map. Before remove unlinks an entry,
 * it tells every registered iterator, so each one steps around that entry instead of following
 * stale links. Lookups scan the list from head, so get, putIfAbsent and remove take linear time.
 * Only putIfAbsent checks for an existing key.
 */
package app.collect;

import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

public class SafeIterableMap<K, V> implements Iterable<Map.Entry<K, V>> {

    /**
     * First entry in insertion order; null when the map is empty.
     */
    Entry<K, V> head;

    /**
     * Last entry; put appends after it, and it is null exactly when head is null.
     */
    private Entry<K, V> tail;

    // Live iterators; each is told about an entry before it is unlinked
    private WeakHashMap<RemovalListener<K, V>, Boolean> iterators = new WeakHashMap<>();

    /**
     * Raised by put and lowered by a successful remove, so size() returns it without walking the
     * list.
     */
    private int count = 0;

    /**
     * Linear scan that calls equals on each stored key, so stored keys must be non-null; returns
     * null when nothing matches.
     */
    protected Entry<K, V> get(K k) {
        Entry<K, V> entry = this.head;
        while (entry != null && !entry.key.equals(k)) {
            entry = entry.next;
        }
        return entry;
    }

    public SafeIterableMap<K, V>.WeakIterator weakIterator() {
        WeakIterator weakIterator = new WeakIterator();
        // Registered so remove can notify it; the weak map lets an abandoned iterator be garbage
        // collected.
        this.iterators.put(weakIterator, false);
        return weakIterator;
    }

    /**
     * Key and value are final and setValue throws, so an entry never changes once it is linked.
     */
    static class Entry<K, V> implements Map.Entry<K, V> {

        final K key;

        final V value;

        Entry<K, V> next;

        Entry<K, V> previous;

        Entry(K k, V v) {
            this.key = k;
            this.value = v;
        }

        @Override
        public K getKey() {
            return this.key;
        }

        @Override
        public V getValue() {
            return this.value;
        }

        @Override
        public V setValue(V v) {
            throw new UnsupportedOperationException("An entry modification is not supported");
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof Entry)) {
                return false;
            }
            Entry entry = (Entry) obj;
            // Both key and value take part, matching hashCode below, and both must be non-null.
            if (!this.key.equals(entry.key) || !this.value.equals(entry.value)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // Example: a key hash of 6 and a value hash of 3 give 6 ^ 3 = 5.
            return this.key.hashCode() ^ this.value.hashCode();
        }

        @Override
        public String toString() {
            return this.key + "=" + this.value;
        }
    }

    interface RemovalListener<K, V> {
        void onRemove(Entry<K, V> entry);
    }

    /**
     * Starts before the head and reads head only on the first next(), so it also visits entries
     * appended after it was created.
     */
    public class WeakIterator implements Iterator<Map.Entry<K, V>>, RemovalListener<K, V> {

        private Entry<K, V> current;

        private boolean beforeStart = true;

        WeakIterator() {
        }

        @Override
        public void onRemove(Entry<K, V> entry) {
            // Example: with A, B, C and current at B, removing B moves current back to A. After
            // the unlink A.next is C, so next() returns C. Removing the head while on it sets
            // beforeStart, so next() restarts at the new head.
            if (entry == this.current) {
                Entry<K, V> entry2 = this.current.previous;
                this.current = entry2;
                this.beforeStart = entry2 == null;
            }
        }

        @Override
        public boolean hasNext() {
            if (this.beforeStart) {
                if (SafeIterableMap.this.head != null) {
                    return true;
                }
                return false;
            } else if (this.current == null || this.current.next == null) {
                return false;
            } else {
                return true;
            }
        }

        @Override
        public Map.Entry<K, V> next() {
            if (this.beforeStart) {
                this.beforeStart = false;
                this.current = SafeIterableMap.this.head;
            } else {
                Entry<K, V> entry = this.current;
                this.current = entry != null ? entry.next : null;
            }
            return this.current;
        }
    }

    /**
     * Walks from head to tail; backward undoes one step and is used to pull the end marker back.
     */
    static class AscendingIterator<K, V> extends BaseIterator<K, V> {
        AscendingIterator(Entry<K, V> entry, Entry<K, V> entry2) {
            super(entry, entry2);
        }

        @Override
        Entry<K, V> backward(Entry<K, V> entry) {
            return entry.previous;
        }

        @Override
        Entry<K, V> forward(Entry<K, V> entry) {
            return entry.next;
        }
    }

    public Map.Entry<K, V> firstEntry() {
        return this.head;
    }

    @Override
    public Iterator<Map.Entry<K, V>> iterator() {
        // The iterator fixes its end at the tail as it is now, so it does not visit entries
        // appended later.
        AscendingIterator ascendingIterator = new AscendingIterator(this.head, this.tail);
        this.iterators.put(ascendingIterator, false);
        return ascendingIterator;
    }

    public Iterator<Map.Entry<K, V>> descendingIterator() {
        DescendingIterator descendingIterator = new DescendingIterator(this.tail, this.head);
        this.iterators.put(descendingIterator, false);
        return descendingIterator;
    }

    public Map.Entry<K, V> lastEntry() {
        return this.tail;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SafeIterableMap)) {
            return false;
        }
        SafeIterableMap safeIterableMap = (SafeIterableMap) obj;
        // Sizes must match first. Entries are then compared pairwise in order, so the same pairs
        // in a different order are unequal.
        if (size() != safeIterableMap.size()) {
            return false;
        }
        Iterator it = iterator();
        Iterator it2 = safeIterableMap.iterator();
        while (true) {
            if (!it.hasNext() || !it2.hasNext()) {
                break;
            }
            Map.Entry entry = (Map.Entry) it.next();
            Object next = it2.next();
            if (entry == null && next != null) {
                return false;
            }
            if (entry != null && !entry.equals(next)) {
                return false;
            }
        }
        if (it.hasNext() || it2.hasNext()) {
            return false;
        }
        return true;
    }

    /**
     * Appends even when the key already exists, so callers that need unique keys use putIfAbsent.
     */
    protected Entry<K, V> put(K k, V v) {
        Entry<K, V> entry = new Entry<>(k, v);
        this.count++;
        Entry<K, V> entry2 = this.tail;
        if (entry2 == null) {
            this.head = entry;
            this.tail = entry;
            return entry;
        }
        entry2.next = entry;
        entry.previous = entry2;
        this.tail = entry;
        return entry;
    }

    public V putIfAbsent(K k, V v) {
        Entry<K, V> existing = get(k);
        if (existing != null) {
            // The existing value is kept and returned; a null return means the pair was added.
            return existing.value;
        }
        put(k, v);
        return null;
    }

    public V remove(K k) {
        Entry<K, V> toRemove = get(k);
        if (toRemove == null) {
            return null;
        }
        this.count--;
        if (!this.iterators.isEmpty()) {
            // Listeners run while the entry is still linked, so they can follow its next and
            // previous pointers to move off it.
            for (RemovalListener<K, V> listener : this.iterators.keySet()) {
                listener.onRemove(toRemove);
            }
        }
        // A null previous means the entry was the head and a null next means it was the tail;
        // removing the only entry leaves both null.
        Entry<K, V> entry = toRemove.previous;
        if (entry != null) {
            entry.next = toRemove.next;
        } else {
            this.head = toRemove.next;
        }
        Entry<K, V> entry2 = toRemove.next;
        if (entry2 != null) {
            entry2.previous = entry;
        } else {
            this.tail = entry;
        }
        toRemove.next = null;
        toRemove.previous = null;
        return toRemove.value;
    }

    @Override
    public int hashCode() {
        // Sum of entry hashes, so insertion order does not change it.
        int i = 0;
        Iterator<Map.Entry<K, V>> it = iterator();
        while (it.hasNext()) {
            i += it.next().hashCode();
        }
        return i;
    }

    /**
     * Walks from tail to head by swapping the roles of next and previous.
     */
    private static class DescendingIterator<K, V> extends BaseIterator<K, V> {
        DescendingIterator(Entry<K, V> entry, Entry<K, V> entry2) {
            super(entry, entry2);
        }

        @Override
        Entry<K, V> backward(Entry<K, V> entry) {
            return entry.next;
        }

        @Override
        Entry<K, V> forward(Entry<K, V> entry) {
            return entry.previous;
        }
    }

    private abstract static class BaseIterator<K, V> implements Iterator<Map.Entry<K, V>>, RemovalListener<K, V> {

        /**
         * Last entry this iterator will return; null once iteration has been cut off.
         */
        Entry<K, V> expectedEnd;

        Entry<K, V> nextEntry;

        abstract Entry<K, V> backward(Entry<K, V> entry);

        abstract Entry<K, V> forward(Entry<K, V> entry);

        BaseIterator(Entry<K, V> entry, Entry<K, V> entry2) {
            this.expectedEnd = entry2;
            this.nextEntry = entry;
        }

        private Entry<K, V> nextNode() {
            Entry<K, V> entry = this.nextEntry;
            Entry<K, V> entry2 = this.expectedEnd;
            // Stops after expectedEnd, or at once if the end has been cleared.
            if (entry == entry2 || entry2 == null) {
                return null;
            }
            return forward(entry);
        }

        @Override
        public boolean hasNext() {
            return this.nextEntry != null;
        }

        @Override
        public Map.Entry<K, V> next() {
            Map.Entry<K, V> entry = this.nextEntry;
            this.nextEntry = nextNode();
            return entry;
        }

        @Override
        public void onRemove(Entry<K, V> entry) {
            // Removing the one entry the iterator still had left ends the iteration outright.
            if (this.expectedEnd == entry && entry == this.nextEntry) {
                this.nextEntry = null;
                this.expectedEnd = null;
            }
            Entry<K, V> entry3 = this.expectedEnd;
            if (entry3 == entry) {
                // Example: ascending over A, B, C with the end at C, removing C pulls the end back
                // to B.
                this.expectedEnd = backward(entry3);
            }
            Entry<K, V> entry4 = this.nextEntry;
            if (entry4 == entry) {
                // Removing the entry about to be returned skips to its successor, which is still
                // linked at this point.
                this.nextEntry = nextNode();
            }
        }
    }

    public int size() {
        return this.count;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        Iterator<Map.Entry<K, V>> it = iterator();
        while (it.hasNext()) {
            // Example output for two entries: [a=1, b=2].
            sb.append(it.next().toString());
            if (it.hasNext()) {
                sb.append(", ");
            }
        }
        sb.append("]");
        return sb.toString();
    }
}
