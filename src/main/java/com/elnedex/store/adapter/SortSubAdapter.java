/*
 * Shows up to three apps of a category in a nested RecyclerView, copying only the first three
 * items of the given list. For each row, the package is looked up in the status map passed to the
 * constructor. An installed app whose installed version code is lower than the listed one is
 * marked upgradable, and the status is stored on the AppInfo and used to label the button. Clicks
 * go to the IAppItemClickListener set by setOnSortSubListener. Download, resume and upgrade
 * presses first check the network and report -1 when offline.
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
import com.elnedex.store.listener.IAppItemClickListener;
import com.elnedex.store.models.AppInfo;
import com.elnedex.store.models.InstalledAppInfo;
import com.elnedex.store.service.DownloadService;
import com.elnedex.store.utils.Logcat;
import com.elnedex.store.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 分类应用子列表的adapter,最多显示3个应用
 */
public class SortSubAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final static String TAG = "SortSubAdapter";
    private List<AppInfo> appList = new ArrayList<>();
    private List<InstalledAppInfo> installedAppInfos = new ArrayList<>();// 已经安装的apk
    private IAppItemClickListener mListener;
    /**
     * Must be non-null, because onBindViewHolder calls containsKey on it for every row. It is set
     * only by the constructor; no method replaces it.
     */
    private HashMap<String, Integer> downloadAppInfosHashMap;// 下载信息hashmap

    public SortSubAdapter(List<AppInfo> appListData, HashMap<String, Integer> infos) {
        this.downloadAppInfosHashMap = infos;
        // Caps the row count at three. For example, 5 apps give rows 0–2, 2 apps give 2 rows, and
        // an empty list gives none. The adapter keeps its own copy, so later additions to
        // appListData do not reach it.
        int size = appListData.size();
        if (size > 3) {
            size = 3;
        }
        for (int i = 0; i < size; i++) {
            appList.add(appListData.get(i));
        }
        // Installed apps are read once here, so later installs are not seen by this adapter.
        installedAppInfos = DownloadService.getDownloadAppManager().getInstalledAppInfoList();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates item_sort_app_list_sub without attaching it, leaving the RecyclerView to add
        // the row itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_sort_app_list_sub, parent, false);
        return new AppHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AppHolder) {
            // The position indexes the capped copy, so it stays below 3. The listeners below
            // capture this AppInfo and are replaced on every rebind.
            final AppInfo app = appList.get(position);
            final AppHolder appHolder = (AppHolder) holder;
            // Only name, size and icon are shown; this row layout has no download count.
            appHolder.tvAppName.setText(app.getName());
            appHolder.tvAppSize.setText(app.getSize_format());
            final Context context = appHolder.itemView.getContext();
            Glide.with(context)
                    .load(app.getIcon())
                    .centerCrop()
                    .crossFade()
                    .into(appHolder.ivAppLogo);

            appHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        Logcat.d(TAG, ">>>>>>");
                        mListener.onItemClick(app);
                    }
                }
            });

            /* ↓↓↓↓↓状态↓↓↓↓↓ */
            // 在下载hashMap中
            if (downloadAppInfosHashMap.containsKey(app.getPackage_name())) {
                // 得到下载状态
                int downloadStatus = downloadAppInfosHashMap.get(app.getPackage_name());
                // 本地已经安装成功的
                if (downloadStatus == 4) {
                    // Scans for the installed entry of this package. The first match is compared
                    // and ends the loop; with no match the status stays 4.
                    for (int i = 0; i < installedAppInfos.size(); i++) {
                        // 如果包名对应了
                        if (installedAppInfos.get(i).getPackageName().equals(app.getPackage_name())) {
                            Logcat.d(TAG, ">>>>>>installedAppInfos.get(i).getVersionCode()=" + installedAppInfos.get(i).getVersionCode());
                            Logcat.d(TAG, ">>>>>>app.getVersion_code()=" + app.getVersion_code());

                            // 如果已安装的版本 < 列表的版本
                            if (installedAppInfos.get(i).getVersionCode() < Integer.valueOf(app.getVersion_code())) {
                                // Example: installed version code 3 and version code "4" give 3 < 4,
                                // so the row shows upgrade. A non-numeric version code makes
                                // Integer.valueOf throw.
                                downloadStatus = 5;
                            }
                            break;
                        }
                    }

                }
                // 设置状态
                app.setDownloadStatus(downloadStatus);
            }
            /* ↑↑↑↑↑状态↑↑↑↑↑ */


            Logcat.d(TAG, ">>>>>>app.getDownloadStatus()=" + app.getDownloadStatus());
            //文字说明
            if (app.getDownloadStatus() == 0) {//未下载
                // The label is chosen from the status on the AppInfo. When the package is not in
                // the map, that status is used as it already was, and a code outside 0–5 sets no
                // text.
                appHolder.btnDownload.setText(context.getResources().getString(R.string.download));
            } else if (app.getDownloadStatus() == 1) {//正在下载
                appHolder.btnDownload.setText(context.getResources().getString(R.string.downloading));
            } else if (app.getDownloadStatus() == 2) {//暂停下载
                appHolder.btnDownload.setText(context.getResources().getString(R.string.continue_downloading));
            } else if (app.getDownloadStatus() == 3) {//下载完成
                appHolder.btnDownload.setText(context.getResources().getString(R.string.install));
            } else if (app.getDownloadStatus() == 4) {//已安装完成
                appHolder.btnDownload.setText(context.getResources().getString(R.string.open));
            } else if (app.getDownloadStatus() == 5) {//可以升级
                appHolder.btnDownload.setText(context.getResources().getString(R.string.upgrade));
            }
            // Worked case: a paused app (status 2) pressed while connected shows downloading and
            // reports 2 to the listener. Statuses 1, 3 and 4 are passed straight through with no
            // network check.
            appHolder.btnDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logcat.d(TAG, ">>>>>>v.getId()=" + v.getId());
                    // Without a listener the press does nothing, not even the label change.
                    if (mListener == null) {
                        return;
                    }
                    if (mListener != null) {
                        Logcat.d(TAG, ">>>>>>app.getDownloadStatus()=" + app.getDownloadStatus());
                        // Download, resume and upgrade check connectivity at click time; when
                        // offline the listener gets -1 and the label stays unchanged.
                        if (app.getDownloadStatus() == 0) {
                            // 下载,无网络时回调-1
                            if (NetworkUtils.isConnectNet()) {
                                appHolder.btnDownload.setText(context.getResources().getString(R.string.downloading));
                                mListener.onDownloadClick(0, app);
                            } else {
                                mListener.onDownloadClick(-1, app);
                            }
                        } else if (app.getDownloadStatus() == 1) {
                            // 下载中
                            mListener.onDownloadClick(1, app);
                        } else if (app.getDownloadStatus() == 2) {
                            // 继续下载
                            if (NetworkUtils.isConnectNet()) {
                                appHolder.btnDownload.setText(context.getResources().getString(R.string.downloading));
                                mListener.onDownloadClick(2, app);
                            } else {
                                mListener.onDownloadClick(-1, app);
                            }
                        } else if (app.getDownloadStatus() == 3) {
                            // 安装
                            mListener.onDownloadClick(3, app);
                        } else if (app.getDownloadStatus() == 4) {
                            // 打开
                            mListener.onDownloadClick(4, app);
                        } else if (app.getDownloadStatus() == 5) {// 可以升级
                            // 下载新版本
                            if (NetworkUtils.isConnectNet()) {
                                appHolder.btnDownload.setText(context.getResources().getString(R.string.downloading));
                                // An upgrade is reported as status 0, like a fresh download.
                                mListener.onDownloadClick(0, app);
                            } else {
                                mListener.onDownloadClick(-1, app);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Holds the four views of a sub-list row, filled by ButterKnife.bind from the inflated view
     * when the holder is created.
     */
    public static class AppHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.ivAppLogo)
        ImageView ivAppLogo;
        @Bind(R.id.tvAppName)
        TextView tvAppName;
        @Bind(R.id.tvAppSize)
        TextView tvAppSize;
        @Bind(R.id.btnDownload)
        Button btnDownload;

        AppHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public int getItemCount() {
        // At most three, because the constructor copies no more than that.
        return appList.size();
    }

    /**
     * Until this is called, presses on rows and buttons are ignored.
     */
    public void setOnSortSubListener(IAppItemClickListener mListener) {
        this.mListener = mListener;
    }
}
