/*
 * Collects stateless static helpers; most of them read SharedPreferences through
 * GlobalApplication.getPreferences or hand work to Glide, Firebase Storage or the Play Billing
 * client. The image-package path crosses classes: downloadImagePackage fetches the zip on a
 * background thread and enqueues UnzipService, isUnzipServiceRunning looks for that service, and
 * loadRecipeImage prefers the unpacked file over the network URL. Several helpers share preference
 * keys with the screens, such as the language locale and path part, the block status and the
 * per-permission denial counts.
 */
package cc.seltavik.com.chefchili.utils;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Base64;
import android.util.Patterns;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.app.JobIntentService;
import androidx.core.content.ContextCompat;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import com.seltavik.cc.vitaminK.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

import app.listeners.ImageLoadCallback;
import callbacks.ActionCallback;
import cc.seltavik.com.chefchili.activity.RecipeListActivity;
import cc.seltavik.com.chefchili.application.GlobalApplication;
import cc.seltavik.com.chefchili.services.UnzipService;
import home.DateRange;

/**
 * Helpers the screens share: locale, network, toasts, click animations and formatting.
 */
public class AppUtils {

    private AppUtils() {
    }

    /** Applies the saved app language (sp_selected_app_language_locale) to the context's resources. */
    public static void updateLocale(Context context) {
        String code = GlobalApplication.getPreferences(context).getString("sp_selected_app_language_locale", null);
        // When no language is saved, or the saved one is blank, the system locale is left
        // untouched.
        if (code == null || code.trim().isEmpty()) {
            return;
        }
        // A bare language code builds a language-only Locale; setDefault also changes default
        // formatting elsewhere in the process.
        Locale locale = new Locale(code);
        Locale.setDefault(locale);
        // A copy of the configuration is edited, so the live one changes only through
        // updateConfiguration.
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(locale);
        context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
    }

