/*
 * Runs the app's daily habit screen on top of LitePal tables. onCreate reads today's date, makes
 * sure statistics row 1 exists, and once a day carries the streak forward or resets it from
 * yesterday's LogModel rows. It then works out the weekday and part of day and builds the widgets.
 * onResume creates today's LogModel rows from the ProductiveModel habits for this weekday and
 * shows the rows for the current part of day. Tapping a row opens a popup that either deletes the
 * habit with all its logs, or marks the row finished and updates the total and the average.
 * getDateSx must run before initWidget, and initWidget before onResume, because each step uses
 * fields the one before it sets.
 */
package com.prilelix.productive.view;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prilelix.productive.R;
import com.prilelix.productive.adapter.MainRecAdapter;
import com.prilelix.productive.model.HabitClassModel;
import com.prilelix.productive.model.LogModel;
import com.prilelix.productive.model.ProductiveModel;
import com.prilelix.productive.model.StatisticsModel;
import com.prilelix.productive.utils.SPHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.litepal.LitePal;

public class MainActivity extends AppCompatActivity {

    /**
     * Holds the time-bar container; it is looked up but not used further in this class.
     */
    private LinearLayout ll_time_bar;
    private RecyclerView rcv_main;
    private MainRecAdapter mainRecAdapter;
    /**
     * Habits scheduled for today's weekday; initWidget fills it, and onResume replaces it with
     * every part of day.
     */
    private List<ProductiveModel> productiveModelList;
    /**
     * The list the adapter shows. Positions passed to the popup index this list, so it has to be
     * the same list the adapter was last given.
     */
    private List<LogModel> logModelList;
    private TextView tv_all_time;
    private TextView tv_am;
    private TextView tv_when_time_tips;
    private PopupWindow popupWindow;
    private LinearLayout ll_finish_habit;
    private LinearLayout ll_delete_habit;
    private SharedPreferences sharedPreferences;
    private SPHelper helper;
    /**
     * One of "am", "pm" or "em", set by getDateSx; it is used as the value of the am column in
     * queries.
     */
    private String am;
    /**
     * The index matches Calendar.DAY_OF_WEEK minus one, so Sunday is 0, and the strings are the
     * values stored in repeatWeek.
     */
    private String[] weekList;
    private TextView[] textViews;
    private LinearLayout ll_statistics;
    private ImageView iv_add;
    /**
     * Display label for the part of day, shown in tv_am and in the tips text.
     */
    private String time;
    private int year;
    /**
     * Calendar month plus one, so 1 to 12.
     */
    private int month;
    private int day;
    private StatisticsModel statisticsModel;
    /**
     * True while the part-of-day tab is selected; the delete handler reloads with the same filter
     * that this flag names.
     */
    private boolean flage_choose_time_am = true;
    /**
     * 0 to 6, Sunday first, set by getDateSx.
     */
    private int weekDay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        //获取时间
        Calendar calendar = Calendar.getInstance();
        // The date is captured once here, and every later query in this activity uses these three
        // fields.
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH)+1;// 注意：月份是从0开始
        day = calendar.get(Calendar.DATE);

        // On first use no statistics row exists, so one is created before the id-1 lookup below,
        // which would otherwise have nothing to return.
        if(LitePal.findAll(StatisticsModel.class).size()==0){
            initStatisData(day);
        }
        // initStatisData resets the stored row 1; statisticsModel loaded here keeps its old values
        // for the rest of onCreate.
        statisticsModel = LitePal.where("id = ?", "1").find(StatisticsModel.class).get(0);//用户只有一个，所以id为1
        // A stored sign day of 0 is treated like a missing row and reset to today.
        if (statisticsModel.getCurrsignday()==0){
            initStatisData(day);
        }
        // The streak is checked once a day, on the first start after the last sign day.
        if(statisticsModel.getCurrsignday()!=day){
            initState();
        }


        // weekDay and time are set here; initWidget indexes textViews with weekDay and shows time.
        getDateSx();
        //初始化按钮等
        initWidget();
    }
    //初始化数据
    private void initStatisData(int day){
        StatisticsModel s = new StatisticsModel();
        s.setCurrDay(0);
        s.setBestDay(0);
        s.setAllDay(0);
        s.setTotal(0);
        s.setAverage(0);
        s.setStartday(day);
        s.setCurrsignday(day);
        s.saveOrUpdate("id = ?", "1");
    }
    //判断状态(数据)
    private void initState(){

        // On day 1 the query below would ask for day 0, so the statistics restart instead.
        if(day==1) {
            initStatisData(1);
        }else {
            //如果信息条数为0的话就是说之前没有数据，那么重新赋值
            List<LogModel> result = LitePal.where("year = ? and month = ? and day = ?", year+"", (month+1)+"", (day - 1)+"") .find(LogModel.class);
            if (result.size() == 0){
                initStatisData(day);
            }else{
                // A row counts as done only when its state equals "已完成". With 3 rows of which 2
                // are done, pass is 2, which does not equal 3, so the streak resets.
                int pass = 0;
                for (LogModel logModel : result) {
                    if (logModel.getState().equals("已完成")) {
                        pass++;
                    }
                }
                //昨日全部完成，则当天累计加一，并且更新数据
                if (pass == result.size()) {
                    // Example: currDay 4 and bestDay 4 become currDay 5 and bestDay 5, and allDay
                    // grows by one.
                    statisticsModel.setCurrDay(statisticsModel.getCurrDay() + 1);
                    if (statisticsModel.getCurrDay()>statisticsModel.getBestDay()){
                        statisticsModel.setBestDay(statisticsModel.getCurrDay());
                    }
                    statisticsModel.setAllDay(statisticsModel.getAllDay() + 1);
                    // Storing today as the sign day makes the check in onCreate skip this method
                    // on later starts today.
                    statisticsModel.setCurrsignday(day);
                    statisticsModel.save();
                }else{
                    // A row of yesterday left undone ends the streak.
                    statisticsModel.setCurrDay(0);
                    statisticsModel.setCurrsignday(day);
                    statisticsModel.save();
                }
            }
        }
    }

    private void initWidget() {
        // The short names sit in DAY_OF_WEEK-1 order so that weekList[weekDay] and
        // textViews[weekDay] both mean today.
        weekList = new String[]{"sun","mon","tues","wed","thur","fri","sat"};
        textViews = new TextView[7];
        textViews[0] = findViewById(R.id.tv_sun);//获取TextView的实例
        textViews[1] = findViewById(R.id.tv_mon);
        textViews[2] = findViewById(R.id.tv_tue);
        textViews[3] = findViewById(R.id.tv_wed);
        textViews[4] = findViewById(R.id.tv_thur);
        textViews[5] = findViewById(R.id.tv_fri);
        textViews[6] = findViewById(R.id.tv_sat);
        // Only today's cell is relabelled and highlighted; the other six keep their layout text.
        textViews[weekDay].setText("今天");
        textViews[weekDay].setTextColor(Color.WHITE);
        textViews[weekDay].setBackground(getDrawable(R.drawable.shape_edit_text_back_yellow));

        rcv_main = findViewById(R.id.rcv_main);
        ll_statistics = findViewById(R.id.ll_statistics);
        iv_add = findViewById(R.id.iv_add);
        tv_all_time = findViewById(R.id.tv_all_time);
        tv_am = findViewById(R.id.tv_am);
        tv_am.setText(time);//显示"上午"还是"下午"
        ll_time_bar = findViewById(R.id.ll_time_bar);
        tv_when_time_tips = findViewById(R.id.tv_when_time_tips);//显示底布时间提示，全部时间

        productiveModelList = new ArrayList<>();

        tv_am.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Chooses the part-of-day view and reloads its list.
                flage_choose_time_am = true;
                tv_am.setBackground(getDrawable(R.drawable.shape_time_bar_choosed));
                tv_all_time.setBackground(getDrawable(R.drawable.shape_time_bar_not_choosed));
                tv_when_time_tips.setText("今日"+ time + "时间进行");
                Log.e("the size is:",LitePal.findAll(HabitClassModel.class).size()+"");
                // The query uses the same date strings as onResume and adds the part-of-day
                // filter.
                logModelList = LitePal.where("am = ? and year = ? and month = ? and day = ?", am,year+"",(month+1)+"", day+ "") .find(LogModel.class);
                mainRecAdapter.setLogModelList(logModelList);
                mainRecAdapter.notifyDataSetChanged();
            }
        });
        tv_all_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Chooses the whole-day view, which drops the am filter, and reloads its list.
                flage_choose_time_am = false;
                tv_am.setBackground(getDrawable(R.drawable.shape_time_bar_not_choosed));
                tv_all_time.setBackground(getDrawable(R.drawable.shape_time_bar_choosed));
                tv_when_time_tips.setText("今日任何时间进行");
                // The query drops the am condition, so rows from every part of today appear.
                logModelList = LitePal.where("year = ? and month = ? and day = ?", year+"",(month+1)+"", day+ "") .find(LogModel.class);
                mainRecAdapter.setLogModelList(logModelList);
                mainRecAdapter.notifyDataSetChanged();
            }
        });

        //点击条目，跳转到统计界面
        ll_statistics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this,DailyRecordActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.activity_in_from_left, R.anim.activity_out_to_right);
            }
        });
        //添加键
        iv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, AddHabitClassActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.activity_in_from_right, R.anim.activity_out_to_left);
            }
        });

        //插入数据到数据库
        Calendar date = Calendar.getInstance();
        if(LitePal.findAll(StatisticsModel.class).size()==0){
            initStatisData(date.get(Calendar.DATE));
        }


        //查询所有行为
        productiveModelList = LitePal.where("am = ?   and repeatWeek = ?", am,weekList[weekDay]).find(ProductiveModel.class);

        // The adapter is built on this list; later refreshes swap the list in with
        // setLogModelList.
        logModelList = LitePal.where("am = ? and year = ? and month = ? and day = ?", am,year+"",(month+1)+"", day+ "") .find(LogModel.class);
        // The adapter must exist before onResume runs, because onResume calls setLogModelList on
        // it.
        mainRecAdapter = new MainRecAdapter(this,logModelList);
        //设置RecyclerView
        rcv_main.setLayoutManager(new LinearLayoutManager(this));
        rcv_main.setAdapter(mainRecAdapter);

        //设置recyclerView点击事件
        mainRecAdapter.setOnItemClickListener(new MainRecAdapter.OnitemClick() {
            @Override
            public void onItemClick(int position) {
                Log.e("Main","clicked.."+position);
                // position is an index into the current logModelList, which the popup handlers
                // read when they are clicked.
                initPopUpWindow(position);

            }
        });
    }
    //初始化popupWindow
    private void initPopUpWindow(int target){
        //获取视图
        View popView = LayoutInflater.from(MainActivity.this).inflate(R.layout.pop_window_list_main_item, null);
        //获取控件
        ll_delete_habit = popView.findViewById(R.id.ll_delete_habit);
        ll_finish_habit = popView.findViewById(R.id.ll_finish_habit);
        //控件点击事件
        //删除
        ll_delete_habit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                LitePal.findAll(ProductiveModel.class);//获取所有的习惯
                //删除log_model中的相关项
                LitePal.deleteAll(ProductiveModel.class,"habitUuid = ?",logModelList.get(target).getHabituuid());
                LitePal.deleteAll(LogModel.class,"habituuid = ?",logModelList.get(target).getHabituuid());
                //更新数据，并且获取现在的数据,刷新
                if(!flage_choose_time_am){
                    logModelList = LitePal.where(" year = ? and month = ? and day = ?",year+"", (month+1)+"", day+ "") .find(LogModel.class);
                    mainRecAdapter.setLogModelList(logModelList);
                    mainRecAdapter.notifyDataSetChanged();
                }else{
                    logModelList = LitePal.where("am = ? and year = ? and month = ? and day = ?", am,year+"",(month+1)+"", day+ "") .find(LogModel.class);
                    mainRecAdapter.setLogModelList(logModelList);
                    mainRecAdapter.notifyDataSetChanged();
                }
            }
        });
        //完成
        ll_finish_habit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar calendar= Calendar.getInstance();
                // This local day shadows the field and comes from the clock at the moment of the
                // click.
                int day = calendar.get(Calendar.DATE);

                LogModel logModelTemp = logModelList.get(target);
                String state = logModelTemp.getState();

                // A row that is already finished only closes the popup, so repeated taps never add
                // to the total twice.
                if (state.equals("已完成")){
                    popupWindow.dismiss();
                }else{
                    logModelTemp.setState("已完成");
                    // logModelTemp is the list's own element, so the new state is visible to the
                    // adapter without a requery; updateAll writes it to the row with the same id.
                    logModelTemp.updateAll("id = ?",logModelList.get(target).getId()+"");
                    //当天数据
                    statisticsModel = LitePal.where("id = ?","1").find(StatisticsModel.class).get(0);
                    if (statisticsModel == null){
                        statisticsModel = new StatisticsModel();
                    }

                        //如果是月初--1号
                        if (day==1) {
                            initStatisData(1);
                        } else {
                        List<LogModel> result = LitePal.where("year = ? and month = ? and day = ?", year+"", (month+1)+"", (day - 1)+"") .find(LogModel.class);
                        //如果昨天的长度为0，则说明之前都没有进行打卡
                        if (result.size() == 0){
                            statisticsModel.setTotal((statisticsModel.getTotal()+1));
                            // The average divides the total by the days from the start day to
                            // today inclusive. For example, start day 10, today 14 and total 10
                            // give 10 / 5 = 2.
                            statisticsModel.setAverage(statisticsModel.getTotal() / (day - statisticsModel.getStartday() + 1));
                            statisticsModel.save();
                        }else {
                            int pass = 0;
                            for (LogModel logModel : result) {
                                if (logModel.getState().equals("已完成")) {
                                    pass++;
                                }
                            }
                            // The completion adds to the total only when every one of yesterday's
                            // rows is finished; otherwise only the row's state changes.
                            if (pass == result.size()) {
                                statisticsModel.setTotal((statisticsModel.getTotal()+1));
                                statisticsModel.setAverage(statisticsModel.getTotal() / (day - statisticsModel.getStartday() + 1));
                                statisticsModel.save();
                            }
                        }
                    }

                    popupWindow.dismiss();
                    mainRecAdapter.notifyDataSetChanged();
                }


            }
        });
        //实例化popupWindow
        popupWindow = new PopupWindow(MainActivity.this);
        //设置视图
        popupWindow.setContentView(popView);
        //设置属性
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Outside-touchable and focusable let a tap outside the popup or the back key close it.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(null);
        //获取控件并且显示，可以显示在控件下面
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Each resume returns to the part-of-day tab to match the list loaded at the end of this
        // method.
        flage_choose_time_am = true;
        tv_am.setBackground(getDrawable(R.drawable.shape_time_bar_choosed));
        tv_all_time.setBackground(getDrawable(R.drawable.shape_time_bar_not_choosed));

        //获取星期几的类别进行查询
        logModelList = new ArrayList<>();
        // All habits for today's weekday are taken regardless of part of day, so rows are created
        // for the whole day at once.
        productiveModelList = LitePal.where("repeatWeek = ?",weekList[weekDay] ).find(ProductiveModel.class);

        for( ProductiveModel productiveModel : productiveModelList){
            //判断今天是否存在此条目，如果不存在就插入logModel
            if (LitePal.where("habit = ? and year = ? and month = ? and day = ?",productiveModel.getId()+"", year+"",(month+1)+"", day+ "").find(LogModel.class).size() == 0){
                LogModel logModel = new LogModel();
                logModel.setHabit(productiveModel.getId());
                logModel.setIcon(productiveModel.getIcon());
                logModel.setName(productiveModel.getProductiveName());
                logModel.setYear(year+"");
                logModel.setMonth((month+1)+"");
                logModel.setDay(day+"");
                logModel.setAm(productiveModel.getAm());
                logModel.setRepeatWeek(productiveModel.getRepeatWeek());
                // New rows start as in progress; only "已完成" counts as done in the statistics.
                logModel.setState("进行中...");
                logModel.setHabituuid(productiveModel.getHabitUuid());
                logModel.save();//插入数据
            }
        }
        logModelList = LitePal.where("am = ? and year = ? and month = ? and day = ?", am,year+"",(month+1)+"", day+ "") .find(LogModel.class);
        mainRecAdapter.setLogModelList(logModelList);
        mainRecAdapter.notifyDataSetChanged();
    }

    //获取今天的上午下午等
    public void getDateSx() {
        Calendar cal = Calendar.getInstance();
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so weekDay runs from 0 to 6.
        weekDay = cal.get(Calendar.DAY_OF_WEEK) - 1;//判断星期几
        int hour = cal.get(Calendar.HOUR_OF_DAY);//在第几个小时
        // Hours 6 to 11 are "am" and 12 to 17 are "pm"; everything else, meaning 18 to 23 and 0 to
        // 5, is "em". For example, hour 5 gives "em".
        if (hour >= 6 && hour < 12) {
            am = "am";
            time = "上午";
        } else if(hour >=12 && hour < 18){
            am = "pm";
            time = "下午";
        }else{
            am = "em";
            time = "晚间";
        }
    }
    /**
     * Deletes any existing file at the fixed path, creates the folder when needed, then copies the
     * raw resource into it in 20000-byte chunks.
     */
    private void createDatabase(){
        try {
            if(new File("/sdcard/productive/databases/productive.db").exists() == true){
                new File("/sdcard/productive/databases/productive.db").delete();
            }
            File destDir = new File("/sdcard/productive/databases/");

            if ( !destDir.exists() ) {//判断文件夹是否存在
                destDir.mkdirs();//创建文件夹
            }
            if (destDir.exists()){
                InputStream is = this.getResources().openRawResource(R.raw.productive);
                FileOutputStream fos = new FileOutputStream("/sdcard/productive/databases/productive.db");
                byte[] buffer = new byte[20000];
                int count = 0;
                // read returns -1 at the end of the stream, which stops the loop.
                while((count = is.read(buffer)) > 0){
                    fos.write(buffer, 0, count);
                }
                fos.close();
                is.close();
            }


        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
