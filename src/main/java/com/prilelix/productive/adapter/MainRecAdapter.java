/*
 * Binds LogModel rows to the home RecyclerView, one row per log, showing the icon decoded from a
 * PNG on external storage, the name and the state text. A tap reports the row's position to the
 * listener set through setOnItemClickListener. setLogModelList only swaps the backing list, so the
 * caller must notify the adapter afterwards for the rows to change.
 */
package com.prilelix.productive.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prilelix.productive.R;
import com.prilelix.productive.model.LogModel;

import java.util.List;

/**
 * The home list: a row a log, with its icon, name and state.
 */
public class MainRecAdapter extends RecyclerView.Adapter<MainRecAdapter.ViewHolder> {

    private Context context;
    private List<LogModel> logModelList;
    /**
     * Only setOnItemClickListener assigns this. onClick calls it without a null check, so it must
     * be set before any row can be tapped.
     */
    private OnitemClick onitemClick;

    public interface OnitemClick {
        void onItemClick(int position);
    }

    public MainRecAdapter(Context context, List<LogModel> logModelList) {
        this.context = context;
        this.logModelList = logModelList;
    }

    public void setLogModelList(List<LogModel> logModelList) {
        this.logModelList = logModelList;
    }

    public void setOnItemClickListener(OnitemClick onitemClick) {
        this.onitemClick = onitemClick;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_main_rec, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        LogModel logModel = logModelList.get(position);
        holder.iv_item_icon.setImageBitmap(BitmapFactory.decodeFile("/sdcard/productive/databases/" + logModel.getIcon() + ".png"));
        holder.tv_item_name.setText(logModel.getName());
        holder.tv_item_state.setText(logModel.getState());
        // The listener is attached on every bind, so a recycled row always carries the listener of
        // its latest binding.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition is read when the tap happens rather than when the row was
                // bound, so the index still matches the list after rows shift.
                onitemClick.onItemClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return logModelList.size();
    }

    /**
     * Looks up the three child views once per inflated row, so binding does not search the layout
     * again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_item_icon;
        TextView tv_item_name;
        TextView tv_item_state;

        ViewHolder(View itemView) {
            super(itemView);
            iv_item_icon = itemView.findViewById(R.id.iv_item_icon);
            tv_item_name = itemView.findViewById(R.id.tv_item_name);
            tv_item_state = itemView.findViewById(R.id.tv_item_state);
        }
    }
}