    public static boolean isUnzipServiceRunning(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Compares class names against every running service the call reports; true means
        // UnzipService is running at this moment.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (UnzipService.class.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /** As isNetworkAvailable(Context), telling the user when there is no connection. */
    public static boolean isNetworkAvailable(Context context, boolean showToast) {
        boolean available = isNetworkAvailable(context);
        if (!available && showToast) {
            showToast(context, R.string.no_internet_msg);
        }
        return available;
    }

    /** Presses the view briefly (the whole animation lasts durationMs); the callback may be null. */
    public static void animateClick(View view, int durationMs, ActionCallback callback) {
        if (callback != null) {
            callback.onStart();
        }
        // Each half lasts durationMs / 2 by integer division, so an odd duration loses 1 ms: 201
        // gives two 100 ms halves.
        view.animate().scaleX(0.95f).scaleY(0.95f).setDuration(durationMs / 2).withEndAction(() ->
                view.animate().scaleX(1f).scaleY(1f).setDuration(durationMs / 2).withEndAction(() -> {
                    if (callback != null) {
                        // onFinish comes only after the view is back at full scale; a cancelled
                        // animation does not run its end actions.
                        callback.onFinish();
                    }
                }));
    }

    public static void animateClick(View view, ActionCallback callback) {
        animateClick(view, 200, callback);
    }

    public static boolean isValidEmail(CharSequence email) {
        // Null is rejected before the matcher is called.
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /** Firebase accepts passwords of 6 characters or more. */
    public static boolean isValidPassword(CharSequence password) {
        return password != null && password.length() >= 6;
    }

    /** A random whole number from min to max, both included. */
    public static int randomInt(int min, int max) {
        // Example: randomInt(1, 6) is 1 + nextInt(6), so 1 to 6; a max below min makes the bound
        // zero or negative, and nextInt throws.
        return min + new Random().nextInt(max - min + 1);
    }

    public static void loadImageUrl(Context context, String url, ImageView imageView, int placeholder, boolean circle) {
        // The placeholder also stands in on error, so a failed load shows the same image as the
        // wait.
        RequestBuilder<Drawable> request = Glide.with(context).load(url).placeholder(placeholder).error(placeholder);
        (circle ? request.circleCrop() : request).into(imageView);
    }

    public static void loadImageResource(Context context, int drawable, ImageView imageView, boolean circle) {
        RequestBuilder<Drawable> request = Glide.with(context).load(drawable);
        (circle ? request.circleCrop() : request).into(imageView);
    }

    /** Contributing is allowed unless the user is blocked (sp_user_block_status); a blocked user is told why when a message is given. */
    public static boolean isContributionAllowed(Context context, String blockedMessage) {
        // Any non-zero status counts as blocked.
        boolean allowed = GlobalApplication.getPreferences(context).getInt("sp_user_block_status", 0) == 0;
        if (!allowed && blockedMessage != null) {
            Toast.makeText(context, blockedMessage, Toast.LENGTH_LONG).show();
        }
        return allowed;
    }

    /**
     * Connects to Google Play Billing and tells the user when the service is unavailable. No
     * purchase flow is launched and nothing here sets premium.
     */
    public static void startPurchase(Activity activity, String productId) {
        BillingClient client = BillingClient.newBuilder(activity).setListener((result, purchases) -> {
        }).enablePendingPurchases().build();
        client.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    showToast(activity, R.string.purchase_unavailable_msg);
                }
                // The connection is closed right after setup whatever the outcome, so the client
                // serves only to test availability.
                client.endConnection();
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager counts as offline, and so does having no active network.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** The drawable drawn into a bitmap of its own size (shapes and vectors as well as images). */
    public static Bitmap getBitmapFromResource(Context context, int drawableId) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableId);
        // Drawables with no intrinsic size, such as colour drawables, report -1; taking the max
        // with 1 keeps the bitmap at least 1×1.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()), Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Bounds must be set before draw, or the drawable draws at whatever bounds it had before,
        // often empty ones.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * The intent a notification opens: the recipe list, which shows the recipes of the
     * RecipeFrom the caller adds (recipe_from_parcelable), starting at the given count of them.
     */
    public static Intent createRecipeIntent(Context context, int recipeCount) {
        return new Intent(context, RecipeListActivity.class)
                .putExtra("recipe_count", recipeCount)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    /** Starts the app afresh at its launcher screen, the splash. */
    public static void launchSplash(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // CLEAR_TASK together with NEW_TASK drops every activity in the task, so the launcher
        // screen starts on an empty stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    public static void showToast(Context context, int messageId) {
        Toast.makeText(context, messageId, Toast.LENGTH_SHORT).show();
    }

    public static void openUrl(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /** Trims the entries of a delimited list and drops the empty ones. */
    public static String normalizeList(String list, String delimiter) {
        StringBuilder result = new StringBuilder();
        // Pattern.quote makes the delimiter literal, so "|" or "." split as themselves. Example: "
        // a , ,b " with "," gives "a,b".
        for (String entry : list.split(Pattern.quote(delimiter))) {
            if (!entry.trim().isEmpty()) {
                // The delimiter goes in only between kept entries, so the result never starts or
                // ends with one.
                result.append(result.length() > 0 ? delimiter : "").append(entry.trim());
            }
        }
        return result.toString();
    }

    /** Capitalises each word of a text whose words the separator divides. */
    public static String formatTitle(String text, String separator) {
        StringBuilder result = new StringBuilder();
        // Only the first character of each word changes and the rest keeps its case: "green tEA"
        // with " " gives "Green TEA". Empty words between doubled separators are kept, but split
        // drops trailing empty words, so a final separator is lost.
        for (String word : text.split(Pattern.quote(separator))) {
            if (result.length() > 0) {
                result.append(separator);
            }
            result.append(word.isEmpty() ? word : Character.toUpperCase(word.charAt(0)) + word.substring(1));
        }
        return result.toString();
    }

    public static int getPendingFlags() {
        // FLAG_UPDATE_CURRENT makes an existing matching PendingIntent take the new extras;
        // FLAG_IMMUTABLE is required from Android 12 on.
        return PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
    }

    public static int getSmallIcon() {
        return R.mipmap.ic_launcher;
    }

    public static boolean supportsChannels() {
        // Notification channels exist from Android 8.0 (API 26).
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    public static Bitmap getAppIcon(PackageManager packageManager, String packageName) throws PackageManager.NameNotFoundException {
        Drawable icon = packageManager.getApplicationIcon(packageName);
        // Draws the icon the same way getBitmapFromResource does, for any package; an unknown
        // package throws NameNotFoundException.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(icon.getIntrinsicWidth(), 1), Math.max(icon.getIntrinsicHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        icon.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        icon.draw(canvas);
        return bitmap;
    }

    /** A count with digit grouping, e.g. 1234 gives "1,234". */
    public static String formatCount(int count) {
        // Locale.ENGLISH fixes the grouping mark as a comma on every device.
        return NumberFormat.getIntegerInstance(Locale.ENGLISH).format(count);
    }

    /** A short count: 950 stays "950", 1234 gives "1.2K", 2500000 gives "2.5M". */
    public static String formatCompact(int count) {
        if (count < 1000) return String.valueOf(count);
        // Example: 1234 / 1000f is 1.234, which formats as "1.2K"; 2000 formats as "2.0K" and is
        // trimmed to "2K". Negative counts take the first branch and come back as they are.
        if (count < 1000000) return String.format(Locale.ENGLISH, "%.1fK", count / 1000f).replace(".0K", "K");
        return String.format(Locale.ENGLISH, "%.1fM", count / 1000000f).replace(".0M", "M");
    }

    /** Calories rounded to whole numbers; none (0 or less) gives "". */
    public static String formatCalories(float calories) {
        // Math.round rounds halves up, so 120.5 gives "121".
        return calories > 0 ? String.valueOf(Math.round(calories)) : "";
    }

    /** A blurred copy: scaled down eightfold and back up with filtering, drawn at the given alpha (0 to 1). */
    public static Bitmap blurBitmap(Context context, Bitmap source, float alpha) {
        // Integer division by 8, with a floor of 1: a 100×60 bitmap shrinks to 12×7 before it is
        // stretched back.
        Bitmap small = Bitmap.createScaledBitmap(source, Math.max(1, source.getWidth() / 8), Math.max(1, source.getHeight() / 8), true);
        Bitmap blurred = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        // alpha is clamped to 0..1 and then scaled to 0..255, so 0.5 gives 128.
        paint.setAlpha(Math.round(Math.max(0f, Math.min(1f, alpha)) * 255));
        // The destination rectangle has the full source size, so the filtered stretch of the small
        // copy smears its detail into the blur; the source bitmap is not changed.
        new Canvas(blurred).drawBitmap(small, null, new Rect(0, 0, source.getWidth(), source.getHeight()), paint);
        return blurred;
    }

    /** The width in pixels of one of columns equal cells across the screen. */
    public static double getGridItemSize(Activity activity, int columns) {
        // Column counts below 1 are treated as 1, so the division is never by zero.
        return activity.getResources().getDisplayMetrics().widthPixels / (double) Math.max(1, columns);
    }

    /**
     * A recipe picture: the unpacked image package's file when present, else baseUrl + path. The
     * callback hears whether it arrived.
     */
    public static void loadRecipeImage(Context context, String baseUrl, String path, ImageView imageView, boolean circle,
                                       ImageLoadCallback callback) {
        // A blank path fails at once without calling Glide, so the view keeps whatever it showed
        // before.
        if (path == null || path.trim().isEmpty()) {
            if (callback != null) callback.onImageFailed();
            return;
        }
        // The path is appended to the directory string with no separator added, so the two
        // together must form the file's full name.
        File local = new File(GlobalApplication.getImageDirectory(context) + path);
        // The local file is used whenever it exists; otherwise the image comes from the network
        // URL.
        RequestBuilder<Drawable> request = local.exists() ? Glide.with(context).load(local) : Glide.with(context).load(baseUrl + path);
        if (circle) request = request.circleCrop();
        request.listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model,
                                        Target<Drawable> target, boolean isFirstResource) {
                if (callback != null) callback.onImageFailed();
                // Returning false lets Glide go on to put the error drawable or the resource on
                // the target as usual.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                           DataSource dataSource, boolean isFirstResource) {
                if (callback != null) callback.onImageLoaded();
                return false;
            }
        }).into(imageView);
    }

    /** Sets a drawable as the view's background; drawable 0 clears it. */
    public static void loadImage(Context context, View view, int drawable) {
        // Resource id 0 is never a valid id, so it serves as the value that clears the background.
        view.setBackground(drawable == 0 ? null : ContextCompat.getDrawable(context, drawable));
    }

    /** Starts an endless grow-and-shrink pulse after startDelay ms, one beat per duration ms. */
    public static ObjectAnimator startPulseAnimation(View view, int startDelay, int duration) {
        // Scales from 1 to 1.08 and back; with REVERSE and INFINITE repeats each half lasts
        // duration / 2, so one full beat takes duration ms.
        ObjectAnimator pulse = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 1.08f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 1.08f));
        pulse.setStartDelay(startDelay);
        pulse.setDuration(duration / 2);
        pulse.setRepeatCount(ValueAnimator.INFINITE);
        pulse.setRepeatMode(ValueAnimator.REVERSE);
        pulse.start();
        // Returned so the caller can cancel it; the pulse runs until it is cancelled.
        return pulse;
    }

    public static void cancelNotification(Context context, int notificationId) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(notificationId);
    }

    /** Replaces every run of whitespace in the text by the replacement. */
    public static String normalizeSpaces(String text, String replacement) {
        // replaceAll treats the replacement as a regex replacement, so a $ or a backslash in it is
        // read as a group reference or an escape.
        return text.replaceAll("\\s+", replacement);
    }

    /** benefits_tips.benefits is stored Base64-encoded UTF-8 text; undecodable text gives null. */
    public static String decodeBenefits(String encoded) {
        try {
            // Base64.DEFAULT accepts line breaks in the input; bad padding or characters make
            // decode throw IllegalArgumentException.
            return new String(Base64.decode(encoded, Base64.DEFAULT), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static boolean isNotEmpty(String text) {
        return text != null && !text.trim().isEmpty();
    }

    /** A list entry holds a value unless it is blank or the text "null" (a placeholder slot). */
    public static boolean isValidToken(String token) {
        // Example: " NULL " and "  " are rejected, while "salt" is kept.
        return token != null && !token.trim().isEmpty() && !token.trim().equalsIgnoreCase("null");
    }

    /** The icon of an activity type: drawable icn_activity_<type> (lower case, '_' for spaces), else the default image. */
    public static int getActivityIconResId(String type) {
        try {
            // Looks the field up by reflection on R.drawable, so "Morning Walk" looks for
            // icn_activity_morning_walk; a missing field, or a null type, ends in the catch.
            return R.drawable.class.getField("icn_activity_" + type.toLowerCase(Locale.ROOT).replace(' ', '_')).getInt(null);
        } catch (Exception e) {
            return R.drawable.default_image;
        }
    }

    /** The typed ingredients, one per non-blank line, trimmed. */
    public static List<String> formatIngredients(String ingredients) {
        List<String> list = new ArrayList<>();
        if (ingredients != null) {
            // Splits on LF and CRLF alike, so both line-ending styles give the same lines.
            for (String line : ingredients.split("\\r?\\n")) {
                if (!line.trim().isEmpty()) {
                    list.add(line.trim());
                }
            }
        }
        return list;
    }

    /** Preparation videos play in the YouTube player, which needs API 21 or later. */
    public static boolean isPreparationVideoSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /** A duration in its largest whole unit, e.g. 90 seconds gives "1 min". */
    public static String formatDuration(Context context, long seconds) {
        // Truncates rather than rounds: 3599 seconds gives "59 min" and 7199 gives "1 h".
        if (seconds < 60) return seconds + " sec";
        if (seconds < 3600) return (seconds / 60) + " min";
        if (seconds < 86400) return (seconds / 3600) + " h";
        return (seconds / 86400) + " d";
    }

    /** Today from midnight to just before the next midnight, in the device's zone. */
    public static DateRange getTodayRange() {
        // Starting from atStartOfDay also covers days whose midnight is skipped by a clock change;
        // the end is one nanosecond before the next day's start, so both ends count as inside the
        // range.
        ZonedDateTime start = LocalDate.now().atStartOfDay(ZoneId.systemDefault());
        return new DateRange(start, start.plusDays(1).minusNanos(1));
    }

    /** The sort button's colour: the accent while its panel is open, the primary colour otherwise. */
    public static void setButtonActive(FloatingActionButton button, boolean active) {
        button.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(
                button.getContext(), active ? R.color.colorAccent : R.color.colorPrimary)));
    }

    /** Opens the app's page in the Play Store app, else on the Play Store web site. */
    public static void openPlayStorePage(Context context, String packageName) {
        try {
            // Without a Play Store app, startActivity throws ActivityNotFoundException, which
            // falls back to the web page.
            openUrl(context, "market://details?id=" + packageName);
        } catch (ActivityNotFoundException e) {
            openUrl(context, "https://play.google.com/store/apps/details?id=" + packageName);
        }
    }

    /** The app's date pattern: "yyyy-MM-dd", with withTime "yyyy-MM-dd HH:mm:ss". */
    public static String getDatePattern(boolean withTime) {
        return withTime ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd";
    }

    public static String formatDate(Date date, boolean withTime) {
        // A new SimpleDateFormat is made per call because the class is not thread-safe;
        // Locale.ENGLISH keeps the digits and separators the same on every device.
        return new SimpleDateFormat(getDatePattern(withTime), Locale.ENGLISH).format(date);
    }

    /**
     * Downloads the recipe image package of the selected language (Storage object
     * image_packages/<language path part>_images.zip) into <filesDir>/image_packages, counts it in
     * ImagePackagesDownloadedCount and has UnzipService unpack it.
     */
    public static void downloadImagePackage(Context context) {
        Context app = context.getApplicationContext();
        SharedPreferences prefs = GlobalApplication.getPreferences(app);
        // With no saved path part the default "english" gives english_images.zip.
        String name = prefs.getString("sp_selected_app_language_path_part", "english") + "_images.zip";
        GlobalApplication.getStorage().getReference().child("image_packages/" + name).getDownloadUrl()
                .addOnSuccessListener(uri -> Executors.newSingleThreadExecutor().execute(() -> {
                    File target = new File(app.getFilesDir(), "image_packages/" + name);
                    // Creates image_packages on first use; REPLACE_EXISTING overwrites an earlier
                    // copy of the same package.
                    target.getParentFile().mkdirs();
                    try (InputStream in = new URL(uri.toString()).openStream()) {
                        Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
                        // Flagged and counted only after the whole file is copied; a failed copy
                        // leaves both as they were and enqueues nothing.
                        prefs.edit().putBoolean("spVarientImagePackageDownloaded", true)
                                .putInt("ImagePackagesDownloadedCount", prefs.getInt("ImagePackagesDownloadedCount", 0) + 1).apply();
                        // UnzipService unpacks every zip in image_packages, not only this one, and
                        // deletes each after unpacking it.
                        JobIntentService.enqueueWork(app, UnzipService.class, 1004, new Intent());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }));
    }

    /** Dangerous permissions are asked for at run time from Android 6. */
    public static boolean isRuntimePermissionRequired() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** A denial can be explained where permissions are asked at run time. */
    public static boolean canShowPermissionDeniedDialog() {
        return isRuntimePermissionRequired();
    }

    /** Counts the denial under countKey and explains why the permission is needed, offering the app's settings. */
    public static void showPermissionDeniedDialog(Activity activity, String countKey, int messageId) {
        SharedPreferences prefs = GlobalApplication.getPreferences(activity);
        // The count goes up before the dialog shows, so it counts each time a denial is explained,
        // whatever the user then picks.
        prefs.edit().putInt(countKey, prefs.getInt(countKey, 0) + 1).apply();
        new AlertDialog.Builder(activity).setMessage(messageId)
                .setPositiveButton(R.string.permission_settings, (dialog, which) -> activity.startActivity(
                        new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.getPackageName(), null))))
                .setNegativeButton(R.string.cancel_title_case, null)
                .show();
    }

    /** A frame of the video (by its file path, else its URI); null when none can be read. */
    public static Bitmap getVideoThumbnail(Context context, Uri uri, String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (path != null) {
                // When both are given, the path wins over the URI.
                retriever.setDataSource(path);
            } else {
                retriever.setDataSource(context, uri);
            }
            return retriever.getFrameAtTime();
        } catch (RuntimeException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                // release sits in finally so the retriever is freed on every path; its own
                // exceptions are swallowed so they cannot replace the return value.
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
