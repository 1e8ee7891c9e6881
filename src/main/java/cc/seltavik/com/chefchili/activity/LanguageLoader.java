/*
 * Fetches a language module from Firebase Storage and unpacks it. download gets the file's URL,
 * and extract opens a stream on it and runs ModuleExtractTask, with this activity as the
 * ExtractCallback. On success, onExtractResult records the module in preferences and then either
 * returns to the splash or restarts the app. Every failure, whether fetching the URL, opening the
 * stream or extracting, ends in onLoadFailed's retry dialog.
 */
package cc.seltavik.com.chefchili.activity;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.google.firebase.storage.FirebaseStorage;
import com.seltavik.cc.vitaminK.R;

import java.io.IOException;
import java.net.URL;

import app.background.ModuleExtractTask;
import app.callback.ExtractCallback;
import app.databinding.ActivityLanguageLoaderBinding;
import app.databinding.AlertBinding;
import cc.seltavik.com.chefchili.application.GlobalApplication;
import cc.seltavik.com.chefchili.utils.AppUtils;

/**
 * Downloads a language's module (modules/<path part>.zip in Storage) and unpacks it with
 * ModuleExtractTask. Started from the splash it returns RESULT_OK so the splash finishes its
 * setup; started from the language dialog it restarts the app at the splash.
 */
public class LanguageLoader extends AppCompatActivity implements ExtractCallback {

    private ActivityLanguageLoaderBinding binding;
    /**
     * These are the caller's extras, read at every step. They are never modified, because extract
     * works on a copy.
     */
    private Bundle extras;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_language_loader);
        extras = getIntent().getExtras();
        download();
    }

    private void download() {
        binding.progressBar.setVisibility(View.VISIBLE);
        binding.statusText.setText(R.string.language_downloading);
        // The path is built from bk_language_module_key. The URL found is passed to extract, and a
        // failure goes to the retry dialog.
        FirebaseStorage.getInstance().getReference()
                .child("modules/" + extras.getString("bk_language_module_key") + ".zip")
                .getDownloadUrl()
                .addOnSuccessListener(this::extract)
                .addOnFailureListener(e -> onLoadFailed());
    }

    private void extract(Uri moduleUri) {
        try {
            // Unpacked as outside the splash, so the recipes are copied into the app's store too.
            Bundle args = new Bundle(extras);
            args.putBoolean("is_from_splash", false);
            new ModuleExtractTask(this, new URL(moduleUri.toString()).openStream(), args, this).execute();
        } catch (IOException e) {
            e.printStackTrace();
            onLoadFailed();
        }
    }

    @Override
    public void onExtractStart() {
        binding.statusText.setText(R.string.language_extracting);
    }

    @Override
    public void onExtractResult(boolean extracted) {
        if (!extracted) {
            onLoadFailed();
            return;
        }
        SharedPreferences.Editor editor = GlobalApplication.getPreferences(this).edit()
                .putBoolean("sp_module_extracted", true)
                .putInt("sp_module_extracted_version", extras.getInt("sp_module_extracted_version", 0));
        // The caller's own is_from_splash flag chooses the path here. The false written into the
        // task's copy does not affect it.
        if (extras.getBoolean("is_from_splash")) {
            editor.apply();
            // The splash reads RESULT_OK as a sign that the module is ready.
            setResult(RESULT_OK);
        } else {
            // the splash then tells home that the recipes changed
            editor.putBoolean("is_post_language_change_call", true).apply();
            AppUtils.launchSplash(this);
        }
        finish();
    }

    private void onLoadFailed() {
        binding.progressBar.setVisibility(View.GONE);
        binding.statusText.setText(R.string.language_download_failed);
        // the restart-download dialog: get the module again, or leave
        AlertBinding alert = DataBindingUtil.inflate(getLayoutInflater(), R.layout.restart_download_dialog, null, false);
        Dialog dialog = new Dialog(this);
        dialog.setContentView(alert.getRoot());
        // The dialog cannot be cancelled, so the user must either retry or leave the screen.
        dialog.setCancelable(false);
        alert.alertTitleText.setText(R.string.language_download_failed);
        // The message shows the selected language from the extras.
        alert.alertMsgText.setText(extras.getString("sp_selected_app_language"));
        alert.alertGetButton.setOnClickListener(v -> {
            dialog.dismiss();
            // Get runs the whole download again from the URL lookup.
            download();
        });
        alert.alertNotNowButton.setOnClickListener(v -> {
            dialog.dismiss();
            finish();
        });
        dialog.show();
    }
}
