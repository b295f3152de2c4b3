/*
 * Feeds a GridView one fixed-size square image per HabitModel in the list it was given. Each
 * cell's bitmap is decoded from a PNG under productive/databases on external storage, named after
 * the model's habitImg. Positions also serve as item ids.
 */
package com.prilelix.productive.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.prilelix.productive.model.HabitModel;

import java.util.List;

/**
 * Grid of the habit icons, each "<habitImg>.png" from the data folder.
 */
public class IconGvAdapter extends BaseAdapter {

    private Context context;
    private List<HabitModel> habitModelList;

    public IconGvAdapter(Context context, List<HabitModel> habitModelList) {
        this.context = context;
        this.habitModelList = habitModelList;
    }

    @Override
    public int getCount() {
        return habitModelList.size();
    }

    @Override
    public Object getItem(int position) {
        return habitModelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new ImageView is built on every call because convertView is ignored, so each cell
        // decodes its file again. If the file cannot be read, decodeFile returns null and the cell
        // stays blank.
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new GridView.LayoutParams(120, 120));
        imageView.setImageBitmap(BitmapFactory.decodeFile("/sdcard/productive/databases/" + habitModelList.get(position).getHabitImg() + ".png"));
        return imageView;
    }
}
