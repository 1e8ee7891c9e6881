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

    int countFavorites();

    void deleteById(int recipeId);

    List<SearchCriteria> getFavoriteRecipes();


    SearchCriteria getRecipe(int id);

    boolean existsById(int id);

    int countAll();

    void addRecipe(SearchCriteria recipe);

    void removeRecipe(int id);

    void removeTag(Review review);

    /** Keeps the signed-in user's review of a recipe (one per recipe and user). */
    void addReview(Review review);

    void clearReviewData();


    void addCourse(CrossAppUsed app);

    void addNote(UserStatus status);

    int lookupId(String recipeName);

    void addPhoto(ReviewRelation relation);

    List<ContributedRecipe> getContributedRecipes();

    void addContributed(ContributedRecipe recipe);

    List<SearchCriteria> findRecipesMatching(SupportSQLiteQuery filter);

    int indexOfName(String userId, int recipeId);


    /**
     * The parameter is declared as ArrayList rather than List, so a caller holding any other List
     * type must copy it into an ArrayList before calling.
     */
    void replaceRecipes(ArrayList<SearchCriteria> recipes);

    List<CrossAppUsed> getCourses();

    void reset();


    ReviewRelation createPhoto(String userId, int recipeId, long time);

    List<Review> findTags(String userId);

    void addFilter(CountRecord record);

    void addLink(BlockedUser blockedUser);

    void setNameById(int id, String newName);

    void addSetting(UserInfo setting);

    void addMeasure(FrequentActivity activity);

    void clearSelection();

    void clearReportedAndBlockedUsers();

    List<Integer> getFavoriteIds();

    String getNameById(int id);

    int getFlagsById(int id);


    List<String> getAllNames();

    List<Integer> getIdsForGroup(int offset);

    void deleteByName(String userId);

    void addHistory(RecentRecipe entry);

    void resetFilters();

    void addItem(ProfileData profileData);

    boolean containsMatch(SupportSQLiteQuery filter);

    List<ProfileData> getProfiles();

    /**
     * Both this method and getNameById take an id and return a String, so a call to the wrong one
     * still compiles.
     */
    String getTextById(int recipeId);

    Review findEntry(int recipeId, String userId);

    int getCountByName(String userId);

    void renameById(int recipeId, String userId);

    void saveEntry(UserLikeReport entry);

    void updateName(int id, String name);

    List<Integer> findIdsByName(String userId);

    int getSelectedId();

    /**
     * The id is followed by two positional booleans. Swapping them still compiles, so callers must
     * keep the argument order.
     */
    void setFlags(int recipeId, boolean favorite, boolean selected);

    List<CountRecord> getFilters();

    void selectById(int id);

    List<Integer> getAllIds();

    List<UserInfo> getSettings();

    int getRatingById(int recipeId);

    void clearCrossAppsUsed();

    String normalizeName(String userId);

    UserLikeReport createEntry(String userId, int entityId, long time);

    void removeById(int id);
}
