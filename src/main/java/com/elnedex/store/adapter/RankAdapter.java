/*
 * Shows ranking categories. Each row has a title and a nested two-column grid of apps run by a
 * RankSubAdapter. A map from string keys to integers is taken first from the download manager, can
 * later be replaced by updateItem, and is handed to each nested adapter. Clicks in a nested grid
 * pass up to the listener set by setOnRankListener. Download clicks first have the outer row's
 * position stored on the app.
 */
package com.elnedex.store.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.elnedex.store.R;
import com.elnedex.store.listener.IAppItemClickListener;
import com.elnedex.store.models.AppInfo;
import com.elnedex.store.models.RankDownloadList;
import com.elnedex.store.service.DownloadService;
import com.elnedex.store.utils.Logcat;

import java.util.HashMap;
import java.util.List;

public class RankAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final String TAG = "RankAdapter";
    private List<RankDownloadList.RankDownloadSubList> appList;
    private Context mContext;
    private IAppItemClickListener mListener;
    /**
     * The constructor overwrites this empty map with the download manager's map.
     */
    private HashMap<String, Integer> infosHashMap = new HashMap<>();

    public RankAdapter(Context context, List<RankDownloadList.RankDownloadSubList> appListData) {
        mContext = context;
        this.appList = appListData;
        // The download manager is read at construction, so DownloadService must already provide it
        // when the adapter is created.
        infosHashMap = DownloadService.getDownloadAppManager().getDownloadHashMap();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_rank_app_list, parent, false);
        return new AppHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof AppHolder) {
            // A new nested adapter is made on every bind. After updateItem, the full refresh
            // rebuilds each visible grid with the current map.
            RankSubAdapter rankSubAdapter = new RankSubAdapter(appList.get(position).getAppList(), infosHashMap);
            AppHolder appHolder = (AppHolder) holder;
            appHolder.rankSubItem.setText(appList.get(position).getRankName());
            // Two spans, so each category's apps fill two columns.
            GridLayoutManager layoutManager = new GridLayoutManager(mContext, 2);
            appHolder.rankSubRecyclerView.setLayoutManager(layoutManager);
            appHolder.rankSubRecyclerView.setVerticalScrollBarEnabled(false);
            appHolder.rankSubRecyclerView.setHasFixedSize(true);
            appHolder.rankSubRecyclerView.setAdapter(rankSubAdapter);
            rankSubAdapter.setOnRankSubListener(new IAppItemClickListener() {
                @Override
                public void onDownloadClick(int status, AppInfo app) {
                    Logcat.d(TAG, ">>>>>>app.getId()=" + app.getId());
                    // position is the outer category index captured at bind time. Storing it on
                    // the app tells the receiver which category row the click came from.
                    app.setPosition(position);
                    mListener.onDownloadClick(status, app);
                }

                @Override
                public void onItemClick(AppInfo app) {
                    Logcat.d(TAG, ">>>>>>");
                    mListener.onItemClick(app);

                }
            });
        }
    }

    /**
     * Replaces the map reference instead of merging into it, then refreshes every row so the
     * nested adapters are rebuilt with the new map.
     */
    public void updateItem(HashMap<String, Integer> appInfos) {
        infosHashMap = appInfos;
        Logcat.d(TAG, ">>>>>>infosHashMap=" + infosHashMap);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return appList.size();
    }

    public static class AppHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.rankSubItem)
        TextView rankSubItem;

        @Bind(R.id.rankSubRecyclerView)
        RecyclerView rankSubRecyclerView;

        AppHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }

    public void setOnRankListener(IAppItemClickListener mListener) {
        this.mListener = mListener;
    }

}
