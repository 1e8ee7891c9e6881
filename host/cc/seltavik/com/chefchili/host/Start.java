/*
 * The host's part of starting the app: Robolectric plays the Android device. It launches the
 * manifest's launcher activity on a fresh install that granted the permissions the manifest asks
 * for (a permission request is answered at once: those granted, any other denied), on a phone with
 * a mail app, an app store and a camera, follows the activities that the app itself starts
 * (CLEAR_TOP with SINGLE_TOP brings the screen below back through onNewIntent), runs work queued
 * through JobScheduler (a JobIntentService's onHandleWork) at once, prints each screen's visible
 * texts with the toasts shown since the last step, the other apps' screens started and the
 * notifications posted, and saves a PNG of it under target/start/. An optional actions file
 * (-Dactions=FILE) drives the screens, one action a line:
 *   tap ID_OR_TEXT | type ID TEXT | pick ID ROW | swipe ID ROW left|right | back | wait MILLIS
 *   answer FILE | alarm | notification TITLE | network off|on
 * (ID is a view id name such as selection_list; a text is matched against the visible texts and
 * content descriptions, e.g. the toolbar's drawer button, a row of a dialog's list or an item of a
 * popup menu); a tap on a view that is not enabled does nothing. back runs the screen's own
 * finish(). answer gives the request another app would take (the gallery, a video pick) FILE as a
 * file: URI, a camera photo as the result's data bitmap, a recorded video written to the request's
 * EXTRA_OUTPUT; alarm lets the time of the next scheduled alarm come, so it goes off; notification
 * opens a posted notification by its title; network turns the connection off or on.
 * The device's language and screen come from -Dqualifiers (default fr-w360dp-h1600dp: a language
 * the app does not ship, so the first start asks for one; a tall screen, so long lists and the
 * drawer show whole). The Storage stand-in keeps its files under -Dstorage (default
 * target/firebase-storage), e.g. a language module as modules/<language>.zip. The Firestore
 * stand-in starts with the documents of the JSON file that -Dfirestore names, if any.
 */
package cc.seltavik.com.chefchili.host;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.ComponentName;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.service.notification.StatusBarNotification;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Each step's new toasts and events are printed, so this object lives for exactly one run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = Start.Back.class)
public class Start {
    /**
     * Stack of running screens; peek() is the top, the one that shows. It always changes together
     * with starts: open pushes both, and drop pops both.
     */
    private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();
    /**
     * Holds the intent each screen in screens was started with, in the same order. close hands it
     * back as the request its result answers.
     */
    private final Deque<Intent> starts = new ArrayDeque<>();
    private final File out = new File("target/start");
    /**
     * The last request for another app's screen that settle recorded. answer replies to it, and it
     * stays set after the reply.
     */
    private Intent waiting;
    /**
     * Numbers the screenshots. It is pre-incremented, so the first file is 01-….
     */
    private int shot;
    /**
     * Counts the toasts already printed, so show prints only the ones added since the previous
     * step.
     */
    private int toasts;
    /** What the step did that the screen does not show: other apps' screens started, taps that did nothing. */
    private final List<String> events = new ArrayList<>();

    /** Back runs the screen's own finish(), as on a device; Robolectric's only marks it finished. */
    @Implements(Activity.class)
    public static class Back extends ShadowActivity {
        /**
         * Robolectric injects the activity this shadow stands behind.
         */
        @RealObject
        private Activity activity;

        @Implementation
        protected void onBackPressed() {
            // The activity only becomes isFinishing() here. settle sees that and removes it from
            // the stack, handing its result to the screen below.
            activity.finish();
        }
    }

