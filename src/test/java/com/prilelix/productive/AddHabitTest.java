/*
 * Robolectric tests that walk from the home screen through the class screen to
 * AddCustomHabitActivity. They check what saving a habit writes to LitePal, the icon popup, the
 * alarm buttons and the back transitions. The helpers chain App.open and App.next, so each screen
 * is the one the previous screen actually started. save types a name, clicks the given picker
 * views in order, then the finish row.
 */
package com.prilelix.productive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import com.prilelix.productive.model.ProductiveModel;
import com.prilelix.productive.view.AddCustomHabitActivity;
import com.prilelix.productive.view.AddHabitClassActivity;
import com.prilelix.productive.view.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AddHabitTest {

    /** Home, then iv_add, then the custom-habit entry. */
    private static AddCustomHabitActivity openAddCustomHabit() {
        MainActivity main = App.open().get();
        main.findViewById(R.id.iv_add).performClick();
        // next reads the intent that main has just started, so the click above must come first.
        AddHabitClassActivity classes = App.<AddHabitClassActivity>next(main).get();
        classes.findViewById(R.id.ll_custom_habit).performClick();
        return App.<AddCustomHabitActivity>next(classes).get();
    }

    /**
     * picks are view ids clicked in the given order before the finish row. With no picks, only
     * what the screen selects by default is saved.
     */
    private static void save(AddCustomHabitActivity add, String name, int... picks) {
        ((EditText) add.findViewById(R.id.et_new_habit_Name)).setText(name);
        for (int pick : picks) {
            add.findViewById(pick).performClick();
        }
        add.findViewById(R.id.ll_finish_add_habit).performClick();
    }

    private static List<ProductiveModel> saved(String name) {
        return LitePal.where("productiveName = ?", name).find(ProductiveModel.class);
    }

    @Test
    public void addsOneRowPerDayAndSlotSharingOneHabitUuid() {
        AddCustomHabitActivity add = openAddCustomHabit();
        // Only Monday and the afternoon are clicked, but the expected rows are sun pm and mon pm,
        // so Sunday stays selected as well.
        save(add, "读书", R.id.tv_choose_mon, R.id.tv_choose_pm);

        List<ProductiveModel> rows = saved("读书");
        assertEquals(2, rows.size());
        assertEquals("sun pm", rows.get(0).getRepeatWeek() + " " + rows.get(0).getAm());
        assertEquals("mon pm", rows.get(1).getRepeatWeek() + " " + rows.get(1).getAm());
        assertEquals(rows.get(0).getHabitUuid(), rows.get(1).getHabitUuid());
        // water is the icon saved when no icon has been picked.
        assertEquals("water", rows.get(0).getIcon());
        assertTrue(add.isFinishing());
    }

    @Test
    public void emptyNameSavesNothingAndEveryDayAllDaySavesTwentyOne() {
        AddCustomHabitActivity add = openAddCustomHabit();
        // With an empty name, the toast appears, nothing is written and the screen stays open, so
        // the second save below reuses the same screen.
        save(add, "");
        assertEquals("习惯的名称不能为空...", ShadowToast.getTextOfLatestToast());
        assertEquals(0, LitePal.findAll(ProductiveModel.class).size());
        assertFalse(add.isFinishing());

        // The everyday and every-part entries yield 7 weekdays times 3 parts, which is 21 rows,
        // all sharing one habitUuid.
        save(add, "喝水", R.id.tv_choose_mon, R.id.tv_choose_everyday, R.id.tv_choose_pm, R.id.tv_choose_everym);
        List<ProductiveModel> rows = saved("喝水");
        assertEquals(21, rows.size());
        for (ProductiveModel row : rows) {
            assertEquals(rows.get(0).getHabitUuid(), row.getHabitUuid());
        }
    }

    @Test
    public void iconPopupListsTheSeededIconsAndThePickIsSaved() {
        AddCustomHabitActivity add = openAddCustomHabit();
        add.findViewById(R.id.ll_choose_habit_icon).performClick();
        // The icon grid lives in the latest popup window the application showed.
        GridView icons = shadowOf(add.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.gv_icon);
        // The grid lists six seeded icon rows.
        assertEquals(6, icons.getAdapter().getCount());

        // Picking position 2 closes the popup. The query below shows that the save stores icon
        // "read" with habitId 3.
        icons.performItemClick(null, 2, 2);
        assertFalse(shadowOf(add.getApplication()).getLatestPopupWindow().isShowing());
        save(add, "读书");
        assertEquals(1, LitePal.where("icon = ? and habitId = ?", "read", "3").find(ProductiveModel.class).size());
    }

    @Test
    public void alarmsAreSetAtThePickedTimeAndTheRepeatingOneCancels() {
        AddCustomHabitActivity add = openAddCustomHabit();
        // The children of ll_alarm_clock are used by position. As the assertions show, 0 sets a
        // one-time alarm, 1 sets a repeating one and 2 cancels the repeating one.
        ViewGroup buttons = add.findViewById(R.id.ll_alarm_clock);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) add.getSystemService(Context.ALARM_SERVICE));

        buttons.getChildAt(0).performClick();
        pick(7, 30);
        buttons.getChildAt(1).performClick();
        pick(21, 5);
        assertEquals(2, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm repeating = alarms.getScheduledAlarms().get(1);
        // time does not pad minutes, so 21:05 reads "21:5".
        assertEquals("21:5", time(repeating.getTriggerAtMs()));
        // The repeating alarm is expected to repeat every 5000 ms.
        assertEquals(5000, repeating.getIntervalMs());

        buttons.getChildAt(2).performClick();
        // After cancelling, only the one-time alarm from 7:30 is left, with no repeat interval.
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm once = alarms.getScheduledAlarms().get(0);
        assertEquals("7:30", time(once.getTriggerAtMs()));
        assertEquals(0, once.getIntervalMs());
    }

    /**
     * Sets the time on the latest TimePickerDialog and presses its positive button, which delivers
     * the time to the screen's listener.
     */
    private static void pick(int hour, int minute) {
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateTime(hour, minute);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Reads hour and minute back in the default time zone, without zero padding.
     */
    private static String time(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE);
    }

    @Test
    public void backFinishesTheAddScreensWithTheSlide() {
        MainActivity main = App.open().get();
        main.findViewById(R.id.iv_add).performClick();
        AddHabitClassActivity classes = App.<AddHabitClassActivity>next(main).get();
        classes.findViewById(R.id.ll_custom_habit).performClick();
        AddCustomHabitActivity add = App.<AddCustomHabitActivity>next(classes).get();

        // Each back row is clicked on its own screen. Both screens must then be finishing with the
        // left-in and right-out slide pending.
        add.findViewById(R.id.ll_custom_back).performClick();
        classes.findViewById(R.id.ll_class_back).performClick();
        for (Activity screen : new Activity[]{add, classes}) {
            assertTrue(screen.isFinishing());
            assertEquals(R.anim.activity_in_from_left, shadowOf(screen).getPendingTransitionEnterAnimationResourceId());
            assertEquals(R.anim.activity_out_to_right, shadowOf(screen).getPendingTransitionExitAnimationResourceId());
        }
    }
}
