/*
 * Declares the persistence contract for recipes and the user data around them: reviews and review
 * relations, favourite and selection flags, contributed recipes, history, filters, settings,
 * profiles, blocked users, like reports and cross-app records. Lookups are keyed by an int recipe
 * id, by a String user id, or, for relations and like reports, by a user id, an entity id and a
 * long time together. Two queries take a caller-built SupportSQLiteQuery, so the filter SQL and
 * its bind arguments come from outside the store.
 */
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

public interface RecipeStore {

    void clearAll();

    void clearData();

    List<SearchCriteria> getRecipes();

    List<Integer> getAllRecipeIds();

    int countFavorites();

    void deleteReviews(int recipeId);

    List<SearchCriteria> getFavoriteRecipes();


    SearchCriteria getRecipe(int id);

    boolean existsById(int id);

    int countAll();

    void addRecipe(SearchCriteria recipe);

    void removeRecipe(int id);

    void removeReview(Review review);

    /** Keeps the signed-in user's review of a recipe (one per recipe and user). */
    void addReview(Review review);

    void clearReviewData();


    void addCrossAppUsed(CrossAppUsed app);

    void addUserStatus(UserStatus status);

    int lookupId(String recipeName);

    void addRelation(ReviewRelation relation);

    List<ContributedRecipe> getContributedRecipes();

    void addContributed(ContributedRecipe recipe);

    /**
     * Takes a complete SupportSQLiteQuery, so the caller decides the selection, ordering and bind
     * arguments, not this interface.
     */
    List<SearchCriteria> findRecipesMatching(SupportSQLiteQuery filter);

    int countReviews(String userId, int recipeId);


    /**
     * Takes a concrete ArrayList rather than a List, so callers must pass that type.
     */
    void replaceRecipes(ArrayList<SearchCriteria> recipes);

    List<CrossAppUsed> getCrossAppsUsed();

    void reset();


    /**
     * Matches on user, recipe and a long time value together; findLikeReport uses the same
     * three-part key shape.
     */
    ReviewRelation findRelation(String userId, int recipeId, long time);

    List<Review> findReviewsByUser(String userId);

    void addFilter(CountRecord record);

    void addBlockedUser(BlockedUser blockedUser);

    void setNameById(int id, String newName);

    void addSetting(UserInfo setting);

    void addMeasure(FrequentActivity activity);

    void clearSelection();

    void clearReportedAndBlockedUsers();

    List<Integer> getFavoriteIds();

    String getNameById(int id);

    int getFlagsById(int id);


    List<String> getAllNames();

    /**
     * Takes an int offset rather than a recipe id.
     */
    List<Integer> getRecentRecipeIds(int offset);

    void removeBlockedUser(String userId);

    void addHistory(RecentRecipe entry);

    void resetFilters();

    void addItem(ProfileData profileData);

    /**
     * Takes the same kind of caller-built query as findRecipesMatching but answers only with a
     * boolean.
     */
    boolean containsMatch(SupportSQLiteQuery filter);

    List<ProfileData> getProfiles();

    String getReviewText(int recipeId);

    Review findEntry(int recipeId, String userId);

    int getUserStatus(String userId);

    void moveReviewsToUser(int recipeId, String userId);

    void saveLikeReport(UserLikeReport entry);

    void updateName(int id, String name);

    List<Integer> findReviewedRecipeIds(String userId);

    int getSelectedId();

    /**
     * Sets the favourite and selected flags of one recipe in one call; getFlagsById reads flags
     * back as a single int.
     */
    void setFlags(int recipeId, boolean favorite, boolean selected);

    List<CountRecord> getFilters();

    void selectById(int id);

    List<Integer> getSelectedIds();

    List<UserInfo> getSettings();

    int getRatingById(int recipeId);

    void clearCrossAppsUsed();

    String getBlockedUserName(String userId);

    UserLikeReport findLikeReport(String userId, int entityId, long time);

    void removeById(int id);
}
