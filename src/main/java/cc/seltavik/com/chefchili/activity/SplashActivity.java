/*
 * Decides which language module to load at app start, loads it, and then sends the user to the
 * home screen. onCreate binds the layout and runs initSplash, which compares the stored version
 * code with the installed one and calls checkLanguageSelection. That method either extracts the
 * saved module at once or opens a chooser. A choice goes to saveLanguageAndLoad for English
 * (extracted locally) or to launchLanguageLoader for any other language (downloaded, network
 * required). Once the module is ready, finishSetup records the version, schedules background work,
 * may ask for ad consent, and starts HomeLoginActivity. Every step shares state through
 * SharedPreferences.
 */
package cc.seltavik.com.chefchili.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.app.JobIntentService;
import androidx.core.os.ConfigurationCompat;
import androidx.databinding.DataBindingUtil;

import cc.seltavik.com.chefchili.application.GlobalApplication;
import cc.seltavik.com.chefchili.pushNotification.FcmRegistrationIntentService;
import cc.seltavik.com.chefchili.services.UnzipService;
import cc.seltavik.com.chefchili.utils.AnalyticsTracker;
import cc.seltavik.com.chefchili.utils.AppSessionUtils;
import cc.seltavik.com.chefchili.utils.AppUtils;

import com.seltavik.cc.vitaminK.R;
import com.google.ads.consent.ConsentInformation;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import app.adapters.LanguageAdapter;

import app.background.LanguageExtractTask;

import callbacks.ConfirmCallback;

import app.language.LanguageRegistry;

import app.databinding.ActivitySplashBinding;

import app.model.ItemInfo;

import app.background.RecipeOfTheDayNotifier;

public class SplashActivity extends androidx.appcompat.app.AppCompatActivity {


	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;

	/**
	 * Version code of the installed package, read in initSplash. It is stored as my_app_version in
	 * finishSetup and passed to LanguageLoader as the extracted-module version.
	 */
	private int currentVersion;

	/**
	 * Integer.MIN_VALUE when nothing has been stored yet, so a first launch takes the same path as
	 * an update.
	 */
	private int savedAppVersion;

	private int installedVersion = 0;
	private boolean appUpdated = false;
	/**
	 * Set only in the update branch of initSplash, so it stays false on ordinary launches.
	 */
	private boolean moduleVersionChanged;
	private Bundle extras;
	private boolean forceLanguageDialog = false;
	public ActivitySplashBinding binding;


	/**
	 * The saved module is reused without a chooser only when all of these hold: the language was
	 * asked before, a module path part is saved, the module was extracted with the current version
	 * code, and either the after-locale-change flag is set (it defaults to true) or the device
	 * language equals the saved locale. Example: on a fresh install is_language_preference_asked
	 * is false, so askLanguage is false and the chooser path runs.
	 */
	private void checkLanguageSelection(String languagePartInstalled) {
		boolean askLanguage;
		String languageLocaleInstalled = prefs.getString("sp_selected_app_language_locale", null);
		String languageLocaleDevice = ConfigurationCompat.getLocales(Resources.getSystem().getConfiguration()).get(0).getLanguage();
		askLanguage = prefs.getBoolean("is_language_preference_asked", false) && languagePartInstalled != null && !languagePartInstalled.trim().equalsIgnoreCase("") && !moduleVersionChanged && (prefs.getBoolean("is_language_preference_asked_after_locale_change", true) || languageLocaleDevice.equalsIgnoreCase(languageLocaleInstalled));

		if(askLanguage) {
			// The locale is applied before extraction so that the task runs with the saved
			// language.
			AppUtils.updateLocale(getBaseContext());
			new LanguageExtractTask(this,languagePartInstalled, prefs.getBoolean("is_post_language_change_call", false)).execute();
		}else{
			showLanguageChooser(languageLocaleInstalled, languageLocaleDevice);
		}
	}

