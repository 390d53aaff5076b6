/*
 * Shows past positions as a list, reading each row from a PositionInfo in a LinkedList. The row
 * text is the position followed by its creation time in parentheses. A tapped row's PositionInfo
 * is passed to OnItemClickListener.onItemClick. updateView swaps the whole list and redraws every
 * row.
 */
package com.elnedex.store.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.elnedex.store.R;
import com.elnedex.store.models.PositionInfo;

import java.util.LinkedList;

public class WeChatHistoryPosiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final String TAG = "WeChatHistoryPosiAdapter";
    private LinkedList<PositionInfo> historyPosiList;
    private OnItemClickListener mListener;

    public WeChatHistoryPosiAdapter(LinkedList<PositionInfo> appListData) {
        this.historyPosiList = appListData;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_history_record_list, parent, false);
        return new AppHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof AppHolder) {

            AppHolder appHolder = (AppHolder) holder;
            // For example, position "Station" created at "10:30" shows as "Station(10:30)". Each
            // get on the LinkedList walks the list from one end.
            appHolder.tvHistoryRecordName.setText(historyPosiList.get(position).getPosition() + "(" + historyPosiList.get(position).getCreateTime() + ")");

            appHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // mListener is not checked for null, so it must be set before the first tap.
                    // The entry is looked up at click time in the current list, using the position
                    // captured at bind.
                    mListener.onItemClick(historyPosiList.get(position));

                }
            });

        }
    }

    /**
     * The given list replaces the old reference, and notifyDataSetChanged rebinds every row
     * against it.
     */
    public void updateView(LinkedList<PositionInfo> positionInfos) {
        this.historyPosiList = positionInfos;
        this.notifyDataSetChanged();
    }

    public static class AppHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.tvHistoryRecordName)
        TextView tvHistoryRecordName;

        AppHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public int getItemCount() {
        // historyPosiList must be non-null, because size is called on it directly.
        return historyPosiList.size();
    }

    public interface OnItemClickListener {
        void onItemClick(PositionInfo positionInfo);
    }

    public void setOnWeChatHistoryPosiListener(OnItemClickListener mListener) {
        this.mListener = mListener;
    }

}
