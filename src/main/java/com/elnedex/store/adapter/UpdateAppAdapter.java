/*
 * Shows a RecyclerView list of apps that have updates, with icon, name, size, version and an
 * upgrade button on each row. The package-name-to-status map comes from the DownloadService
 * manager. At bind time any matching status is copied onto the AppInfo. The button reads upgrade
 * for states 4 and 5 and upgrading for any other state. A tap with the network up and a listener
 * set passes the row to OnItemClickListener.onDownloadClick. updateItems swaps the list and the
 * map, and remove drops one entry; both then redraw every row.
 */
package com.elnedex.store.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.elnedex.store.R;
import com.elnedex.store.models.AppInfo;
import com.elnedex.store.service.DownloadService;
import com.elnedex.store.utils.Logcat;
import com.elnedex.store.utils.NetworkUtils;
import com.elnedex.store.utils.Toast;

import java.util.HashMap;
import java.util.List;

public class UpdateAppAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final String TAG = "UpdateAppAdapter";
    private List<AppInfo> appList;
    private OnItemClickListener mListener;
    /**
     * Maps package name to download status. The initial empty map is replaced in the constructor
     * and again by updateItems.
     */
    private HashMap<String, Integer> downloadHashMap = new HashMap<>();

    public UpdateAppAdapter(List<AppInfo> appList) {
        this.appList = appList;
        Logcat.d(TAG, ">>>>>>appList=" + appList);
        // Every bind looks statuses up in this map by package name, so it has to be non-null
        // before the first bind.
        downloadHashMap = DownloadService.getDownloadAppManager().getDownloadHashMap();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_manage_installed_list, parent, false);
        return new AppHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AppHolder) {

            final AppInfo app = appList.get(position);
            final AppHolder appHolder = (AppHolder) holder;
            appHolder.tvAppName.setText(app.getName());
            appHolder.tvAppSize.setText(app.getSize_format());
            // The localized prefix is joined to the raw version string; for example, a prefix
            // "Version " and version "2.1" show as "Version 2.1".
            appHolder.tvVersion.setText(appHolder.itemView.getContext().getResources().getText(R.string.detail_version_info) +
                    app.getVersion());
            Logcat.d(TAG, ">>>>>>app.getPackage_name()=" + app.getPackage_name());

            Context context = appHolder.itemView.getContext();
            Glide.with(context).load(app.getIcon()).centerCrop().crossFade().into(appHolder.ivAppLogo);

            // Only packages found in the map change the status. Other apps keep whatever status
            // their AppInfo already had. The value written here stays on the model, so the click
            // handler later reads it.
            if (downloadHashMap.containsKey(app.getPackage_name())) {
                app.setDownloadStatus(downloadHashMap.get(app.getPackage_name()));
            }
            Logcat.d(TAG, ">>>>>>app.getDownloadStatus()=" + app.getDownloadStatus());
            // 状态 4 和 5 表示当前可以开始升级
            if ((app.getDownloadStatus() == 4)
                    || (app.getDownloadStatus() == 5)) {
                appHolder.btnDownload.setText(R.string.upgrade);
            } else {
                appHolder.btnDownload.setText(R.string.upgrading);
            }

            appHolder.btnDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Offline, the tap only shows a warning and leaves the button label as it was.
                    if (!NetworkUtils.isConnectNet()) {
                        Toast.show(appHolder.itemView.getContext(), R.string.disconnect_warn);
                    } else {
                        if (null != mListener) {
                            // The status is read again at click time, and rows not in state 4 or 5
                            // ignore the tap. Only the label is changed here; the app's status
                            // value is left as it is.
                            if ((app.getDownloadStatus() == 4)
                                    || (app.getDownloadStatus() == 5)) {
                                appHolder.btnDownload.setText(R.string.upgrading);
                                // getLayoutPosition gives the row's current position in the
                                // layout, not the position passed to this bind.
                                mListener.onDownloadClick(v, appHolder.getLayoutPosition(), app);
                            }
                        }
                    }
                }
            });

        }
    }

    /**
     * Replaces both the list and the status map, then redraws all rows. The map must not be null,
     * because the next bind calls containsKey on it.
     */
    public void updateItems(List<AppInfo> appLists, HashMap<String, Integer> infosHashMap) {
        this.appList = appLists;
        this.downloadHashMap = infosHashMap;
        this.notifyDataSetChanged();
    }

    /**
     * Removal matches by AppInfo.equals. The list is refreshed only when an entry was really
     * removed, and the result tells the caller whether it was.
     */
    public boolean remove(AppInfo info) {
        boolean ret = appList.remove(info);
        if (ret) {
            this.notifyDataSetChanged();
        }
        return ret;
    }

    public static class AppHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.ivAppLogo)
        ImageView ivAppLogo;
        @Bind(R.id.tvAppName)
        TextView tvAppName;
        @Bind(R.id.btnDownload)
        Button btnDownload;
        @Bind(R.id.tvAppSize)
        TextView tvAppSize;
        @Bind(R.id.tvVersion)
        TextView tvVersion;

        AppHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return appList == null ? 0 : appList.size();
    }

    public interface OnItemClickListener {
        void onDownloadClick(View view, int position, AppInfo data);
    }

    /**
     * Without a listener, button taps made while online change nothing.
     */
    public void setOnUpdateListener(OnItemClickListener mListener) {
        this.mListener = mListener;
    }

}