    @Test
    public void start() throws Exception {
        out.mkdirs();
        // Set before any activity is built, so the first screen already inflates with this
        // language and size.
        RuntimeEnvironment.setQualifiers(System.getProperty("qualifiers", "fr-w360dp-h1600dp"));
        if (System.getProperty("storage") != null) {
            // Only copied when given, so without -Dstorage that property keeps whatever value it
            // had.
            System.setProperty("firebase.storage.dir", System.getProperty("storage"));
        }
        if (System.getProperty("firestore") != null) {
            System.setProperty("firebase.firestore.file", System.getProperty("firestore"));
        }
        Context context = RuntimeEnvironment.getApplication();
        // Every permission the manifest asks for is granted up front. answerPermissions then
        // reports exactly these as granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(context.getPackageManager()
                .getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        // No mail, store or camera app is installed by default. Without these filters, resolving
        // such an intent would find no screen.
        addApp(context, "mail", Intent.ACTION_SENDTO, "mailto");
        addApp(context, "store", Intent.ACTION_VIEW, "market");
        addApp(context, "camera", MediaStore.ACTION_IMAGE_CAPTURE, null);
        addApp(context, "camera", MediaStore.ACTION_VIDEO_CAPTURE, null);
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The stack is empty, so nothing is paused or dropped; the launcher screen is set up and
        // settled.
        open(launch, true);
        show("start");
        String actions = System.getProperty("actions", "");
        if (!actions.isEmpty()) {
            for (String line : Files.readAllLines(new File(actions).toPath())) {
                // Only a '#' in the first column marks a comment; an indented '#' line is run as
                // an action.
                if (line.trim().isEmpty() || line.startsWith("#")) {
                    continue;
                }
                // Each action settles before its screen is printed and saved under the action's
                // own text.
                act(line.trim());
                show(line.trim());
            }
        }
    }

    /** Installs another app's screen that takes this action (and data scheme). */
    private static void addApp(Context context, String app, String action, String scheme) {
        // The same component is reused for both camera filters, since addActivityIfNotPresent adds
        // it only once.
        ComponentName screen = new ComponentName("com.example." + app, "com.example." + app + ".Main");
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        if (scheme != null) {
            filter.addDataScheme(scheme);
        }
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(screen);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(screen, filter);
    }

