/*
 * Success carries the field map, which may be null; failure carries the exception.
 */
package callbacks;

import java.util.HashMap;

/**
 * Delivers one remote document's fields (null when there is no document).
 */
public interface HashMapCallback {
    void onSuccess(HashMap<String, Object> map);

    void onFailure(Exception exception);
}
