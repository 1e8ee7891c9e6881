/*
 * Base activity that the app's screens extend to share a navigation drawer, toolbar setup, banner
 * and interstitial ads, in-app update and review prompts, and sign-in, account linking and
 * sign-out. Most methods read the static prefs and prefsEditor that onCreate sets, so onCreate
 * must run before them; setupHomeToolbar and setupDetailToolbar then post setupDrawer, and
 * setupAdView loads the banner once the layout is set. Sign-in runs through launchAuthUi or
 * anonymous sign-in, after which onFirebaseLoginSuccess starts background syncs whose start and
 * finish counts drive the stored LoginCallback through notifySyncProgress. Static fields cache
 * preference flags, the interstitial ad and the cross-app lists for every activity in the process
 * until the clear methods or a new observer update reset them. Drawer choices are dispatched in
 * onNavigationItemSelected, and onActivityResult chains or refreshes the screens opened for a
 * result.
 */
package app.centralized;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import app.recipes.HomeViewModel;

import cc.seltavik.com.chefchili.activity.AppliancesList;
import cc.seltavik.com.chefchili.activity.BmiCalculator;
import cc.seltavik.com.chefchili.activity.ContributeActivity;
import cc.seltavik.com.chefchili.activity.CookWithActivity;
import cc.seltavik.com.chefchili.activity.CourseListActivity;
import cc.seltavik.com.chefchili.activity.HomeActivity;
import cc.seltavik.com.chefchili.activity.MenuPlannerListActivity;
import cc.seltavik.com.chefchili.activity.RecipeDetailActivity;
import cc.seltavik.com.chefchili.activity.RecipeListActivity;
import cc.seltavik.com.chefchili.activity.SearchActivity;
import cc.seltavik.com.chefchili.activity.SettingsActivity;
import cc.seltavik.com.chefchili.activity.ShoppingListActivity;
import cc.seltavik.com.chefchili.activity.TipsActivity;
import cc.seltavik.com.chefchili.activity.UserReviewsActivity;
import cc.seltavik.com.chefchili.activity.YogaActivity;
import cc.seltavik.com.chefchili.application.GlobalApplication;
import cc.seltavik.com.chefchili.database.AppDatabase;
import cc.seltavik.com.chefchili.dto.RecipeFrom;
import cc.seltavik.com.chefchili.health.AboutYouActivity;
import cc.seltavik.com.chefchili.health.CaloriesActivity;
import cc.seltavik.com.chefchili.health.DailyActivities;
import cc.seltavik.com.chefchili.services.SyncCrossAppFirebaseService;
import cc.seltavik.com.chefchili.services.SyncEdubankWithFirebaseService;
import cc.seltavik.com.chefchili.utils.AnalyticsTracker;
import cc.seltavik.com.chefchili.utils.AppUtils;
import cc.seltavik.com.chefchili.utils.FirestoreDataSync;

import app.background.CrossAppSyncTask;
import app.background.FetchApiKeyTask;
import app.background.HealthyDietSyncTask;
import app.background.ReviewRelationSyncTask;

import app.data.RecipeStore;

import app.model.CrossAppUsed;
import app.model.ItemInfo;
import app.model.ProfileData;
import app.model.SearchCriteria;
import app.model.UserInfo;

import app.dialogs.GetInTouchDialog;
import app.dialogs.LanguageSelectionDialog;
import app.dialogs.ThemeSelectorSheet;

import app.language.LanguageRegistry;

import com.seltavik.cc.vitaminK.R;
import com.firebase.ui.auth.AuthUI;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.tasks.Task;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.review.ReviewInfo;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.EmailAuthProvider;
import com.google.firebase.auth.SignInMethodQueryResult;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import com.squareup.picasso.Picasso;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import callbacks.AccountCheckCallback;
import app.callbacks.AdDismissCallback;
import callbacks.EmailLinkCallback;
import callbacks.LoginCallback;
import app.callbacks.SyncCallback;

/**
 * This class is responsible for handling the navigation drawer and the login/logout
 * for all activities.
 */

public class CentralizedActivity extends androidx.appcompat.app.AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, GetInTouchDialog.GetInTouchListener, ThemeSelectorSheet.ThemeListener {
    /**
     * Filled once per process in onCreate and stored under device_unique_id.
     * onFirebaseLoginSuccess passes it when it registers the device and syncs contributor info, so
     * it must be set before a login completes. It is static, so every activity instance shares one
     * value.
     */
    public static String deviceUniqueId = null;
    /**
     * When this is above zero at sign-out confirmation, that recipe's view count is taken down first.
     */
    public static int viewedRecipeId = 0;

    /**
     * Only one app flyer will be shown in an app session
     **/
    private static boolean flyersShown = false;
    /**
     * Cached show_* drawer preferences, where null means not yet read. Each matching isXVisible
     * getter reads its preference once and keeps the result for the process. A changed preference
     * stays invisible to setupDrawer until clearDrawerItemFlags nulls these fields.
     */
    private static Boolean courseVisible;
    private static Boolean foodTypeVisible;
    private static Boolean applianceVisible;
    private static Boolean cookingTypeVisible;
    private static Boolean tasteBudVisible;
    /**
     * Cached copy of is_firebase_login, null until isFirebaseLogin first reads it.
     * setFirebaseLogin writes both this field and the preference so the two stay in step.
     */
    private static Boolean firebaseLogin;
    /**
     * Result of isEnglishLanguage, kept until clearCachedFlags nulls it.
     */
    private static Boolean englishLanguage;
    /**
     * HTML title for the change-language item, built once by getLanguageMenuTitle. An empty string
     * hides the item, and null means the title must be built again.
     */
    private static String languageMenuTitle;
    /**
     * Filled by the flyer observer in initObservers. Apps flagged as featured feed the drawer's
     * more-apps slots, and apps flagged as flyers are the candidates for the session flyer. The
     * lists are static, so setupDrawer in a later activity can use them before its own observer
     * fires.
     */
    private static ArrayList<ProfileData> flyerApps, featuredApps;
    /**
     * One interstitial shared by all activities. loadInterstitialAd fills it asynchronously and
     * returns early while it is set. showInterstitialAd clears it after the ad is dismissed or
     * fails to show.
     */
    private static InterstitialAd interstitialAd = null;
    /**
     * Public list of one-entry maps from position to value, managed by setItemValue. It starts
     * null and must be assigned before setItemValue runs, because that method calls size() on it.
     */
    public static ArrayList<HashMap<Integer, Integer>> itemMaps = null;
    /**
     * Feature entries behind the five feature drawer slots, set by the feature observer.
     * openFeatureRecipeList indexes into it by slot number.
     */
    private static ArrayList<UserInfo> navFeatures;
    /**
     * One preferences object and one editor for the whole process. The first activity's onCreate
     * creates both. Almost every method here uses them without a null check, which is why onCreate
     * must come first.
     */
    private static SharedPreferences prefs;
    private static SharedPreferences.Editor prefsEditor;
    /**
     * Selects the branch of submitLoginForm: false checks and looks up the email only, true
     * validates every field and submits. showLinkAccountDialog resets it to false, and nothing
     * else in this class sets it.
     */
    boolean isPasswordStep;
    /**
     * Read on the final form step: true signs in to the existing email account with the password,
     * false links the credential to the current user. This class never assigns it.
     */
    boolean accountExists;
    /**
     * Screen to open after AboutYouActivity returns RESULT_OK for request 1920. It is nulled
     * before each calories or activity-tracker choice and after results 1919, 1920, 1921 and 1129.
     */
    private Intent pendingIntent;
    private LinearLayout adContainer;
    private AdView adView;
    private androidx.appcompat.app.ActionBar actionBar;
    private DrawerLayout drawerLayout;
    private androidx.appcompat.app.ActionBarDrawerToggle drawerToggle;
    private HomeViewModel viewModel;
    private NavigationView navigationView;
    private View navHeader;
    private Menu navMenu;
    private int flyerId;
    /**
     * Number of counted sessions before a flyer is shown. Each program list update takes it from
     * the first entry before the flyer check reads it.
     */
    private int flyerLimit = 0;
    /**
     * Counts failed interstitial loads since the last success; onAdLoaded sets it back to 0. It
     * belongs to each instance, while the ad itself is shared.
     */
    private int adLoadFailures = 0;
    private TextView userNameView;
    private ImageView userImageView;
    private Observer<ArrayList<UserInfo>> featureObserver;
    private Observer<ArrayList<ProfileData>> flyerObserver;
    private ArrayList<ProfileData> appList;

    /**
     * Callback for the login in progress, replaced on each startFirebaseLogin or launchAuthUi
     * call. The anonymous-login handler, the request 1007 result and notifySyncProgress report to
     * it.
     */
    private LoginCallback loginCallback;
    /**
     * When true, success is held back until the counted background syncs finish and is then
     * reported by notifySyncProgress. When false, the callback succeeds as soon as sign-in itself
     * succeeds.
     */
    private boolean waitForSync;
    /**
     * Decide whether onFirebaseLoginSuccess starts the edubank and cross-app syncs for a
     * non-anonymous user. launchAuthUi copies them from its initialBatchOnly and multiSync
     * arguments, and startFirebaseLogin sets both to true.
     */
    boolean needEdubankSync;
    boolean needCrossAppSync;

    /**
     * Counted by the healthy-diet, edubank and cross-app sync callbacks: onStarted adds to the
     * started count, and onFailed or onCompleted adds to the done count. Both are zeroed before
     * those syncs start, and notifySyncProgress reports success when they are equal.
     */
    private int syncStartedCount;
    private int syncDoneCount;
    /**
     * Created by initInAppUpdate and null until then, which onResume checks before it queries
     * update info.
     */
    private AppUpdateManager appUpdateManager;

    public String[] permissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Drops the cached English flag and language title, so the next isEnglishLanguage and
     * getLanguageMenuTitle calls read the language preferences again.
     */
    public static void clearCachedFlags() {
        englishLanguage = null;
        languageMenuTitle = null;
    }

    /**
     * Call after a show_* drawer choice changes (SettingsActivity), so the next setupDrawer reads it.
     */
    public static void clearDrawerItemFlags() {
        // The chained assignment nulls all five caches in one statement, so each getter falls back
        // to its preference on the next read.
        courseVisible = foodTypeVisible = applianceVisible = cookingTypeVisible = tasteBudVisible = null;
    }

    /**
     * Re-enables the submit button. submitLoginForm posts it with a delay to throttle repeated
     * taps. enableButtonLater below does the same for the 4 second post.
     */
    private static void enableButton(Button button) {
        button.setEnabled(true);
    }

    private static void enableButtonLater(Button button) {
        button.setEnabled(true);
    }

    /**
     * Reads show_appliance once, false when absent, and caches it in the static field.
     * isCookingTypeVisible, isCourseVisible, isFoodTypeVisible and isTasteBudVisible follow the
     * same pattern with their own keys.
     */
    private boolean isApplianceVisible() {
        if (applianceVisible == null) {
            applianceVisible = prefs.getBoolean("show_appliance", false);
        }
        return applianceVisible;
    }

    /**
     * Two-step form. The first step checks only the email and looks it up. The second step, chosen
     * by isPasswordStep, validates the email, the name (only while its field is visible) and the
     * password. It then either signs in to the existing email account when accountExists is set, or
     * links the credential to the current user.
     */
    private void submitLoginForm(Button button, EditText emailField, ProgressBar progressBar, EditText nameField, TextInputLayout nameLayout, Button laterButton, EditText passwordField, TextInputLayout passwordLayout, Dialog dialog, View view) {
        // Every tap first disables the button and posts a re-enable 2 seconds later, so taps are
        // throttled even when validation fails. When the network check fails, nothing else
        // happens.
        button.setEnabled(false);
        new Handler().postDelayed(() -> enableButton(button), 2000);
        AppUtils.animateClick(view, 600, null);
        if (AppUtils.isNetworkAvailable(this, true)) {
            if (!isPasswordStep) {
                if (!AppUtils.isValidEmail(emailField.getText())) {
                    emailField.setError(getString(R.string.sign_in_email_error_msg));
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    button.setVisibility(View.GONE);
                    // The spinner replaces the button while the lookup runs. UiStateCallback is
                    // handed the name, password, progress and button views along with the lookup
                    // result.
                    checkEmailRegistered(emailField.getText().toString(), new UiStateCallback(this, nameField, nameLayout, progressBar, button, laterButton, passwordField, passwordLayout));
                }
            } else if (!AppUtils.isValidEmail(emailField.getText())) {
                emailField.setError(getString(R.string.sign_in_email_error_msg));
            } else if (nameField.getVisibility() == View.VISIBLE && TextUtils.isEmpty(nameField.getText())) {
                nameField.setError(getString(R.string.sign_in_name_error_msg));
            } else if (!AppUtils.isValidPassword(passwordField.getText())) {
                passwordField.setError(getString(R.string.sign_in_password_error_msg));
            } else {
                // Disable the button for 4 seconds
                button.setEnabled(false);
                new Handler().postDelayed(() -> enableButtonLater(button), 4000);

                if (accountExists) {
                    // The current user id is captured before signing in, because signing in to
                    // another account replaces the current user. EmailSignInCallback receives that
                    // earlier id along with the dialog and password field.
                    String oldUserId = FirestoreDataSync.currentUserId();
                    signInWithEmail(emailField.getText().toString(), passwordField.getText().toString(), new EmailSignInCallback(this, dialog, oldUserId, passwordField));
                } else {
                    // No account exists for the email, so the email and password are attached to
                    // the current user as a new credential. DisplayNameCallback is handed the
                    // dialog, the name field and the password field.
                    linkEmailAccount(emailField.getText().toString(), passwordField.getText().toString(), new DisplayNameCallback(this, dialog, nameField, passwordField));
                }
            }
        }
    }

