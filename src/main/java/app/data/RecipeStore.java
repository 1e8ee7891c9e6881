package app.data;

import cc.seltavik.com.chefchili.dto.ContributedRecipe;

import java.util.ArrayList;
import java.util.List;

import app.model.BlockedUser;
import app.model.CountRecord;
import app.model.CrossAppUsed;
import app.model.FrequentActivity;
import app.model.ProfileData;
import app.model.RecentRecipe;
import app.model.Review;
import app.model.ReviewRelation;
import app.model.SearchCriteria;
import app.model.UserInfo;
import app.model.UserLikeReport;
import app.model.UserStatus;

import androidx.sqlite.db.SupportSQLiteQuery;

/**
 * Every method here is abstract and has no default body, so adding or changing a signature means
 * changing every implementing class to match.
 */
public interface RecipeStore {

    void clearAll();

    void clearData();

    List<SearchCriteria> getRecipes();

    List<Integer> getAllRecipeIds();

    int count2();

    void deleteById(int id);

    List<SearchCriteria> getFavoriteRecipes();


    SearchCriteria getRecipe(int id);

    boolean existsById(int id);

    int countAll();

    void addRecipe(SearchCriteria recipe);

    void removeRecipe(int id);

    void removeTag(Review review);

    /** Keeps the signed-in user's review of a recipe (one per recipe and user). */
    void addReview(Review review);

    void refresh();


    void addCourse(CrossAppUsed course);

    void addNote(UserStatus note);

    int lookupId(String receipeName);

    void addPhoto(ReviewRelation photo);

    List<ContributedRecipe> getContributedRecipes();

    void addContributed(ContributedRecipe contributedItem);

    List<SearchCriteria> findRecipesMatching(SupportSQLiteQuery filter);

    int indexOfName(String name, int id);


    /**
     * The parameter is declared as ArrayList rather than List, so a caller holding any other List
     * type must copy it into an ArrayList before calling.
     */
    void replaceRecipes(ArrayList<SearchCriteria> fromJSON);

    List<CrossAppUsed> getCourses();

    void reset();


    ReviewRelation createPhoto(String name, int id, long time);

    List<Review> findTags(String tag);

    void addFilter(CountRecord cl);

    void addLink(BlockedUser blockedUserModel);

    void setNameById(int id, String newName);

    void addSetting(UserInfo userSettingDO);

    void addMeasure(FrequentActivity model);

    void clearSelection();

    void close();

    List<Integer> getFavoriteIds();

    String getNameById(int id);

    int getFlagsById(int id);


    List<String> getAllNames();

    List<Integer> getIdsForGroup(int id);

    void deleteByName(String name);

    void addHistory(RecentRecipe entry);

    void resetFilters();

    void addItem(ProfileData profileData);

    boolean containsMatch(SupportSQLiteQuery filter);

    List<ProfileData> getProfiles();

    /**
     * Both this method and getNameById take an id and return a String, so a call to the wrong one
     * still compiles.
     */
    String getTextById(int id);

    Review findEntry(int id, String titleEdit);

    int getCountByName(String lastSearch2);

    void renameById(int id, String s);

    void saveEntry(UserLikeReport exportProfile);

    void updateName(int id, String capitalize);

    List<Integer> findIdsByName(String entry);

    int getSelectedId();

    /**
     * The id is followed by two positional booleans. Swapping them still compiles, so callers must
     * keep the argument order.
     */
    void setFlags(int updatedId, boolean b, boolean only);

    List<CountRecord> getFilters();

    void selectById(int keyID);

    List<Integer> getAllIds();

    List<UserInfo> getSettings();

    int getRatingById(int id);

    void flush();

    String normalizeName(String entry);

    UserLikeReport createEntry(String ingredient, int id, long time);

    void removeById(int id);
}