	/**
	 * Sets bk_db_update_available after an update or a language switch, creating the extras bundle
	 * if the launch intent had none. Any other extras from the launch intent are forwarded
	 * unchanged. The splash finishes right after starting home, and the flags clear older
	 * activities from the stack.
	 */
	private void goToHome(boolean postLanguageChange) {
		binding.progressBar.setVisibility(View.GONE);
	
		// Resets a stale unzipping flag when the service is not running, so home does not wait on
		// an unzip that is no longer happening.
		if (!AppUtils.isUnzipServiceRunning(this)) {
			prefsEditor.putBoolean("unzippingStatus", false).apply();
		}
		Intent intent = new Intent(this, HomeLoginActivity.class);
		intent.addFlags(
				Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		if (appUpdated || postLanguageChange) {
			if (extras == null) {
				extras = new Bundle();
			}
			extras.putBoolean("bk_db_update_available", true);
		}

		if (extras != null) {
			intent.putExtras(extras);
		}
		startActivityForResult(intent, 310);
		finish();

	}

	/**
	 * Deletes children first, because java.io.File.delete removes a directory only when it is
	 * empty. Any exception is printed and swallowed, so a failed delete never stops the splash.
	 */
	private void deleteRecursively(File fileOrDirectory) {
		try {
			if (fileOrDirectory.exists()) {
				if (fileOrDirectory.isDirectory())
					for (File child : fileOrDirectory.listFiles())
					{
						if (child.exists()) {
							deleteRecursively(child);
						}
					}

				fileOrDirectory.delete();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private int getAppVersionCode() {
		int versionCode = 0;
		try {
			PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			versionCode = pInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// Rethrown unchecked because the app's own package name should always resolve.
			throw new RuntimeException("Could not get package name: " + e);
		}
		return versionCode;
	}


	private void bindLayout() {

		binding = DataBindingUtil.setContentView(this, R.layout.activity_splash);

	}

	private boolean shouldRegisterFcm() {
		return true;
	}

	/**
	 * A choice of 2 (the No button) stores non-personalized ads, and 1 (Yes) stores personalized.
	 * Either choice marks consent as asked, so the dialog is not shown again.
	 */
	private void onConsentChosen(boolean postLanguageChange, int consentChoice) {
		prefsEditor.putBoolean("is_ad_non_personalized", consentChoice == 2)
				.putBoolean("is_consent_asked", true)
				.apply();
		goToHome(postLanguageChange);
	}

	/**
	 * If the network is back, the chooser is closed and the download starts. If not, a fresh error
	 * dialog is shown. The current error dialog is dismissed in both cases.
	 */
	private void onRetryClicked(Dialog dialogSelectLanguage, ItemInfo selectedItem,
								String languageLocaleInstalled, DialogInterface dialog, int which) {
		if (AppUtils.isNetworkAvailable(this)) {
			if (dialogSelectLanguage != null) {
				dialogSelectLanguage.dismiss();
			}
			launchLanguageLoader(selectedItem, languageLocaleInstalled);
		} else {
			showNetworkError(selectedItem, languageLocaleInstalled, dialogSelectLanguage);
		}
		dialog.dismiss();
	}

	private void onExitClicked(Dialog dialogSelectLanguage, DialogInterface dialog, int which) {
		if (dialogSelectLanguage != null) {
			dialogSelectLanguage.dismiss();
		}
		dialog.dismiss();
		finish();
	}

	/**
	 * Fallback that needs no network: the English registry entry is saved and extracted locally.
	 */
	private void onEnglishClicked(Dialog dialogSelectLanguage, String languageLocaleInstalled,
								  DialogInterface dialog, int which) {
		if (dialogSelectLanguage != null) {
			dialogSelectLanguage.dismiss();
		}
		ItemInfo selectedItem = LanguageRegistry.languages.get("english");
		saveLanguageAndLoad(selectedItem, languageLocaleInstalled);
		dialog.dismiss();
	}

	/**
	 * Sorts ascending by the order number stored in count. The device language (1) comes first,
	 * then the others in resource order (3, 4, ...).
	 */
	private static int compareByOrder(ItemInfo item1, ItemInfo item2) {
		return Long.valueOf(item1.getCount()).compareTo(Long.valueOf(item2.getCount()));
	}

	private void onCloseClicked(ArrayList<ItemInfo> listLanguages, String languageLocaleInstalled,
										 Dialog dialogSelectLanguage, View v) {
		ItemInfo selectedItem;
		// Closing the chooser re-applies the saved language, if it is still offered.
		String languagePartInstalled = prefs.getString("sp_selected_app_language_path_part", "");
		selectedItem = new ItemInfo();
		for (int i = 0; i < listLanguages.size(); i++) {
			if (languagePartInstalled.equalsIgnoreCase(listLanguages.get(i).getDescription())) {
				selectedItem = listLanguages.get(i);
				break;
			}
		}
		if (selectedItem.getDescription() == null) {
			// the saved language is no longer offered, so one must be picked
			return;
		}
		// A null dialog is passed, so a network error dialog will not dismiss the chooser. The
		// chooser is dismissed here after the call instead.
		selectLanguage(selectedItem, languageLocaleInstalled, null);
		dialogSelectLanguage.dismiss();
	}

	private void onLanguageItemClicked(ListView listView, ArrayList<ItemInfo> listLanguages, String languageLocaleInstalled,
									   Dialog dialogSelectLanguage, AdapterView parent, View v, int position, long id) {
		// The callback disables the list while the click animates, so a second tap cannot start a
		// second selection.
		AppUtils.animateClick(v, new LanguageSelectionCallback(this, listView, listLanguages, position, languageLocaleInstalled, dialogSelectLanguage));
	}

	/**
	 * Reports choice 1 to the callback, which onConsentChosen treats as personalized ads.
	 */
	private void onConsentYes(ConfirmCallback callback, Dialog dialog, View v) {
		AppUtils.showToast(this, R.string.consent_goto_setting_text);
		if (callback != null) {
			callback.onResult(1);
		}
		dialog.dismiss();
	}

	/**
	 * Reports choice 2, which onConsentChosen stores as non-personalized ads.
	 */
	private void onConsentNo(ConfirmCallback callback, Dialog dialog, View v) {
		AppUtils.showToast(this, R.string.consent_goto_setting_text);
		if (callback != null) {
			callback.onResult(2);
		}
		dialog.dismiss();
	}

	private void openPrivacyPolicy(View v) {
		AppUtils.openUrl(SplashActivity.this, "http://www.example-publisher.example/privacy.php");
	}

	private void initSplash() {

		extras = getIntent().getExtras();

		prefs = GlobalApplication.getPreferences(this);
		prefsEditor = prefs.edit();



		String languagePartInstalled;
		// The theme is applied before the version check, so any dialog shown next uses the chosen
		// night mode.
		applyThemePreference(prefs);
		binding.progressBar.setVisibility(View.GONE);

		savedAppVersion = prefs.getInt("my_app_version", Integer.MIN_VALUE);
		currentVersion = getAppVersionCode();
		// A different stored version code means an install or update. The cached storageDB files
		// are removed so they are rebuilt for this version.
		if (savedAppVersion != currentVersion) {
			appUpdated = true;

			String origin = getFilesDir() + "/storageDB";
			File dir = new File(origin);
			deleteRecursively(dir);
			// Clears the saved language once. SharedPreferences treats putString with null as a
			// remove, so the read below returns an empty string and the chooser is shown.
			if (!prefs.getBoolean("is_new_bundle_structure_applied",  false)) {
				prefsEditor.putBoolean("is_new_bundle_structure_applied", true)
						.putString("sp_selected_app_language_locale", null)
						.putString("sp_selected_app_language", null)
						.putString("sp_selected_app_language_path_part", null)
						.apply();
			}
			if (prefs.getBoolean("sp_module_extracted", false)) {

				languagePartInstalled = prefs.getString("sp_selected_app_language_path_part", "");
				// The comparison is case-insensitive, so any casing of english skips the version
				// check, because English is not version-bound like downloaded modules.
				if (languagePartInstalled != null && !languagePartInstalled.equalsIgnoreCase("english")) {
					int moduleExtractedVersion = prefs.getInt("sp_module_extracted_version", 0);
					// Example: a module extracted under version 40 with current version 41 gives
					// true. The saved module is not reused, and the chooser prefers the saved
					// locale.
					moduleVersionChanged = currentVersion != moduleExtractedVersion;
				}

			}
			languagePartInstalled = prefs.getString("sp_selected_app_language_path_part","");
			checkLanguageSelection(languagePartInstalled);

			// These resets happen after checkLanguageSelection has started, and they mark the
			// current time as the first launch of this version.
			prefsEditor.putBoolean("sp_first_time_image_pack_alert_shown", false)
					.putBoolean("spVarientImagePackageDownloaded", false)
					.putLong("sp_lumen_first_app_launch_time", System.currentTimeMillis())
					.apply();
		} else {

			languagePartInstalled = prefs.getString("sp_selected_app_language_path_part","");
			checkLanguageSelection(languagePartInstalled);
		}
		// Filled after the checks, so getInstalledVersion returns 0 until initSplash has run.
		installedVersion = getAppVersionCode();
	}

	/**
	 * English is extracted locally, so the chooser can close at once. Any other language goes to
	 * LanguageLoader and needs the network. Without it, an error dialog offers retry, exit or
	 * English, and the chooser stays open behind it.
	 */
	final void selectLanguage(ItemInfo selectedItem, String languageLocaleInstalled, Dialog dialogSelectLanguage) {
		System.out.println("Selected language:"+selectedItem.getTitle()+" & locale:"+selectedItem.getSubtitle());
		if(selectedItem.getDescription().equalsIgnoreCase("english")){
			if(dialogSelectLanguage!=null) {
				dialogSelectLanguage.dismiss();
			}
			saveLanguageAndLoad(selectedItem, languageLocaleInstalled);
		}else {
			if (AppUtils.isNetworkAvailable(this)) {
				launchLanguageLoader(selectedItem, languageLocaleInstalled);
			} else {
				showNetworkError(selectedItem, languageLocaleInstalled, dialogSelectLanguage);
			}
		}
	}

	/**
	 * apply updates the in-memory preferences at once, so the values read back for the extract
	 * task below are the ones just written.
	 */
	private void saveLanguageAndLoad(ItemInfo selectedItem, String languageLocaleInstalled) {
		prefsEditor.putBoolean("sp_module_extracted", false).apply();

		// The post-language-change flag is set only when the locale actually changes. finishSetup
		// reads it to tell home to refresh its data, then clears it.
		if(!selectedItem.getSubtitle().equalsIgnoreCase(languageLocaleInstalled)) {
			prefsEditor.putBoolean("is_post_language_change_call", true).apply();
		}
		AnalyticsTracker.getInstance(this).trackEvent("user_action", "Language selected", selectedItem.getTitle());
		prefsEditor.putString("sp_selected_app_language", selectedItem.getTitle())
				.putString("sp_selected_app_language_path_part", selectedItem.getDescription())
				.putString("sp_selected_app_language_locale", selectedItem.getSubtitle())
				.putLong("sp_cross_app_last_check_time", -1)
				.apply();
		AppUtils.updateLocale(getBaseContext());
		new LanguageExtractTask(this, prefs.getString("sp_selected_app_language_path_part", ""), prefs.getBoolean("is_post_language_change_call", false)).execute();
	}

	/**
	 * Unlike saveLanguageAndLoad, this does not save the selection here. It travels as extras to
	 * LanguageLoader, which returns under request code 1311, and onActivityResult then calls
	 * finishSetup.
	 */
	private void launchLanguageLoader(ItemInfo selectedItem, String languageLocaleInstalled) {
		prefsEditor.putBoolean("sp_module_extracted", false).apply();

		if(!selectedItem.getSubtitle().equalsIgnoreCase(languageLocaleInstalled)) {
			prefsEditor.putBoolean("is_post_language_change_call", true).apply();
		}
		Bundle data = new Bundle();
		data.putString("sp_selected_app_language", selectedItem.getTitle());
		data.putString("sp_selected_app_language_path_part", selectedItem.getDescription());
		data.putString("sp_selected_app_language_locale", selectedItem.getSubtitle());
		data.putLong("sp_cross_app_last_check_time", -1);
		data.putString("bk_language_module_key", selectedItem.getDescription());
		data.putBoolean("is_from_splash", true);
		data.putInt("sp_module_extracted_version", currentVersion);

		Intent languageIntent = new Intent().setClass(this, LanguageLoader.class);
		languageIntent.putExtras(data);
		startActivityForResult(languageIntent, 1311);
	}

	private void showNetworkError(ItemInfo selectedItem, String languageLocaleInstalled, Dialog dialogSelectLanguage) {
		// The locale is applied again so the dialog texts below are resolved in the currently
		// saved language.
		AppUtils.updateLocale(getBaseContext());
		// The dialog is not cancelable, so the user must pick one of the three buttons.
		android.app.AlertDialog.Builder errorDialog = new android.app.AlertDialog.Builder(this)
                .setCancelable(false)
                .setTitle(R.string.net_error_msg)
                .setPositiveButton(R.string.retry, (dialog, which) -> onRetryClicked(dialogSelectLanguage, selectedItem, languageLocaleInstalled, dialog, which))
                .setNegativeButton(R.string.exit, (dialog, which) -> onExitClicked(dialogSelectLanguage, dialog, which))
                .setNeutralButton(R.string.go_with_english_test, (dialog, which) -> onEnglishClicked(dialogSelectLanguage, languageLocaleInstalled, dialog, which));
		errorDialog.show();
	}

	/**
	 * Returns false in every case, so onCreate always goes on to bind the layout and start the
	 * splash.
	 */
	private boolean initializeAppState() {
		AppSessionUtils.init();
		AppSessionUtils.state = 1;
		return false;
	}

	private void showLanguageChooser(String languageLocaleInstalled, String languageLocaleDevice) {
		// Recording the flag here means a later launch may reuse the chosen module even if the
		// device locale differs.
		prefsEditor.putBoolean("is_language_preference_asked_after_locale_change", true).apply();
		boolean languageExists;
		ArrayList<ItemInfo> listLanguages = new ArrayList<>();
		String[] languageListNames = getResources().getStringArray(R.array.language_list);

		ItemInfo languageItem;
		int languageOrder = 2;
		// Only names from the resource array that exist in LanguageRegistry are offered. Copies
		// are made so the registry entries keep their own counts. Example: english, hindi, french
		// with a French device get orders 3, 4 and 1.
		for (String name : languageListNames) {
			languageItem = LanguageRegistry.languages.get(name);
			if (languageItem != null) {
				// the device language goes first, the others follow from 3 on
				int itemOrder;
				if (languageItem.getSubtitle().equalsIgnoreCase(languageLocaleDevice)) {
					itemOrder = 1;
				} else {
					languageOrder++;
					itemOrder = languageOrder;
				}

				languageItem = new ItemInfo(languageItem.getTitle(), languageItem.getSubtitle(), languageItem.getDescription(), languageItem.getIconUrl(), itemOrder);
				listLanguages.add(languageItem);
			}
		}

		// With a single language there is nothing to choose, so it is saved and extracted directly
		// without a dialog.
		if (listLanguages.size() == 1) {
			prefsEditor.putString("sp_selected_app_language", listLanguages.get(0).getTitle())
					.putString("sp_selected_app_language_path_part", listLanguages.get(0).getDescription())
					.putString("sp_selected_app_language_locale", listLanguages.get(0).getSubtitle())
					.apply();

			AppUtils.updateLocale(getBaseContext());
			new LanguageExtractTask(this, prefs.getString("sp_selected_app_language_path_part", ""), prefs.getBoolean("is_post_language_change_call", false)).execute();
			return;
		}

		ItemInfo selectedItem = new ItemInfo();
		languageExists = false;
		for (ItemInfo item : listLanguages) {
			// After a module version change, the saved locale is matched if one exists; otherwise
			// the device locale is matched. A match is loaded without showing the dialog.
			if ((moduleVersionChanged && languageLocaleInstalled != null ? languageLocaleInstalled : languageLocaleDevice).equalsIgnoreCase(item.getSubtitle())) {
				languageExists = true;
				selectedItem = item;
				break;
			}
		}
		if (languageExists) {
            selectLanguage(selectedItem,languageLocaleInstalled, null);
            return;
        }

		// Sorting happens only when the dialog is shown, so the matching above uses resource
		// order.
		Collections.sort(listLanguages, (item1, item2) -> compareByOrder(item1, item2));

		final Dialog dialogSelectLanguage = new Dialog(this);
		dialogSelectLanguage.setContentView(R.layout.dialog_select_language);

		ImageView btnClose = dialogSelectLanguage.findViewById(R.id.close);
		// The close button appears only when a language was saved before, because closing falls
		// back to that language.
		if (languageLocaleInstalled != null && !languageLocaleInstalled.trim().equalsIgnoreCase("")) {
			btnClose.setVisibility(View.VISIBLE);
		} else {
			btnClose.setVisibility(View.GONE);
		}

		btnClose.setOnClickListener(v -> onCloseClicked(listLanguages, languageLocaleInstalled, dialogSelectLanguage, v));

		ImageView bg = dialogSelectLanguage.findViewById(R.id.bg);

		bg.setVisibility(View.GONE);
		RelativeLayout rlSelectBaseLanguage = dialogSelectLanguage.findViewById(R.id.rl_select_base_language);
		// The background image stays hidden until the container's first layout pass gives it a
		// measured height. The listener removes itself, so the image is sized once.
		rlSelectBaseLanguage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {

				rlSelectBaseLanguage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				int height = rlSelectBaseLanguage.getMeasuredHeight();
				bg.setVisibility(View.VISIBLE);
				bg.getLayoutParams().height = height;
				bg.requestLayout();
			}
		});

		final ListView listView = dialogSelectLanguage.findViewById(R.id.selection_list);
		LanguageAdapter languageAdapter = new LanguageAdapter(this, listLanguages, languageLocaleInstalled, languageLocaleDevice);
		listView.setAdapter(languageAdapter);

		listView.setOnItemClickListener((parent, v, position, id) -> onLanguageItemClicked(listView, listLanguages, languageLocaleInstalled, dialogSelectLanguage, parent, v, position, id));

		// Back cannot dismiss the chooser, so the user must pick a language or close it.
		dialogSelectLanguage.setCancelable(false);
		dialogSelectLanguage.show();

	}

	/**
	 * Full-screen, non-cancelable consent dialog. Each answer shows the same settings hint toast,
	 * passes its code to the callback, and closes the dialog.
	 */
	private void showConsentDialog(ConfirmCallback callback) {
		Dialog eeaDialog = new Dialog(SplashActivity.this, android.R.style.Theme_Light_NoTitleBar);
		eeaDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		eeaDialog.setContentView(R.layout.dialog_eea_consent);

		eeaDialog.setCancelable(false);
		Button btnConsentYes = eeaDialog.findViewById(R.id.btn_consent_yes);
		Button btnConsentNo = eeaDialog.findViewById(R.id.btn_consent_no);
		TextView tvPrivacyPolicy = eeaDialog.findViewById(R.id.tv_privacy_text);
		btnConsentYes.setOnClickListener(v -> onConsentYes(callback, eeaDialog, v));
		btnConsentNo.setOnClickListener(v -> onConsentNo(callback, eeaDialog, v));
		tvPrivacyPolicy.setOnClickListener(v -> openPrivacyPolicy(v));
		eeaDialog.show();
	}// EOF method showConsentDialog

	/**
	 * Runs once a language module is ready, for example from onActivityResult after
	 * LanguageLoader. The post-language-change flag is read before it is cleared, so home still
	 * learns of the switch. Storing my_app_version here keeps the next launch from being treated
	 * as an update.
	 */
	public void finishSetup() {

		boolean postLanguageChange = prefs.getBoolean("is_post_language_change_call", false);

		prefsEditor.putBoolean("is_language_preference_asked", true)
				.putBoolean("is_post_language_change_call", false)
				.putInt("my_app_version", currentVersion)
				.apply();
		boolean needToGenerateGCMToken = shouldRegisterFcm();
		// Registration is queued only until fcm_token_generated_new is set, and shouldRegisterFcm
		// always returns true.
		if (!prefs.getBoolean("fcm_token_generated_new", false)) {
			if (needToGenerateGCMToken) {
				JobIntentService.enqueueWork(this, FcmRegistrationIntentService.class, 1031, new Intent());
			}
		}

		boolean isFirstTime = prefs.getBoolean("firstAppLaunch", true);
		// Notification defaults are set up only on first launch or after an update. Existing user
		// choices are kept, because each value is written only from what is already stored or its
		// default.
		if (isFirstTime || appUpdated) {
			prefsEditor.putBoolean("firstAppLaunch", false).apply();
			boolean setRoD = false;
			boolean timerBasedNotification = prefs.getBoolean("internalNotification", true);
			if (timerBasedNotification) {
				prefsEditor.putBoolean("internalNotification", true).apply();	
			}

			boolean rodNotification = prefs.getBoolean("showRecipeOfTheDayNotification", true);
			if (rodNotification) {
				prefsEditor.putBoolean("showRecipeOfTheDayNotification", true).apply();
				setRoD = true;
			}
			// An hour of -1 means no time was ever stored, so 8:00 becomes the default and the
			// schedule is set.
			int rodHour = prefs.getInt("notification_rod_hour", -1);
			if (rodHour == -1) {
				prefsEditor.putInt("notification_rod_hour", 8).putInt("notification_rod_minute", 0).apply();
				setRoD = true;
			}

			if (setRoD) {

				RecipeOfTheDayNotifier rod = new RecipeOfTheDayNotifier(this);
				rod.schedule();
			}
		}

		int unzipCount = prefs.getInt("ImagePackagesUnzipCount", 0);
		int downloadCount = prefs.getInt("ImagePackagesDownloadedCount", 0);

		// Fewer unzipped than downloaded image packages means some downloads still need to be
		// unpacked, so UnzipService is queued.
		if (unzipCount < downloadCount) {
			JobIntentService.enqueueWork(this, UnzipService.class, 1004, new Intent());
		}

        prefsEditor.putBoolean("extraction_status", false).apply();
		ConsentInformation consentInfo = ConsentInformation.getInstance(this);

		// The consent dialog appears only when ads are not disabled, the device may be in the EEA
		// and consent was never asked. Otherwise the user goes straight home.
		if (!GlobalApplication.isAdFree(prefs) && consentInfo.isRequestLocationInEeaOrUnknown() && !prefs.getBoolean("is_consent_asked", false)) {
			  showConsentDialog(consentFlag -> onConsentChosen(postLanguageChange, consentFlag));
		} else {
			goToHome(postLanguageChange);
		}

	}




	public int getInstalledVersion() {
		return installedVersion;
	}

	public void setForceLanguageDialog(boolean val) {
		forceLanguageDialog = val;
	}

	public boolean isForceLanguageDialog() {
		return forceLanguageDialog;
	}

	public boolean isAppUpdated() {
		return appUpdated;
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The language loader unpacked the chosen module: the start goes on as after an extraction.
		if (requestCode == 1311 && resultCode == RESULT_OK) {
			finishSetup();
		}

		if (requestCode == 310) {
			if (resultCode == RESULT_OK) {
				if(data==null) {
					return;
				}
				boolean isToAppExit = data.getBooleanExtra("is_to_app_exit",false);
				System.out.println("SplashActivity onActivityResult call from home, to exit:"+isToAppExit);
				if(isToAppExit) {
					System.out.println("SplashActivity destroy call");
					prefsEditor.putBoolean("destroySplash", false).apply();
					finish();
					// The process is killed only when no video upload is in progress. Otherwise
					// only the activity finishes.
					if(prefs!=null && !prefs.getBoolean("sp_is_video_upload_in_progress", false)) {
						System.exit(0);
					}else{
						System.out.println("Video upload in progress & app not exit");
					}
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content view is set, so this comes before
		// super.onCreate and the binding.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(null);
		super.onCreate(savedInstanceState);		
		GlobalApplication.setSplash(this);

		if (initializeAppState()) {

			return;
        }


		// bindLayout must run before initSplash, because initSplash uses binding.progressBar.
		bindLayout();
		initSplash();

	}


	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		// Keeps extras in step with the newest intent, so goToHome forwards what the last launch
		// carried.
		extras = getIntent().getExtras();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
										   String permissions[], int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// After the result of permission request 53322 it is recorded as asked, and the language
		// check is run again.
		if (requestCode == 53322) {
			prefsEditor.putBoolean("is_read_external_storage_asked", true).apply();
			String languagePartInstalled = prefs.getString("sp_selected_app_language_path_part","");
			checkLanguageSelection(languagePartInstalled);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * By default the app follows the system night mode. Once the user has turned that setting off,
	 * the application's own night-mode setting decides between dark and light.
	 */
	public void applyThemePreference(SharedPreferences pref) {
		if (!pref.getBoolean("is_theme_system_default", true)) {
			if (GlobalApplication.getInstance().isNightModeEnabled()) {
				AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
			} else {
				AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
			}
		} else {
			AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
		}
	}


}
