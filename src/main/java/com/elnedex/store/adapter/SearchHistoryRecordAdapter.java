/*
 * Lists past search strings from a LinkedList, one text row each. Clicking a row passes that row's
 * string to the listener set through setOnSearchHistoryBeaconListener.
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

import java.util.LinkedList;

public class SearchHistoryRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public  static final String TAG = "SearchHistoryRecordAdapter";

    /**
     * The caller's list is kept by reference. LinkedList.get walks the nodes, so each bind costs
     * time in proportion to the position.
     */
    private LinkedList<String> historyRecordList;
    private OnItemClickListener mListener;

    public SearchHistoryRecordAdapter(LinkedList<String> appListData) {
        historyRecordList = appListData;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_search_history_record_list, parent, false);
        return new AppHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof AppHolder) {
            final AppHolder _holder = (AppHolder) holder;

            _holder.tvHistoryRecordName.setText(historyRecordList.get(position));
            _holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is called with no null check, so it must be set before any row
                    // is clicked. The position is the one captured at bind time, while the string
                    // is fetched from the list at click time.
                    mListener.onItemClick(historyRecordList.get(position));
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return historyRecordList.size();
    }

    public void setOnSearchHistoryBeaconListener(OnItemClickListener mListener) {
        this.mListener = mListener;
    }

    public interface OnItemClickListener {
        void onItemClick(String historyRecord);
    }

    public static class AppHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.tvHistoryRecordName)
        TextView tvHistoryRecordName;

        AppHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
