/*
 * Schedules a daily wake-up alarm and, when it fires, builds and posts a recipe-of-the-day
 * notification. schedule registers a broadcast to Receiver with AlarmManager; Receiver checks the
 * showRecipeOfTheDayNotification pref and calls postNotification, which takes a random recipe from
 * RecipeDatabase, fills its text template and posts a notification that opens the recipe screen.
 * The number 12685 serves as both the alarm's request code and the notification id, and the same
 * channel id string goes to the builder and to the channel, so each pair must stay in step.
 */
package app.background;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import cc.seltavik.com.chefchili.application.GlobalApplication;
import cc.seltavik.com.chefchili.database.RecipeDatabase;
import cc.seltavik.com.chefchili.dto.RecipeFrom;
import cc.seltavik.com.chefchili.utils.AppUtils;

import com.seltavik.cc.vitaminK.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;

import app.model.ContentMeta;

public class RecipeOfTheDayNotifier {

    private final Context context;

    public RecipeOfTheDayNotifier(Context context) {
        this.context = context;
        // Runs in the constructor, before postNotification reads any string resources from this
        // context.
        AppUtils.updateLocale(context);
    }

    /**
     * Sets the daily alarm at the time the prefs give (notification_rod_hour and _minute); the
     * alarm's receiver posts the notification.
     */
    public void schedule() {
        SharedPreferences prefs = GlobalApplication.getPreferences(context);
        Calendar time = Calendar.getInstance();
        time.set(Calendar.HOUR_OF_DAY, prefs.getInt("notification_rod_hour", 8));
        time.set(Calendar.MINUTE, prefs.getInt("notification_rod_minute", 0));
        time.set(Calendar.SECOND, 0);
        // If today's time has already passed, the first alarm moves to tomorrow; e.g. at 9:30 with
        // the default 8:00 the first trigger is 8:00 the next day, while at 7:00 it is 8:00 today.
        if (time.getTimeInMillis() <= System.currentTimeMillis()) {
            time.add(Calendar.DAY_OF_MONTH, 1);
        }
        // The same request code and target class on every call give a matching PendingIntent, so
        // calling schedule again makes AlarmManager replace the earlier alarm rather than add one.
        PendingIntent alarm = PendingIntent.getBroadcast(context, 12685, new Intent(context, Receiver.class), AppUtils.getPendingFlags());
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Inexact repeating lets the system shift delivery, so the notification can arrive some
        // time after the set minute.
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, time.getTimeInMillis(), AlarmManager.INTERVAL_DAY, alarm);
    }

    /** Posts the recipe of the day when its alarm goes off, unless the user turned it off. */
    public static class Receiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (GlobalApplication.getPreferences(context).getBoolean("showRecipeOfTheDayNotification", true)) {
                new RecipeOfTheDayNotifier(context).postNotification();
            }
        }
    }

    public void postNotification() {
        // A null result, or a null context, means nothing is posted.
        ContentMeta recipeOfTheDay = context != null ? RecipeDatabase.getInstance(context).getRandomRecipeOfDay() : null;
        if (recipeOfTheDay != null) {
            String summary = recipeOfTheDay.getThumbnailUrl();
            String replaceWords = recipeOfTheDay.getIconUrl();
            String body = recipeOfTheDay.getAuthor();
            String delimiter = recipeOfTheDay.getSummary();

            // The fields are used by position: getAuthor holds the body template, getIconUrl the
            // word list, getSummary the list's delimiter and getThumbnailUrl the placeholder name;
            // with no delimiter only @name is filled in.
            if(delimiter != null) {
                String refactoredWords = AppUtils.normalizeList(replaceWords, delimiter);
                // split takes a regex, so a plain pipe is escaped; e.g. the list a|b|c gives three
                // words, whereas an unescaped pipe would split between every character.
                String[] wordsArray = delimiter.equalsIgnoreCase("|") ? refactoredWords.split("\\|") : refactoredWords.split(delimiter);
                // nextInt(length) yields an index from 0 to length - 1, so each word is equally
                // likely.
                int randIndex = new Random().nextInt((wordsArray.length - 0)) + 0;
                String word = wordsArray[randIndex];

                // For ingredients each word is itself a pipe-separated record, and its third field
                // is the text placed in the body.
                if (summary.equalsIgnoreCase("ingredients")) {
                    String[] wordsList = word.split("\\|");
                    word = wordsList[2];
                }

                String replaceStr = "@" + summary;
                // Every occurrence of @ plus the placeholder name is replaced; e.g. placeholder
                // dish turns "@dish tonight" into "Pasta tonight" when Pasta is drawn.
                body = body.replaceAll(replaceStr, word);
            }

            System.out.println("Recipe of the day:" + recipeOfTheDay.getRevision() + " : " + recipeOfTheDay.getTitle());
            body = body.replaceAll("@name", recipeOfTheDay.getTitle());

            // The bundle marks the launch as coming from this notification, and the recipe id
            // travels separately in a RecipeFrom parcelable under recipe_from_parcelable.
            Intent resultIntent = AppUtils.createRecipeIntent(context, 1);
            Bundle bundle = new Bundle();
            bundle.putString("title", context.getString(R.string.recipe_of_the_day_text));
            bundle.putBoolean("intentFromRecipeOfTheDay", true);
            bundle.putBoolean("fromMenuPlammerAlarm", false);
            bundle.putInt("notification_id_rod", 12685);
            resultIntent.putExtras(bundle);
            GlobalApplication.getPreferences(context).edit().putBoolean("sp_recipe_of_the_day_shown", false).apply();

            ArrayList<Integer> itemIdList = new ArrayList<>();
            itemIdList.add(recipeOfTheDay.getRevision());

            RecipeFrom recipeFrom = new RecipeFrom.RecipeFromBuilder("intentFromRecipeOfTheDay").setRecipeIds(itemIdList).build();
            resultIntent.putExtra("recipe_from_parcelable", recipeFrom);
            // A unique action makes this Intent differ from earlier ones, so getActivity with
            // request code 0 does not return an older PendingIntent still carrying another
            // recipe's extras.
            resultIntent.setAction(Long.toString(System.currentTimeMillis()));

            PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 0, resultIntent, AppUtils.getPendingFlags());
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, " chefchili_daily_notifications");

            String title = AppUtils.formatTitle(recipeOfTheDay.getTitle(), " ");
            mBuilder.setContentIntent(resultPendingIntent)
                    .setSmallIcon(AppUtils.getSmallIcon())
                    .setTicker(title)
                    .setAutoCancel(true)
                    .setColor(ContextCompat.getColor(context, R.color.headerColor))
                    .setContentTitle(title)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(body))
                    .setContentText(body)
                    .addAction(0, context.getResources().getString(R.string.view_recipes), resultPendingIntent);

            try {
                // On channel-capable versions the icon comes from the package manager, otherwise
                // from the mipmap; a failure here only leaves the notification without a large
                // icon.
                mBuilder.setLargeIcon(AppUtils.supportsChannels() ? AppUtils.getAppIcon(context.getPackageManager(), context.getPackageName()) : BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));
            } catch (Exception e) {
                e.printStackTrace();
            }

            Notification notification = mBuilder.build();
            // Assigning flags replaces whatever flags build() set with auto-cancel alone.
            notification.flags = Notification.FLAG_AUTO_CANCEL;

            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Creating a channel whose id already exists does not add a second one, so this runs
            // on every post and guarantees the channel exists before notify.
            if(AppUtils.supportsChannels()) {
                NotificationChannel channel = new NotificationChannel(" chefchili_daily_notifications", context.getResources().getString(R.string.app_name) + " Daily Notifications", NotificationManager.IMPORTANCE_DEFAULT);
                channel.setDescription("Pristine Recipe of the day to make your taste buds tingle!");
                channel.enableLights(true);
                channel.setLightColor(Color.BLUE);
                channel.enableVibration(true);
                if (mNotificationManager != null) {
                    mNotificationManager.createNotificationChannel(channel);
                }
            }

            if (mNotificationManager != null) {
                // With the fixed id a new post replaces the previous recipe-of-the-day
                // notification instead of adding another.
                mNotificationManager.notify(12685, notification);
            }
        }
    }
}
