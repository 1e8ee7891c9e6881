/*
 * Declares the contract for a store of MediaItem records and their integer ids; no implementation
 * appears here. Callers add, insert, update, remove and list records keyed by an int id, a name
 * string or a group id. Several methods return only an int or a list of ids rather than records.
 */
package app.data;

import java.util.List;

import app.model.MediaItem;

public interface PlanStore {

    void swapIds(int recipeId, int ingredientId);

    List<MediaItem> getRecords();

    List<MediaItem> findRecordsByName(String baseIngType);

    void addRecord(MediaItem item);

    List<MediaItem> getArchivedRecords();

    void removeRecord(MediaItem item);

    void deleteRecordsByName(String baseIngType);

    void removeRecordAt(int ingredientId);

    /**
     * Takes the values that setLabelById and setDetails take separately, given as plain fields
     * rather than as a MediaItem.
     */
    void insertRecord(String ingredientName, int ingredientId, int baseIngId, String baseIngType, String baseIngSubType);

    void clearById(int recipeId);

    int getValueById(int recipeId);

    List<MediaItem> getPendingRecords();

    int compareIds(int recipeId, int ingredientId);

    void updateCounts(int recipeId, int ingredientId, int purchased);

    void setDetails(int ingredientId, int baseIngId, String baseIngType, String baseIngSubType);

    List<Integer> getRecordIds();

    void linkNames(String baseIngType, String baseIngSubType);

    void setLabelById(int ingredientId, String ingredientName);

    List<MediaItem> findRecordsForGroup(int recipeId);

    List<Integer> getAllIndexes();

    void setRange(int ingredientId, int purchased);

    void setTitleById(int recipeId, String recipeName);

    int sumRange(int recipeId, int ingredientId);
}
