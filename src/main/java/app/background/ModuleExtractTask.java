/*
 * Unpacks a zipped module from the given stream into the app's files folder on a background
 * thread, setting the current chefchili.db aside so it can be put back if unpacking fails. After a
 * full unpack it stores the language settings passed in the Bundle, updates the locale, resets the
 * database holders and, unless started from the splash screen, refreshes the database contents.
 * The result goes to the ExtractCallback when one is given; otherwise the Context is used as an
 * Activity that receives the result and is finished.
 */
package app.background;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;

import cc.seltavik.com.chefchili.application.GlobalApplication;
import cc.seltavik.com.chefchili.database.AppDatabase;
import cc.seltavik.com.chefchili.database.RecipeDatabase;
import cc.seltavik.com.chefchili.utils.AppUtils;

import com.seltavik.cc.vitaminK.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import app.callback.ExtractCallback;

public class ModuleExtractTask extends AsyncTask<Void, Void, Void> {

    private final Context context;
    private final InputStream input;
    private final SharedPreferences.Editor editor;
    private final Bundle args;
    private final ExtractCallback listener;
    private boolean extracted;

    public ModuleExtractTask(Context context, InputStream input, Bundle args, ExtractCallback listener) {
        this.context = context;
        this.input = input;
        // The editor is taken at construction, but its writes are applied only after a successful
        // unzip in doInBackground.
        this.editor = GlobalApplication.getPreferences(context).edit();
        this.args = args;
        this.listener = listener;
    }

    /**
     * Returns false if any exception escapes, including when the stream is not a readable zip;
     * files written before that point stay in place. outputFolder is expected to be canonical and
     * to end with a separator, so the prefix check on each entry compares paths of the same form.
     */
    private boolean unzip(InputStream inputStream, String outputFolder) {
        boolean success = true;
        try (ZipInputStream zipInputStream = new ZipInputStream(inputStream)) {

            ZipEntry zipEntry = zipInputStream.getNextEntry();
            byte[] buffer = new byte[1024];
            int count;

            while (zipEntry != null) {
                // entries resolving outside the output folder are skipped, and so are folder
                // entries: each file's folders are made before it is written
                File file = new File(outputFolder, zipEntry.getName());
                if(file.getCanonicalPath().startsWith(outputFolder) && !zipEntry.isDirectory()) {
                    String unzipDirectory = file.getParent();
                    File unzipFile = new File(unzipDirectory);
                    unzipFile.mkdirs();

                    FileOutputStream fileOutputStream = null;
                    // If no stream can be opened after these attempts, fileOutputStream stays null
                    // and the write below throws, which the outer catch turns into a false result
                    // for the whole unzip.
                    try {
                        fileOutputStream = new FileOutputStream(file);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        file = new File(outputFolder, zipEntry.getName());
                        try {
                            fileOutputStream = new FileOutputStream(file);
                        } catch (FileNotFoundException ex) {
                            ex.printStackTrace();
                            file = new File(outputFolder, zipEntry.getName());
                            try {
                                fileOutputStream = new FileOutputStream(file);
                            } catch (FileNotFoundException exc) {
                                ex.printStackTrace();
                            }
                        }
                    }
                    try {
                        // Each read returns only bytes of the current entry, so the loop ends at
                        // that entry's end; e.g. a 2500-byte entry is written as 1024, 1024 and
                        // 452 bytes.
                        while ((count = zipInputStream.read(buffer)) > 0) {
                            fileOutputStream.write(buffer, 0, count);
                        }
                    } finally {
                        fileOutputStream.close();
                    }
                }
                zipEntry = zipInputStream.getNextEntry();
            }
            zipInputStream.closeEntry();
            zipInputStream.close();
        } catch (Exception e) {
            success = false;
            e.printStackTrace();
        }
        return success;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if(listener != null) {
            listener.onExtractStart();
        }
    }

    @Override
    protected Void doInBackground(Void... voids) {
        String outputFolder;

        try {
            // The canonical form matches what getCanonicalPath returns for entries in unzip, and
            // the trailing slash stops a sibling such as files2 from passing a prefix check
            // against files.
            outputFolder = context.getFilesDir().getCanonicalPath() + "/";
        } catch (IOException e) {
            e.printStackTrace();
            outputFolder = context.getFilesDir() + "/";
        }

        // The database in use is set aside, and put back when the module does not unpack whole
        File file = new File(outputFolder, "chefchili.db");
        File previous = new File(outputFolder, "chefchili.db.previous");
        if (file.exists()) {
            file.renameTo(previous);
        }
        // extracted is read again in onPostExecute, which runs after this method returns.
        extracted = unzip(input, outputFolder);
        if (!extracted) {
            // Removes any chefchili.db the failed unzip may have written before the saved copy is
            // moved back.
            file.delete();
            previous.renameTo(file);
        }
        // After a success the set-aside copy is no longer needed.
        previous.delete();

        if (extracted) {
            editor.putString("sp_selected_app_language", args.getString("sp_selected_app_language"))
                    .putString("sp_selected_app_language_path_part", args.getString("sp_selected_app_language_path_part"))
                    .putString("sp_selected_app_language_locale", args.getString("sp_selected_app_language_locale"))
                    .apply();
            // The locale update and database resets happen only after a full unpack, so a failed
            // module leaves the current language settings and database in use.
            AppUtils.updateLocale(context);
            // Both are reset before the refresh below so that the getInstance calls there do not
            // reuse an instance from before the unpack.
            RecipeDatabase.clearInstance();
            AppDatabase.resetDatabase();

            // Not started from the splash screen: refresh the database
            if (!args.getBoolean("is_from_splash")) {

                RecipeDatabase.getInstance(context).refreshAll(true, context.getResources().getString(R.string.base_ingredient_default_type));

                // Update Keto counts here if App in Keto mode
                if(GlobalApplication.isKetoEnabled(context)) {
                    RecipeDatabase.getInstance(context).updateKetoCounts();
                    System.out.println("Keto phase count updated in category tables on language change");
                }
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        if (listener == null) {
            // Without a listener the Context must be an Activity or these casts fail; RESULT_OK is
            // sent either way, with the extracted flag carrying the outcome, false included.
            Intent returnIntent = new Intent();
            returnIntent.putExtra("bk_is_module_extracted", extracted);
            ((Activity) context).setResult(Activity.RESULT_OK, returnIntent);
            ((Activity) context).finish();
        } else {
            listener.onExtractResult(extracted);
        }
    }
}
