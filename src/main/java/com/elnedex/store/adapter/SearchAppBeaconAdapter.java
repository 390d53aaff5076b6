/*
 * Shows up to ten search suggestion strings as a list of tappable rows. The constructor trims the
 * supplied list in place. Each bind writes one string into its row's text view and wires a click
 * that hands that same string to the listener set through setOnSearchAppBeaconListener.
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
import com.elnedex.store.utils.Logcat;

import java.util.List;

public class SearchAppBeaconAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final String TAG = "SearchAppBeaconAdapter";

    /**
     * Callback that receives the text of the tapped row.
     */
    public interface OnItemClickListener {
        void onItemClick(String tag);
    }

    private List<String> beaconList;
    private OnItemClickListener mListener;

    public SearchAppBeaconAdapter(List<String> appListData) {
        beaconList = appListData;
        Logcat.d(TAG, ">>>>>>appList.size()=" + beaconList.size());
        // Removes from the end down to index 10, so a list of 13 drops indices 12, 11 and 10 and
        // keeps 0 to 9; the caller's list object shrinks too.
        if (beaconList.size() > 10) {
            for (int i = beaconList.size() - 1; i > 9; i--) {
                beaconList.remove(i);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_app_beacon_list, parent, false);
        return new AppHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof AppHolder) {
            AppHolder _holder = (AppHolder) holder;
            _holder.tvBeaconName.setText(beaconList.get(position));
            _holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener receives the suggestion string itself, the same text shown in
                    // tvBeaconName, rather than an index.
                    mListener.onItemClick(beaconList.get(position));
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return beaconList.size();
    }

    public void setOnSearchAppBeaconListener(OnItemClickListener mListener) {
        this.mListener = mListener;
    }

    public static class AppHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.tvBeaconName)
        TextView tvBeaconName;

        AppHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }


}
