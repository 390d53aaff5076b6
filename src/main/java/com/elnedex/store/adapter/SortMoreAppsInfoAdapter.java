/*
 * Shows the full app list of a ranking page in a RecyclerView, one row per AppInfo with icon,
 * name, formatted download count, size and an action button. Each bind looks up the app's package
 * name in a status map taken from the download manager. An installed status becomes an upgrade
 * status when the installed version code is lower than the listed one, and the result is stored on
 * the AppInfo and used to label the button. Row and button clicks go to the OnItemClickListener
 * set through setOnSearchAppsInfoListener; without one, clicks do nothing. updateItem swaps the
 * status map and redraws every row.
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
import com.elnedex.store.models.InstalledAppInfo;
import com.elnedex.store.service.DownloadService;
import com.elnedex.store.utils.Logcat;
import com.elnedex.store.utils.Sizetransition;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @desc 排行详情页面-更多适配器
 */
public class SortMoreAppsInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final static String TAG = "SortMoreAppsInfoAdapter";
    private List<AppInfo> appList;// 列表详情
    /**
     * Maps a package name to a status code from 0 to 5: not downloaded, downloading, paused,
     * downloaded, installed and upgradable, going by the labels chosen in onBindViewHolder. The
     * constructor and updateItem both replace this instance.
     */
    private HashMap<String, Integer> downloadHashMap = new HashMap<>();// 下载状态hashmap
    /**
     * Read once in the constructor and not refreshed by updateItem, so version comparisons use the
     * list as it stood then.
     */
    private List<InstalledAppInfo> installedAppInfos = new ArrayList<>();// 已经安装的apk
    private OnItemClickListener mListener;

    /**
     * The list is kept by reference, not copied, so changes the caller makes to it show up after a
     * notify call.
     */
    public SortMoreAppsInfoAdapter(List<AppInfo> appListData) {
        appList = appListData;
        downloadHashMap = DownloadService.getDownloadAppManager().getDownloadHashMap();// 得到下载列表
        installedAppInfos = DownloadService.getDownloadAppManager().getInstalledAppInfoList();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_search_apps_info_list, parent, false);
        return new AppHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AppHolder) {
            // The click listeners below capture this AppInfo, so each rebind of a recycled holder
            // replaces them with listeners for the row's current app.
            final AppInfo app = appList.get(position);
            final AppHolder appHolder = (AppHolder) holder;
            // The download count string goes through Integer.parseInt, so a non-numeric value
            // throws NumberFormatException during bind. The formatted count is followed by the
            // detail_download_info string.
            appHolder.tvAppName.setText(app.getName());
            // 格式化下载次数
            appHolder.tvDownloadTimes.setText(Sizetransition.FormetunitSize(
                    Integer.parseInt(app.getVirtual_download_times()))
                    + appHolder.itemView.getContext().getResources().getString(R.string.detail_download_info));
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
            if (downloadHashMap.containsKey(app.getPackage_name())) {
                // 得到下载状态
                int downloadStatus = downloadHashMap.get(app.getPackage_name());
                // 本地已经安装成功的
                if (downloadStatus == 4) {
                    // Linear scan for the installed entry with the same package name. Only the
                    // first match is compared, and if nothing matches the status stays 4, which
                    // shows open.
                    for (int i = 0; i < installedAppInfos.size(); i++) {
                        // 如果包名对应了
                        if (installedAppInfos.get(i).getPackageName().equals(app.getPackage_name())) {
                            Logcat.d(TAG, ">>>>>>installedAppInfos.get(i).getVersionCode()=" + installedAppInfos.get(i).getVersionCode());
                            Logcat.d(TAG, ">>>>>>app.getVersion_code()=" + app.getVersion_code());
                            Logcat.d(TAG, ">>>>>>app.getName()=" + app.getName());
                            // 如果已安装的版本 < 列表的版本
                            if (installedAppInfos.get(i).getVersionCode() < Integer.valueOf(app.getVersion_code())) {
                                // Example: installed version code 12 and version code "15" give 12 <
                                // 15, so the row shows upgrade. A non-numeric version code makes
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
                // The label follows the status stored on the AppInfo. When the package is absent
                // from the map, the AppInfo's existing status is used unchanged, and a code
                // outside 0–5 sets no text.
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
            // The status is read again when the button is pressed, not taken from bind time.
            // Statuses 0, 2 and 5 switch the label to downloading at once, before any rebind.
            // Status 5 is reported to the listener as 0, so an upgrade starts like a new download.
            appHolder.btnDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        Logcat.d(TAG, ">>>>>>app.getDownloadStatus()=" + app.getDownloadStatus());
                        if (app.getDownloadStatus() == 0) {
                            // 下载
                            appHolder.btnDownload.setText(context.getResources().getString(R.string.downloading));
                            mListener.onDownloadClick(0, app);
                        } else if (app.getDownloadStatus() == 1) {
                            // 下载中
                            mListener.onDownloadClick(1, app);
                        } else if (app.getDownloadStatus() == 2) {
                            // 继续下载
                            Logcat.d(TAG, ">>>>>>app.getId()=" + app.getId());
                            appHolder.btnDownload.setText(context.getResources().getString(R.string.downloading));
                            mListener.onDownloadClick(2, app);
                        } else if (app.getDownloadStatus() == 3) {
                            // 安装
                            mListener.onDownloadClick(3, app);
                        } else if (app.getDownloadStatus() == 4) {
                            // 打开
                            mListener.onDownloadClick(4, app);
                        } else if (app.getDownloadStatus() == 5) {// 可以升级
                            // 下载新版本
                            appHolder.btnDownload.setText(context.getResources().getString(R.string.downloading));
                            mListener.onDownloadClick(0, app);
                        }
                    }
                }
            });
        }
    }

    /**
     * Replaces the map reference rather than merging into it, then rebinds all rows. This reruns
     * the upgrade check against the installed list read at construction.
     */
    public void updateItem(HashMap<String, Integer> infosHashMap) {
        downloadHashMap = infosHashMap;
        notifyDataSetChanged();
    }

    public static class AppHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.ivAppLogo)
        ImageView ivAppLogo;
        @Bind(R.id.tvAppName)
        TextView tvAppName;
        @Bind(R.id.tvDownloadTimes)
        TextView tvDownloadTimes;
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
        // Every list item is a row with no header or footer, so the adapter position is the list
        // index.
        return appList.size();
    }

    public void setOnSearchAppsInfoListener(OnItemClickListener mListener) {
        this.mListener = mListener;
    }

    /**
     * Callbacks for a row. onItemClick gets the tapped app. onDownloadClick gets a status code
     * plus the app: 0 for download or upgrade, 1 while downloading, 2 to resume, 3 to install and
     * 4 to open.
     */
    public interface OnItemClickListener {
        /**
         * 列表详情的点击
         */
        void onItemClick(AppInfo info);

        /**
         * 下载按钮的点击
         */
        void onDownloadClick(int status, AppInfo info);
    }
}
