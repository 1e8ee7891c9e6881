/*
 * Tests the shared base activity through a minimal subclass with a navigation drawer. Because the
 * base keeps prefs and pref-derived flags in static fields, setUp clears them by reflection and
 * signs out before each test. The tests cover drawer visibility from prefs, guest and email
 * sign-in, linking a guest to an email account, sign-out, the theme sheet, the device id, and the
 * interstitial and rate flows. Dialogs are driven by clicking their views and idling the main
 * looper so posted work runs before the asserts.
 */
package app.centralized;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.view.Menu;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.drawerlayout.widget.DrawerLayout;

import com.firebase.ui.auth.KickoffActivity;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.seltavik.cc.vitaminK.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import app.dialogs.ThemeSelectorSheet;
import cc.seltavik.com.chefchili.application.GlobalApplication;

@RunWith(RobolectricTestRunner.class)
public class CentralizedActivityTest {

    /** A screen that extends the base: a drawer holding the app's navigation view. */
    public static class Screen extends CentralizedActivity {
        DrawerLayout drawer;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            drawer = new DrawerLayout(this);
            NavigationView nav = new NavigationView(this);
            nav.setId(R.id.nv);
            nav.inflateMenu(R.menu.navigation_drawer_menu);
            nav.inflateHeaderView(R.layout.nav_header);
            drawer.addView(nav, new DrawerLayout.LayoutParams(-2, -1, 8388611));
            setContentView(drawer);
            setupDrawer(drawer);
        }

        Menu menu() {
            return ((NavigationView) findViewById(R.id.nv)).getMenu();
        }

