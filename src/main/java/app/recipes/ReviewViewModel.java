/*
 * Loads recipe reviews from Firestore and from the local recipe store, and hands them to observers
 * through four LiveData holders. Each public getter starts background work and returns its holder
 * at once, and the result arrives later through postValue. Firestore documents become Review
 * objects through parseReview. Both list-building paths drop entries whose author has a non-blank
 * getBlockedUserName or a getUserStatus of 1, entries with neither a positive rate nor non-blank
 * text, and entries whose relation has status 1. The full-list path also writes corrected vote
 * counts back to two documents through updateVoteCounts, while the single other-user path pages
 * through results until one review qualifies.
 */
package app.recipes;

import android.app.Application;
import android.os.AsyncTask;

import androidx.lifecycle.MutableLiveData;

import app.data.RecipeStore;
import app.model.Review;
import app.model.ReviewRelation;
import app.model.SearchCriteria;

import cc.seltavik.com.chefchili.application.GlobalApplication;
import cc.seltavik.com.chefchili.utils.FirestoreDataSync;

import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.firestore.WriteBatch;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ReviewViewModel extends BaseViewModel {

    /**
     * Filled by SingleReviewTask with whatever findEntry returns, which may be null.
     */
    private MutableLiveData<Review> singleReview;
    private MutableLiveData<ArrayList<Review>> reviewList;
    /**
     * Receives the first qualifying review by another user, or null when none qualifies within the
     * pages tried or when the query fails.
     */
    private MutableLiveData<Review> otherUserReview;
    private RecipeStore repository;
    private MutableLiveData<ArrayList<Review>> userReviewList;

    public ReviewViewModel(Application application) {
        super(application);
        // No field has an initializer, so each check is true here and every holder and the store
        // are set. The holders live as long as the view model, so repeated getter calls post into
        // the same objects and the last post is what observers see.
        if (singleReview == null) {
            singleReview = new MutableLiveData<>();
        }
        if (reviewList == null) {
            reviewList = new MutableLiveData<>();
        }
        if (otherUserReview == null) {
            otherUserReview = new MutableLiveData<>();
        }
        if (userReviewList == null) {
            userReviewList = new MutableLiveData<>();
        }
        if (repository == null) {
            repository = GlobalApplication.getRecipeStore();
        }
    }

    /**
     * A missing user_id, time_stamp, app_id or app_name makes toString throw NullPointerException.
     * Both callers catch this per document, so only that document is dropped. Optional fields that
     * are absent stay at the Review defaults.
     */
    private Review parseReview(QueryDocumentSnapshot document, int recipeId) {
        Review review = new Review();
        review.setRecipeId(recipeId);
        review.setUserId(document.getData().get("user_id").toString());
        // With no base_user_id the review counts as its own base, so relation lookups later use
        // user_id.
        review.setBaseUserId(document.getData().get("base_user_id") != null ? document.getData().get("base_user_id").toString() : review.getUserId());

        if (document.getData().get("user_image_url") != null) {
            review.setUserImageUrl(document.getData().get("user_image_url").toString());
        }

        if (document.getData().get("user_name") != null) {
            review.setUserName(document.getData().get("user_name").toString());
        }

        review.setTimeStamp(Long.parseLong(document.getData().get("time_stamp").toString()));
        long bts = 0;

        if (document.getData().get("base_time_stamp") != null) {
            bts = Long.parseLong(document.getData().get("base_time_stamp").toString());
        } else {
            bts = review.getTimeStamp();
        }

        review.setBaseTimeStamp(bts);
        // A stored base of zero is also replaced, so time_stamp "500" with base_time_stamp absent
        // or "0" gives a base time stamp of 500.
        if (review.getBaseTimeStamp() == 0L) {
            review.setBaseTimeStamp(review.getTimeStamp());
        }

        if (document.getData().get("user_rate") != null) {
            review.setUserRate(Float.parseFloat(document.getData().get("user_rate").toString()));
        }

        review.setAppId(document.getData().get("app_id").toString());
        review.setAppName(document.getData().get("app_name").toString());
        // An absent is_anonymous means 0; text that is not an integer throws
        // NumberFormatException.
        review.setIsAnonymous(document.getData().get("is_anonymous") == null ? 0 : Integer.parseInt(document.getData().get("is_anonymous").toString()));

        if (document.getData().get("user_review") != null) {
            review.setUserReview(document.getData().get("user_review").toString());
        }
        return review;
    }


    /**
     * Success-only log for updateVoteCounts; the Void argument is what the commit listener passes,
     * and it is ignored.
     */
    private static void logVoteUpdate(int recipeId, String userId, String key, int value, Void unused) {
        System.out.println("Review Vote update success for invalid count of recipe:" + recipeId + " user:" + userId +
                " key:" + key + " value:" + value);
    }

    /**
     * Writes one field to both the per-user review document and its public copy in a single batch,
     * so either both change or neither does. Nothing waits on the commit and a failed commit is
     * not reported; the caller's Review already holds the value being written.
     */
    private void updateVoteCounts(String key, String userId, int recipeId, int value) {

        FirebaseFirestore db = GlobalApplication.getFirestore();
        WriteBatch batch = db.batch();


        DocumentReference documentReference = FirestoreDataSync.getReviewReference(db, userId, recipeId);
        DocumentReference publicReference = FirestoreDataSync.getPublicReviewReference(db, userId, recipeId);
        batch.update(documentReference, key, value);
        batch.update(publicReference, key, value);
        batch.commit().addOnSuccessListener(unused -> logVoteUpdate(recipeId, userId, key, value, unused));
    }

    /**
     * Builds the full list of other users' reviews from a finished user_list query. It calls
     * getResult without checking success, so it must only be given a successful task, which
     * onUsersFetched ensures.
     */
    private class UserReviewListTask extends AsyncTask {

        private int recipeId;
        private Task<QuerySnapshot> userTask;
        private String excludedUserId;

        public UserReviewListTask(int recipeId, String userId, Task<QuerySnapshot> taskUser) {
            this.recipeId = recipeId;
            this.userTask = taskUser;
            excludedUserId = userId;
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            RecipeStore recipeStore = GlobalApplication.getRecipeStore();
            ArrayList<Review> reviewList = new ArrayList<>();

            // Each document gets its own try block, so one malformed entry is skipped and the rest
            // still load; the list is posted even when it ends up empty.
            for (QueryDocumentSnapshot user : userTask.getResult()) {
                try {
                    if (user.getData().get("user_id") == null) {
                        System.out.println("NULL user id, path:" + user.getId());
                        continue;
                    }

                    String mainUserId = user.getData().get("user_id").toString();

                    String baseUserId = user.getData().get("base_user_id") != null ? user.getData().get("base_user_id").toString() : mainUserId;

                    boolean userExists = false;
                    // An entry is flagged when getBlockedUserName gives a non-blank result for the base
                    // id, or failing that, for the main id.
                    String name = recipeStore.getBlockedUserName(baseUserId);

                    if ((name == null || name.trim().length() <= 0)) {
                        String mUserId = recipeStore.getBlockedUserName(mainUserId);
                        if (mUserId != null && mUserId.trim().length() > 0) {
                            userExists = true;
                        }
                    } else {
                        userExists = true;
                    }

                    boolean isReportEntry = false;
                    // An entry is also flagged when getUserStatus is exactly 1 for the base id,
                    // or failing that, for the main id.
                    int value = recipeStore.getUserStatus(baseUserId);
                    if (value == 1) {
                        isReportEntry = true;
                    } else {
                        value = recipeStore.getUserStatus(mainUserId);
                        if (value == 1) {
                            isReportEntry = true;
                        }
                    }
                    // Keep rule: the document id differs from the excluded id ignoring case, the
                    // author is not flagged, and the rate is above 0 or the text is non-blank. For
                    // example, rate "0" with review "   " is dropped.
                    if (!user.getId().equalsIgnoreCase(excludedUserId) && (!userExists && !isReportEntry) &&
                            ((user.getData().get("user_rate") != null && Float.parseFloat(user.getData().get("user_rate").toString()) > 0) ||
                                    (user.getData().get("user_review") != null && user.getData().get("user_review").toString().trim().length() > 0))) {

                        Review review = parseReview(user, recipeId);

                        if (user.getData().get("user_review_vote_up") != null) {
                            value = 0;
                            // counts that are not stored as numbers or are negative get written back corrected
                            boolean needsUpdate = false;
                            try {
                                // getLong throws when the field is stored as something other than
                                // a number, for example the string "7". The fallback then parses 7
                                // and sets needsUpdate so the count is rewritten as a number. A
                                // stored number of -3 is clamped to 0 and also written back.
                                value = user.getLong("user_review_vote_up").intValue();
                            } catch (Exception e) {
                                e.printStackTrace();
                                try {
                                    value = Integer.parseInt(user.getData().get("user_review_vote_up").toString());
                                } catch (NumberFormatException nfe) {
                                    nfe.printStackTrace();
                                    value = 0;
                                }
                                needsUpdate = true;
                            }
                            if (needsUpdate || value < 0) {
                                if (value < 0) {
                                    value = 0;
                                }
                                updateVoteCounts("user_review_vote_up", review.getUserId(), recipeId, value);
                            }
                            review.setVoteUpCount(value);
                        } else {
                            // A missing count is created as 0 in both documents, while this Review
                            // keeps its default count.
                            updateVoteCounts("user_review_vote_up", review.getUserId(), recipeId, 0);
                        }

                        // Same rules as the vote-up count: parse, clamp negatives to 0, and write
                        // back anything that was not a stored number.
                        if (user.getData().get("user_review_vote_down") != null) {
                            value = 0;
                            boolean needsUpdate = false;
                            try {
                                value = user.getLong("user_review_vote_down").intValue();
                            } catch (Exception e) {
                                e.printStackTrace();
                                try {
                                    value = Integer.parseInt(user.getData().get("user_review_vote_down").toString());
                                } catch (NumberFormatException nfe) {
                                    nfe.printStackTrace();
                                    value = 0;
                                }
                                needsUpdate = true;
                            }
                            if (needsUpdate || value < 0) {
                                if (value < 0) {
                                    value = 0;
                                }
                                updateVoteCounts("user_review_vote_down", review.getUserId(), recipeId, value);
                            }
                            review.setVoteDownCount(value);
                        } else {
                            updateVoteCounts("user_review_vote_down", review.getUserId(), recipeId, 0);
                        }

                        ReviewRelation entity = null;
                        try {
                            // Relations are keyed by base user id, recipe id and base time stamp;
                            // a lookup that throws is treated as no relation.
                            entity = recipeStore.findRelation(review.getBaseUserId(), review.getRecipeId(), review.getBaseTimeStamp());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // A relation with status 1 hides the review; any other relation
                        // contributes its value to the review shown.
                        if (entity == null || (entity != null && entity.getStatus() != 1)) {
                            if (entity != null)
                                review.setRelationValue(entity.getRelationValue());
                            reviewList.add(review);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Qualified because the local list shadows the field; postValue is used since this
            // runs off the main thread.
            ReviewViewModel.this.reviewList.postValue(reviewList);
            return null;
        }

        /**
         * Intentionally empty: the result reaches observers through reviewList, not through the
         * AsyncTask result.
         */
        @Override
        protected void onPostExecute(Object o) {

        }
    }

    /**
     * First stage of getReviewList: it updates the store, then queries every user_list document of
     * the recipe.
     */
    private class ReviewUsersTask extends AsyncTask {

        int recipeId;
        String userId;

        public ReviewUsersTask(int recipeId, String userId) {
            this.recipeId = recipeId;
            this.userId = userId;
        }

        /**
         * A Play services Task listener added without an executor runs on the main thread, so the
         * per-document work is handed to another AsyncTask. On failure only a log line is written
         * and reviewList is not posted, so observers keep the previous value.
         */
        private void onUsersFetched(Task<QuerySnapshot> task) {
            if (task.isSuccessful()) {
                new UserReviewListTask(recipeId, userId, task).executeOnExecutor(THREAD_POOL_EXECUTOR);
            } else {
                System.out.println("Error getting documents: " + task.getException());
            }
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            // moveReviewsToUser completes before the query is started.
            GlobalApplication.getRecipeStore().moveReviewsToUser(recipeId, userId);
            // Recipe id 42 gives the document name "recipe_42".
            String recipeCollectionName = "recipe_" + recipeId;
            FirestoreDataSync.getRecipesCollection(GlobalApplication.getFirestore()).document(recipeCollectionName)
                    .collection("user_list").get().addOnCompleteListener(task -> onUsersFetched(task));
            return null;
        }
    }

    /**
     * Finds one review by someone other than the signed-in user. attempt selects the page size and
     * cursor is the last document of the previous page, or null on the first page.
     */
    private class OtherUserReviewTask extends AsyncTask {
        private final String currentUserId;
        private final int recipeId;
        private final String userId;
        private int attempt;
        private final DocumentSnapshot cursor;

        public OtherUserReviewTask(int recipeId, String userId, int attempt, DocumentSnapshot cursor) {
            // Read when the task is built; this id, not userId, is the one skipped in
            // filterOtherReviews, and userId is only passed on to the next task.
            this.currentUserId = FirestoreDataSync.currentUserId();
            this.recipeId = recipeId;
            this.userId = userId;
            this.attempt = attempt;
            this.cursor = cursor;
        }

        /**
         * Runs on a single-thread executor after a page loads; it picks the first usable review
         * and then either posts it or starts the next page.
         */
        private void filterOtherReviews(QuerySnapshot queryDocumentSnapshots) {
            int size = queryDocumentSnapshots.size();
            System.out.println("Other user top review count:" + size);
            Review r = null;
            boolean lookForNext = false;
            for (QueryDocumentSnapshot doc : queryDocumentSnapshots) {
                try {
                    String baseUserId;
                    String mainUserId = doc.getData().get("user_id") != null ?
                            doc.getData().get("user_id").toString() : "";

                    baseUserId = doc.getData().get("base_user_id") != null ?
                            doc.getData().get("base_user_id").toString() : mainUserId;

                    // The time for the relation lookup is base_time_stamp when it is positive,
                    // otherwise time_stamp; a missing time_stamp throws and drops the document.
                    long timeLimit = doc.getData().get("base_time_stamp") != null &&
                            Long.parseLong(doc.getData().get("base_time_stamp").toString()) > 0 ? Long.parseLong(doc.getData().get("base_time_stamp").toString()) : Long.parseLong(doc.getData().get("time_stamp").toString());

                    boolean userExists = false;
                    String name = ReviewViewModel.this.repository.getBlockedUserName(baseUserId);

                    if ((name == null || name.trim().length() <= 0)) {
                        String mUserId = ReviewViewModel.this.repository.getBlockedUserName(mainUserId);
                        if (mUserId != null && mUserId.trim().length() > 0) {
                            userExists = true;
                        }
                    } else {
                        userExists = true;
                    }

                    boolean isReportEntry = false;
                    int value = ReviewViewModel.this.repository.getUserStatus(baseUserId);
                    if (value == 1) {
                        isReportEntry = true;
                    } else {
                        value = ReviewViewModel.this.repository.getUserStatus(mainUserId);
                        if (value == 1) {
                            isReportEntry = true;
                        }
                    }

                    // The signed-in user's own document is skipped without setting lookForNext, so
                    // it alone never triggers another page.
                    if (doc.getId().equalsIgnoreCase(currentUserId)) {
                        continue;
                    }

                    // skipped entries mean a further page may still hold a usable review
                    if (userExists || isReportEntry ||
                            !((doc.getData().get("user_rate") != null && Float.parseFloat(doc.getData().get("user_rate").toString()) > 0) ||
                                    (doc.getData().get("user_review") != null && doc.getData().get("user_review").toString().trim().length() > 0))) {
                        lookForNext = true;
                        continue;
                    }

                    ReviewRelation entity;
                    try {
                        entity = ReviewViewModel.this.repository.findRelation(baseUserId, recipeId, timeLimit);
                    } catch (Exception e) {
                        e.printStackTrace();
                        entity = null;
                    }
                    if (entity != null && entity.getStatus() == 1) {
                        lookForNext = true;
                        continue;
                    } else {
                        // parseReview runs only after every filter has passed, so r stays null
                        // until a document qualifies.
                        r = parseReview(doc, recipeId);

                        if (entity != null)
                            r.setRelationValue(entity.getRelationValue());

                        if (doc.getData().get("user_review_vote_up") != null) {
                            int value1 = 0;
                            try {
                                // Parsing toString accepts both a stored number 7 and the string
                                // "7"; negatives become 0. Unlike the full-list path, nothing is
                                // written back here.
                                value1 = Integer.parseInt(doc.getData().get("user_review_vote_up").toString());
                                if (value1 < 0) {
                                    value1 = 0;
                                }
                                r.setVoteUpCount(value1);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                                r.setVoteUpCount(0);
                            }
                        }

                        if (doc.getData().get("user_review_vote_down") != null) {
                            int value1 = 0;
                            try {
                                value1 = Integer.parseInt(doc.getData().get("user_review_vote_down").toString());
                                if (value1 < 0) {
                                    value1 = 0;
                                }
                                r.setVoteDownCount(value1);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                                r.setVoteDownCount(0);
                            }
                        }
                        System.out.println("Other user single review found, stopping the loop");
                        // The first qualifying document ends the scan, and any later documents on
                        // the page are ignored.
                        break;
                    }
                } catch (Exception e) {
                    // A failure on one document drops only that document, and the rest are still
                    // checked.
                    e.printStackTrace();
                }
            }
            // Trace: the first page (attempt 0, 3 documents) leaves attempt 1, so the next page
            // has 25 documents. That page leaves attempt 2, so a page of 50 follows. After that
            // page attempt is 3, which fails the check below, so r is posted. At most 78 documents
            // are examined.
            attempt++;

            // A new page is fetched only when something was filtered out, nothing qualified, and
            // the attempt limit allows it. Otherwise r, possibly null, is posted.
            if (lookForNext && (r == null) && attempt <= 2) {
                DocumentSnapshot start = null;
                try {
                    // lookForNext is set only by a document on this page, so the page is non-empty
                    // and its last document becomes the cursor.
                    start = (DocumentSnapshot) queryDocumentSnapshots.getDocuments().get(size - 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                OtherUserReviewTask task = new ReviewViewModel.OtherUserReviewTask(recipeId, userId, attempt, start);
                task.executeOnExecutor(THREAD_POOL_EXECUTOR);
            } else {
                ReviewViewModel.this.otherUserReview.postValue(r);
            }
        }

        private void onReviewsLoaded(QuerySnapshot queryDocumentSnapshots) {
            // The success listener runs on the main thread, so the filtering and its store lookups
            // move to a fresh single-thread executor. shutdown after execute still lets the queued
            // task finish, and then the thread ends.
            ExecutorService executor = Executors.newSingleThreadExecutor();
            executor.execute(() -> filterOtherReviews(queryDocumentSnapshots));
            executor.shutdown();
        }

        private void onLoadFailed(Exception e) {
            e.printStackTrace();
            // Posting null here means observers cannot tell a failed query from a page with no
            // usable review.
            ReviewViewModel.this.otherUserReview.postValue(null);
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            String recipeCollectionName = "recipe_" + recipeId;

            // Order is is_anonymous ascending, then newest time_stamp first, so non-anonymous
            // recent reviews are seen before anonymous ones when is_anonymous is 0 for the former.
            Query query = FirestoreDataSync.getRecipesCollection(GlobalApplication.getFirestore()).document(recipeCollectionName)
                    .collection("user_list").orderBy("is_anonymous").orderBy("time_stamp", Query.Direction.DESCENDING);

            // Page sizes 3, 25, 50 and 100 match attempts 0 to 3; later pages start after the
            // cursor when one is given.
            switch (attempt) {
                case 0:
                    query = query.limit(3);
                    break;
                case 1:
                    if (cursor != null) {
                        query = query.startAfter(cursor);
                    }
                    query = query.limit(25);
                    break;
                case 2:
                    if (cursor != null) {
                        query = query.startAfter(cursor);
                    }
                    query = query.limit(50);
                    break;
                case 3:
                    if (cursor != null) {
                        query = query.startAfter(cursor);
                    }
                    query = query.limit(100);
                    break;
            }

            query.get().addOnSuccessListener(queryDocumentSnapshots -> onReviewsLoaded(queryDocumentSnapshots))
                    .addOnFailureListener(e -> onLoadFailed(e));
            return null;
        }
    }

    private class SingleReviewTask extends AsyncTask {
        int recipeId;
        String userId;

        Review review;

        public SingleReviewTask(int recipeId, String userId) {
            this.recipeId = recipeId;
            this.userId = userId;
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            // findEntry runs on the AsyncTask worker thread, and its result, null included, is
            // posted as-is.
            review = ReviewViewModel.this.repository.findEntry(recipeId, userId);
            singleReview.postValue(review);
            return null;
        }
    }

    private void fetchUserReviews(String userId) {
        // The cast requires findReviewsByUser to return an ArrayList; any other List type throws
        // ClassCastException.
        ArrayList<Review> list = (ArrayList<Review>) repository.findReviewsByUser(userId);
        // The row shows the recipe's name and image, and a tap checks its lock (is_paid).
        for (Review review : list) {
            SearchCriteria recipe = repository.getRecipe(review.getRecipeId());
            // Reviews whose recipe is not in the store keep an unset name, image and availability.
            // The image name is taken from the recipe's getVideoUrl value.
            if (recipe != null) {
                review.setTermName(recipe.getName());
                review.setImageName(recipe.getVideoUrl());
                review.setAvailable(recipe.getActive());
            }
        }
        userReviewList.postValue(list);
    }

    /**
     * Each call creates its own single-thread executor and shuts it down after queuing, so the
     * thread ends once fetchUserReviews finishes. The shared holder is returned before any data is
     * posted.
     */
    public MutableLiveData<ArrayList<Review>> getUserReviews(String userId) {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> fetchUserReviews(userId));
        executor.shutdown();
        return userReviewList;
    }

    /**
     * Starts a store lookup on the shared AsyncTask pool and returns singleReview, which is filled
     * when the lookup completes.
     */
    public MutableLiveData<Review> getSingleReview(int recipeId, String userId) {
        SingleReviewTask task = new SingleReviewTask(recipeId, userId);

        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        return singleReview;
    }

    /**
     * Starts the two-stage load (ReviewUsersTask, then UserReviewListTask). If the query fails,
     * reviewList is not updated.
     */
    public MutableLiveData<ArrayList<Review>> getReviewList(int recipeId, String userId) {
        ReviewUsersTask task = new ReviewUsersTask(recipeId, userId);

        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        return reviewList;
    }

    /**
     * Always starts from attempt 0 with no cursor, so each call re-reads from the first page.
     */
    public MutableLiveData<Review> getOtherUserReview(int recipeId, String userId) {
        OtherUserReviewTask task = new OtherUserReviewTask(recipeId, userId, 0, null);

        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        return otherUserReview;
    }

}
