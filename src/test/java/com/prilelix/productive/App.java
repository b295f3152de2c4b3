/*
 * Test helpers that drive the app's chain of screens under Robolectric and read the clock the way
 * the app does. open builds StartActivity, answers its storage permission request if one was made,
 * then builds whatever it started. next repeats that for any screen, so tests follow real intents
 * rather than building screens directly. The other helpers read the home list, write
 * ProductiveModel and LogModel rows, and derive weekday and part-of-day keys from Calendar.
 */
package com.prilelix.productive;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prilelix.productive.model.LogModel;
import com.prilelix.productive.model.ProductiveModel;
import com.prilelix.productive.view.MainActivity;
import com.prilelix.productive.view.StartActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** The phone's part for the tests, and the clock read the way the app reads it. */
final class App {

    static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * Indexed by Calendar.DAY_OF_WEEK minus 1, because Calendar counts Sunday as 1: Sunday gives
     * "sun" and Saturday (7) gives "sat".
     */
    static final String[] WEEK = {"sun", "mon", "tues", "wed", "thur", "fri", "sat"};

    /** Opens the app at StartActivity, grants the storage permission if it asks, and opens the home screen. */
    static ActivityController<MainActivity> open() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(start).getLastRequestedPermission();
        // Without a pending request the permission was already held, and the start screen is
        // expected to have moved on by itself.
        if (request != null) {
            shadowOf(start.getApplication()).grantPermissions(STORAGE);
            // Granting alone does not call the activity back, so the result is delivered directly,
            // with both entries granted.
            start.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                    new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        }
        return next(start);
    }

    /** Builds and shows the activity that {@code from} started, passing over the permission dialog. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> ActivityController<T> next(Activity from) {
        Intent intent = started(from);
        assertNotNull("no activity started", intent);
        try {
            // The class is taken from the intent's component, so T has to match the screen really
            // started. A wrong T fails with ClassCastException where the result is used.
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
            // Idling the main looper runs posted work, such as list layout, before the test reads
            // the screen.
            shadowOf(getMainLooper()).idle();
            return controller;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static Intent started(Activity from) {
        Intent intent;
        // Skips started intents without a component, such as the permission dialog request. The
        // method returns null once no started intent remains.
        do {
            intent = shadowOf(from).getNextStartedActivity();
        } while (intent != null && intent.getComponent() == null);
        return intent;
    }

    /** What the home list shows: a row's name and state. */
    static List<String> rows(Activity main) {
        RecyclerView list = main.findViewById(R.id.rcv_main);
        List<String> rows = new ArrayList<>();
        // Only laid-out children are read, so rows outside the visible area are not listed.
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_item_name)).getText() + " "
                    + ((TextView) list.getChildAt(i).findViewById(R.id.tv_item_state)).getText());
        }
        return rows;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static int day() {
        return Calendar.getInstance().get(Calendar.DATE);
    }

    /** Today's weekday as the habits store it. */
    static String weekDay() {
        // For example, Wednesday is DAY_OF_WEEK 4, which gives index 3, "wed".
        return WEEK[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1];
    }

    /** The part of the day now, as MainActivity.getDateSx works it out: {am, label}. */
    static String[] partOfDay() {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // From 6:00 to 11:59 the part is am and from 12:00 to 17:59 it is pm. Every other hour is
        // em, so 05:30 gives em.
        if (hour >= 6 && hour < 12) {
            return new String[]{"am", "上午"};
        }
        return hour >= 12 && hour < 18 ? new String[]{"pm", "下午"} : new String[]{"em", "晚间"};
    }

    /** Tomorrow's weekday. */
    static String otherDay() {
        // DAY_OF_WEEK % 7 is tomorrow's index: Saturday (7) gives 0, "sun", and Monday (2) gives
        // 2, "tues".
        return WEEK[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) % 7];
    }

    /** A part of the day other than now. */
    static String otherPart() {
        // Returns pm in the morning and am otherwise. Since em also maps to am, the result always
        // differs from the current part.
        return partOfDay()[0].equals("am") ? "pm" : "am";
    }

    static ProductiveModel habit(String name, String habitUuid, String week, String am) {
        ProductiveModel habit = new ProductiveModel();
        habit.setProductiveName(name);
        habit.setHabitUuid(habitUuid);
        habit.setRepeatWeek(week);
        habit.setAm(am);
        // Every helper habit carries the water icon, the same icon the add screen saves by
        // default.
        habit.setIcon("water");
        habit.save();
        return habit;
    }

    /** A log row of {@code daysAgo} days back in this month, stored the way MainActivity stores its rows. */
    static LogModel log(String habitUuid, int daysAgo, String state) {
        Calendar calendar = Calendar.getInstance();
        LogModel log = new LogModel();
        log.setHabituuid(habitUuid);
        log.setAm(partOfDay()[0]);
        log.setYear(calendar.get(Calendar.YEAR) + "");
        // Stores Calendar.MONTH plus 2, for example "5" in March, to match the app's stored form.
        // MainActivityTest's queries use the same offset.
        log.setMonth((calendar.get(Calendar.MONTH) + 2) + "");
        // The day does not roll back into the previous month. On the 1st, daysAgo 1 gives day "0".
        log.setDay((calendar.get(Calendar.DATE) - daysAgo) + "");
        log.setState(state);
        log.save();
        return log;
    }
}
