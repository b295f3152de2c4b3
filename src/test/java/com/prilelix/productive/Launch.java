/*
 * Walks the launch path once and prints three parts of the home screen. It prints the seven
 * weekday labels in order, then the part-of-day tab with the whole-day tab and the time tip, then
 * one name-and-state line per visible list row.
 */
package com.prilelix.productive;

import com.prilelix.productive.view.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start, not a test: Robolectric is the phone. It builds StartActivity as the launcher does,
 * grants the storage permission that it asks for, starts each activity that the app then starts
 * (App.open), and prints what the home screen shows. Run only by name: mvn -B test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void launch() {
        MainActivity main = App.open().get();
        StringBuilder week = new StringBuilder();
        // The ids run from Sunday to Saturday in layout order, so today's label (今天) appears at
        // its weekday's place.
        for (int id : new int[]{R.id.tv_sun, R.id.tv_mon, R.id.tv_tue, R.id.tv_wed, R.id.tv_thur, R.id.tv_fri, R.id.tv_sat}) {
            week.append(App.text(main, id)).append(' ');
        }
        System.out.println(week.toString().trim());
        System.out.println(App.text(main, R.id.tv_am) + " | " + App.text(main, R.id.tv_all_time) + "  " + App.text(main, R.id.tv_when_time_tips));
        for (String row : App.rows(main)) {
            System.out.println("- " + row);
        }
    }

}
