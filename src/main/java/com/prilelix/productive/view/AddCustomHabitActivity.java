/*
 * Runs a screen that creates a custom habit from a typed name, an icon picked in a popup, a set of
 * weekdays and a time-of-day period. The day and period views are toggles whose click listeners
 * keep their checked state and background color in step, and they clear the views each choice
 * excludes. On save, setWeekDayList and setWhenM turn the checked views into code lists, and one
 * ProductiveModel record is written for each day and period pair, all sharing one habit uuid. A
 * background thread scans installed packages for system clock apps and reports back through
 * myHandler. Separate methods open a time picker to schedule one-shot or repeating broadcast
 * alarms through AlarmManager, or cancel the repeating one.
 */
package com.prilelix.productive.view;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.prilelix.productive.R;
import com.prilelix.productive.adapter.IconGvAdapter;
import com.prilelix.productive.model.HabitModel;
import com.prilelix.productive.model.ProductiveModel;
import com.prilelix.productive.widget.CheckableTextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

import org.litepal.LitePal;

/**
 * 增加习惯页面
 */
public class AddCustomHabitActivity extends AppCompatActivity {
    /**
     * Shows the icon chosen in the popup; the grid click handler sets it from a decoded PNG.
     */
    private ImageView iv_habit_icon;

    private TextView tv_add_habit_name;
    private LinearLayout ll_add_habit_img;
    private LinearLayout ll_etdit_habit_name;
    private LinearLayout ll_custom_back;
    private LinearLayout ll_choose_habit_icon;
    private LinearLayout ll_alarm_clock;
    private EditText et_new_habit_Name;
    private LinearLayout ll_finish_add_habit;
    private RelativeLayout ll_time_tips;
    private GridView gv_icon;
    /**
     * Reloaded from the HabitModel table each time the icon popup opens; grid positions index into
     * this same list.
     */
    private List<HabitModel> habitModelList;
    private IconGvAdapter iconGvAdapter;
    /**
     * Recreated on every open of the icon picker; the grid click handler dismisses the latest
     * instance.
     */
    private PopupWindow popupWindow;
    private int habitClassId = -1;  //没有进行设置的默认值
    private String habitName;
    /**
     * Default icon name and habit id stored when the user saves without picking from the popup; a
     * grid click overwrites both together.
     */
    private String iconName = "water";
    private int habitId = 1;
    /**
     * Generated once per save click and shared by every record written in that click, which ties
     * the day and period rows to one habit.
     */
    private String habitUuid;
    /**
     * Period codes read at save time and rebuilt by setWhenM; paired with weekList, they decide
     * how many records a save writes.
     */
    private List<String> am;
    private List<String> weekList;
    private AlarmManager alarmManager;
    /**
     * Holds the intent of the repeating alarm from startAlarmTwo, which is what startAlarmThree
     * cancels; startAlarmOne keeps its own intent in a local variable.
     */
    private PendingIntent pendingIntent;


    //前端临时设置的星期和时间


    /**
     * 星期
     */
    private CheckableTextView tv_choose_sun;  //星期日
    private CheckableTextView tv_choose_mon;  //星期一
    private CheckableTextView tv_choose_tues; //星期二
    private CheckableTextView tv_choose_wed;  //星期三



    private CheckableTextView tv_choose_thur; //星期四
    private CheckableTextView tv_choose_fri;  //星期五
    private CheckableTextView tv_choose_sat;  //星期六


    /**
     * Exclusive with the seven single-day views: the click listeners clear one side when the other
     * is checked.
     */
    private CheckableTextView tv_choose_everyday;  //每天

    /**
     * 时间
     */
    private CheckableTextView tv_choose_am;         //早上
    private CheckableTextView tv_choose_pm;         //中午
    private CheckableTextView tv_choose_em;         //夜晚
    /**
     * Exclusive with the three single periods, so at most one of the four period views is checked
     * at a time.
     */
    private CheckableTextView tv_choose_everym;      //全天


    /**
     * Per-record id, regenerated for every record inside the save loop.
     */
    private String uuid;