    /** Opens a screen over the top one, which is still running unless it has just finished. */
    private void open(Intent intent, boolean running) throws Exception {
        // Needs an explicit component. The launch intent has one, and settle passes only intents
        // with a component here.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // CLEAR_TOP counts only when a screen of the same class is already on the stack; otherwise
        // the intent opens a new screen as usual.
        boolean clearTop = (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 && screens.stream().anyMatch(screen -> screen.get().getClass() == type);
        // CLEAR_TASK empties the whole stack, while CLEAR_TOP pops until that class is on top.
        // Only the first screen dropped may still be running; those below were stopped when
        // covered, hence running = false. Example: stack A,B,C with C on top and a CLEAR_TOP
        // intent for A drops C (paused and stopped) and B (only destroyed).
        while (!screens.isEmpty() && ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0 || clearTop && screens.peek().get().getClass() != type)) {
            drop(running);
            running = false;
        }
        // CLEAR_TOP with SINGLE_TOP keeps that screen and gives it the intent. A running one is
        // paused first; a stopped one is restarted. It then resumes.
        if (clearTop && (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0) {
            (running ? screens.peek().pause() : screens.peek().restart()).newIntent(intent).resume();
            settle();
            return;
        }
        // CLEAR_TOP without SINGLE_TOP ends the old instance too, and a fresh one is built below.
        if (clearTop) {
            drop(running);
        } else if (!screens.isEmpty() && running) {
            // The covered screen stays on the stack, stopped. close later restarts it.
            screens.peek().pause().stop();
        }
        starts.push(intent);
        // setup() takes the new screen through create, start and resume and makes it visible.
        screens.push(Robolectric.buildActivity(type, intent).setup());
        settle();
    }

    /**
     * Runs the main looper in real time (background work posts back to it) and the queued work,
     * and follows what the app starts or finishes, until the screen has been quiet for two seconds.
     * A request for another app's screen waits for answer.
     */
    private void settle() throws Exception {
        // Counts consecutive rounds that began with nothing queued: 40 rounds of 50 ms make the
        // two quiet seconds. The 600-round cap ends a screen that never settles after about 30
        // seconds.
        int quiet = 0;
        for (int round = 0; round < 600 && quiet < 40; round++) {
            // Measured before this round runs, so a round that found queued tasks never counts as
            // quiet.
            boolean busy = !shadowOf(android.os.Looper.getMainLooper()).isIdle();
            // Real time passes so that background threads, including work started by work(), can
            // post back before the looper runs.
            Thread.sleep(50);
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // Queued jobs are started every round, so work the app schedules later is picked up
            // too.
            work();
            Activity top = screens.peek().get();
            // Starts made through the activity are checked first. Those made through the
            // application context, which the activity's shadow does not record, come second.
            Intent next = shadowOf(top).getNextStartedActivity();
            if (next == null) {
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            if (next != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
                // A permission request opens no screen; it is answered in place and the loop goes
                // on.
                answerPermissions(top, next);
            } else if (next != null && next.getComponent() == null) {
                // For a chooser, the wrapped intent is printed, but the chooser itself is kept as
                // waiting. answer then sees the chooser's action.
                Intent shown = Intent.ACTION_CHOOSER.equals(next.getAction()) ? next.getParcelableExtra(Intent.EXTRA_INTENT) : next;
                events.add("--- started " + shown.getAction() + (shown.getData() != null ? " " + shown.getData() : ""));
                waiting = next;
            } else if (next != null) {
                // a screen that finishes as it opens another leaves the one below stopped
                if (top.isFinishing()) {
                    close(false);
                }
                // top still refers to the screen that started next. If it finished, close(false)
                // removed it without restarting the one below, so open must not pause a running
                // screen. open settles itself, so this settle ends here.
                open(next, !top.isFinishing());
                return;
            }
            // The last screen on the stack is never closed, even when it finishes.
            if (top.isFinishing() && screens.size() > 1) {
                close(true);
                // Bringing back the screen below can queue more work, so the quiet count starts
                // over.
                quiet = 0;
                continue;
            }
            quiet = busy ? 0 : quiet + 1;
        }
    }

    /** Answers a permission request as the device does: each permission the install holds granted, any other denied. */
    private static void answerPermissions(Activity activity, Intent request) {
        String[] names = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        // results lines up with names by index; checkSelfPermission gives PERMISSION_GRANTED or
        // PERMISSION_DENIED for each.
        int[] results = new int[names.length];
        for (int i = 0; i < names.length; i++) {
            results[i] = activity.checkSelfPermission(names[i]);
        }
        // Delivered as the result of the request intent, with the names and results extras the
        // platform's permission result carries.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
    }

    /** Takes the finished top screen away, hands its result to the screen below and may resume that one. */
    private void close(boolean resume) {
        // Read before drop pops both stacks.
        Activity finished = screens.peek().get();
        Intent started = starts.peek();
        drop(true);
        if (!screens.isEmpty()) {
            if (resume) {
                // Restarted first and resumed after the result, so the screen below gets its
                // result while started but before it resumes.
                screens.peek().restart();
            }
            try {
                shadowOf(screens.peek().get()).receiveResult(started, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
            } catch (RuntimeException notStartedForResult) {
                // started with startActivity: there is no result to hand on
            }
            if (resume) {
                screens.peek().resume();
            }
        }
    }

    /** Takes the top screen away and ends it, as a device does; a running one is paused and stopped first. */
    private void drop(boolean running) {
        // Only the top is ever dropped; callers check that the stack is not empty.
        ActivityController<? extends Activity> screen = screens.pop();
        // Keeps starts in step with screens.
        starts.pop();
        if (running) {
            screen.pause().stop();
        }
        // Destroyed whether it was running or already stopped.
        screen.destroy();
    }

    /**
     * Runs each job queued through JobScheduler: its JobIntentService handles the work on a thread
     * (Robolectric's JobScheduler keeps no work item, so the work's intent is an empty one).
     */
    private void work() throws Exception {
        JobScheduler jobs = RuntimeEnvironment.getApplication().getSystemService(JobScheduler.class);
        for (JobInfo job : jobs.getAllPendingJobs()) {
            // Cancelled first, so the next settle round does not run the same job again.
            jobs.cancel(job.getId());
            // A new service instance is created for each job and is only taken through create().
            Service service = Robolectric.buildService(Class.forName(job.getService().getClassName()).asSubclass(Service.class)).create().get();
            // Runs on its own thread, so work that blocks or waits on the main looper can go on
            // while settle keeps running the looper.
            new Thread(() -> ReflectionHelpers.callInstanceMethod(service, "onHandleWork",
                    ReflectionHelpers.ClassParameter.from(Intent.class, new Intent()))).start();
        }
    }

    private void act(String line) throws Exception {
        // At most three parts, so the text of type and the "ROW direction" of swipe keep their
        // spaces.
        String[] parts = line.split("\\s+", 3);
        Context context = RuntimeEnvironment.getApplication();
        switch (parts[0]) {
            case "tap":
                // Everything after "tap " is one key, so a text with spaces matches whole. An item
                // of a shown popup menu is tried before the screen's views.
                if (tapMenuItem(line.substring(4).trim())) {
                    break;
                }
                View view = find(line.substring(4).trim());
                // the view takes the tap itself, but a list takes its rows' taps
                if (!(view.getParent() instanceof AdapterView ? (View) view.getParent() : view).isEnabled()) {
                    events.add("--- not enabled " + line.substring(4).trim());
                } else if (view.getParent() instanceof AdapterView) {
                    // A row is tapped through its list, so the list's item-click listener runs
                    // rather than the row's own click.
                    pick((View) view.getParent(), ((AdapterView<?>) view.getParent()).getPositionForView(view));
                } else {
                    view.performClick();
                }
                break;
            case "type":
                ((EditText) find(parts[1])).setText(parts.length > 2 ? parts[2] : "");
                break;
            case "pick":
                // ROW is the adapter position, not the index among the children on screen.
                pick(find(parts[1]), Integer.parseInt(parts[2]));
                break;
            case "back":
                // A dialog shown over the top screen takes back before the screen does.
                Dialog dialog = topDialog();
                if (dialog != null) {
                    dialog.onBackPressed();
                } else {
                    // An activity's own override still runs; only Activity's own implementation is
                    // replaced by Back.
                    screens.peek().get().onBackPressed();
                }
                break;
            case "swipe":
                // parts[2] holds "ROW direction". The row is its first word, and any word other
                // than left at the end swipes right.
                swipe((RecyclerView) find(parts[1]), Integer.parseInt(parts[2].split("\\s+")[0]), parts[2].endsWith("left"));
                break;
            case "answer":
                answer(context, new File(parts[1]));
                break;
            case "alarm":
                ShadowAlarmManager alarms = shadowOf(context.getSystemService(AlarmManager.class));
                // Fires the alarm that comes next in time, as if its time had come.
                alarms.fireAlarm(alarms.peekNextScheduledAlarm());
                break;
            case "notification":
                // 13 is the length of "notification " with its space, so the rest is the whole
                // title.
                openNotification(context.getSystemService(NotificationManager.class), line.substring(13).trim());
                break;
            case "network":
                // off leaves no active network at all; on reports a connected Wi-Fi network.
                shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(parts[1].equals("off") ? null
                        : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
                break;
            case "wait":
                // Real time and looper time advance together in 50 ms steps, rounded up. For
                // example, wait 120 takes three steps, 150 ms.
                for (long waited = 0; waited < Long.parseLong(parts[1]); waited += 50) {
                    Thread.sleep(50);
                    shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                }
                break;
            default:
                throw new IllegalArgumentException("Unknown action: " + line);
        }
        // Every action, even one that changed nothing, is followed by a settle.
        settle();
    }

    /**
     * Answers the waiting request with the file, as the other app would: a camera's photo comes
     * back as the result's data bitmap, a recorded video is written to the EXTRA_OUTPUT the request
     * names, and anything else gets the file's URI.
     */
    private void answer(Context context, File file) throws Exception {
        // The default reply: the file itself as a file: URI.
        Intent result = new Intent().setData(Uri.fromFile(file));
        if (MediaStore.ACTION_IMAGE_CAPTURE.equals(waiting.getAction())) {
            byte[] photo = Files.readAllBytes(file.toPath());
            // A photo request gets only the decoded bitmap under "data" and no URI.
            result = new Intent().putExtra("data", BitmapFactory.decodeByteArray(photo, 0, photo.length));
        } else if (MediaStore.ACTION_VIDEO_CAPTURE.equals(waiting.getAction()) && waiting.hasExtra(MediaStore.EXTRA_OUTPUT)) {
            Uri output = waiting.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            // The video is copied into the URI the requesting app supplied, through the content
            // resolver. A video request without EXTRA_OUTPUT falls back to the file: URI.
            try (OutputStream stream = context.getContentResolver().openOutputStream(output)) {
                Files.copy(file.toPath(), stream);
            }
            result = new Intent().setData(output);
        }
        // Delivered to the current top screen, which is expected to be the one that made the
        // request. waiting is not cleared, so a second answer replies to the same request again.
        shadowOf(screens.peek().get()).receiveResult(waiting, Activity.RESULT_OK, result);
    }

    /** Taps the item with this title of a shown popup menu, if there is one. */
    private static boolean tapMenuItem(String title) {
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The loop never starts when no popup exists or the latest one is no longer showing, so
        // the tap falls back to the screen's views.
        for (int i = 0; popup != null && shadowOf(popup).isShowing() && i < popup.getMenu().size(); i++) {
            MenuItem item = popup.getMenu().getItem(i);
            // Titles match ignoring case, as texts do in findText.
            if (title.equalsIgnoreCase(String.valueOf(item.getTitle()))) {
                // Dismissed before the listener runs, so show no longer lists the menu unless the
                // listener shows one again.
                popup.dismiss();
                shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(item);
                return true;
            }
        }
        return false;
    }

    private void pick(View list, int row) {
        if (list instanceof AdapterView) {
            AdapterView<?> adapterView = (AdapterView<?>) list;
            // Children of an AdapterView exist only for rows on screen, indexed from the first
            // visible one. For example, row 7 with first visible position 5 is child 2.
            View child = adapterView.getChildAt(row - adapterView.getFirstVisiblePosition());
            adapterView.performItemClick(child, row, adapterView.getItemIdAtPosition(row));
        } else {
            ((RecyclerView) list).findViewHolderForAdapterPosition(row).itemView.performClick();
        }
    }

    /** Drags a finger across the row from one edge to the other, as a swipe gesture wants. */
    private static void swipe(RecyclerView list, int row, boolean left) {
        View item = list.findViewHolderForAdapterPosition(row).itemView;
        // The finger travels along the vertical middle of the row.
        float y = item.getTop() + item.getHeight() / 2f;
        // Starts one pixel inside the edge the finger leaves from: the right edge for left, the
        // left edge for right.
        float from = left ? list.getWidth() - 1 : 1;
        // All events share this down time, which groups them into one gesture.
        long down = SystemClock.uptimeMillis();
        // Twelve events: one down, ten moves and one up, 10 ms apart, so the gesture lasts 110 ms.
        for (int step = 0; step <= 11; step++) {
            int action = step == 0 ? MotionEvent.ACTION_DOWN : step == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Float arithmetic moves one tenth of the way per step. For example, a left swipe on a
            // 360-pixel list starts at 359 and reaches 180 at step 5 and 1 at step 10. The up
            // event repeats the final point.
            float x = from + (list.getWidth() - 2 * from) * Math.min(step, 10) / 10;
            list.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 10, action, x, y, 0));
        }
    }

    /** Opens the posted notification with this title, as a tap on it does. */
    private static void openNotification(NotificationManager manager, String title) throws Exception {
        for (StatusBarNotification posted : manager.getActiveNotifications()) {
            Notification notification = posted.getNotification();
            // A notification without a title compares as "null".
            if (title.equalsIgnoreCase(String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TITLE)))) {
                // The content intent's start shows up as a started activity in the next settle
                // round.
                notification.contentIntent.send();
                if ((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0) {
                    // Only auto-cancel notifications are removed, as a tap on them would remove
                    // them; others stay posted.
                    manager.cancel(posted.getTag(), posted.getId());
                }
                return;
            }
        }
        throw new IllegalArgumentException("No notification with title: " + title);
    }

    /**
     * The dialog's root, if any, comes first and the activity's root always last. find searches in
     * this order, and show and save take the last as the screen.
     */
    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        Dialog dialog = topDialog();
        if (dialog != null) {
            roots.add(dialog.getWindow().getDecorView());
        }
        roots.add(screens.peek().get().getWindow().getDecorView());
        return roots;
    }

