/*
 * schedule converts a day to epoch milliseconds at 8:00 local time and registers a one-shot
 * RTC_WAKEUP alarm whose broadcast reaches Receiver, and Receiver passes the day string on to
 * post. post reads the plan again when the alarm fires, so a day emptied after scheduling posts
 * nothing. Each day gets its own alarm request code, but all days share one notification id, so a
 * later day's notification replaces an earlier one that is still showing.
 */
package app.background;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.core.app.NotificationCompat;

import cc.seltavik.com.chefchili.activity.HomeActivity;
import cc.seltavik.com.chefchili.activity.MenuPlannerActivity;
import cc.seltavik.com.chefchili.application.GlobalApplication;
import cc.seltavik.com.chefchili.utils.AppUtils;

import com.seltavik.cc.vitaminK.R;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.List;

/**
 * The menu plan's alarm: at 8:00 on a planned day it posts the day's recipes; the notification
 * opens HomeActivity with fromMenuPlammerAlarm, notification_id_menu_planner and recipeids
 * ("12|40|7"), which handleMenuPlannerAlarm turns into the recipe screen.
 */
public class MenuPlannerNotifier {
    private static final int NOTIFICATION_ID = 1545;
    private static final String CHANNEL = "chefchili_menu_planner";

    private MenuPlannerNotifier() {
    }

    /** Sets the day's alarm; none when 8:00 of that day has passed. */
    public static void schedule(Context context, LocalDate day) {
        // The zone is the device's current default, so 8:00 is wall-clock time there; a past day,
        // or today after 8:00, gives a time that is not after now.
        long at = day.atTime(8, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        if (at <= System.currentTimeMillis()) {
            return;
        }
        Intent intent = new Intent(context, Receiver.class).putExtra("day", day.toString());
        // The request code is the number of days since the epoch, so alarms for different days do
        // not collide with each other.
        PendingIntent alarm = PendingIntent.getBroadcast(context, (int) day.toEpochDay(), intent, AppUtils.getPendingFlags());
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.RTC_WAKEUP, at, alarm);
    }

    public static class Receiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The day travels as the ISO string from toString, which LocalDate.parse reads back
            // exactly.
            post(context, LocalDate.parse(intent.getStringExtra("day")));
        }
    }

    /** Posts the day's planned recipes, if any are still planned. */
    public static void post(Context context, LocalDate day) {
        SharedPreferences prefs = GlobalApplication.getPreferences(context);
        // A plan that is empty, whether never set or cleared since the alarm was set, posts
        // nothing.
        List<Integer> ids = MenuPlannerActivity.getPlan(prefs, day);
        if (ids.isEmpty()) {
            return;
        }
        Intent open = new Intent(context, HomeActivity.class)
                .putExtra("fromMenuPlammerAlarm", true)
                .putExtra("notification_id_menu_planner", NOTIFICATION_ID)
                .putExtra("recipeids", android.text.TextUtils.join("|", ids))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        prefs.edit().putBoolean("sp_menu_planner_alarm_shown", false).apply();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only on platforms that support them, so the channel is created only then;
        // creating it again on each post reuses the existing channel id.
        if (AppUtils.supportsChannels()) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, context.getString(R.string.menu_planner), NotificationManager.IMPORTANCE_DEFAULT));
        }
        // The content intent also uses NOTIFICATION_ID as its request code, so every post
        // addresses the same PendingIntent; whether its extras are refreshed depends on
        // AppUtils.getPendingFlags.
        manager.notify(NOTIFICATION_ID, new NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(AppUtils.getSmallIcon())
                .setContentTitle(context.getString(R.string.plan_notification_title))
                .setContentText(MenuPlannerActivity.recipeNames(context, ids))
                .setContentIntent(PendingIntent.getActivity(context, NOTIFICATION_ID, open, AppUtils.getPendingFlags()))
                .setAutoCancel(true)
                .build());
    }
}