    //application 应用扫描相关
    private List<PackageInfo> allPackageInfos;
    /**
     * Filled on the scan thread with system packages whose names contain "clock"; startSystemClock
     * launches the first entry.
     */
    private List<PackageInfo> clockPackageInfos;
    /**
     * Message code that the scan thread sends and handleMessage checks for; messages with other
     * codes are ignored.
     */
    private static final int HANDLE_MESSAGE_KEY = 1001 ;

    /**
     * Created with the no-argument Handler constructor while the activity is being constructed, so
     * it is bound to that thread's looper and its messages run there, not on the scan thread.
     */
    private Handler myHandler= new Handler(){
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            // The completion message only produces a log line; it neither refreshes views nor
            // reads clockPackageInfos.
            if(message != null && message.what == HANDLE_MESSAGE_KEY) {
                Log.d("CXC","--app scan over--");
            }
        }
    };
    //product数据库操作类
    private ProductiveModel productiveModel;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_custom_habit);
        // The alarm service is fetched before any handler that uses it can run.
        alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        initWidget();
        // initData runs before the scan thread starts, so clockPackageInfos already exists when
        // the scan appends to it; the scan also creates the list if it is null.
        initData();
        /**
         * new 一个线程扫描系统app
         */
        new Thread(new ScanInstalledAppsRunnable()).start();
    }



    /**
     * Binds the views and hides two rows. It wires the day and period toggles through
     * initWeekListener, then sets the click handlers for icon picking, back and save.
     */
    private void initWidget(){
        tv_add_habit_name = findViewById(R.id.tv_add_habit_name);
        ll_add_habit_img = findViewById(R.id.ll_add_habit_img);
        ll_etdit_habit_name = findViewById(R.id.ll_etdit_habit_name);
        ll_custom_back = findViewById(R.id.ll_custom_back);
        ll_choose_habit_icon = findViewById(R.id.ll_choose_habit_icon);
        iv_habit_icon = findViewById(R.id.iv_habit_icon);
        ll_alarm_clock = findViewById(R.id.ll_alarm_clock);
        et_new_habit_Name = findViewById(R.id.et_new_habit_Name);
        ll_finish_add_habit = findViewById(R.id.ll_finish_add_habit);
        ll_time_tips = findViewById(R.id.ll_time_tips);
        // Both rows start hidden, and the alarm clock row's click handler does nothing.
        ll_time_tips.setVisibility(View.GONE);
        ll_alarm_clock.setVisibility(View.GONE);
        initWeekListener(); //初始化周
        //选择习惯的icon
        ll_choose_habit_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //点击事件
                initIconPopWindow();
            }
        });

        //返回
        ll_custom_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through the overridden finish, so the slide-out animation applies.
                finish();
            }
        });

        //闹钟
        ll_alarm_clock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        //完成习惯的添加
        ll_finish_add_habit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar calendar = Calendar.getInstance();
                //习惯名称
                habitName = et_new_habit_Name.getText().toString();
                // Only an exactly empty string is rejected; a name made only of spaces passes and
                // is saved as typed.
                if(habitName.equals("")){
                    Toast.makeText(AddCustomHabitActivity.this,"习惯的名称不能为空...",Toast.LENGTH_SHORT).show();
                    // Focus returns to the name field and nothing is saved.
                    et_new_habit_Name.requestFocus();
                    return;
                }
                // Both lists are rebuilt on each click so they match the views' checked state at
                // that moment, before the loops read them.
                setWeekDayList(); //计算设置的星期
                setWhenM();      //计算设置的时间
                /**
                 * 一个自定义习惯可以添加多个产品，这多个产品共用一个习惯id
                 */
                habitUuid = UUID.randomUUID().toString().replaceAll("-","");
                // Writes one record per day and period pair. With three days checked and the
                // all-periods view on, am holds three codes and nine records are saved, all
                // sharing habitUuid. If no day or no period is checked, the loops write nothing
                // and the screen still closes.
                for (String d : weekList){
                    //进行重复的次数循环
                    for (String m : am){
                        //进行时间段的循环
                        uuid = UUID.randomUUID().toString().replaceAll("-","");
                        // Each pass builds a fresh model object, so the saved rows share only the
                        // values copied into them.
                        productiveModel = new ProductiveModel();
                        productiveModel.setUuid(uuid);
                        productiveModel.setHabitUuid(habitUuid);
                        productiveModel.setProductiveName(habitName);
                        productiveModel.setIcon(iconName);
                        productiveModel.setHabitId(habitId);
                        productiveModel.setRepeatWeek(d);
                        productiveModel.setAm(m);
                        productiveModel.setYear(""+calendar.get(Calendar.YEAR));
                        // Calendar.MONTH counts from zero, so the fourth month reads 3 and is
                        // stored as "4"; year, month and day are stored as strings of the save
                        // date.
                        productiveModel.setMonth(""+(calendar.get(Calendar.MONTH)+1));
                        productiveModel.setDate(""+calendar.get(Calendar.DATE));
                        productiveModel.setState("进行中...");
                        productiveModel.save();
                    }

                }
                // Closes once every record has been written; no result is passed back to the
                // caller.
                finish();
            }
        });

    }


    /**
     * 设置星期
     * @return
     */
    private List<String> setWeekDayList(){
        // Rebuilds the list on each call in Sunday-to-Saturday order, using the short day codes
        // stored in repeatWeek. Because the listeners never leave everyday checked together with a
        // single day, the list holds at most seven codes without repeats. With the defaults
        // untouched it is just "sun".
        weekList = new ArrayList<>();
        //星期日
        if(tv_choose_sun.isChecked()){
            weekList.add("sun");
        }
        //星期一
        if(tv_choose_mon.isChecked()) {
            weekList.add("mon");
        }
        //星期二
        if(tv_choose_tues.isChecked()) {
            weekList.add("tues");
        }
        //星期三
        if(tv_choose_wed.isChecked()) {
            weekList.add("wed");
        }
        //星期四
        if(tv_choose_thur.isChecked()) {
            weekList.add("thur");
        }
        //星期五
        if(tv_choose_fri.isChecked()) {
            weekList.add("fri");
        }
        //星期六
        if(tv_choose_sat.isChecked()) {
            weekList.add("sat");
        }
        //全部
        if(tv_choose_everyday.isChecked()) {
            // Everyday expands to all seven codes, so it yields the same records as checking each
            // day by hand.
            weekList.add("sun");
            weekList.add("mon");
            weekList.add("tues");
            weekList.add("wed");
            weekList.add("thur");
            weekList.add("fri");
            weekList.add("sat");
        }


        // The same list is also left in weekList, which is the field the save loop iterates.
        return weekList;
    }

    /**
     * 计算时间段
     * @return
     */
    private List<String> setWhenM(){
        // Rebuilds the period list. Because the period listeners allow only one of the four views
        // to be checked, the list ends with zero codes, one code, or all three.
        am = new ArrayList<>();
        //上午
        if(tv_choose_am.isChecked()){
            am.add("am");
        }
        //中午
        if(tv_choose_pm.isChecked()) {
            am.add("pm");
        }
        //夜晚
        if(tv_choose_em.isChecked()) {
            am.add("em");
        }
        //全部
        if(tv_choose_everym.isChecked()) {
            // The all-periods view expands to three codes, so a single day with it checked gives
            // three records.
            am.add("am");
            am.add("pm");
            am.add("em");
        }
        return am;
    }

    private void initData(){

        // Only prepares the empty list that the scan thread appends to.
        clockPackageInfos = new ArrayList<>();

    }
    /**
     * 扫描系统应用程序的类
     */
    class ScanInstalledAppsRunnable implements Runnable {

        /**
         * Runs off the main thread. It lists installed packages and keeps those that are system
         * apps and whose package name contains "clock" but not "widget", then posts a completion
         * message to myHandler.
         */
        @Override
        public void run() {
            //扫描手机安装的应用
            allPackageInfos = getPackageManager().getInstalledPackages(0);
            // A null or empty package list ends the run early, and then no completion message is
            // sent.
            if(allPackageInfos == null || allPackageInfos.size() == 0) {
                return;
            }

            if(clockPackageInfos == null) {
                clockPackageInfos = new ArrayList<PackageInfo>();
            }
            //筛选系统内置时间及其对应的，不同厂商，甚至型号，软件名字都不一样的系统时间
            for(int i = 0; i < allPackageInfos.size(); i++) {
                PackageInfo pkgInfo = allPackageInfos.get(i);
                // Null entries are skipped so one bad entry does not stop the scan.
                if(pkgInfo == null) {
                    continue;
                }

                // Both tests must pass: a system package named like a clock is kept, while a
                // user-installed package with the same name is not.
                if(isSystemApplication(pkgInfo.applicationInfo)) {
                    //能进到这里面表示为系统应用
                    if(isClockApplication(pkgInfo.packageName)) {
                        //表示为系统的时间应用
                        clockPackageInfos.add(pkgInfo);
                    }

                }

            }
            //通知手机扫描完成
            Message msg = myHandler.obtainMessage();
            // obtainMessage takes a pooled message already aimed at myHandler; its what code must
            // equal HANDLE_MESSAGE_KEY for the handler to log.
            msg.what = HANDLE_MESSAGE_KEY;
            myHandler.sendMessage(msg);
        }
    }

    /**
     * 判断是否为系统应用
     * @param info
     * @return
     */
    private boolean isSystemApplication(ApplicationInfo info) {
        // Returns true when either flag bit is set: FLAG_SYSTEM for apps in the system image,
        // FLAG_UPDATED_SYSTEM_APP for system apps that were updated. A null info returns false.
        if(info != null) {
            //这是为安装在系统里的应用
            if((info.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                return true;
            }
            //这是为安装在系统更新应用
            if((info.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Plain case-sensitive substring match. "com.sample.clock" is accepted,
     * "com.sample.clockwidget" is rejected because it contains "widget", and "com.sample.Clock"
     * fails on case. A null name returns false.
     */
    private boolean isClockApplication(String packageName) {
        if(packageName != null && packageName.contains("clock")&& !packageName.contains("widget")) {
            return true;
        } else{
            return false;
        }
    }
    /**
     * 系统自动启动系统时间的程序
     */
    private void startSystemClock() {
        // Shows the first toast when the scan found nothing or has not yet added anything, since
        // the list starts empty.
        if(clockPackageInfos == null || clockPackageInfos.size() == 0) {
            Toast.makeText(getApplicationContext(), "--启动系统闹钟失败1--", Toast.LENGTH_SHORT).show();
            return;
        }
        Log.d("CXC","---clock package size :"+clockPackageInfos.size());
        Log.d("CXC","---clock package [0] :"+clockPackageInfos.get(0).packageName);
        try {
            // Launches only the first match. getLaunchIntentForPackage returns null for a package
            // without a launcher entry, and the catch turns any exception from the launch into the
            // second toast.
            startActivity(getPackageManager().getLaunchIntentForPackage(clockPackageInfos.get(0).packageName));
        }catch (Exception e) {
            Toast.makeText(getApplicationContext(), "--启动系统闹钟失败2--", Toast.LENGTH_SHORT).show();
        }

        return;
    }

    /**
     * Binds the day and period views, sets the defaults of Sunday and morning, and attaches toggle
     * listeners. Each listener flips its own view's checked state and paints it yellow when
     * checked and gray when not. Checking a view also clears the views it excludes.
     */
    private void initWeekListener() {
        //星期日
        tv_choose_sun = findViewById(R.id.tv_choose_sun);
        //星期一
        tv_choose_mon = findViewById(R.id.tv_choose_mon);
        //星期二
        tv_choose_tues = findViewById(R.id.tv_choose_tues);
        //星期三
        tv_choose_wed = findViewById(R.id.tv_choose_wed);
        //星期四
        tv_choose_thur = findViewById(R.id.tv_choose_thur);
        //星期五
        tv_choose_fri = findViewById(R.id.tv_choose_fri);
        //星期六
        tv_choose_sat = findViewById(R.id.tv_choose_sat);

        //全部
        tv_choose_everyday = findViewById(R.id.tv_choose_everyday);

        //具体时间
        tv_choose_am = findViewById(R.id.tv_choose_am); //上午
        tv_choose_pm = findViewById(R.id.tv_choose_pm); //中午
        tv_choose_em = findViewById(R.id.tv_choose_em); //夜晚



        tv_choose_everym = findViewById(R.id.tv_choose_everym); //具体时间全部
        /*
            默认选择周日、上午
         */
        tv_choose_am.setChecked(true);
        // Checked state and background are set separately throughout this class, so each change of
        // one is paired with the matching drawable.
        tv_choose_am.setBackground(getDrawable(R.drawable.shape_edit_text_back_yellow));

        // With these defaults, a save without touching any toggle writes one record for Sunday and
        // the morning period.
        tv_choose_sun.setChecked(true);
        tv_choose_sun.setBackground(getDrawable(R.drawable.shape_edit_text_back_yellow));

        //设置时间的监听
        //上午
        tv_choose_am.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // Toggles first, then reads the new state. Checking morning clears midday, evening
               // and all-periods, so the periods stay single-choice. Unchecking it leaves no
               // period checked, and a save then writes no records.
               tv_choose_am.setChecked(! tv_choose_am.isChecked());
               if(tv_choose_am.isChecked()) {
                   tv_choose_am.setBackground(getDrawable(R.drawable.shape_edit_text_back_yellow));
                   tv_choose_pm.setChecked(false);
                   tv_choose_em.setChecked(false);
                   tv_choose_everym.setChecked(false);
                   tv_choose_pm.setBackground(getDrawable(R.drawable.shape_edit_text_back_gray));
                   tv_choose_em.setBackground(getDrawable(R.drawable.shape_edit_text_back_gray));
                   tv_choose_everym.setBackground(getDrawable(R.drawable.shape_edit_text_back_gray));
               }else{
                    tv_choose_am.setBackground(getDrawable(R.drawable.shape_edit_text_back_gray));
               }
            }
        });

        //中午
        tv_choose_pm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same toggle as the morning view, with midday as the one kept.
                tv_choose_pm.setChecked(! tv_choose_pm.isChecked());
                if(tv_choose_pm.isChecked()) {
                    tv_choose_pm.setBackground(getDrawable(R.drawable.shape_edit_text_back_yellow));
                    tv_choose_am.setChecked(false);
                    tv_choose_em.setChecked(false);
                    tv_choose_everym.setChecked(false);
                    tv_choose_am.setBackground(getDrawable(R.drawable.shape_edit_text_back_gray));
                    tv_choose_em.setBackground(getDrawable(R.drawable.shape_edit_text_back_gray));
                    tv_choose_everym.setBackground(getDrawable(R.drawable.shape_edit_text_back_gray));
                }else{
                    tv_choose_pm.setBackground(getDrawable(R.drawable.shape_edit_text_back_gray));
                }
            }
        });

        //夜晚
        tv_choose_em.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same toggle again, with evening as the one kept.
                tv_choose_em.setChecked(! tv_choose_em.isChecked());
                if(tv_choose_em.isChecked()) {
                    tv_choose_em.setBackground(getDrawable(R.drawable.shape_edit_text_back_yellow));
                    tv_choose_am.setChecked(false);
                    tv_choose_pm.setChecked(false);
                    tv_choose_everym.setChecked(false);
                    tv_choose_am.setBackground(getDrawable(R.drawable.shape_edit_text_back_gray));
                    tv_choose_pm.setBackground(getDrawable(R.drawable.shape_edit_text_back_gray));
                    tv_choose_everym.setBackground(getDrawable(R.drawable.shape_edit_text_back_gray));
                }else{
                    tv_choose_em.setBackground(getDrawable(R.drawable.shape_edit_text_back_gray));
                }
            }
        });

        //全部
        tv_choose_everym.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checking the all-periods view clears and grays the three single periods through
                // setTimemFalse.
                tv_choose_everym.setChecked(! tv_choose_everym.isChecked());
                if(tv_choose_everym.isChecked()) {
                    tv_choose_everym.setBackground(getDrawable(R.drawable.shape_edit_text_back_yellow));
                    setTimemFalse();
                }else{
                    tv_choose_everym.setBackground(getDrawable(R.drawable.shape_edit_text_back_gray));
                }
            }
        });
        /*
            星期点击事件
         */
            //星期日
            tv_choose_sun.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Logs the state from before the toggle.
                    Log.e("From log","xxxx"+tv_choose_sun.isChecked());
                    // Unlike periods, single days combine freely; checking one only clears the
                    // everyday view.
                    tv_choose_sun.setChecked( !tv_choose_sun.isChecked());
                    if(tv_choose_sun.isChecked()) {
                        //黄色的背景
                        tv_choose_sun.setBackground(getDrawable(R.drawable.shape_edit_text_back_yellow));
                        tv_choose_everyday.setChecked(false);
                        tv_choose_everyday.setBackground(getDrawable(R.drawable.shape_edit_text_back_gray));
                    }else{
                        //灰色的背景
                        tv_choose_sun.setBackground(getDrawable(R.drawable.shape_edit_text_back_gray));
                    }
                }
            });

            //星期一
            tv_choose_mon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.e("From log","xxxx"+tv_choose_mon.isChecked());
                    tv_choose_mon.setChecked( !tv_choose_mon.isChecked());
                    if(tv_choose_mon.isChecked()) {
                        //黄色的背景
                        tv_choose_mon.setBackground(getDrawable(R.drawable.shape_edit_text_back_yellow));
                        tv_choose_everyday.setChecked(false);
                        tv_choose_everyday.setBackground(getDrawable(R.drawable.shape_edit_text_back_gray));
                    }else{
                        //灰色的背景
                        tv_choose_mon.setBackground(getDrawable(R.drawable.shape_edit_text_back_gray));
                    }
                }
            });

            //星期二
            tv_choose_tues.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.e("From log","xxxx"+tv_choose_tues.isChecked());
                    tv_choose_tues.setChecked( !tv_choose_tues.isChecked());
                    if(tv_choose_tues.isChecked()) {
                        //黄色的背景
                        tv_choose_tues.setBackground(getDrawable(R.drawable.shape_edit_text_back_yellow));
                        tv_choose_everyday.setChecked(false);
                        tv_choose_everyday.setBackground(getDrawable(R.drawable.shape_edit_text_back_gray));
                    }else{
                        //灰色的背景
                        tv_choose_tues.setBackground(getDrawable(R.drawable.shape_edit_text_back_gray));
                    }
                }
            });

            //星期三
            tv_choose_wed.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.e("From log","xxxx"+tv_choose_wed.isChecked());
                    tv_choose_wed.setChecked( !tv_choose_wed.isChecked());
                    if(tv_choose_wed.isChecked()) {
                        //黄色的背景
                        tv_choose_wed.setBackground(getDrawable(R.drawable.shape_edit_text_back_yellow));
                        tv_choose_everyday.setChecked(false);
                        tv_choose_everyday.setBackground(getDrawable(R.drawable.shape_edit_text_back_gray));
                    }else{
                        //灰色的背景
                        tv_choose_wed.setBackground(getDrawable(R.drawable.shape_edit_text_back_gray));
                    }
                }
            });

            //星期四
            tv_choose_thur.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.e("From log","xxxx"+tv_choose_thur.isChecked());
                    tv_choose_thur.setChecked( !tv_choose_thur.isChecked());
                    if(tv_choose_thur.isChecked()) {
                        //黄色的背景
                        tv_choose_thur.setBackground(getDrawable(R.drawable.shape_edit_text_back_yellow));
                        tv_choose_everyday.setChecked(false);
                        tv_choose_everyday.setBackground(getDrawable(R.drawable.shape_edit_text_back_gray));
                    }else{
                        //灰色的背景
                        tv_choose_thur.setBackground(getDrawable(R.drawable.shape_edit_text_back_gray));
                    }
                }
            });

            //星期五
            tv_choose_fri.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.e("From log","xxxx"+tv_choose_fri.isChecked());
                    tv_choose_fri.setChecked( !tv_choose_fri.isChecked());
                    if(tv_choose_fri.isChecked()) {
                        //黄色的背景
                        tv_choose_fri.setBackground(getDrawable(R.drawable.shape_edit_text_back_yellow));
                        tv_choose_everyday.setChecked(false);
                        tv_choose_everyday.setBackground(getDrawable(R.drawable.shape_edit_text_back_gray));
                    }else{
                        //灰色的背景
                        tv_choose_fri.setBackground(getDrawable(R.drawable.shape_edit_text_back_gray));
                    }
                }
            });

            //星期六
            tv_choose_sat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.e("From log","xxxx"+tv_choose_sat.isChecked());
                    tv_choose_sat.setChecked( !tv_choose_sat.isChecked());
                    if(tv_choose_sat.isChecked()) {
                        //黄色的背景
                        tv_choose_sat.setBackground(getDrawable(R.drawable.shape_edit_text_back_yellow));
                        tv_choose_everyday.setChecked(false);
                        tv_choose_everyday.setBackground(getDrawable(R.drawable.shape_edit_text_back_gray));
                    }else{
                        //灰色的背景
                        tv_choose_sat.setBackground(getDrawable(R.drawable.shape_edit_text_back_gray));
                    }
                }
            });


            //全部
            tv_choose_everyday.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.e("From log","xxxx"+tv_choose_everyday.isChecked());
                    // Checking everyday clears all seven single days through setWeekCheckFalse;
                    // unchecking it leaves no day checked, and a save then writes no records.
                    tv_choose_everyday.setChecked( !tv_choose_everyday.isChecked());
                    if(tv_choose_everyday.isChecked()) {
                        //黄色的背景
                        tv_choose_everyday.setBackground(getDrawable(R.drawable.shape_edit_text_back_yellow));
                        setWeekCheckFalse();
                    }else{
                        //灰色的背景
                        tv_choose_everyday.setChecked(false);
                        tv_choose_everyday.setBackground(getDrawable(R.drawable.shape_edit_text_back_gray));
                    }
                }
            });

    }

     /**
     * 冲掉所有的选择
     */
    private void setWeekCheckFalse() {
        // Clears and grays the seven single days but leaves the everyday view as it is, so the
        // caller controls that one.
        tv_choose_sun.setChecked(false);
        tv_choose_mon.setChecked(false);
        tv_choose_tues.setChecked(false);
        tv_choose_wed.setChecked(false);
        tv_choose_thur.setChecked(false);
        tv_choose_fri.setChecked(false);
        tv_choose_sat.setChecked(false);
        tv_choose_sun.setBackground(getDrawable(R.drawable.shape_edit_text_back_gray));
        tv_choose_mon.setBackground(getDrawable(R.drawable.shape_edit_text_back_gray));
        tv_choose_tues.setBackground(getDrawable(R.drawable.shape_edit_text_back_gray));
        tv_choose_wed.setBackground(getDrawable(R.drawable.shape_edit_text_back_gray));
        tv_choose_thur.setBackground(getDrawable(R.drawable.shape_edit_text_back_gray));
        tv_choose_fri.setBackground(getDrawable(R.drawable.shape_edit_text_back_gray));
        tv_choose_sat.setBackground(getDrawable(R.drawable.shape_edit_text_back_gray));
    }

    /**
     * 设置时间为false
     */
    private void setTimemFalse(){
        // Clears the three single periods only; the all-periods view is left to its own listener.
        tv_choose_am.setChecked(false);
        tv_choose_pm.setChecked(false);
        tv_choose_em.setChecked(false);
        tv_choose_am.setBackground(getDrawable(R.drawable.shape_edit_text_back_gray));
        tv_choose_pm.setBackground(getDrawable(R.drawable.shape_edit_text_back_gray));
        tv_choose_em.setBackground(getDrawable(R.drawable.shape_edit_text_back_gray));
    }



    /**
     * 选择习惯图标的pop界面
     */
    private void initIconPopWindow(){
        // Inflates the popup layout without a parent, so the view is attached only when the popup
        // shows it.
        View contentView = LayoutInflater.from(AddCustomHabitActivity.this).inflate(
                R.layout.pop_window_icon, null);
        gv_icon = contentView.findViewById(R.id.gv_icon);
        // Reads every HabitModel row each time the popup opens, so rows added since the last open
        // appear.
        habitModelList = LitePal.findAll(HabitModel.class);
        iconGvAdapter = new IconGvAdapter(AddCustomHabitActivity.this,habitModelList);
        gv_icon.setAdapter(iconGvAdapter);
        //点击事件
        gv_icon.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes the same list the adapter was built from. The image is read
                // from a fixed path made of getHabitImg plus ".png". decodeFile returns null when
                // the file is missing or cannot be decoded, and setImageBitmap(null) then clears
                // the icon, while the name and id are still taken.
                Bitmap bitmap = BitmapFactory.decodeFile("/sdcard/productive/databases/"+habitModelList.get(i).getHabitImg()+".png");
                iv_habit_icon.setImageBitmap(bitmap);
                iconName = habitModelList.get(i).getHabitImg();
                habitId = habitModelList.get(i).getHabitId();
                // popupWindow is assigned further down, after this listener is registered, but a
                // click can only happen once the popup is shown, so the field is set by then.
                popupWindow.dismiss();
            }
        });


        popupWindow = new PopupWindow(AddCustomHabitActivity.this);

        //设置菜单的view
        popupWindow.setContentView(contentView);

        // 设置允许在外点击消失
        popupWindow.setOutsideTouchable(true);

        // 使其聚焦
        popupWindow.setFocusable(true);

        // 设置弹出窗体的背景
        popupWindow.setBackgroundDrawable(null);
        // Touches outside dismiss the popup, and focus lets it take key events such as back; it
        // appears just below the icon row.
        popupWindow.showAsDropDown(ll_choose_habit_icon);

    }

    @Override
    public void finish() {
        // The transition is applied right after super.finish, so every close path, back or save,
        // uses the same slide.
        super.finish();
        overridePendingTransition(R.anim.activity_in_from_left,
                R.anim.activity_out_to_right);
    }


    /**
     * 设置闹钟的方法
     * @param view
     */
    public void startAlarmOne(View view) {

        // Opens a 24-hour time picker preset to now. The chosen hour and minute set a single
        // wake-up alarm for today that sends a broadcast with a fixed action. Seconds and
        // milliseconds keep their current values, and a time earlier than now stays in the past,
        // which AlarmManager delivers right away.
        Calendar c = Calendar.getInstance();
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        /**
         * 开启时间选择器
         */
        TimePickerDialog timePickerDialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                //用户选择后的时间
                Calendar c = Calendar.getInstance();
                c.set(Calendar.HOUR_OF_DAY, hourOfDay);
                c.set(Calendar.MINUTE, minute);
                Intent intent = new Intent();
                intent.setAction("com.example.myandroid_27.ALARM");
                // Request code 257 keeps this PendingIntent distinct from the repeating one with
                // 258, so cancelling one leaves the other. Flags of 0 reuse an existing matching
                // PendingIntent.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(AddCustomHabitActivity.this, 257, intent, 0);
                alarmManager.set(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), pendingIntent);
            }
        }, hour, minute, true);



        //开始选择
        timePickerDialog.show();
    }


    public void startAlarmTwo(View view) {

        // Uses the same picker, but schedules a repeating wake-up alarm that starts at the chosen
        // time and stores its PendingIntent in the field for startAlarmThree.
        Calendar c = Calendar.getInstance();
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        /**
         * 开启时间选择器
         */
        TimePickerDialog timePickerDialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                //用户选择后的时间
                Calendar c = Calendar.getInstance();
                c.set(Calendar.HOUR_OF_DAY, hourOfDay);
                c.set(Calendar.MINUTE, minute);
                Intent intent = new Intent();
                intent.setAction("com.example.myandroid_27.ALARM");
                pendingIntent = PendingIntent.getBroadcast(AddCustomHabitActivity.this, 258, intent, 0);
                // The interval is in milliseconds, so 5000 asks for five seconds between repeats.
                long interval = 5000; //时间间隔 五秒钟执行一次
                alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), interval,pendingIntent);
            }
        }, hour, minute, true);



        //开始选择
        timePickerDialog.show();
    }

    public void startAlarmThree(View view) {
        // Cancels by matching the stored PendingIntent, so it stops only the repeating alarm from
        // startAlarmTwo and leaves the one-shot alarm with code 257 in place.
        alarmManager.cancel(pendingIntent);
    }
}
