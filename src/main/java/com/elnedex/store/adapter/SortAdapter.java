/*
 * Shows app categories in a RecyclerView. Each row holds a category name, a more icon, and a
 * nested vertical list of that category's apps driven by SortSubAdapter. Every bind builds a new
 * SortSubAdapter from the row's apps and the current status map, and routes its clicks to the
 * ISortMoreClickListener. updateItem swaps the map and rebinds all rows, which is how new statuses
 * reach the nested lists.
 */
package com.elnedex.store.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.elnedex.store.R;
import com.elnedex.store.listener.IAppItemClickListener;
import com.elnedex.store.listener.ISortMoreClickListener;
import com.elnedex.store.models.AppInfo;
import com.elnedex.store.models.SortDownloadList;
import com.elnedex.store.service.DownloadService;
import com.elnedex.store.utils.Logcat;

import java.util.HashMap;
import java.util.List;

/**
 * @ClassName: SortAdapter
 * @PackageName: com.elnedex.store.adapter
 * @Description: 分类Adapter
 */
public class SortAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final String TAG = "SortAdapter";

    private List<SortDownloadList.SortDownloadSubList> appList;
    private ISortMoreClickListener mListener;
    private Context mContext;
    /**
     * Handed to each new SortSubAdapter. It is replaced in the constructor and in updateItem.
     */
    private HashMap<String, Integer> infosHashMap = new HashMap<>();
    public SortAdapter(Context context, List<SortDownloadList.SortDownloadSubList> appListData) {
        mContext = context;
        appList = appListData;
        infosHashMap = DownloadService.getDownloadAppManager().getDownloadHashMap();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_sort_app_list, parent, false);
        return new AppHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof AppHolder) {
            // A fresh nested adapter is made on every bind, so it always gets the map current at
            // bind time.
            SortSubAdapter sortSubAdapter = new SortSubAdapter(appList.get(position).getAppList(), infosHashMap);
            AppHolder _holder = (AppHolder) holder;
            _holder.sortSubItem.setText(appList.get(position).getTermName());

            _holder.ivSortSubMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener has no null check here or in the callbacks below, so
                    // setOnSortListener must be called before any click.
                    mListener.onSortMoreClick(appList.get(position).getTermName());
                }
            });

            // A new layout manager is set each bind, replacing the one from the recycled holder's
            // previous row.
            final LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
            _holder.sortSubRecyclerView.setLayoutManager(layoutManager);
            _holder.sortSubRecyclerView.setVerticalScrollBarEnabled(false);
            _holder.sortSubRecyclerView.setHasFixedSize(true);

            sortSubAdapter.setOnSortSubListener(new IAppItemClickListener() {
                @Override
                public void onDownloadClick(int status, AppInfo app) {
                    Logcat.d(TAG, ">>>>>>app.getId()=" + app.getId());
                    // Stamps the outer row index on the AppInfo. For example, an app in the third
                    // category arrives at the listener with position 2.
                    app.setPosition(position);
                    mListener.onDownloadClick(status, app);
                }

                @Override
                public void onItemClick(AppInfo app) {
                    Logcat.d(TAG, ">>>>>>");
                    mListener.onItemClick(app);
                }
            });
            _holder.sortSubRecyclerView.setAdapter(sortSubAdapter);
        }
    }

    /**
     * Rebinding rebuilds every nested SortSubAdapter with this map.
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

    public void setOnSortListener(ISortMoreClickListener mListener) {
        this.mListener = mListener;
    }

    public static class AppHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.sortSubItem)
        TextView sortSubItem;
        @Bind(R.id.ivSortSubMore)
        ImageView ivSortSubMore;
        @Bind(R.id.sortSubRecyclerView)
        RecyclerView sortSubRecyclerView;

        AppHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
