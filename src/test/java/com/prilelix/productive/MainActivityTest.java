/*
 * Robolectric tests of the home screen and its statistics. They cover which habits show for today
 * and the current part of the day, the time bar, finishing and deleting through a row's popup, how
 * opening the app updates the streak, and the statistics screen. Habits and logs are written
 * straight to LitePal after the app opens. resume then pauses and resumes the same controller, so
 * onResume builds today's log rows from them.
 */
package com.prilelix.productive;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.prilelix.productive.model.LogModel;
import com.prilelix.productive.model.ProductiveModel;
import com.prilelix.productive.model.StatisticsModel;
import com.prilelix.productive.view.DailyRecordActivity;
import com.prilelix.productive.view.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Read once from the clock when the test instance is created.
     */
    private final String am = App.partOfDay()[0];

    /** Comes back to the home screen, which makes today's log rows in onResume. */
    private static MainActivity resume(ActivityController<MainActivity> home) {
        home.pause().resume();
        shadowOf(getMainLooper()).idle();
        return home.get();
    }

    /** Taps the list row and the popup's entry. */
    private static void tap(MainActivity main, int position, int entry) {
        RecyclerView list = main.findViewById(R.id.rcv_main);
        // getChildAt follows the laid-out order, which equals the list position while nothing has
        // scrolled.
        list.getChildAt(position).performClick();
        PopupWindow popup = shadowOf(main.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(entry).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private static StatisticsModel statistics() {
        return LitePal.where("id = ?", "1").find(StatisticsModel.class).get(0);
    }

    @Test
    public void homeListsTodaysRowsForThePartOfDay() {
        ActivityController<MainActivity> home = App.open();
        // Only 读书 matches both today's weekday and the current part. 跑步 differs in part and 喝水 in
        // day.
        ProductiveModel read = App.habit("读书", "h1", App.weekDay(), am);
        App.habit("跑步", "h2", App.weekDay(), App.otherPart());
        App.habit("喝水", "h3", App.otherDay(), am);
        // A finished log from yesterday for h1, linked to the habit's id. It must not appear among
        // today's rows.
        LogModel yesterday = App.log("h1", 1, "已完成");
        yesterday.setHabit(read.getId());
        yesterday.save();

        MainActivity main = resume(home);
        // A second onResume must not add more log rows; the count below stays 2.
        resume(home);

        int weekDay = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
        int[] week = {R.id.tv_sun, R.id.tv_mon, R.id.tv_tue, R.id.tv_wed, R.id.tv_thur, R.id.tv_fri, R.id.tv_sat};
        // Today's weekday label is replaced by 今天.
        assertEquals("今天", App.text(main, week[weekDay]));
        assertEquals(App.partOfDay()[1], App.text(main, R.id.tv_am));
        assertEquals(List.of("读书 进行中..."), App.rows(main));
        String month = (Calendar.getInstance().get(Calendar.MONTH) + 2) + "";
        // Two log rows for today, one for each habit scheduled today in either part, 读书 and 跑步.
        assertEquals(2, LitePal.where("month = ? and day = ?", month, App.day() + "").find(LogModel.class).size());
    }

    @Test
    public void timeBarSwitchesBetweenPartOfDayAndWholeDay() {
        ActivityController<MainActivity> home = App.open();
        App.habit("读书", "h1", App.weekDay(), am);
        App.habit("跑步", "h2", App.weekDay(), App.otherPart());
        MainActivity main = resume(home);

        // A tap on the tab already chosen keeps the next tap on the other tab working.
        main.findViewById(R.id.tv_am).performClick();
        // The whole-day tab lists both of today's habits, and the tip switches to "any time
        // today".
        main.findViewById(R.id.tv_all_time).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(2, App.rows(main).size());
        assertEquals("今日任何时间进行", App.text(main, R.id.tv_when_time_tips));

        main.findViewById(R.id.tv_am).performClick();
        shadowOf(getMainLooper()).idle();
        // Back on the part-of-day tab, only the habit for the current part shows, and the tip
        // names that part.
        assertEquals(List.of("读书 进行中..."), App.rows(main));
        assertEquals("今日" + App.partOfDay()[1] + "时间进行", App.text(main, R.id.tv_when_time_tips));
    }

    @Test
    public void finishingMarksTheRowDoneAndCountsItOnce() {
        // A statistics row left from an earlier month, whose start day is after today.
        App.open();
        StatisticsModel earlier = statistics();
        earlier.setStartday(App.day() + 1);
        earlier.setCurrsignday(App.day() + 1);
        earlier.setTotal(5);
        earlier.save();
        // Opening again makes MainActivity reread the edited row.
        ActivityController<MainActivity> home = App.open();
        App.habit("读书", "h1", App.weekDay(), am);
        MainActivity main = resume(home);

        tap(main, 0, R.id.ll_finish_habit);
        assertEquals(List.of("读书 已完成"), App.rows(main));
        assertEquals("已完成", LitePal.where("habituuid = ?", "h1").find(LogModel.class).get(0).getState());
        // Opening restarted the statistics today, as no rows were made yesterday. Then, with no rows
        // yesterday, the total grows and the average is total / days since the start day; on the
        // first of a month the statistics restart instead.
        int counted = App.day() == 1 ? 0 : 1;
        assertEquals(counted, statistics().getTotal());
        assertEquals(counted, statistics().getAverage());
        // Restarting rewrites the existing row and never adds a second one.
        assertEquals(1, LitePal.findAll(StatisticsModel.class).size());

        // Finishing a row that is already done leaves total unchanged.
        tap(main, 0, R.id.ll_finish_habit);
        assertEquals(counted, statistics().getTotal());
    }

    @Test
    public void deletingRemovesTheHabitsRowsAndRefreshes() {
        ActivityController<MainActivity> home = App.open();
        App.habit("读书", "h1", App.weekDay(), am);
        // The same habitUuid on another day. Deleting the one visible row must remove this row as
        // well.
        App.habit("读书", "h1", App.otherDay(), am);
        App.habit("跑步", "h2", App.weekDay(), am);
        MainActivity main = resume(home);
        // Today's two rows show, and h1's row for tomorrow does not.
        assertEquals(2, App.rows(main).size());

        tap(main, 0, R.id.ll_delete_habit);
        assertEquals(List.of("跑步 进行中..."), App.rows(main));
        // Both the ProductiveModel rows and the log rows of h1 are gone, while 跑步's single row
        // remains.
        assertEquals(0, LitePal.where("habitUuid = ?", "h1").find(ProductiveModel.class).size());
        assertEquals(0, LitePal.where("habituuid = ?", "h1").find(LogModel.class).size());
        assertEquals(1, LitePal.findAll(ProductiveModel.class).size());
    }

    /**
     * Opens the app {@code daysAgo} days after its last sign day, with a streak of 2 and yesterday's
     * rows in these states.
     */
    private static void openAfter(int daysAgo, String... yesterday) {
        App.open();
        StatisticsModel statistics = statistics();
        // The first open must have signed today. Backdating currsignday lets the second open
        // process the gap.
        assertEquals(App.day(), statistics.getCurrsignday());
        statistics.setCurrsignday(App.day() - daysAgo);
        statistics.setCurrDay(2);
        statistics.save();
        for (int i = 0; i < yesterday.length; i++) {
            // Each state becomes a log from one day back under its own uuid: h0, h1, and so on.
            App.log("h" + i, 1, yesterday[i]);
        }
        App.open();
    }

    @Test
    public void streakGrowsWhenAllOfYesterdayWasDone() {
        // Both of yesterday's rows are done, so a streak of 2 should become 3, with best following
        // it and allDay becoming 1.
        openAfter(1, "已完成", "已完成");
        // On the first of a month the statistics restart instead.
        boolean first = App.day() == 1;
        assertEquals(first ? 0 : 3, statistics().getCurrDay());
        assertEquals(first ? 0 : 3, statistics().getBestDay());
        assertEquals(first ? 0 : 1, statistics().getAllDay());
        assertEquals(App.day(), statistics().getCurrsignday());
    }

    @Test
    public void streakEndsWhenARowOfYesterdayIsNotDoneEvenDaysLater() {
        // The last sign day is two days back and one of yesterday's rows is still pending, so the
        // streak drops to 0.
        openAfter(2, "已完成", "进行中...");
        assertEquals(0, statistics().getCurrDay());
        // currsignday moves to today whether or not the streak survives.
        assertEquals(App.day(), statistics().getCurrsignday());
    }

    @Test
    public void statisticsScreenShowsTheStatisticsRow() {
        ActivityController<MainActivity> home = App.open();
        StatisticsModel statistics = statistics();
        statistics.setCurrDay(3);
        statistics.setBestDay(5);
        statistics.setAllDay(8);
        statistics.setTotal(13);
        statistics.setAverage(2);
        statistics.save();

        // ll_statistics opens DailyRecordActivity, which shows the values saved above.
        home.get().findViewById(R.id.ll_statistics).performClick();
        DailyRecordActivity record = App.<DailyRecordActivity>next(home.get()).get();
        assertEquals("当前连续：3 天", App.text(record, R.id.tv_curr_day));
        assertEquals("最佳连续：5 天", App.text(record, R.id.tv_best_day));
        assertEquals("累计天数：8 天", App.text(record, R.id.tv_all_day));
        assertEquals("完成总数：13", App.text(record, R.id.tv_total));
        assertEquals("日均完成：2", App.text(record, R.id.tv_average));
    }
}
