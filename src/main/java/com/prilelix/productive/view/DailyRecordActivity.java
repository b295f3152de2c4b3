/*
 * Reads the StatisticsModel row with id 1 once in onCreate and writes its five figures into
 * labelled text views; the back row only finishes. The figures are not reloaded while the screen
 * stays open.
 */
package com.prilelix.productive.view;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.prilelix.productive.R;
import com.prilelix.productive.model.StatisticsModel;

import org.litepal.LitePal;

/**
 * 统计页面: shows the statistics row that MainActivity keeps (id 1).
 */
public class DailyRecordActivity extends AppCompatActivity {

    private LinearLayout ll_record_back;
    private TextView tv_curr_day;
    private TextView tv_best_day;
    private TextView tv_all_day;
    private TextView tv_total;
    private TextView tv_average;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_record);
        ll_record_back = findViewById(R.id.ll_record_back);
        tv_curr_day = findViewById(R.id.tv_curr_day);
        tv_best_day = findViewById(R.id.tv_best_day);
        tv_all_day = findViewById(R.id.tv_all_day);
        tv_total = findViewById(R.id.tv_total);
        tv_average = findViewById(R.id.tv_average);
        //返回
        ll_record_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // get(0) throws when no row with id 1 exists, so that row has to be in the database before
        // this screen opens.
        StatisticsModel statisticsModel = LitePal.where("id = ?", "1").find(StatisticsModel.class).get(0);//用户只有一个，所以id为1
        // The labels read current streak, best streak, total days and, below, total finished and
        // daily average. Only the three day counts end with 天.
        tv_curr_day.setText("当前连续：" + statisticsModel.getCurrDay() + " 天");
        tv_best_day.setText("最佳连续：" + statisticsModel.getBestDay() + " 天");
        tv_all_day.setText("累计天数：" + statisticsModel.getAllDay() + " 天");
        tv_total.setText("完成总数：" + statisticsModel.getTotal());
        tv_average.setText("日均完成：" + statisticsModel.getAverage());
    }
}
