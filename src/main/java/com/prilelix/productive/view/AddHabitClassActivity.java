/*
 * Screen with two rows. The back row finishes it, and the custom-habit row starts
 * AddCustomHabitActivity with a slide in from the right. finish is overridden so every way of
 * closing, the back row included, plays the reverse slide.
 */
package com.prilelix.productive.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.prilelix.productive.R;

/**
 * 选择习惯类别页面: a back row and the custom-habit entry, which opens AddCustomHabitActivity.
 */
public class AddHabitClassActivity extends AppCompatActivity {

    private LinearLayout ll_class_back;
    private LinearLayout ll_custom_habit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_habit_class);
        ll_class_back = findViewById(R.id.ll_class_back);
        ll_custom_habit = findViewById(R.id.ll_custom_habit);
        //返回
        ll_class_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //自定义习惯
        ll_custom_habit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AddHabitClassActivity.this, AddCustomHabitActivity.class);
                startActivity(intent);
                // Must come straight after startActivity to replace the default animation for this
                // start.
                overridePendingTransition(R.anim.activity_in_from_right, R.anim.activity_out_to_left);
            }
        });
    }

    /**
     * overridePendingTransition runs after super.finish, so the left-in and right-out slide
     * becomes the pending transition. AddHabitTest checks these two animation resources on both
     * add screens.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.activity_in_from_left,
                R.anim.activity_out_to_right);
    }
}
