/*
 * Runs the start screen that prepares storage before the main screen opens. onCreate reads the
 * persisted "copyfile" flag and checks the storage permission once. When the permission is
 * granted, initData copies the "data" assets into the databases folder once, saves the flag, and
 * replaces this screen with MainActivity. Otherwise both storage permissions are requested, and
 * the result callback runs initData.
 */
package com.prilelix.productive.view;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.prilelix.productive.R;
import com.prilelix.productive.utils.FileUtils1;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StartActivity extends AppCompatActivity {

    /**
     * Mirrors the "copyfile" preference; it becomes true only after a copy finishes without
     * throwing.
     */
    private boolean copyFile = false;
    /**
     * Set after the first permission check so that this instance checks only once.
     */
    private boolean open = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        SharedPreferences sharedPreferences = getSharedPreferences("test", Context.MODE_PRIVATE);
        // The default of false makes the first launch copy the assets.
        copyFile = sharedPreferences.getBoolean("copyfile",false);

        if (!open){
            checkPermission();
        }

    }
    /**
     * 动态申请权限的检测
     */
    private void checkPermission(){
            // When permission is already granted, initData runs at once: it copies the assets if
            // they are not copied yet, then opens MainActivity.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // 授权结果在onRequestPermissionsResult中处理
                ActivityCompat.requestPermissions(StartActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                        1234);
            }else{
                initData();
            }
        open =true;//防止多次弹出检测dialog

    }

    private void initData() {

        //将资源数据拷贝到sd卡
        try {
            // If copyAssetsToSD throws, the flag is not saved and the next launch tries the copy
            // again.
            if (!copyFile) {
                FileUtils1.getInstance(getApplicationContext()).copyAssetsToSD("data", "/productive/databases/");
                SharedPreferences sharedPreferences = getSharedPreferences("test", Context.MODE_PRIVATE);
                SharedPreferences.Editor edit = sharedPreferences.edit();
                edit.putBoolean("copyfile", true);
                // commit writes the flag to disk before MainActivity starts.
                edit.commit();
                copyFile = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
            //开启MainActivity
            SystemClock.sleep(100);//休眠100ms再打开
            // MainActivity starts even when the copy failed, because the catch above only prints
            // the error.
            startActivity(new Intent(StartActivity.this, MainActivity.class));
            // Finishing keeps the start screen off the back stack.
            StartActivity.this.finish();
    }
    /**
     * The same copy as in MainActivity: it deletes the old file, creates the folder and copies the
     * raw resource to the fixed path.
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
    //权限获取结果回调
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // One granted permission among the two is enough to run initData, and break makes it run
        // only once. If none is granted, the start screen stays open.
        if (requestCode == 1234) {
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    initData();
                    break;
                }
            }
        }
    }
}