    /**
     * Same cached read as isApplianceVisible, for show_cooking_type.
     */
    private boolean isCookingTypeVisible() {
        if (cookingTypeVisible == null) {
            cookingTypeVisible = prefs.getBoolean("show_cooking_type", false);
        }
        return cookingTypeVisible;
    }

    private static void dismissDialog(Dialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * Same cached read, for show_course.
     */
    private boolean isCourseVisible() {
        if (courseVisible == null) {
            courseVisible = prefs.getBoolean("show_course", false);
        }
        return courseVisible;
    }

    /**
     * Close icon of the flyer. It logs the close as an analytics event before dismissing the
     * dialog.
     */
    private void onFlyerClosed(Dialog dialog, View view) {
        AnalyticsTracker.getInstance(this).trackEvent("custom_event_misc", "Flyer clicked", "Flyer close");
        dialog.dismiss();
    }

    /**
     * Same cached read, for show_food_type.
     */
    private boolean isFoodTypeVisible() {
        if (foodTypeVisible == null) {
            foodTypeVisible = prefs.getBoolean("show_food_type", false);
        }
        return foodTypeVisible;
    }

    /**
     * Runs on the single-thread executor that onFlyerAppClicked starts, which keeps the database
     * write off the UI thread.
     */
    private void recordFlyerClickAsync(ProfileData flyer) {
        saveFlyerClick(flyer);
    }

    /**
     * Fills the five more-apps slots from the featured list. All slots are hidden first; then slot
     * i shows entry i for every i below the smaller of 5 and the list size. For example, 3 apps
     * show slots 1 to 3 and leave 4 and 5 hidden, while 7 apps show only the first 5. A null or
     * empty list leaves every slot hidden.
     */
    private void updateMoreAppsMenu(ArrayList<ProfileData> programList) {
        try {
            ArrayList<MenuItem> menuItems = new ArrayList<>();
            menuItems.add(navMenu.findItem(R.id.nav_more_apps1));
            menuItems.add(navMenu.findItem(R.id.nav_more_apps2));
            menuItems.add(navMenu.findItem(R.id.nav_more_apps3));
            menuItems.add(navMenu.findItem(R.id.nav_more_apps4));
            menuItems.add(navMenu.findItem(R.id.nav_more_apps5));

            // First, hide all items
            for (MenuItem menuItem : menuItems) {
                if (menuItem != null) {
                    menuItem.setVisible(false);
                }
            }

            // Next, set title and make the items visible
            if (programList != null && programList.size() > 0) {

                for (int i = 0; i < menuItems.size() && i < programList.size(); i++) {
                    if (menuItems.get(i) != null) {
                        menuItems.get(i).setTitle(programList.get(i).getName());

                        // Update icon
                        String iconUrl = programList.get(i).getIconUrl();
                        // A blank or missing icon URL keeps whatever icon the menu item already
                        // has; only its title changes.
                        if (iconUrl != null && !iconUrl.trim().equalsIgnoreCase("")) {
                            final int position = i;
                            // The icon loads asynchronously. The anonymous target sets the loaded
                            // bitmap on the same menu item, or puts back the default icon on
                            // failure.
                            Picasso.with(this).load(iconUrl).error(R.drawable.more_apps).into(new com.squareup.picasso.Target() {
                                @Override
                                public void onPrepareLoad(Drawable placeHolderDrawable) {
                                }

                                @Override
                                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom lf) {
                                    menuItems.get(position).setIcon(new BitmapDrawable(getResources(), bitmap));
                                }

                                @Override
                                public void onBitmapFailed(Drawable errorDrawable) {
                                    menuItems.get(position).setIcon(R.drawable.more_apps);
                                }
                            });
                        }

                        // The item is made visible at once, without waiting for its icon to load.
                        menuItems.get(i).setVisible(true);
                    }
                }
            }
        } catch (Exception ex) {
            // Any failure, such as navMenu being null before setupDrawer has run, is printed, and
            // the slots are left as they were at that point.
            ex.printStackTrace();
        }
    }