    /** The top-most dialog the top screen shows (one of a screen below is hidden by the top). */
    private Dialog topDialog() {
        // Listed in the order they were shown, so the search runs backwards to take the newest
        // first.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Context owner = shown.get(i).getContext();
            // A dialog's context can be a wrapper, such as a themed one, around the activity; it
            // is unwrapped down to the activity or a plain context.
            while (owner instanceof ContextWrapper && !(owner instanceof Activity)) {
                owner = ((ContextWrapper) owner).getBaseContext();
            }
            // A dialog dismissed since, or one belonging to a screen below, is passed over.
            if (shown.get(i).isShowing() && owner == screens.peek().get()) {
                return shown.get(i);
            }
        }
        return null;
    }

    private View find(String key) {
        Context context = screens.peek().get();
        // getIdentifier returns 0 for an unknown name, and then only texts are searched.
        int id = context.getResources().getIdentifier(key, "id", context.getPackageName());
        for (View root : roots()) {
            View view = id != 0 ? root.findViewById(id) : null;
            // Views that type, pick and swipe cast to are returned as they are. Any other view
            // found by id climbs to what takes the tap.
            if (view != null && !(view instanceof EditText) && !(view instanceof AdapterView) && !(view instanceof RecyclerView)) {
                view = clickable(view);
            }
            // An id missing from the dialog still lets the dialog's texts match before the screen
            // is searched.
            if (view == null) {
                view = findText(root, key);
            }
            if (view != null) {
                return view;
            }
        }
        // A key that matches nothing ends the run with this exception.
        throw new IllegalArgumentException("No view with id or text: " + key);
    }

    /** The view itself, or the nearest parent that takes the tap (at most a row of a list). */
    private static View clickable(View view) {
        View clickable = view;
        // Climbs until it finds a clickable view, a row of a list, or the root.
        while (!clickable.isClickable() && !(clickable.getParent() instanceof AdapterView) && clickable.getParent() instanceof View) {
            clickable = (View) clickable.getParent();
        }
        // If the climb found nothing that takes a tap, the view itself is returned.
        return clickable.isClickable() || clickable.getParent() instanceof AdapterView ? clickable : view;
    }

    private static View findText(View view, String text) {
        // A view that is not VISIBLE is skipped with all its children; so are texts hidden in a
        // closed drawer that is not VISIBLE.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Both content descriptions and texts match ignoring case, and texts also ignoring
        // surrounding spaces.
        boolean described = view.getContentDescription() != null && view.getContentDescription().toString().equalsIgnoreCase(text);
        if (described || view instanceof TextView && ((TextView) view).getText().toString().trim().equalsIgnoreCase(text)) {
            return clickable(view);
        }
        if (view instanceof ViewGroup) {
            // the last child is drawn on top, so it is the one a finger reaches first
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void show(String after) throws Exception {
        Activity activity = screens.peek().get();
        // The file name joins the step number with the screen's class, e.g. 03-MainActivity.
        String name = String.format("%02d-%s", ++shot, activity.getClass().getSimpleName());
        System.out.println("=== " + name + " (after: " + after + ")");
        List<View> roots = roots();
        // sliding views (a drawer that opens) move only as the screen is drawn, frame by frame
        View screen = roots.get(roots.size() - 1);
        // A throwaway canvas: only the drawing matters here, not the picture.
        Canvas frame = new Canvas(Bitmap.createBitmap(Math.max(screen.getWidth(), 1), Math.max(screen.getHeight(), 1), Bitmap.Config.ARGB_8888));
        // 60 frames 20 ms apart give animations 1.2 seconds of looper time to finish before
        // anything is printed.
        for (int i = 0; i < 60; i++) {
            screen.draw(frame);
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        // Goes from the last root to the first, so the screen's texts come before the dialog's.
        for (int i = roots.size() - 1; i >= 0; i--) {
            View root = roots.get(i);
            if (i == 0 && roots.size() > 1) {
                System.out.println("--- dialog");
            }
            printTexts(root);
        }
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        for (int i = 0; popup != null && shadowOf(popup).isShowing() && i < popup.getMenu().size(); i++) {
            System.out.println("--- menu " + popup.getMenu().getItem(i).getTitle());
        }
        List<android.widget.Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        // Only toasts added since the last step are printed; toasts carries the count over.
        for (; toasts < shown.size(); toasts++) {
            // The toast's text is read from its shadow's "text" field by reflection.
            System.out.println("--- toast " + ReflectionHelpers.getField(Shadow.extract(shown.get(toasts)), "text"));
        }
        events.forEach(System.out::println);
        // Cleared so each step prints only its own events.
        events.clear();
        // All posted notifications are listed at every step, not only new ones.
        for (Notification posted : shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class)).getAllNotifications()) {
            System.out.println("--- notification " + posted.extras.getCharSequence(Notification.EXTRA_TITLE) + ": " + posted.extras.getCharSequence(Notification.EXTRA_TEXT));
        }
        save(roots, new File(out, name + ".png"));
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Empty or blank texts are left out, and line breaks become spaces so each text prints
            // on one line.
            if (text != null && text.toString().trim().length() > 0) {
                System.out.println("  " + text.toString().trim().replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            // Children are printed in child order, so the output follows the layout from first to
            // last.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** Draws the activity, with a shown dialog centred over it, into a PNG. */
    private static void save(List<View> roots, File file) throws Exception {
        View screen = roots.get(roots.size() - 1);
        int width = Math.max(screen.getWidth(), 1);
        int height = Math.max(screen.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Painted white first, so a window without a background does not come out transparent.
        canvas.drawColor(Color.WHITE);
        screen.draw(canvas);
        if (roots.size() > 1) {
            View dialog = roots.get(0);
            // Dims the screen behind the dialog with black at half opacity.
            canvas.drawColor(0x80000000);
            canvas.save();
            // Centres the dialog. For example, a 300-pixel-wide dialog on a 360-pixel screen is
            // drawn from x = 30.
            canvas.translate((width - dialog.getWidth()) / 2f, (height - dialog.getHeight()) / 2f);
            dialog.draw(canvas);
            canvas.restore();
        }
        try (FileOutputStream stream = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("  [saved " + file.getPath() + "]");
    }
}