        /**
         * Reads the name line of the drawer header, which tracks the sign-in state.
         */
        String header() {
            return ((TextView) findViewById(R.id.user_name)).getText().toString();
        }
    }

    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        // The base keeps prefs and pref-derived flags in statics; start each test from the stored prefs.
        for (String name : new String[]{"prefs", "prefsEditor", "courseVisible", "foodTypeVisible", "applianceVisible", "cookingTypeVisible", "tasteBudVisible", "firebaseLogin"}) {
            Field field = CentralizedActivity.class.getDeclaredField(name);
            field.setAccessible(true);
            // Every name listed must be a static field of CentralizedActivity, or getDeclaredField
            // fails and every test errors in setup.
            field.set(null, null);
        }
        FirebaseAuth.getInstance().signOut();
        prefs = GlobalApplication.getPreferences(GlobalApplication.getInstance());
    }

    private Screen open() {
        // setup takes the activity through create, start and resume, so the drawer exists when the
        // test reads it.
        return Robolectric.buildActivity(Screen.class).setup().get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The idle lets the click's posted work, such as sign-in callbacks, finish before the caller
     * asserts.
     */
    private static void tap(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        idle();
    }

    @Test
    public void drawerShowsItemsAsThePrefsSay() {
        // apply writes to the in-memory prefs at once, so the activity opened next already reads
        // these values.
        prefs.edit().putBoolean("show_course", true).putBoolean("show_tase_buds", false).apply();
        Screen screen = open();
        assertEquals("Hello, sign in", screen.header());
        assertTrue(screen.menu().findItem(R.id.nav_course).isVisible());
        assertFalse(screen.menu().findItem(R.id.nav_taste_bud).isVisible());
        assertFalse(screen.menu().findItem(R.id.nav_sign_out).isVisible());
        assertTrue(screen.menu().findItem(R.id.nav_upgrade_to_premium).isVisible());
    }

    @Test
    public void guestSignInShowsGuestInHeader() {
        Screen screen = open();
        // Tapping the guest row signs in anonymously, sets is_firebase_login and refreshes the
        // header and sign-out item.
        screen.showLoginDialogIfNeeded(true, null, null, true, true, false, null);
        tap(ShadowDialog.getLatestDialog(), R.id.login_guest_ll);
        assertTrue(prefs.getBoolean("is_firebase_login", false));
        assertTrue(FirebaseAuth.getInstance().getCurrentUser().isAnonymous());
        assertEquals("Guest", screen.header());
        assertTrue(screen.menu().findItem(R.id.nav_sign_out).isVisible());
    }

    @Test
    public void emailSignInReturnsThroughResult1007() {
        Screen screen = open();
        screen.showLoginDialogIfNeeded(true, null, null, true, true, false, null);
        tap(ShadowDialog.getLatestDialog(), R.id.login_email_ll);
        // The email row starts the sign-in flow for a result instead of signing in directly.
        Intent signIn = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(KickoffActivity.class.getName(), signIn.getComponent().getClassName());

        Activity form = Robolectric.buildActivity(KickoffActivity.class, signIn).setup().get();
        ((EditText) form.findViewById(R.id.fui_email)).setText("cook@example.com");
        ((EditText) form.findViewById(R.id.fui_name)).setText("Ann Cook");
        ((EditText) form.findViewById(R.id.fui_password)).setText("secret1");
        form.findViewById(R.id.fui_button_done).performClick();
        idle();
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());

        // The result is delivered with no data, so the header must take the name from the
        // signed-in user, not from the intent.
        shadowOf(screen).receiveResult(signIn, Activity.RESULT_OK, null);
        idle();
        assertEquals("Ann Cook", screen.header());
        assertTrue(prefs.getBoolean("is_firebase_login", false));
    }

    /**
     * The first tap submits only the email. The dialog then expects name and password, which the
     * caller fills in before tapping the same button again.
     */
    private Dialog linkDialogAfterEmail(Screen screen, String email) {
        screen.showLinkAccountDialog();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_email)).setText(email);
        tap(dialog, R.id.btn_ok_link);
        return dialog;
    }

    @Test
    public void guestLinksToNewEmailAccount() {
        Screen screen = open();
        FirebaseAuth.getInstance().signInAnonymously();
        Dialog dialog = linkDialogAfterEmail(screen, "new.cook@example.com");
        ((EditText) dialog.findViewById(R.id.edit_name)).setText("New Cook");
        ((EditText) dialog.findViewById(R.id.edit_password)).setText("secret1");
        tap(dialog, R.id.btn_ok_link);
        // Linking finishes through delayed callbacks, so one second of looper time passes before
        // the user is checked.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertFalse(FirebaseAuth.getInstance().getCurrentUser().isAnonymous());
        assertEquals("new.cook@example.com", FirebaseAuth.getInstance().getCurrentUser().getEmail());
        assertEquals("New Cook", screen.header());
    }

    @Test
    public void wrongPasswordShowsErrorOnPasswordField() {
        // An account with this email must already exist so the link dialog takes the password path
        // that reports a wrong password.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("known@example.com", "secret1");
        FirebaseAuth.getInstance().signInAnonymously();
        Screen screen = open();
        Dialog dialog = linkDialogAfterEmail(screen, "known@example.com");
        EditText password = dialog.findViewById(R.id.edit_password);
        password.setText("wrong11");
        tap(dialog, R.id.btn_ok_link);
        assertEquals("Incorrect password", String.valueOf(password.getError()));
    }

    @Test
    public void signOutClearsLoginPrefsAndRestartsAtSplash() {
        Screen screen = open();
        screen.showLoginDialogIfNeeded(true, null, null, true, true, false, null);
        tap(ShadowDialog.getLatestDialog(), R.id.login_guest_ll);
        prefs.edit().putBoolean("is_user_height_submitted", true).apply();

        screen.onNavigationItemSelected(screen.menu().findItem(R.id.nav_sign_out));
        // A guest is first offered to link; choose sign out, then confirm.
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));

        // Sign-out clears is_firebase_login and also unrelated user prefs such as
        // is_user_height_submitted.
        assertFalse(prefs.getBoolean("is_firebase_login", true));
        assertFalse(prefs.getBoolean("is_user_height_submitted", true));
        assertEquals("Hello, sign in", screen.header());
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertNotNull(next);
        assertEquals("cc.seltavik.com.chefchili.activity.SplashActivity", next.getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void themeSheetSwitchesNightMode() {
        Screen screen = open();
        ThemeSelectorSheet sheet = new ThemeSelectorSheet();
        sheet.show(screen.getSupportFragmentManager(), "theme");
        // The idle lets the sheet create its dialog before its views are looked up.
        idle();
        sheet.getDialog().findViewById(R.id.theme_dark).performClick();
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        sheet.getDialog().findViewById(R.id.theme_lite).performClick();
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void eachFreshInstallGetsItsOwnDeviceId() {
        String[] ids = new String[2];
        for (int i = 0; i < 2; i++) {
            // Both the static field and the stored pref are cleared, so each open behaves as a
            // fresh install and must generate a new id.
            CentralizedActivity.deviceUniqueId = null;
            prefs.edit().remove("device_unique_id").commit();
            open();
            ids[i] = prefs.getString("device_unique_id", null);
        }
        assertNotEquals(ids[0], ids[1]);
    }

    @Test
    public void interstitialThatFailsToShowStillFinishes() throws Exception {
        Screen screen = open();
        Field ad = CentralizedActivity.class.getDeclaredField("interstitialAd");
        ad.setAccessible(true);
        // The stub fails at show through the callback the activity registered, so the failure path
        // runs synchronously inside showInterstitialAd.
        ad.set(null, new InterstitialAd() {
            FullScreenContentCallback content;

            @Override
            public void setFullScreenContentCallback(FullScreenContentCallback callback) {
                content = callback;
            }

            @Override
            public void show(Activity activity) {
                content.onAdFailedToShowFullScreenContent(new AdError(0, "not shown"));
            }
        });
        // A one-element array holds the result because the lambda can only assign through an
        // effectively final reference.
        Boolean[] finished = {null};
        screen.showInterstitialAd(shown -> finished[0] = shown);
        assertEquals(Boolean.FALSE, finished[0]);
    }

    @Test
    public void rateOpensTheStoreWebPageWithoutAStoreApp() {
        Screen screen = open();
        // With activity checking on, starting an intent that no activity resolves fails. Only the
        // registered https browser can open the rate link, so the store web page is the one
        // started.
        shadowOf(screen.getApplication()).checkActivities(true);
        ComponentName browser = new ComponentName("com.example.browser", "com.example.browser.Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("https");
        shadowOf(screen.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(screen.getPackageManager()).addIntentFilterForActivity(browser, filter);

        screen.onNavigationItemSelected(screen.menu().findItem(R.id.nav_rate));
        assertEquals("https", shadowOf(screen).getNextStartedActivity().getData().getScheme());
    }

    @Test
    public void failedGuestMigrationStillFinishesTheLogin() {
        Screen screen = open();
        // Creating the account signs it in, so the login can finish even though the migration of
        // guest data fails.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("moved@example.com", "secret1");
        EditText password = new EditText(screen);
        new MigrationCallback(new EmailSignInCallback(screen, new Dialog(screen), "guest1", password)).onFailure(new Exception("offline"));
        idle();
        assertTrue(prefs.getBoolean("is_firebase_login", false));
        assertTrue(screen.menu().findItem(R.id.nav_sign_out).isVisible());
    }
}
