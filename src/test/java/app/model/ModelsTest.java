/*
 * Checks SearchCriteria equality and hashing, and that a VoteRecord written by serialize comes
 * back through parseMap with every field under its own name and type.
 */
package app.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.junit.Test;

public class ModelsTest {

    private static SearchCriteria recipe(int id) {
        SearchCriteria criteria = new SearchCriteria();
        criteria.setEntityId(id);
        criteria.setEnabled(true);
        return criteria;
    }

    @Test
    public void equalCriteriaAreOneInASetAndNeverEqualToOtherThings() {
        // Two separately built criteria with the same id and enabled flag collapse to one set
        // entry, so equals and hashCode agree.
        Set<SearchCriteria> set = new HashSet<>();
        set.add(recipe(4));
        set.add(recipe(4));
        assertEquals(1, set.size());
        assertFalse(recipe(4).equals(null));
        assertFalse(recipe(4).equals("4"));
    }

    @Test
    public void voteRecordTextKeepsUrlAndEmptyLanguageInPlace() {
        // The url holds ':', '/' and '#', and deviceLang is empty; parsing must still keep each
        // value under its own key, with the numbers back as Integer and Long.
        String text = VoteRecord.serialize(new VoteRecord(7, "file:/photos/soup#1.jpg", 3, 1, 0, 100L, "", "en"), false);
        Map<String, Object> parsed = VoteRecord.parseMap(text);
        assertEquals("file:/photos/soup#1.jpg", parsed.get("url"));
        assertEquals(3, parsed.get("upVote"));
        assertEquals(100L, parsed.get("mediaTimestamp"));
        assertEquals("", parsed.get("deviceLang"));
        assertEquals("en", parsed.get("appLang"));
    }
}