    /**
     * Flyer image tap. The dialog is dismissed first. Then, when the network check passes and a
     * flyer is given, its URL opens in a viewer, the click is saved on a background thread and an
     * analytics event is logged.
     */
    private void onFlyerAppClicked(Dialog dialog, ProfileData flyer, View view) {
        dialog.dismiss();
        try {
            if (AppUtils.isNetworkAvailable(this, true)) {
                if (flyer != null) {
                    // Open url
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(flyer.getUrl()));
                    startActivity(intent);

                    // Update in db
                    ExecutorService executor = Executors.newSingleThreadExecutor();
                    // Each click gets a new single-thread executor. shutdown lets the queued task
                    // finish and then releases the thread.
                    executor.execute(() -> recordFlyerClickAsync(flyer));
                    executor.shutdown();

                    // Analytics tracker
                    AnalyticsTracker.getInstance(this).trackEvent("custom_event_misc", "Flyer clicked", flyer.getName());
                    dialog.dismiss();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * A failed lookup is treated like an unregistered email: exists is true only for a successful
     * task whose result lists at least one sign-in method.
     */
    private static void notifyHasEmailAccount(AccountCheckCallback callback, Task task) {
        boolean exists = task.isSuccessful() && ((SignInMethodQueryResult) task.getResult()).getSignInMethods().size() > 0;
        callback.onAccountChecked(exists);
    }

    /**
     * Completion of signInAnonymously. On success, onFirebaseLoginSuccess(true) updates the login
     * state and header and re-runs onResume. For an anonymous user that path only calls
     * notifySyncProgress(0, 0), which reports success when waitForSync is set and the sync counts
     * are equal.
     */
    private void onAnonymousLoginComplete(Task task) {
        if (task.isSuccessful()) {
            System.out.println("AnonymousLogin succeeded-- Uid: " + ((AuthResult) task.getResult()).getUser().getUid());
            onFirebaseLoginSuccess(true);

            // Without waitForSync the caller is told right away; with it, the report comes from
            // notifySyncProgress instead.
            if (loginCallback != null && !waitForSync) {
                loginCallback.onSuccess();
                System.out.println("AnonymousLogin succeeded : success call without waitForSync");
            }
        } else {
            System.out.println("--AnonymousLogin failed--: " + task.getException());
            // A failed sign-in is reported whether or not waitForSync is set.
            if (loginCallback != null) {
                loginCallback.onFailure();
            }
        }
    }

    /**
     * Sign-in choice in the login dialog. It opens the email sign-in screen, then closes the
     * dialog.
     */
    private void onEmailLoginChosen(boolean multiSync, boolean initialBatchOnly, boolean waitForSync, LoginCallback loginCallback, Dialog dialog, View view) {
        loginWithFirebase(multiSync, initialBatchOnly, waitForSync, loginCallback);
        dialog.dismiss();
    }

    /**
     * Same cached read as the other visibility getters, for the key show_tase_buds exactly as
     * spelled.
     */
    private boolean isTasteBudVisible() {
        if (tasteBudVisible == null) {
            tasteBudVisible = prefs.getBoolean("show_tase_buds", false);
        }
        return tasteBudVisible;
    }

    /**
     * Guest choice in the login dialog. It starts anonymous sign-in with the same arguments, then
     * closes the dialog.
     */
    private void onGuestLoginChosen(boolean multiSync, boolean initialBatchOnly, boolean waitForSync, LoginCallback loginCallback, Dialog dialog, View view) {
        startFirebaseLogin(multiSync, initialBatchOnly, waitForSync, loginCallback);
        dialog.dismiss();
    }

    /**
     * The language preference holds a path part, english when absent, used as a key into
     * LanguageRegistry.languages. The result is true only when that entry exists and its
     * description equals english ignoring case, so an unknown key gives false. The result stays
     * cached until clearCachedFlags.
     */
    private boolean isEnglishLanguage() {
        if (englishLanguage == null) {
            String selectedLanguage = prefs.getString("sp_selected_app_language_path_part", "english");
            ItemInfo languageItem = LanguageRegistry.languages.get(selectedLanguage);
            englishLanguage = false;
            if (languageItem != null && languageItem.getDescription().equalsIgnoreCase("english")) {
                englishLanguage = true;
            }
        }
        return englishLanguage;
    }

    private static void dismissDialogOnClick(Dialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * Install state listener. Only the statuses named in the switch are logged; any other status
     * passes without output.
     */
    private static void handleInstallState(InstallState state) {
        if (state.installStatus() == 2) {
            state.bytesDownloaded();
            state.totalBytesToDownload();
        }

        switch (state.installStatus()) {
            case 11:
                System.out.println("InAppUpdate : InstallStatus.DOWNLOADED");
                break;

            case 5:
                System.out.println("InAppUpdate : InstallStatus.FAILED");
                break;

            case 4:
                System.out.println("InAppUpdate : InstallStatus.INSTALLED");
                break;

            case 6:
                System.out.println("InAppUpdate : InstallStatus.CANCELED");
                break;

            case 0:
                System.out.println("InAppUpdate : InstallStatus.UNKNOWN");
                break;
        }
    }

    /**
     * Updates the static cache and the stored preference together, so isFirebaseLogin and later
     * process starts agree.
     */
    private void setFirebaseLogin(boolean firebaseLogin) {
        CentralizedActivity.firebaseLogin = firebaseLogin;
        prefsEditor.putBoolean("is_firebase_login", firebaseLogin).apply();
    }

    private static void logUpdateInfoFailure(Exception e) {
        System.err.println("InAppUpdate : appUpdateInfoTask.addOnFailureListener : " + e);
    }

    /**
     * Sign-out entry from the drawer. Nothing happens offline or when there is no current user
     * with a uid, and exceptions are printed. A guest sees an extra dialog first: linking opens
     * showLinkAccountDialog, and the other button leads to the normal sign-out confirmation, so a
     * guest confirms twice.
     */
    private void confirmLogout() {
        System.out.println("User logout called");

        // Show sign out dialog
        if (AppUtils.isNetworkAvailable(this, true)) {
            try {
                FirebaseAuth auth = FirebaseAuth.getInstance();
                if (auth != null && auth.getCurrentUser() != null && auth.getCurrentUser().getUid() != null) {
                    // An anonymous (guest) user is offered to link an account before signing out
                    if (auth.getCurrentUser().isAnonymous()) {
                        new AlertDialog.Builder(this).setTitle(R.string.sign_in_guest_text).setMessage(R.string.sign_in_guest_link_msg).setPositiveButton(R.string.sign_in_guest_link_title, (dialog, which) -> onGuestLinkConfirmed(dialog, which)).setNegativeButton(R.string.sign_out_button_text, (dialog, which) -> onGuestSignOutConfirmed(dialog, which)).show();
                    } else {
                        showSignOutDialog();
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Success handler for the update info query. The listener is registered before any flow
     * starts. When an update is available, the flow starts for result with request code 10124,
     * which onActivityResult logs when the result is not OK.
     */
    private void startInAppUpdate(InstallStateUpdatedListener appUpdateStateListener, AppUpdateInfo appUpdateInfo) {
        // Register a listener to track request state updates
        appUpdateManager.registerListener(appUpdateStateListener);

        // Start the update flow when an update is available
        if (appUpdateInfo.updateAvailability() == 2) {
            try {
                appUpdateManager.registerListener(appUpdateStateListener);
                appUpdateManager.startUpdateFlowForResult(appUpdateInfo, 1, this, 10124);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
                System.out.println("InAppUpdate : appUpdateInfoTask.addOnSuccessListener : SendIntentException");
            }
        }
    }

    /**
     * A RecipeDetailActivity is closed first. Then the asynchronous AuthUI sign-out runs: on
     * completion onSignedOut clears the login state and relaunches the splash screen, and on
     * failure a toast is shown.
     */
    final void signOutFirebase() {
        if (this instanceof RecipeDetailActivity) {
            ((RecipeDetailActivity) this).closeScreen();
        }

        AuthUI.getInstance().signOut(CentralizedActivity.this).addOnCompleteListener(this, task -> onSignedOut(task)).addOnFailureListener(this, e -> onAuthFailed(e));
    }

    /**
     * Both outcomes go to the callback, and a failure carries the task's exception. This handles
     * signing in to an existing email account.
     */
    private static void onEmailSignedIn(String email, EmailLinkCallback callback, Task task) {
        if (task.isSuccessful()) {
            System.out.println("Firebase account linked with email: " + email);
            callback.onSuccess();
        } else {
            callback.onFailure(task.getException());
        }
    }

    /**
     * Final sign-out confirmation. Only the positive button goes on, through onSignOutConfirmed.
     */
    private void showSignOutDialog() {
        new AlertDialog.Builder(this).setTitle(R.string.sign_out_title).setMessage(R.string.sign_out_msg).setPositiveButton(R.string.sign_out_button_text, (dialog, which) -> onSignOutConfirmed(dialog, which)).setNegativeButton(R.string.cancel_button_alert_text, (dialog, which) -> dismissOnCancel(dialog, which)).show();
    }

    /**
     * Result of linking the email credential to the current user, reported the same way as
     * onEmailSignedIn.
     */
    private static void onCredentialLinked(String email, EmailLinkCallback callback, Task task) {
        if (task.isSuccessful()) {
            System.out.println("Firebase account linked with email: " + email);
            callback.onSuccess();
        } else {
            callback.onFailure(task.getException());
        }
    }

    /**
     * Wraps loadAdBanner, so an exception while building the banner collapses the container to
     * zero height.
     */
    private void loadAdBannerOrHide() {
        try {
            loadAdBanner();
        } catch (Exception ex) {
            ex.printStackTrace();
            adContainer.getLayoutParams().height = 0;
        }
    }

    /**
     * On resume, only a completed download is logged; nothing is installed here.
     */
    private static void onInAppUpdateResume(AppUpdateInfo appUpdateInfo) {
        // Log when an update has been downloaded
        if (appUpdateInfo.installStatus() == 11) {
            System.out.println("InAppUpdate : onResume : InstallStatus.DOWNLOADED");
        }
    }

    /**
     * Runs on a background executor started by clearLoginState. Each step has its own try, so a
     * failure in one step does not skip the rest.
     */
    private void clearUserData() {
        // Delete the users data in local db
        RecipeStore appState = GlobalApplication.getRecipeStore();
        try {
            AppDatabase.getInstance(this).clearAllTables();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            appState.getSelectedId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            appState.countFavorites();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Each favorite is disabled, set to level and depth 0 and unselected, then written
            // back through addRecipe.
            Iterator<SearchCriteria> it = appState.getFavoriteRecipes().iterator();
            while (it.hasNext()) {
                SearchCriteria recipe = it.next();
                recipe.setEnabled(false);
                recipe.setLevel(0);
                recipe.setDepth(0);
                recipe.setSelected(false);
                GlobalApplication.getRecipeStore().addRecipe(recipe);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            GlobalApplication.getRecipeStore().clearSelection();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            appState.clearReportedAndBlockedUsers();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            appState.resetFilters();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            appState.clearReviewData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The activity finishes before the splash screen is launched, so this screen does not remain
     * behind it.
     */
    private void openSplashAfterLogout() {
        finish();

        // Restart the splash screen
        AppUtils.launchSplash(this);
        System.out.println("Post User log out Splash called");
    }

    /**
     * Tap on the header name. A signed-out user gets the login dialog, handled by
     * NavigationListener, after the drawer closes. An anonymous user gets the link dialog. Any
     * other signed-in user gets nothing.
     */
    private void onUserNameClicked(DrawerLayout drawer, View view) {
        if (!isFirebaseLogin()) {
            if (drawer.isDrawerOpen(Gravity.START)) {
                drawer.closeDrawer(Gravity.START);
            }

            // Show sign in dialog
            showLoginDialogIfNeeded(true, null, null, true, true, false, new NavigationListener(this));
        } else {
            if (FirestoreDataSync.isAnonymousUser()) {
                // Link email
                if (drawer.isDrawerOpen(Gravity.START)) {
                    drawer.closeDrawer(Gravity.START);
                }
                showLinkAccountDialog();
            }
        }
    }

    /**
     * Forwards a tap on the header image to the name view, so both share one handler.
     */
    private void onUserImageClicked(View view) {
        if (userNameView != null) {
            userNameView.performClick();
        }
    }

    /**
     * Delayed target of setupHomeToolbar's post; setupDrawerDelayedAlt below serves
     * setupDetailToolbar. Both simply run setupDrawer.
     */
    private void setupDrawerDelayed(DrawerLayout drawer) {
        setupDrawer(drawer);
    }

    private void setupDrawerDelayedAlt(DrawerLayout drawer) {
        setupDrawer(drawer);
    }

    /**
     * Logs the outcome of the review flow for the named source; nothing else depends on it.
     */
    private static void logReviewFlowResult(String source, Task<Void> task) {
        if (task.isSuccessful()) {
            System.out.println("InAppReview: Rate App: launchReviewFlow successful for:" + source);
        } else {
            System.out.println("InAppReview: Rate App: launchReviewFlow not successful for" + source + ", exception:" + task.getException());
        }
    }

    /**
     * The counter is written as showCount + 1 before the flow launches, so every launch attempt
     * counts toward the limit of 10 whether or not the review sheet appears. The context is cast
     * to Activity, so showInAppReview needs an Activity context.
     */
    private static void launchReviewFlow(int showCount, ReviewManager manager, Context context, String source, ReviewInfo reviewInfo) {
        prefsEditor.putInt("sp_inapp_review_show_counter", showCount + 1).apply();
        manager.launchReviewFlow((Activity) context, reviewInfo).addOnCompleteListener(task2 -> logReviewFlowResult(source, task2));
    }

    /**
     * Failure path of requestReviewFlow. It opens this package's store listing instead, first
     * through the market scheme and, when no app handles that, through the web listing.
     */
    private static void openStoreFallback(Context context, Exception e) {
        System.out.println("InAppReview: Rate App: task not successful, exception:" + e);
        if (AppUtils.isNetworkAvailable(context, true)) {
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
            } catch (ActivityNotFoundException anfe) {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName())));
            }
        }
    }

    /**
     * The initialization callback does nothing. onCreate makes this call at most once per process.
     */
    private void initializeMobileAds() {
        MobileAds.initialize(this, initializationStatus -> onAdsInitialized(initializationStatus));
    }

    private void onGuestLinkConfirmed(DialogInterface dialog, int which) {
        dialog.dismiss();
        showLinkAccountDialog();
    }

    private void onGuestSignOutConfirmed(DialogInterface dialog, int which) {
        dialog.dismiss();
        showSignOutDialog();
    }

    /**
     * Saves the real target in pendingIntent and opens AboutYouActivity with request 1920. The
     * target's bk_need_fit_access flag is passed through, false when absent. onActivityResult
     * starts the saved target when that screen returns RESULT_OK.
     */
    private void startAboutYouForResult(Intent intent) {
        pendingIntent = intent;
        boolean requestFitAccess = intent.getBooleanExtra("bk_need_fit_access", false);
        Intent infoIntent = new Intent(this, AboutYouActivity.class);
        infoIntent.putExtra("bk_need_fit_access", requestFitAccess);
        startActivityForResult(infoIntent, 1920);
    }

    /**
     * The task result is not inspected; reaching this listener triggers the full local reset in
     * clearLoginState.
     */
    private void onSignedOut(Task task) {
        System.out.println("User logged out");
        clearLoginState();
    }

    private void startDailyActivitiesForResult(Intent intent) {
        startActivityForResult(intent, 1921);
    }

    private void onAuthFailed(Exception e) {
        e.printStackTrace();
        AppUtils.showToast(this, R.string.download_unsuccessful_msg);
    }

    /**
     * Opens the full recipe list. When forMenuFeature is true, the list gets the feature query and
     * the title is logged as a Menu Feature event; for the plain all-recipes item the query is
     * null.
     */
    private void openRecipeList(String title, boolean forMenuFeature, String featureQuery) {
        Intent intent = new Intent(this, RecipeListActivity.class);
        Bundle args = new Bundle();
        // Both the parcelable source and the AllRecipes boolean mark the list as all recipes, and
        // bk_check_keto_phase is always true here.
        args.putParcelable("recipe_from_parcelable", new RecipeFrom.RecipeFromBuilder("AllRecipes").build());
        args.putBoolean("AllRecipes", true);
        args.putString("title", title);
        args.putBoolean("bk_for_menu_feature", forMenuFeature);
        args.putString("bk_menu_feature_query", featureQuery);
        args.putBoolean("bk_check_keto_phase", true);
        intent.putExtras(args);
        startActivity(intent);

        // Analytics
        if (forMenuFeature) {
            AnalyticsTracker.getInstance(this).trackEvent("custom_event_misc", "Menu Feature", title);
        }
    }

    /**
     * Acts only when the cached flag says a user is logged in. With a viewed recipe id above 0,
     * the view count is lowered by 1 through RecipeViewCountCallback and signOutFirebase is not
     * called here; otherwise sign-out starts at once. The dialog is dismissed in every case.
     */
    private void onSignOutConfirmed(DialogInterface dialog, int which) {
        if (isFirebaseLogin()) {
            if (viewedRecipeId > 0) {
                FirestoreDataSync.syncRecipeViewCount(viewedRecipeId, -1, new RecipeViewCountCallback(this));
            } else {
                signOutFirebase();
            }
        }
        dialog.dismiss();
    }

    private void startCaloriesForResult(Intent intent) {
        startActivityForResult(intent, 1919);
    }

    private static void dismissOnCancel(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Maps a feature slot index from 0 to 4 onto navFeatures. A slot past the end of the list, or
     * a null list, does nothing.
     */
    private void openFeatureRecipeList(int position) {
        try {
            if (navFeatures != null && navFeatures.size() > position) {
                openRecipeList(navFeatures.get(position).getTitle(), true, navFeatures.get(position).getQuery());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Signs in to an existing email account, and the result reaches the callback through
     * onEmailSignedIn. An exception while starting the call is printed, and the callback is then
     * not called.
     */
    private void signInWithEmail(String email, String password, EmailLinkCallback callback) {
        try {
            FirebaseAuth auth = FirebaseAuth.getInstance();
            auth.signInWithEmailAndPassword(email, password).addOnCompleteListener(task -> onEmailSignedIn(email, callback, task));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Picks one app at random and shows its flyer image in a dialog. Nothing is shown for an empty
     * list or for an app whose image URL is blank.
     */
    private void showAppFlyer(ArrayList<ProfileData> appList) {
        if (appList != null && appList.size() > 0) {
            // Get a flyer app
            final ProfileData flyerApp = appList.get(AppUtils.randomInt(0, appList.size() - 1));

            Dialog dialog = new Dialog(this);
            dialog.setContentView(R.layout.dialog_app_flyer);
            ImageView crossIcon = (ImageView) dialog.findViewById(R.id.cross);
            ImageView flyerImage = (ImageView) dialog.findViewById(R.id.flyer);
            final ProgressBar progressBar = (ProgressBar) dialog.findViewById(R.id.progress_bar);
            // The spinner stays visible until Glide reports the image ready or failed.
            progressBar.setVisibility(View.VISIBLE);

            crossIcon.setOnClickListener(v -> onFlyerClosed(dialog, v));
            flyerImage.setOnClickListener(v -> onFlyerAppClicked(dialog, flyerApp, v));

            // Show
            String url = flyerApp.getFlyerImageUrl();
            if (url != null && !url.trim().equalsIgnoreCase("")) {
                // Several images may be given, separated by "|"; pick one at random
                if (url.contains("|")) {
                    // The separator is escaped because split takes a regular expression. For a
                    // value like a|b|c, one of the three parts is chosen at random.
                    String[] temp = url.split("\\|");
                    url = temp[AppUtils.randomInt(0, temp.length - 1)];
                }

                // Disk caching is off for the flyer image, so every showing fetches it again. Both
                // listener methods return false, so Glide still handles the result itself.
                Glide.with(this).load(url).listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Once the image is ready, the dialog can be cancelled by back or an
                        // outside tap; until then it cannot.
                        if (progressBar != null) {
                            progressBar.setVisibility(View.GONE);
                        }

                        if (dialog != null) {
                            dialog.setCancelable(true);
                        }
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // A failed image closes the dialog, so an empty flyer does not stay on
                        // screen.
                        System.out.println("Flyer gif load failed");
                        if (dialog != null) {
                            progressBar.setVisibility(View.GONE);
                            dialog.dismiss();
                        }
                        return false;
                    }
                }).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE)).into(flyerImage);

                // Show
                dialog.setCancelable(false);
                // Shown right after the load starts; the image arrives asynchronously.
                dialog.show();
            }
        }
    }

    /**
     * Links an email and password credential to the current user. getCurrentUser must not return
     * null here, or the call throws before any callback runs.
     */
    private void linkEmailAccount(String email, String password, EmailLinkCallback callback) {
        AuthCredential credential = EmailAuthProvider.getCredential(email, password);
        FirebaseAuth.getInstance().getCurrentUser().linkWithCredential(credential).addOnCompleteListener(task -> onCredentialLinked(email, callback, task));
    }

    /**
     * Opens the featured app for a slot index when the list reaches that index and the network
     * check passes. Failures, such as no app to handle the URL, are printed.
     */
    private void openFeaturedApp(int position) {
        if (AppUtils.isNetworkAvailable(this, true)) {
            if (featuredApps != null && featuredApps.size() > position) {
                try {
                    // Open target url
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(featuredApps.get(position).getUrl()));
                    startActivity(intent);

                    // Analytics tracker
                    AnalyticsTracker.getInstance(this).trackEvent("custom_event_misc", "Featured clicked", featuredApps.get(position).getName());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Looks up the sign-in methods registered for the email. notifyHasEmailAccount turns the
     * result into a yes or no for the callback.
     */
    private void checkEmailRegistered(String email, AccountCheckCallback callback) {
        FirebaseAuth.getInstance().fetchSignInMethodsForEmail(email).addOnCompleteListener(task -> notifyHasEmailAccount(callback, task));
    }

    /**
     * Builds a fresh AdView on each call and makes it the only child of the container. The size is
     * set before loadAd, and the listener is attached after the load call.
     */
    private void loadAdBanner() {
        // Create an Ad
        adView = new AdView(this);
        AdRequest.Builder builder = new AdRequest.Builder();

        adView.setAdUnitId(getString(R.string.admob_banner_id));

        // Show ad in ad container
        adContainer.removeAllViews();
        adContainer.setPadding(0, 10, 0, 0);
        adContainer.addView(adView);

        AdSize adSize = getAdaptiveBannerSize();
        adView.setAdSize(adSize);
        adView.setVisibility(View.VISIBLE);

        // Load the AdView
        try {
            /* Add AdMob non-personalized Ads support */
            if (prefs.getBoolean("is_ad_non_personalized", false)) {
                Bundle extras = new Bundle();
                extras.putString("npa", "1");

                builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
            }

            addAdRequestOptions(builder);
            addAdContentUrl(builder);

            adView.loadAd(builder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Set the Ad listener
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                // A failed load collapses the container to zero height. Nothing here restores it;
                // setupAdView sets the height again.
                super.onAdFailedToLoad(adError);

                // Collapse the ad container
                adContainer.getLayoutParams().height = 0;
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
        });
    }

    /**
     * Opens the group list named by groupName; the drawer passes course, food_type, action or
     * taste_bud. CLEAR_TOP reuses a CourseListActivity already in the task by closing the
     * activities above it.
     */
    private void openCourseList(String groupName, String title) {
        Intent intent = new Intent(this, CourseListActivity.class);
        intent.putExtra("tableName", groupName);
        intent.putExtra("title", title);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * addCrossAppUsed replaces any record with the same id, so repeated clicks keep a single entry
     * per app.
     */
    private void saveFlyerClick(ProfileData flyerApp) {
        System.out.println("Post flyer click call");

        if (flyerApp != null) {
            try {
                // Only the id, name and URL are copied from the flyer into the record.
                CrossAppUsed appUsed = new CrossAppUsed();
                appUsed.setId(flyerApp.getId());
                appUsed.setName(flyerApp.getName());
                appUsed.setUrl(flyerApp.getUrl());
                GlobalApplication.getRecipeStore().addCrossAppUsed(appUsed);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * The banner width in dp is the screen width in pixels divided by the density. For example,
     * 1080 px at density 2.625 gives 411 dp, because the cast drops the fraction. The anchored
     * adaptive size for the current orientation comes from that width.
     */
    private AdSize getAdaptiveBannerSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Forwards sync progress only when waitForSync is set. phase names the sync: 101 cross-app,
     * 102 edubank, 103 healthy diet, and 0 for an anonymous user. progress is 100 on completion
     * and -1 on failure. A failure still counts as done, so success follows once the done count
     * reaches the started count, even if some syncs failed.
     */
    private void notifySyncProgress(int phase, int progress) {
        if (waitForSync) {
            if (loginCallback != null) {
                loginCallback.onProgress(phase, progress);
            }
            // When every started sync has finished
            if (syncStartedCount == syncDoneCount) {
                // Example: after two syncs start, the counts are 2 and 0. After the first finishes
                // they are 2 and 1, so there is no success yet; after the second they are 2 and 2,
                // and success is reported.
                if (loginCallback != null) {
                    loginCallback.onSuccess();
                }
            }
        }
    }

    /**
     * bk_activity_result_code travels with the intent. When AboutYouActivity has to run first,
     * onActivityResult uses it to start this screen with request 1919.
     */
    private Intent createCaloriesIntent() {
        Intent intent = new Intent(this, CaloriesActivity.class);
        intent.putExtra("title", getString(R.string.home_calories_text));
        intent.putExtra("bk_activity_result_code", 1919);
        return intent;
    }

    /**
     * Local part of sign-out, reached when the AuthUI sign-out completes. Preferences are reset in
     * one apply. Then the header and sign-out item are reset if the drawer was set up, global
     * flags are cleared, the database cleanup is queued on a background thread, and the splash
     * restart is posted 20 ms later.
     */
    private void clearLoginState() {
        // Reset firebase login state & related preferences
        setFirebaseLogin(false);
        // Block status, status-check counter and cross-app check time go to 0; diet sync and
        // guest-login flags go to false; and stored height and weight go to 0. With
        // is_user_height_submitted false, the next calories or tracker choice goes through
        // AboutYouActivity first.
        prefsEditor.putInt("sp_user_block_status", 0).putInt("sp_firebase_user_status_check_counter", 0).putLong("sp_cross_app_last_check_time", 0).putBoolean("sp_is_type_of_diet_pref_sync", false).putBoolean("sp_guest_login_show", false).putFloat("sp_user_height", 0.0f).putFloat("sp_user_weight", 0.0f).putBoolean("is_user_height_submitted", false).apply();
        try {
            // Reset UI
            if (userNameView != null) {
                userNameView.setText(getString(R.string.hello_signin_text));
            }
            if (userImageView != null) {
                AppUtils.loadImageResource(this, R.drawable.user, userImageView, true);
            }
            if (navMenu != null) {
                navMenu.findItem(R.id.nav_sign_out).setVisible(false);
            }

            // Reset in-memory global flags
            GlobalApplication.dataLoaded = false;
            GlobalApplication.syncTriggered = false;
            GlobalApplication.premiumCheckScheduled = false;

            // The flags are cleared synchronously, before the background cleanup and the delayed
            // restart are queued, so both of those see them reset.
            GlobalApplication.clearState();

            // Clean up user data in database in background
            Executors.newSingleThreadExecutor().execute(() -> clearUserData());

            // Restart the app shortly after
            new Handler().postDelayed(() -> openSplashAfterLogout(), 20);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Same pattern as createCaloriesIntent, with request code 1921 for the activity tracker.
     */
    private Intent createDailyActivitiesIntent() {
        Intent intent = new Intent(this, DailyActivities.class);
        intent.putExtra("title", getString(R.string.home_daily_activity_text));
        intent.putExtra("bk_activity_result_code", 1921);
        return intent;
    }

    /**
     * Built once and cached. With more than one entry in language_list, the title is the
     * change-language string, followed by the stored locale code in bold italic upper case when
     * one is saved; for a saved fr it reads as the title, a dash and FR. With one entry or none,
     * the empty string hides the menu item.
     */
    private String getLanguageMenuTitle() {
        if (languageMenuTitle == null) {
            String[] languageList = getResources().getStringArray(R.array.language_list);
            if (languageList != null && languageList.length > 1) {
                String languageCode = prefs.getString("sp_selected_app_language_locale", "");
                if (!languageCode.equalsIgnoreCase("")) {
                    languageMenuTitle = getString(R.string.change_language) + " - <b><i>" + languageCode.toUpperCase() + "</i></b>";
                } else {
                    languageMenuTitle = getString(R.string.change_language);
                }
            } else {
                languageMenuTitle = "";
            }
        }
        return languageMenuTitle;
    }

    /**
     * Returns the shared editor, creating it from getPrefs when onCreate has not yet done so.
     */
    public SharedPreferences.Editor getPrefsEditor(Context context) {
        if (prefsEditor == null) {
            prefsEditor = getPrefs(context).edit();
        }
        return prefsEditor;
    }

    /**
     * Wires the drawer: the toggle, the navigation listener, the header name and image by login
     * state, and item visibility from premium status, the cached show_* flags, the language
     * settings and the static more-apps and feature lists. A null drawer disables all of this;
     * drawerLayout then stays null, which onBackPressed and onOptionsItemSelected check. Each item
     * update sits in its own try, so a missing item leaves the rest working.
     */
    protected void setupDrawer(DrawerLayout drawer) {
        drawerLayout = drawer;

        // If drawer is disabled
        if (drawerLayout == null) {
            return;
        }

        // Calling syncState after adding the listener makes the toggle indicator match the
        // drawer's current open or closed state.
        drawerToggle = new androidx.appcompat.app.ActionBarDrawerToggle(this, drawerLayout, R.string.open, R.string.close);
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();

        // Set navigation menu
        navigationView = (NavigationView) findViewById(R.id.nv);
        // The layout must contain a NavigationView with id nv whenever a drawer is passed.
        // navMenu, set here, is what the other menu helpers use.
        navMenu = navigationView.getMenu();
        navigationView.setNavigationItemSelectedListener(this);

        // Setup header
        navHeader = navigationView.getHeaderView(0);
        userNameView = (TextView) navHeader.findViewById(R.id.user_name);
        userImageView = (ImageView) navHeader.findViewById(R.id.user_image);
        // The sign-out item follows the cached login flag and is shown only while logged in.
        if (userNameView != null) {
            if (isFirebaseLogin()) {
                userNameView.setText(FirestoreDataSync.currentUserDisplayName(this));
                navMenu.findItem(R.id.nav_sign_out).setVisible(true);
            } else {
                userNameView.setText(getString(R.string.hello_signin_text));
                navMenu.findItem(R.id.nav_sign_out).setVisible(false);
            }

            userNameView.setOnClickListener(v -> onUserNameClicked(drawer, v));
        }

        // A logged-in user without a photo URL and a signed-out user both get the default user
        // image.
        if (userImageView != null) {
            if (isFirebaseLogin()) {
                String photoUrl = FirestoreDataSync.currentUserPhotoUrl();
                if (photoUrl != null) {
                    AppUtils.loadImageUrl(this, photoUrl, userImageView, R.drawable.user, true);
                } else {
                    AppUtils.loadImageResource(this, R.drawable.user, userImageView, true);
                }
            } else {
                AppUtils.loadImageResource(this, R.drawable.user, userImageView, true);
            }

            userImageView.setOnClickListener(v -> onUserImageClicked(v));
        }

        // Show the upgrade menu only to non-premium users
        try {
            // isPremium is evaluated with the shared preferences, and the upgrade item is hidden
            // for premium users.
            if (navMenu.findItem(R.id.nav_upgrade_to_premium) != null) {
                navMenu.findItem(R.id.nav_upgrade_to_premium).setVisible(!GlobalApplication.isPremium(prefs));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            // Each show_* item stays hidden unless its preference is true, read through the cached
            // getters.
            if (navMenu.findItem(R.id.nav_course) != null) {
                navMenu.findItem(R.id.nav_course).setVisible(isCourseVisible());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            if (navMenu.findItem(R.id.nav_food_type) != null) {
                navMenu.findItem(R.id.nav_food_type).setVisible(isFoodTypeVisible());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            if (navMenu.findItem(R.id.nav_appliance) != null) {
                navMenu.findItem(R.id.nav_appliance).setVisible(isApplianceVisible());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            if (navMenu.findItem(R.id.nav_cooking_type) != null) {
                navMenu.findItem(R.id.nav_cooking_type).setVisible(isCookingTypeVisible());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            if (navMenu.findItem(R.id.nav_taste_bud) != null) {
                navMenu.findItem(R.id.nav_taste_bud).setVisible(isTasteBudVisible());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Hide the home group on the home screen
        if (this instanceof HomeActivity) {
            try {
                navMenu.setGroupVisible(R.id.nav_home_icon_group, false);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // Show change language if multiple languages are available
        try {
            if (navMenu.findItem(R.id.nav_change_language) != null) {
                String languageText = getLanguageMenuTitle();
                if (languageText != null && languageText.trim().length() > 0) {
                    getResources().getStringArray(R.array.language_list);
                    // Html.fromHtml renders the bold italic locale code inside the item title.
                    navMenu.findItem(R.id.nav_change_language).setTitle(Html.fromHtml(languageText));
                    navMenu.findItem(R.id.nav_change_language).setVisible(true);
                } else {
                    navMenu.findItem(R.id.nav_change_language).setVisible(false);
                }
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

        // Show yoga menu based on selected language
        try {
            // Yoga is offered only when the selected language resolves to English.
            if (navMenu.findItem(R.id.nav_yoga) != null) {
                navMenu.findItem(R.id.nav_yoga).setVisible(isEnglishLanguage());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Set more apps menu
        updateMoreAppsMenu(featuredApps);

        // Set feature menu
        updateFeatureMenu(navFeatures);
    }

    /**
     * Lazily loads the process-wide preferences; onCreate sets the same field directly.
     */
    public SharedPreferences getPrefs(Context context) {
        if (prefs == null) {
            prefs = GlobalApplication.getPreferences(context);
        }
        return prefs;
    }

    /**
     * Runs only for a logged-in user. Its callbacks only log and do not touch the sync counters,
     * so nothing waits for this sync.
     */
    protected void syncReviewRelations() {
        if (isFirebaseLogin()) {
            new ReviewRelationSyncTask(new SyncCallback() {
                @Override
                public void onStarted() {
                }

                @Override
                public void onFailed() {
                }

                @Override
                public void onCompleted() {
                    System.out.println("Review relation sync complete");
                }
            }).execute();
        }
    }

    /**
     * Starts an in-app update check. A new manager is created on each call and its update info is
     * requested. On success, startInAppUpdate registers the install listener and starts the flow
     * when an update is available; a failure is only logged.
     */
    public void initInAppUpdate() {
        appUpdateManager = AppUpdateManagerFactory.create(this);

        // Request the update info
        Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();

        // Create a listener to track request state updates
        InstallStateUpdatedListener appUpdateStateListener = state -> handleInstallState(state);

        appUpdateInfoTask.addOnFailureListener(e -> logUpdateInfoFailure(e)).addOnSuccessListener(appUpdateInfo -> startInAppUpdate(appUpdateStateListener, appUpdateInfo));
    }

    /**
     * Pauses the banner and collapses and hides its container; it stays hidden until setupAdView
     * runs again.
     */
    public void pauseAdBanner() {
        if (adView != null) {
            adView.pause();
        }
        if (adContainer != null) {
            adContainer.getLayoutParams().height = 0;
            adContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Reads is_firebase_login once per process and serves the cached value afterwards;
     * setFirebaseLogin keeps the cache and the preference in step. prefs must be set before the
     * first call.
     */
    public boolean isFirebaseLogin() {
        if (firebaseLogin == null) {
            firebaseLogin = prefs.getBoolean("is_firebase_login", false);
        }
        return firebaseLogin;
    }

    /**
     * For top-level screens. Sets the toolbar as the action bar with a scrolling title and colors
     * the bar, using a separate color for HomeActivity and YogaActivity. getSupportActionBar must
     * return a bar, either from the toolbar or from the theme.
     */
    protected void setupHomeToolbar(String title, boolean showHomeAsUp, DrawerLayout drawer, Toolbar toolbar) {
        // Set the toolbar
        if (toolbar != null) {
            try {
                setSupportActionBar(toolbar);

                // Make the title marquee
                TextView titleView = (TextView) toolbar.findViewById(R.id.title);
                // A marquee scrolls only while the view is single-line and selected, which is why
                // focus and selection are set here. This title repeats twice.
                titleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                titleView.setFocusable(true);
                titleView.setFocusableInTouchMode(true);
                titleView.requestFocus();
                titleView.setSingleLine(true);
                titleView.setSelected(true);
                titleView.setMarqueeRepeatLimit(2);

                // Set the title
                titleView.setText(title);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // Show back button
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(showHomeAsUp);

        // Set the action bar background color
        if (this instanceof HomeActivity || this instanceof YogaActivity) {
            actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.home_action_bar_color)));
        } else {
            actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.headerColor)));
        }
        actionBar.setTitle(AppUtils.formatTitle(title, " "));

        // The drawer setup is posted on a new Handler with a 10 ms delay, so it runs on a later
        // pass of the message loop, after this method and its caller return.
        new Handler().postDelayed(() -> setupDrawerDelayed(drawer), 10);
    }

    /**
     * Same as setupHomeToolbar for detail screens, except that the title marquee repeats without
     * limit (-1) and the bar gets the gradient drawable instead of a color.
     */
    protected void setupDetailToolbar(String title, boolean showHomeAsUp, DrawerLayout drawer, Toolbar toolbar) {
        // Set the toolbar
        if (toolbar != null) {
            try {
                setSupportActionBar(toolbar);

                // Make the title marquee
                TextView titleView = (TextView) toolbar.findViewById(R.id.title);
                titleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                titleView.setFocusable(true);
                titleView.setFocusableInTouchMode(true);
                titleView.requestFocus();
                titleView.setSingleLine(true);
                titleView.setSelected(true);
                titleView.setMarqueeRepeatLimit(-1);

                // Set the title
                titleView.setText(title);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // Show back button
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(showHomeAsUp);

        // Set a gradient background for the action bar
        actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.recipe_detail_actionbar_gradient));
        actionBar.setTitle(AppUtils.formatTitle(title, " "));

        new Handler().postDelayed(() -> setupDrawerDelayedAlt(drawer), 10);
    }

    /**
     * Fills the five feature slots the same way updateMoreAppsMenu fills its slots: all hidden,
     * then the first min(5, size) entries shown with their titles and icons. A null or empty list
     * leaves all five hidden.
     */
    public void updateFeatureMenu(ArrayList<UserInfo> featureList) {
        try {
            ArrayList<MenuItem> menuItems = new ArrayList<>();
            menuItems.add(navMenu.findItem(R.id.nav_feature1));
            menuItems.add(navMenu.findItem(R.id.nav_feature2));
            menuItems.add(navMenu.findItem(R.id.nav_feature3));
            menuItems.add(navMenu.findItem(R.id.nav_feature4));
            menuItems.add(navMenu.findItem(R.id.nav_feature5));
            for (int i = 0; i < menuItems.size(); i++) {
                if (menuItems.get(i) != null) {
                    menuItems.get(i).setVisible(false);
                }
            }
            //Next, set title and make the items visible
            if (featureList != null && featureList.size() > 0) {
                for (int i = 0; i < menuItems.size() && i < featureList.size(); i++) {
                    if (menuItems.get(i) != null) {
                        MenuItem item = menuItems.get(i);
                        item.setTitle(featureList.get(i).getTitle());

                        // Update icon
                        final String iconUrl = featureList.get(i).getIconUrl();
                        // The icon loads asynchronously and falls back to the all-recipes icon on
                        // failure; a blank URL keeps the current icon.
                        if (iconUrl != null && !iconUrl.trim().equalsIgnoreCase("")) {
                            final int position = i;
                            Picasso.with(this).load(iconUrl).error(R.drawable.icn_nav_all_recipes).into(new com.squareup.picasso.Target() {
                                @Override
                                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom lf) {
                                    menuItems.get(position).setIcon(new BitmapDrawable(getResources(), bitmap));
                                }

                                @Override
                                public void onBitmapFailed(Drawable errorDrawable) {
                                    menuItems.get(position).setIcon(R.drawable.icn_nav_all_recipes);
                                }

                                @Override
                                public void onPrepareLoad(Drawable placeHolderDrawable) {
                                }
                            });
                        }

                        // Make the item visible
                        menuItems.get(i).setVisible(true);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Offers the in-app review at most 10 times, counted across app runs in
     * sp_inapp_review_show_counter. Example: with a stored 9, the request is made and 10 is
     * written on success; every later call only logs. A failed request opens the store page
     * instead and does not raise the count.
     */
    public void showInAppReview(Context context, String source) {
        // The review flow is requested at most 10 times
        int showCount = getPrefs(context).getInt("sp_inapp_review_show_counter", 0);

        if (showCount < 10) {

            ReviewManager manager = ReviewManagerFactory.create(context);
            Task<ReviewInfo> request = manager.requestReviewFlow();
            request.addOnSuccessListener((ReviewInfo reviewInfo) -> launchReviewFlow(showCount, manager, context, source, reviewInfo)).addOnFailureListener((Exception e) -> openStoreFallback(context, e));

        } else {
            System.out.println("InAppReview: Rate App: shown max times : " + showCount);
        }
    }

    /**
     * Each loaded ad is shown once: the static reference is cleared on dismissal or show failure,
     * so loadInterstitialAd must run before the next one. onAdFinished(true) follows a dismissed
     * ad, and onAdFinished(false) means none was loaded or it failed to show.
     */
    public void showInterstitialAd(AdDismissCallback callback) {
        // For an ad-free user nothing is shown and the callback is not called, and an exception
        // while showing is only printed. The callback therefore fires only when an ad is held, or
        // immediately with false when none is.
        if (!GlobalApplication.isAdFree(prefs)) {
            try {
                if (interstitialAd != null) {
                    interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdClicked() {
                            super.onAdClicked();
                        }

                        @Override
                        public void onAdDismissedFullScreenContent() {
                            super.onAdDismissedFullScreenContent();

                            // The shared reference is cleared before the callback runs, so the
                            // callback can load the next ad; loadInterstitialAd returns early
                            // while an ad is held.
                            interstitialAd = null;
                            callback.onAdFinished(true);
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            super.onAdFailedToShowFullScreenContent(adError);

                            interstitialAd = null;
                            callback.onAdFinished(false);
                        }

                        @Override
                        public void onAdImpression() {
                            super.onAdImpression();
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            super.onAdShowedFullScreenContent();
                        }
                    });

                    // Shows the ad over this activity; the callback then fires from the
                    // full-screen content events.
                    interstitialAd.show(this);
                } else {
                    callback.onAdFinished(false);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Stores val for position in itemMaps, a list of one-entry maps. The loop finds the last map
     * holding a non-zero value for position and replaces it with a new map; otherwise a new map is
     * appended. Example: from [{3=5},{4=2}], setItemValue(3, 7) gives [{3=7},{4=2}].
     * setItemValue(4, 0) then sets that entry to {4=0}, and a later setItemValue(4, 9) appends
     * {4=9}, because a zero value is not matched.
     */
    public void setItemValue(int position, int val) {
        HashMap<Integer, Integer> itemMap = new HashMap<>();
        itemMap.put(position, val);

        int index = 0;
        boolean hasVal = false;
        for (int i = 0; i < itemMaps.size(); i++) {
            Integer value = itemMaps.get(i).get(position);
            if (value != null && value != 0) {
                hasVal = true;
                index = i;
            }
        }

        // Replace the old value, otherwise add a new value
        if (hasVal) {
            itemMaps.set(index, itemMap);
        } else {
            itemMaps.add(itemMap);
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Dispatches drawer choices. Every branch falls through to closing the drawer, and true is
        // returned for every item, including ids not listed here.
        switch (item.getItemId()) {
            case R.id.nav_activity_tracker:
                // Clearing pendingIntent first means a target left from an earlier choice cannot
                // start when AboutYouActivity returns this time.
                pendingIntent = null;

                // Until a height has been submitted, AboutYouActivity runs first, and the tracker
                // opens only after it returns RESULT_OK; onActivityResult starts it with the
                // request code 1921 carried in the intent.
                if (!prefs.getBoolean("is_user_height_submitted", false)) {
                    startAboutYouForResult(createDailyActivitiesIntent());
                } else {
                    startDailyActivitiesForResult(createDailyActivitiesIntent());
                }
                break;

            case R.id.nav_all_recipes:
                openRecipeList(getString(R.string.all_recipes), false, null);
                break;

            case R.id.nav_appliance:
                Intent intent = new Intent(this, AppliancesList.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("title", getString(R.string.applicances_recipe_list_subtitle));
                startActivity(intent);
                break;

            case R.id.nav_bmi_calc:
                Intent intent2 = new Intent(this, BmiCalculator.class);
                intent2.putExtra("title", getString(R.string.bmi_calc));
                // Request 1129 lets onActivityResult mark home fragments for refresh when the
                // calculator closes.
                startActivityForResult(intent2, 1129);
                break;

            case R.id.nav_calories:
                pendingIntent = null;

                if (!prefs.getBoolean("is_user_height_submitted", false)) {
                    startAboutYouForResult(createCaloriesIntent());
                } else {
                    startCaloriesForResult(createCaloriesIntent());
                }
                break;

            case R.id.nav_change_language:
                LanguageSelectionDialog softLanguageSelection = new LanguageSelectionDialog();
                softLanguageSelection.show(getFragmentManager(), "langSelection");
                softLanguageSelection.setListener(dialog -> onLanguageDialogDismissed(dialog));
                break;

            case R.id.nav_contribute:
                String userId = FirestoreDataSync.currentUserId();
                // Contribution opens without a check when there is no current user id; otherwise
                // AppUtils.isContributionAllowed decides.
                if (userId == null || AppUtils.isContributionAllowed(this, null)) {
                    startActivity(new Intent(this, ContributeActivity.class));
                }
                break;

            case R.id.nav_cook_with:
                Intent intent3 = new Intent(this, CookWithActivity.class);
                Bundle b = new Bundle();
                b.putString("title", getString(R.string.sub_title_cook_with));
                intent3.putExtras(b);
                startActivity(intent3);
                break;

            case R.id.nav_cooking_type:
                openCourseList("action", getString(R.string.cooking_type_title));
                break;

            case R.id.nav_course:
                openCourseList("course", getString(R.string.sub_title_courses_list));
                break;

            case R.id.nav_edubank:
                Bundle bundle = new Bundle();
                bundle.putParcelable("recipe_from_parcelable", new RecipeFrom.RecipeFromBuilder("EduBank").build());
                bundle.putString("title", getString(R.string.edubank));
                bundle.putBoolean("fromFavorites", true);
                Intent intentEdubank = new Intent(this, RecipeListActivity.class);
                intentEdubank.putExtras(bundle);
                startActivity(intentEdubank);
                // Result code 2 is set on this activity, so a screen that started it for a result
                // receives 2 when this one finishes.
                setResult(2);
                break;

            case R.id.nav_feature1:
                // Feature slots 1 to 5 map to indexes 0 to 4 of navFeatures.
                openFeatureRecipeList(0);
                break;

            case R.id.nav_feature2:
                openFeatureRecipeList(1);
                break;

            case R.id.nav_feature3:
                openFeatureRecipeList(2);
                break;

            case R.id.nav_feature4:
                openFeatureRecipeList(3);
                break;

            case R.id.nav_feature5:
                openFeatureRecipeList(4);
                break;

            case R.id.nav_food_type:
                openCourseList("food_type", getString(R.string.food_type_name));
                break;

            case R.id.nav_get_in_touch:
                GetInTouchDialog.newInstance().show(getSupportFragmentManager(), "GET_IN_TOUCH_DIALOG");
                break;

            case R.id.nav_home:
                Intent intentHome = new Intent(this, HomeActivity.class);
                intentHome.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intentHome);
                break;

            case R.id.nav_menu_planner:
                startActivity(new Intent(this, MenuPlannerListActivity.class));
                break;

            case R.id.nav_more_apps:
                // Opens the developer's store page when the network check passes, and analytics
                // records it as Other apps.
                try {
                    if (AppUtils.isNetworkAvailable(this, true)) {
                        Intent intentMoreApps = new Intent(Intent.ACTION_VIEW);
                        intentMoreApps.setData(Uri.parse("https://play.google.com/store/apps/dev?id=0000000000000000000"));
                        startActivity(intentMoreApps);

                        // Analytics tracker
                        AnalyticsTracker.getInstance(this).trackEvent("custom_event_misc", "Featured clicked", "Other apps");
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;

            case R.id.nav_more_apps1:
                // More-apps slots 1 to 5 map to indexes 0 to 4 of featuredApps.
                openFeaturedApp(0);
                break;

            case R.id.nav_more_apps2:
                openFeaturedApp(1);
                break;

            case R.id.nav_more_apps3:
                openFeaturedApp(2);
                break;

            case R.id.nav_more_apps4:
                openFeaturedApp(3);
                break;

            case R.id.nav_more_apps5:
                openFeaturedApp(4);
                break;

            case R.id.nav_rate:
                if (AppUtils.isNetworkAvailable(this, true)) {
                    AppUtils.openPlayStorePage(this, getPackageName());
                }
                break;

            case R.id.nav_recent_recipes:
                // RecentRecipesTask reads the recent recipe ids on a background thread and shows a
                // progress dialog meanwhile.
                RecentRecipesTask recentRecipesTask = new RecentRecipesTask(this);
                recentRecipesTask.execute();
                break;

            case R.id.nav_search:
                Intent intentSearch = new Intent(this, SearchActivity.class);
                intentSearch.putExtra("bk_for_turbo_search", true);
                startActivity(intentSearch);
                break;

            case R.id.nav_send_feedback:
                if (AppUtils.isNetworkAvailable(this, true)) {
                    Intent intentFeedback = new Intent(Intent.ACTION_SENDTO);
                    intentFeedback.setData(Uri.parse("mailto:"));
                    intentFeedback.putExtra(Intent.EXTRA_EMAIL, new String[]{"app.support@company.example"});
                    intentFeedback.putExtra(Intent.EXTRA_SUBJECT, (getString(R.string.app_name) + " " + getString(R.string.android)));

                    // The chooser opens only when some app can handle the mailto intent; otherwise
                    // nothing happens.
                    if (intentFeedback.resolveActivity(getPackageManager()) != null) {
                        startActivity(Intent.createChooser(intentFeedback, "Email via..."));
                    }
                }
                break;

            case R.id.nav_settings:
                Intent intentSettings = new Intent(this, SettingsActivity.class);
                startActivity(intentSettings);
                break;

            case R.id.nav_share:
                if (AppUtils.isNetworkAvailable(this, true)) {
                    // Shares plain text. The subject is the share message plus the app name, and
                    // the text is this package's store listing.
                    Intent intentShare = new Intent(Intent.ACTION_SEND);
                    intentShare.setType("text/plain");
                    intentShare.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_share_msg) + " " + getResources().getString(R.string.app_name));
                    intentShare.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
                    startActivity(Intent.createChooser(intentShare, getString(R.string.share_app_via)));
                }
                break;

            case R.id.nav_shopping_list:
                Intent intentShopping = new Intent(this, ShoppingListActivity.class);
                startActivity(intentShopping);
                break;

            case R.id.nav_sign_out:
                confirmLogout();
                break;

            case R.id.nav_taste_bud:
                openCourseList("taste_bud", getString(R.string.taste_bud_title));
                break;

            case R.id.nav_theme_setting:
                drawerLayout.closeDrawers();
                new ThemeSelectorSheet().show(getSupportFragmentManager(), "bottomSheetThemeDialog");
                break;

            case R.id.nav_tips:
                Intent intentTips = new Intent(this, TipsActivity.class);
                startActivity(intentTips);
                break;

            case R.id.nav_upgrade_to_premium:
                AppUtils.startPurchase(this, "com.ma.chefchili.premium");
                break;

            case R.id.nav_user_reviews:
                Intent reviewIntent = new Intent(this, UserReviewsActivity.class);
                // A signed-out user is first asked to sign in, and only when online. The reviews
                // screen then opens only from the callback's onSuccess. Offline, nothing opens.
                if (!isFirebaseLogin()) {
                    if (AppUtils.isNetworkAvailable(this, true)) {
                        // The dialog gets the review message, the default later text, multiSync
                        // false, initialBatchOnly true and waitForSync false. Success is therefore
                        // reported as soon as sign-in succeeds, and email sign-in skips the
                        // cross-app sync.
                        showLoginDialogIfNeeded(true, getString(R.string.sign_in_msg_review), null, false, true, false, new LoginCallback() {
                            @Override
                            public void onSuccess() {
                                AnalyticsTracker.getInstance(CentralizedActivity.this).trackEvent("login_behaviour", "Firebase login", "from reviews");
                                startActivity(reviewIntent);
                            }

                            @Override
                            public void onFailure() {
                            }

                            @Override
                            public void start() {
                            }

                            @Override
                            public void onProgress(int phase, int status) {
                            }
                        });
                    }
                } else {
                    startActivity(reviewIntent);
                }
                break;

            case R.id.nav_yoga:
                startActivity(new Intent(this, YogaActivity.class));
                break;
        }

        // Close the drawer
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        }
        // Returning true marks the item as handled, so the drawer shows it as the selected item.
        return true;
    }

    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        // Use the base configuration and keep only the requested ui mode
        if (overrideConfiguration != null) {
            // Only uiMode from the requested override survives; every other field is overwritten
            // with the base context's configuration. For example, a requested night uiMode is
            // kept, while a different font scale in the override is replaced by the base value.
            int currentNightMode = overrideConfiguration.uiMode;
            overrideConfiguration.setTo(getBaseContext().getResources().getConfiguration());
            overrideConfiguration.uiMode = currentNightMode;
        }
        super.applyOverrideConfiguration(overrideConfiguration);
    }

    /**
     * Shows the dialog that links the current account to an email address.
     */
    public void showLinkAccountDialog() {
        // First step of the link form: only the email field and a Next button are visible, and
        // name, password and Later start hidden. Resetting isPasswordStep means every new dialog
        // begins at the email step, and the Next button always goes through submitLoginForm.
        int theme = R.style.dialogThemeWithParentWidth;
        final Dialog dialog = new Dialog(new ContextThemeWrapper(this, theme));
        dialog.setContentView(R.layout.dialog_firebase_link_account);
        final EditText editName = (EditText) dialog.findViewById(R.id.edit_name);
        editName.setVisibility(View.GONE);
        final TextInputLayout textInputName = (TextInputLayout) dialog.findViewById(R.id.ll_name);
        textInputName.setVisibility(View.GONE);
        final EditText editEmail = (EditText) dialog.findViewById(R.id.edit_email);
        final EditText editPassword = (EditText) dialog.findViewById(R.id.edit_password);
        editPassword.setVisibility(View.GONE);
        final TextInputLayout textInputPassword = (TextInputLayout) dialog.findViewById(R.id.ll_password);
        textInputPassword.setVisibility(View.GONE);
        final Button btnOk = (Button) dialog.findViewById(R.id.btn_ok_link);
        btnOk.setText(getString(R.string.next));
        btnOk.setVisibility(View.VISIBLE);
        final Button btnLater = (Button) dialog.findViewById(R.id.btn_later);
        btnLater.setVisibility(View.GONE);
        final ProgressBar progress = (ProgressBar) dialog.findViewById(R.id.progress);
        progress.setVisibility(View.GONE);
        isPasswordStep = false;

        btnOk.setOnClickListener(v -> submitLoginForm(btnOk, editEmail, progress, editName, textInputName, btnLater, editPassword, textInputPassword, dialog, v));
        btnLater.setOnClickListener(v -> dismissDialog(dialog, v));

        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A result code of 42 from any request rebuilds the options menu. Only otherwise does
        // request 101 with result 1001 return to HomeActivity, closing the screens above it. The
        // request-code switch below runs in both cases.
        if (resultCode == 42) {
            supportInvalidateOptionsMenu();
        } else if (requestCode == 101 && resultCode == 1001) {
            Intent intentBack = new Intent(this, HomeActivity.class);
            intentBack.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intentBack);
        }

        // Request 1007 is the AuthUI sign-in; 1919, 1921 and 1129 are the calories, tracker and
        // BMI screens; 1920 is AboutYouActivity; and 10124 is the update flow.
        switch (requestCode) {
            case 1007:
                if (resultCode == RESULT_OK) {
                    System.out.println("Firebase primery Login succeeded ");
                    // The argument false means onResume is not re-run here, unlike the anonymous
                    // path.
                    onFirebaseLoginSuccess(false);

                    if (loginCallback != null) {
                        if (!waitForSync) {
                            loginCallback.onSuccess();
                            System.out.println("Firebase primery Login : success call without waitForSync");
                        } else {
                            // With waitForSync, the callback gets start() here and its success
                            // later from notifySyncProgress, once the syncs finish.
                            loginCallback.start();
                        }
                    }
                } else {
                    // Any result other than RESULT_OK, including backing out of the sign-in
                    // screen, clears the login flag and reports failure.
                    setFirebaseLogin(false);
                    if (loginCallback != null) {
                        loginCallback.onFailure();
                    }
                    System.out.println("Sign in failed, requestCode = [" + requestCode + "], resultCode = [" + resultCode + "], data = [" + data + "]");
                }
                break;
            // Returning from the calories or tracker screen marks home fragments for refresh and
            // drops any saved target.
            case 1919:
            case 1921:
                HomeActivity.fragmentRefreshPending = true;
                pendingIntent = null;
                break;
            case 1920:
                // Only RESULT_OK goes on to the saved target, and the target's own
                // bk_activity_result_code decides how it starts. The calories intent carries 1919,
                // so it opens for a result; an intent without the extra gives 0 and a plain start.
                if (resultCode == RESULT_OK) {
                    HomeActivity.fragmentRefreshPending = true;
                    if (pendingIntent != null) {
                        int requestCodeLocal = pendingIntent.getIntExtra("bk_activity_result_code", 0);
                        if (requestCodeLocal > 0) {
                            startActivityForResult(pendingIntent, requestCodeLocal);
                        } else {
                            startActivity(pendingIntent);
                        }
                    }
                } else {
                    System.err.println("about you error home");
                }
                // pendingIntent is cleared on both outcomes, so a saved target runs at most once.
                pendingIntent = null;
                break;
            case 10124:
                if (resultCode == RESULT_OK) {
                } else {
                    System.out.println("InAppUpdate : onActivityResult : Not Ok");
                }
                break;
            // Returning from the BMI calculator marks home fragments for refresh and drops any
            // saved target.
            case 1129:
                HomeActivity.fragmentRefreshPending = true;
                pendingIntent = null;
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer; the default back handling runs only when no drawer is
        // open.
        if (drawerLayout != null && drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only the first activity of the process creates prefs and the editor; later activities
        // reuse the static pair.
        if (prefs == null) {
            prefs = GlobalApplication.getPreferences(this);
            prefsEditor = prefs.edit();
        }

        // Read once per process. When the pref is absent, a random id is stored and used from then
        // on.
        if (deviceUniqueId == null) {
            deviceUniqueId = prefs.getString("device_unique_id", null);
            if (deviceUniqueId == null) {
                deviceUniqueId = UUID.randomUUID().toString();
                prefsEditor.putString("device_unique_id", deviceUniqueId).apply();
            }
        }

        applyNightMode(prefs, this);

        AppUtils.updateLocale(getBaseContext());

        // Initialize mobile ads once per app run
        if (!GlobalApplication.adsSetupDone) {
            // adsSetupDone is set even for an ad-free user, so MobileAds is not initialized later
            // in the same process, even if the ad-free status changes.
            GlobalApplication.adsSetupDone = true;

            if (GlobalApplication.isAdFree(prefs)) {

            } else {
                initializeMobileAds();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true lets the options menu be displayed.
        super.onCreateOptionsMenu(menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        // The banner is destroyed before the base class tears the activity down.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);

        // The home button toggles the drawer when one is set up and acts as back otherwise. true
        // is returned for every item.
        switch (item.getItemId()) {
            case android.R.id.home:
                if (drawerLayout != null) {
                    if (drawerLayout.isDrawerOpen(Gravity.START)) {
                        drawerLayout.closeDrawer(Gravity.START);
                    } else {
                        drawerLayout.openDrawer(Gravity.START);
                    }
                } else {
                    onBackPressed();
                }

                return true;
        }

        return true;
    }

    @Override
    protected void onPause() {
        if (adView != null) {
            adView.pause();
        }

        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Each granted permission is stored as a true preference under its own name, and a denied
        // one leaves its stored value unchanged. The request code is not checked.
        if (grantResults.length > 0) {
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    prefsEditor.putBoolean(permissions[i], true).apply();
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (adView != null) {
            adView.resume();
        }

        try {
            if (appUpdateManager != null) {
                // Runs only after initInAppUpdate has created the manager; then each resume logs a
                // finished download.
                appUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> onInAppUpdateResume(appUpdateInfo));
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Call after the layout is set. It finds the adView container and returns if the layout has
     * none. The container starts hidden. Unless the user is ad-free, it is sized to wrap its
     * content (-2 is WRAP_CONTENT) and shown, and the banner load is posted to the container's
     * queue so it runs after this call returns.
     */
    public void setupAdView() {
        try {
            adContainer = (LinearLayout) findViewById(R.id.adView);
            if (adContainer == null) {
                return; // Layout doesn't have any ad view
            }

            adContainer.setGravity(Gravity.CENTER);
            adContainer.setVisibility(View.GONE);

            if (!GlobalApplication.isAdFree(prefs)) {
                adContainer.getLayoutParams().height = -2;
                adContainer.getLayoutParams().width = -2;
                adContainer.setVisibility(View.VISIBLE);

                // Post to messageQueue
                adContainer.post(() -> loadAdBannerOrHide());
            } else {
                // An ad-free user gets a zero-height container that stays hidden.
                adContainer.getLayoutParams().height = 0;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            adContainer.getLayoutParams().height = 0;
        }
    }

    /**
     * Anonymous sign-in, started only when the network check passes; otherwise the callback is not
     * called. The callback's start() runs before the request, and the result arrives in
     * onAnonymousLoginComplete.
     */
    public void startFirebaseLogin(boolean multiSync, boolean initialBatchOnly, boolean waitForSync, LoginCallback callback) {
        if (AppUtils.isNetworkAvailable(this, true)) {
            loginCallback = callback;
            this.waitForSync = waitForSync;

            // Both sync flags are forced on here, whatever multiSync and initialBatchOnly say.
            needCrossAppSync = true;
            needEdubankSync = true;

            if (loginCallback != null) {
                loginCallback.start();
            }

            FirebaseAuth auth = FirebaseAuth.getInstance();
            auth.signInAnonymously().addOnCompleteListener(this, task -> onAnonymousLoginComplete(task));
        }
    }

    /**
     * Email sign-in through AuthUI. Smart Lock stays enabled, because fromStartup is passed as
     * false.
     */
    public void loginWithFirebase(boolean multiSync, boolean initialBatchOnly, boolean waitForSync, LoginCallback callback) {
        launchAuthUi(multiSync, initialBatchOnly, waitForSync, false, callback);
    }

    /**
     * Loads one interstitial into the shared static field, unless the user is ad-free or an ad is
     * already held. The load is asynchronous: onAdLoaded stores the ad and resets the failure
     * count, and onAdFailedToLoad leaves the field null and counts the failure.
     */
    public void loadInterstitialAd() {
        // Load interstitial ad
        if (!GlobalApplication.isAdFree(prefs)) {
            if (interstitialAd != null) {
                return; // Ad already loaded
            }
            String adUnitId = getResources().getString(R.string.admob_interstitial_id);
            AdRequest.Builder builder = new AdRequest.Builder();

            /* Add AdMob non-personalized Ads support */
            if (prefs.getBoolean("is_ad_non_personalized", false)) {
                Bundle extras = new Bundle();
                extras.putString("npa", "1");

                builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
            }

            addAdKeywords(builder);
            addAdRequestOptions(builder);
            addAdContentUrl(builder);
            addAdCategories(builder);
            addAdConsentOptions(builder, false);

            // Request an ad
            InterstitialAd.load(this, adUnitId, builder.build(), new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(InterstitialAd ad) {
                    super.onAdLoaded(ad);

                    interstitialAd = ad;
                    adLoadFailures = 0;
                }

                @Override
                public void onAdFailedToLoad(LoadAdError adError) {
                    super.onAdFailedToLoad(adError);

                    interstitialAd = null;
                    System.out.println("admob onAdFailedToLoad " + adError.getCode());

                    // Increment count
                    adLoadFailures++;
                }
            });
        }
    }

    /**
     * Starts the AuthUI sign-in screen for request 1007, with email as the only provider; offline,
     * nothing happens. multiSync becomes the cross-app sync flag and initialBatchOnly the edubank
     * sync flag used by onFirebaseLoginSuccess. Smart Lock is turned off when fromStartup is true.
     */
    public void launchAuthUi(boolean multiSync, boolean initialBatchOnly, boolean waitForSync, boolean fromStartup, LoginCallback callback) {
        if (AppUtils.isNetworkAvailable(this, true)) {
            loginCallback = callback;
            this.waitForSync = waitForSync;
            needCrossAppSync = multiSync;
            needEdubankSync = initialBatchOnly;

            // Choose authentication providers
            List providers = Arrays.asList(new AuthUI.IdpConfig.EmailBuilder().build());

            // Create and launch login in intent
            try {
                // Any exception while building or starting the intent is printed, and the stored
                // callback is then never called.
                startActivityForResult(AuthUI.getInstance().createSignInIntentBuilder().setAvailableProviders(providers).setTosAndPrivacyPolicyUrls("http://www.company.example/terms.php", "http://www.company.example/privacy.php").setIsSmartLockEnabled(fromStartup ? false : true).setLogo(R.mipmap.ic_launcher).setTheme(R.style.MyAppTheme).build(), 1007);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Post-sign-in work for both email and anonymous users. With a current user, it stores the
     * login flag, refreshes the profile, updates the header, registers this device, fetches the
     * API key and, for a non-anonymous user, starts the data syncs. The sign-out item is shown
     * even when no user is found. A true clearOldCookieSave re-runs onResume at the end.
     */
    public void onFirebaseLoginSuccess(boolean clearOldCookieSave) {
        FirebaseAuth auth = FirebaseAuth.getInstance();
        if (auth != null) {
            FirebaseUser user = auth.getCurrentUser();
            if (navMenu != null) {
                navMenu.findItem(R.id.nav_sign_out).setVisible(true);
            }

            if (user != null) {
                // Update user state
                setFirebaseLogin(true);
                // The status-check counter starts again from 0 for the user who just signed in.
                prefsEditor.putInt("sp_firebase_user_status_check_counter", 0).apply();

                try {
                    FirestoreDataSync.refreshUserProfile(null);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Update UI
                try {
                    if (userNameView != null) {
                        String userName = FirestoreDataSync.currentUserDisplayName(this);
                        if (userName != null) {
                            userNameView.setText(userName);
                        }
                    }
                    if (userImageView != null) {
                        String userPhotoUrl = FirestoreDataSync.currentUserPhotoUrl();
                        if (userPhotoUrl != null) {
                            AppUtils.loadImageUrl(this, userPhotoUrl, userImageView, R.drawable.user, true);
                        } else {
                            AppUtils.loadImageResource(this, R.drawable.user, userImageView, true);
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                // Register this device for the user
                FirestoreDataSync.addUserDevice(user, getString(R.string.app_name), getPackageName(), deviceUniqueId, new EmailLinkCallback() {
                    @Override
                    public void onSuccess() {
                        try {
                            prefsEditor.putBoolean("is_user_device_added_to_firebase", true).apply();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                    }
                });

                // Runs for anonymous and email users alike.
                new FetchApiKeyTask(prefsEditor, null).execute();

                if (!FirestoreDataSync.isAnonymousUser()) {
                    // Reset sync counters
                    syncStartedCount = 0;
                    // The counters are zeroed before any counted sync starts. Only the healthy
                    // diet, edubank and cross-app syncs are counted; the contributor, health,
                    // recipe data and review relation syncs do not affect notifySyncProgress.
                    syncDoneCount = 0;

                    FirestoreDataSync.syncContributorInfo(user.getUid(), deviceUniqueId, prefsEditor, null);

                    FirestoreDataSync.syncHealthData(user.getUid(), null);

                    FirestoreDataSync.syncRecipeData(user.getUid(), prefs);

                    // Sync healthy diet preferences
                    new HealthyDietSyncTask(new SyncCallback() {
                        @Override
                        public void onStarted() {
                            // Each counted sync follows the same pattern: onStarted raises the
                            // started count, and onFailed or onCompleted raises the done count
                            // before calling notifySyncProgress, so a failure still counts as
                            // finished.
                            syncStartedCount += 1;
                            System.out.println("Healthy diet pref sync started");
                        }

                        @Override
                        public void onFailed() {
                            syncDoneCount += 1;
                            notifySyncProgress(103, -1);
                        }

                        @Override
                        public void onCompleted() {
                            syncDoneCount += 1;
                            System.out.println("Healthy diet pref sync completed");
                            // The diet-sync flag is set only on success, and clearLoginState
                            // resets it at sign-out. On the home screen, the diet types are then
                            // reloaded.
                            prefsEditor.putBoolean("sp_is_type_of_diet_pref_sync", true).apply();

                            // Update diet types
                            if (CentralizedActivity.this instanceof HomeActivity) {
                                ((HomeActivity) CentralizedActivity.this).loadDietTypes();
                            }

                            notifySyncProgress(103, 100);
                        }
                    }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                    // Sync edubank data
                    if (needEdubankSync) {
                        GlobalApplication.edubankSynced = false;
                        SyncEdubankWithFirebaseService.startSync(this, new Intent(this, SyncEdubankWithFirebaseService.class), new SyncCallback() {
                            @Override
                            public void onStarted() {
                                syncStartedCount += 1;
                            }

                            @Override
                            public void onFailed() {
                                syncDoneCount += 1;
                                notifySyncProgress(102, -1);
                            }

                            @Override
                            public void onCompleted() {
                                // After a completed edubank sync, the current screen reloads its
                                // data when it is the home screen or a recipe list.
                                syncDoneCount += 1;

                                // Reload the current screen's data
                                if (CentralizedActivity.this instanceof HomeActivity) {
                                    System.out.println("CentralizedActivity: call Home loadHomeUiData after edubankSync");
                                    ((HomeActivity) CentralizedActivity.this).loadHomeUiData();
                                } else if (CentralizedActivity.this instanceof RecipeListActivity) {
                                    System.out.println("CentralizedActivity: edubank onRefreshComplete RecipeListActivity : getListLiveDataAndObserve() called");
                                    ((RecipeListActivity) CentralizedActivity.this).loadRecipes();
                                }

                                notifySyncProgress(102, 100);
                            }
                        });
                    }

                    // Sync recipe review relations
                    syncReviewRelations();

                    // Cross-app related
                    if (needCrossAppSync) {
                        // Runs only when needCrossAppSync is set; email sign-in started from the
                        // reviews item leaves it false.
                        new CrossAppSyncTask(new SyncCallback() {
                            @Override
                            public void onStarted() {
                                syncStartedCount += 1;
                            }

                            @Override
                            public void onFailed() {
                                syncDoneCount += 1;
                                notifySyncProgress(101, -1);
                            }

                            @Override
                            public void onCompleted() {
                                syncDoneCount += 1;
                                notifySyncProgress(101, 100);
                            }
                        }).execute();
                    }
                } else {
                    // An anonymous user skips every data sync. This call reports phase 0 so a
                    // waiting callback can still finish. It succeeds when the two counts are equal
                    // as they stand, for example 0 and 0 when no counted sync has run in this
                    // instance.
                    notifySyncProgress(0, 0);
                }
            }
        }

        // Re-running onResume resumes the banner and checks the update state again after an
        // anonymous sign-in.
        if (clearOldCookieSave) {
            System.out.println("CentralizedActivity: post postFirebaseLoginWork: needResumeCall onResume() called");
            onResume();
        }
    }

    /**
     * Does nothing when the cached flag says a user is logged in. With showDialog false, it goes
     * straight to email sign-in. Otherwise it shows a non-cancelable choice between email sign-in,
     * guest sign-in and later.
     */
    public void showLoginDialogIfNeeded(boolean showDialog, String titleText, String laterButtonText, boolean multiSync, boolean initialBatchOnly, boolean waitForSync, LoginCallback callback) {
        if (!isFirebaseLogin()) {
            if (showDialog) {
                int theme = R.style.dialogThemeWithParentWidth;
                final Dialog dialog = new Dialog(new ContextThemeWrapper(this, theme));
                dialog.setContentView(R.layout.dialog_firebase_login);
                TextView tvTitle = (TextView) dialog.findViewById(R.id.login_title);
                tvTitle.setText(R.string.hello_signin_text);
                TextView tvMsg = (TextView) dialog.findViewById(R.id.login_msg);
                // A null titleText or laterButtonText falls back to the default sign-in message or
                // later label.
                tvMsg.setText(titleText != null ? titleText : getString(R.string.sign_in_msg));
                final LinearLayout emailLl = (LinearLayout) dialog.findViewById(R.id.login_email_ll);
                TextView btnEmail = (TextView) dialog.findViewById(R.id.login_email);
                btnEmail.setText(R.string.sign_in);
                final LinearLayout guestLl = (LinearLayout) dialog.findViewById(R.id.login_guest_ll);
                TextView btnGuest = (TextView) dialog.findViewById(R.id.login_guest);
                btnGuest.setText(R.string.sign_in_guest_login_text);
                TextView btnLater = (TextView) dialog.findViewById(R.id.login_later);
                String strLater = laterButtonText != null ? laterButtonText : getString(R.string.later_button_alert_text);
                SpannableString underlineLater = new SpannableString(strLater);
                // The whole later label, from 0 to its length, is underlined.
                underlineLater.setSpan(new UnderlineSpan(), 0, underlineLater.length(), 0);
                btnLater.setText(underlineLater);

                // Show login screen
                emailLl.setOnClickListener(v -> onEmailLoginChosen(multiSync, initialBatchOnly, waitForSync, callback, dialog, v));
                guestLl.setOnClickListener(v -> onGuestLoginChosen(multiSync, initialBatchOnly, waitForSync, callback, dialog, v));
                // Later only dismisses the dialog, and the callback is not called, so the caller
                // receives no result.
                btnLater.setOnClickListener(v -> dismissDialogOnClick(dialog, v));

                // Finally, show the sign in dialog
                dialog.setCancelable(false);
                dialog.show();
            } else {
                loginWithFirebase(multiSync, initialBatchOnly, waitForSync, callback);
            }
        }
    }

    private static void onLanguageDialogDismissed(DialogInterface dialog) {
    }

    /**
     * Static, so it can be called before an activity has its own prefs field.
     * is_theme_system_default is true when absent, which follows the system setting; otherwise the
     * application's night-mode setting picks dark or light.
     */
    public static void applyNightMode(SharedPreferences prefs, Context context) {
        if (prefs.getBoolean("is_theme_system_default", true)) {
            androidx.appcompat.app.AppCompatDelegate.setDefaultNightMode(androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        } else {
            if (GlobalApplication.getInstance().isNightModeEnabled()) {
                androidx.appcompat.app.AppCompatDelegate.setDefaultNightMode(androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_YES);
            } else {
                androidx.appcompat.app.AppCompatDelegate.setDefaultNightMode(androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_NO);
            }
        }
    }

    /**
     * Call after prefs are set. Creates the two observers but attaches them only after a cross-app
     * sync started here completes. That sync starts only when this instance has no app list and no
     * sync has finished or is running in the process; otherwise the observers are created but this
     * method does not attach them.
     */
    protected void initObservers() {
        viewModel = new ViewModelProvider(this).get(HomeViewModel.class);

        flyerObserver = new Observer<ArrayList<ProfileData>>() {
            @Override
            public void onChanged(ArrayList<ProfileData> programList) {
                // Each update rebuilds the three lists from scratch. A null or empty update
                // therefore leaves the featured and flyer lists empty, and the next drawer setup
                // hides every more-apps slot.
                appList = new ArrayList<>();
                flyerApps = new ArrayList<>();
                featuredApps = new ArrayList<>();

                if (programList != null && programList.size() > 0) {
                    // The flyer id and limit are taken from the first entry only.
                    flyerId = programList.get(0).getFlyerId();
                    flyerLimit = programList.get(0).getFlyerLimit();
                    appList = programList;

                    // Get flyers and featured items
                    for (ProfileData app : appList) {
                        if (app.isFeatured()) {
                            featuredApps.add(app);
                        }
                        if (app.isFlyer()) {
                            flyerApps.add(app);
                        }
                    }

                    // Set navigation drawer app menu
                    if (navMenu != null) {
                        updateMoreAppsMenu(featuredApps);
                    }

                    // Show an app flyer at most once per session, after the counter reaches the limit
                    if (flyerApps.size() > 0 && !flyersShown) {
                        // flyersShown is set before the checks, so only the first update with
                        // flyers in a process is considered, whether or not a flyer is then shown;
                        // an ad-free user never sees one.
                        flyersShown = true;
                        if (!GlobalApplication.isAdFree(prefs)) {
                            // sp_app_flyer_counter counts qualifying sessions. With flyerLimit 3,
                            // the counter goes from 0 to 1, 1 to 2 and 2 to 3 over three sessions.
                            // In the fourth session, 3 is not below 3, so a flyer is shown and the
                            // counter resets to 0. A limit of 0 shows a flyer every session.
                            if (prefs.getInt("sp_app_flyer_counter", 0) < flyerLimit) {
                                prefsEditor.putInt("sp_app_flyer_counter", prefs.getInt("sp_app_flyer_counter", 0) + 1).apply();
                            } else {
                                // Show app flyer
                                showAppFlyer(flyerApps);
                                // Reset counter
                                prefsEditor.putInt("sp_app_flyer_counter", 0).apply();
                            }
                        }
                    }
                }
            }
        };

        featureObserver = new Observer<ArrayList<UserInfo>>() {
            @Override
            public void onChanged(ArrayList<UserInfo> featureList) {
                // A null or empty update becomes an empty list, so every feature slot is hidden.
                navFeatures = new ArrayList<>();
                if (featureList != null && featureList.size() > 0) {
                    navFeatures = featureList;
                }

                // Update navigation feature menu
                if (navMenu != null) {
                    updateFeatureMenu(navFeatures);
                }
            }
        };

        // The process-wide flags keep a second activity from starting the service while one sync
        // is running or after one has finished. crossAppSyncRunning is set before the call.
        if (appList == null && !GlobalApplication.crossAppSynced && !GlobalApplication.crossAppSyncRunning) {
            // Mark the cross-app sync as running
            GlobalApplication.crossAppSyncRunning = true;

            // The selected language path part, english when absent, is passed to the service.
            String language = prefs.getString("sp_selected_app_language_path_part", "english");
            SyncCrossAppFirebaseService.startSync(this, new Intent(this, SyncCrossAppFirebaseService.class), language, new SyncCallback() {
                // Attaches both observers to this activity's lifecycle. LiveData.observe must run
                // on the main thread, which is why onCompleted goes through runOnUiThread.
                private void observeLiveData() {
                    LiveData flyerData, featureData;

                    // Observe livedata
                    flyerData = viewModel.getAppList();
                    flyerData.observe(CentralizedActivity.this, flyerObserver);

                    // Observe livedata
                    featureData = viewModel.getFeatureList();
                    featureData.observe(CentralizedActivity.this, featureObserver);
                }

                @Override
                public void onStarted() {
                    GlobalApplication.crossAppSynced = false;
                }

                @Override
                public void onFailed() {
                    // A failure leaves crossAppSynced false.
                    GlobalApplication.crossAppSynced = false;
                    System.out.println("Cross app sync failed call");
                }

                @Override
                public void onCompleted() {
                    // Success marks the sync as done for the process and clears the running flag,
                    // before the observers are attached.
                    GlobalApplication.crossAppSynced = true;
                    GlobalApplication.crossAppSyncRunning = false;
                    runOnUiThread(() -> observeLiveData());
                }
            });
        }
    }

    private static void onAdsInitialized(InitializationStatus initializationStatus) {
    }

    private void addAdKeywords(AdRequest.Builder builder) {
    }

    private void addAdCategories(AdRequest.Builder builder) {
    }

    private void addAdContentUrl(AdRequest.Builder builder) {
    }

    private void addAdRequestOptions(AdRequest.Builder builder) {
    }

    private void addAdConsentOptions(AdRequest.Builder builder, boolean isInit) {
    }

    /**
     * Loads recent recipe ids off the UI thread, then opens them as a recipe list for request 2,
     * or shows a toast when there are none. It uses the enclosing activity for strings and
     * startActivityForResult.
     */
    private class RecentRecipesTask extends AsyncTask<Void, Void, ArrayList<Integer>> {
        ProgressDialog progressDialog = null;
        Context context;

        public RecentRecipesTask(Context context) {
            this.context = context;
        }

        @Override
        protected ArrayList<Integer> doInBackground(Void... voids) {
            // The argument 0 is passed through to getRecentRecipeIds, and the cast expects the
            // store to return an ArrayList.
            return (ArrayList<Integer>) GlobalApplication.getRecipeStore().getRecentRecipeIds(0);
        }

        @Override
        protected void onPostExecute(ArrayList<Integer> recipeIds) {
            super.onPostExecute(recipeIds);

            // The dialog created in onPreExecute is dismissed before either outcome.
            progressDialog.dismiss();
            if (recipeIds != null && recipeIds.size() > 0) {
                Intent intent = new Intent(context, RecipeListActivity.class);
                intent.putExtra("recipe_from_parcelable", new RecipeFrom.RecipeFromBuilder("recentRecipes").setRecipeIds(recipeIds).build());
                intent.putExtra("title", getString(R.string.recent_recipes_options_menu_text));
                // The ids travel inside the RecipeFrom parcelable, under the recentRecipes source.
                startActivityForResult(intent, 2);
            } else {
                AppUtils.showToast(context, R.string.no_recipes_found);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Created and shown on the UI thread before doInBackground runs.
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(getString(R.string.loading_data));
            progressDialog.show();
        }
    }
}
