/*
 * Checks the insertion-ordered map's iterators: a normal iterator keeps going after the entry it
 * would return next is removed, a weak iterator also sees entries added after it was made, and
 * putIfAbsent never overwrites. Every test starts from the same three-entry map a=1, b=2, c=3.
 */
package app.collect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import org.junit.Test;

public class SafeIterableMapTest {

    /**
     * Builds the map in insertion order a, b, c, which each test's expected key order relies on.
     */
    private static SafeIterableMap<String, Integer> abc() {
        SafeIterableMap<String, Integer> map = new SafeIterableMap<>();
        map.putIfAbsent("a", 1);
        map.putIfAbsent("b", 2);
        map.putIfAbsent("c", 3);
        return map;
    }

    /**
     * Drains the iterator from wherever it stands, so keys it has already returned are not in the
     * list.
     */
    private static List<String> keys(Iterator<Map.Entry<String, Integer>> it) {
        List<String> keys = new ArrayList<>();
        while (it.hasNext()) {
            keys.add(it.next().getKey());
        }
        return keys;
    }

    @Test
    public void iteratorSurvivesRemovalOfTheNextEntry() {
        SafeIterableMap<String, Integer> map = abc();
        Iterator<Map.Entry<String, Integer>> it = map.iterator();
        assertEquals("a", it.next().getKey());
        assertEquals(Integer.valueOf(2), map.remove("b"));
        assertEquals(List.of("c"), keys(it));
        assertEquals(List.of("c", "a"), keys(map.descendingIterator()));
        assertEquals(2, map.size());
    }

    @Test
    public void weakIteratorSeesLaterAdditionsAndSkipsRemovedHead() {
        SafeIterableMap<String, Integer> map = abc();
        Iterator<Map.Entry<String, Integer>> it = map.weakIterator();
        assertEquals("a", it.next().getKey());
        map.remove("a");
        map.putIfAbsent("d", 4);
        assertEquals(List.of("b", "c", "d"), keys(it));
        assertEquals("b", map.firstEntry().getKey());
        assertEquals("d", map.lastEntry().getKey());
    }

    @Test
    public void putIfAbsentKeepsTheExistingValue() {
        SafeIterableMap<String, Integer> map = abc();
        // The existing value 1 comes back and 9 is dropped, as the toString below confirms.
        assertEquals(Integer.valueOf(1), map.putIfAbsent("a", 9));
        assertNull(map.remove("zz"));
        assertEquals("[a=1, b=2, c=3]", map.toString());
    }
}
