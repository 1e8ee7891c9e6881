package app.data;

import java.util.List;

import app.model.MediaItem;

/**
 * This contract has no default methods either, so each implementation must supply all of them.
 */
public interface PlanStore {

    /**
     * Both ids are plain ints, so a reversed call compiles unchanged. Keep the argument order
     * consistent.
     */
    void swapIds(int swapID, int keyID);

    List<MediaItem> getRecords();

    List<MediaItem> findRecordsByName(String recordName);

    void addRecord(MediaItem record2);

    List<MediaItem> getArchivedRecords();

    void removeRecord(MediaItem record2);

    void deleteRecordsByName(String type);

    void removeRecordAt(int i);

    /**
     * Since startTime is a String, the type system does not check its format.
     */
    void insertRecord(String type, int id, int index, String title, String startTime);

    void clearById(int keyID);

    int getValueById(int selectedID);

    List<MediaItem> getPendingRecords();

    int compareIds(int selectedID, int a_recipe_id3);

    /**
     * Three int arguments in a row can be transposed without any compile error.
     */
    void updateCounts(int months, int days, int hours);

    void setDetails(int id, int base, String title, String note);

    List<Integer> getRecordIds();

    void linkNames(String sourceName, String targetName);

    void setLabelById(int i, String string);

    List<MediaItem> findRecordsForGroup(int recipeId);

    List<Integer> getAllIndexes();

    void setRange(int i, int i2);

    void setTitleById(int selectedID, String note);

    int sumRange(int start, int end);
}
