/*
 * Shows up to eight recommended apps as rows with an icon, name, size and a state button. The
 * constructor trims the given list and reads both the package-to-status map and the installed-app
 * list from DownloadService's manager. updateItem later swaps in a new status map and redraws
 * every row. Each bind records the row position on the AppInfo and resolves the status, turning an
 * installed app with an older version into upgradable. It stores that status on the AppInfo,
 * labels the button from it and routes taps to the IAppItemClickListener.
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

public class RecommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final String TAG = "RecommendAdapter";

    private List<AppInfo> appList;
    /**
     * Maps a package name to a status code from 0 to 5; it is replaced in the constructor and
     * again by each updateItem call, and packages missing from it keep the status already on their
     * AppInfo.
     */
    private HashMap<String, Integer> downloadHashMap = new HashMap<>();
    /**
     * Installed packages with their version codes, read once in the constructor and consulted only
     * for apps whose status is 4.
     */
    private List<InstalledAppInfo> installedAppInfos = new ArrayList<>();

    private IAppItemClickListener mListener;

    public RecommendAdapter(List<AppInfo> appListData) {
        appList = appListData;
        // Trims in place from the end, so a list of 9 loses only index 8; the caller's list is the
        // same object and shrinks with it.
        if (appList.size() > 8) {
            for (int i = appList.size() - 1; i > 7; i--) {
                appList.remove(i);
            }
        }

        // Both collections come from the download manager at construction; only the map can be
        // replaced later, through updateItem.
        downloadHashMap = DownloadService.getDownloadAppManager().getDownloadHashMap();
        installedAppInfos = DownloadService.getDownloadAppManager().getInstalledAppInfoList();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recommend_app_list, parent, false);
        return new AppHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AppHolder) {
            final AppInfo app = appList.get(position);
            final AppHolder _holder = (AppHolder) holder;

            // Stores the row index on the AppInfo itself; it changes whenever that app is bound at
            // another position.
            app.setPosition(position);
            /** 设置名称 */
            _holder.tvAppName.setText(app.getName());
            /** 设置大小 */
            _holder.tvAppSize.setText(app.getSize_format());

            // The row's context serves the Glide icon load and the button labels, including those
            // set in the click handlers.
            final Context context = _holder.itemView.getContext();
            /** 加载logo图片地址 */
            Glide.with(context).load(app.getIcon()).centerCrop().crossFade().into(_holder.ivAppLogo);

            /** 应用item的点击事件 */
            _holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap with no listener set does nothing.
                    if (mListener != null) {
                        Logcat.d(TAG, ">>>>>>");
                        mListener.onItemClick(app);
                    }
                }
            });

            /** 设置按钮上的状态 */
            if (downloadHashMap.containsKey(app.getPackage_name())) {
                int downloadStatus = downloadHashMap.get(app.getPackage_name());
                // An installed app becomes upgradable (5) when its installed version code is below the
                // server version code, e.g. 3 against "4". Integer.valueOf throws
                // NumberFormatException on a non-numeric version code.
                if (downloadStatus == 4) {
                    /** 已安装版本低于服务器版本时改为可升级 */
                    for (int j = 0; j < installedAppInfos.size(); j++) {
                        // The first matching package decides; an app missing from the installed
                        // list keeps status 4 and shows open.
                        if (installedAppInfos.get(j).getPackageName().equals(app.getPackage_name())) {
                            if (installedAppInfos.get(j).getVersionCode() < Integer.valueOf(app.getVersion_code())) {
                                downloadStatus = 5;
                            }
                            break;
                        }
                    }
                }
                // The button handler reads this stored status when tapped, so a 5 found here is
                // what makes a tap start an upgrade.
                app.setDownloadStatus(downloadStatus);
            }

            Logcat.d(TAG, ">>>>>>app.getDownloadStatus()=" + app.getDownloadStatus());
            /** 判断下载按钮的状态 */
            if (app.getDownloadStatus() == 0) {
                /** 未下载设置下载 */
                _holder.btnDownload.setText(context.getResources().getString(R.string.download));
            } else if (app.getDownloadStatus() == 1) {
                /** 下载中设置正在下载 */
                _holder.btnDownload.setText(context.getResources().getString(R.string.downloading));
            } else if (app.getDownloadStatus() == 2) {
                /** 下载暂停设置继续下载 */
                _holder.btnDownload.setText(context.getResources().getString(R.string.continue_downloading));
            } else if (app.getDownloadStatus() == 3) {
                /** 下载完成设置安装 */
                _holder.btnDownload.setText(context.getResources().getString(R.string.install));
            } else if (app.getDownloadStatus() == 4) {
                /** 安装完成设置打开 */
                _holder.btnDownload.setText(context.getResources().getString(R.string.open));
            } else if (app.getDownloadStatus() == 5) {
                /** 可以升级 */
                _holder.btnDownload.setText(context.getResources().getString(R.string.upgrade));
            }

            /** 按钮事件处理 */
            _holder.btnDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        Logcat.d(TAG, ">>>>>>app.getDownloadStatus()=" + app.getDownloadStatus());
                        // Action codes passed on: 0 to 4 echo the status, an upgrade sends 0, and
                        // an offline tap on status 0, 2 or 5 sends -1 without touching the label.
                        if (app.getDownloadStatus() == 0) {
                            /** 未下载 */
                            if (NetworkUtils.isConnectNet()) {
                                /** 有网络状态 */
                                _holder.btnDownload.setText(context.getResources().getString(R.string.downloading));
                                // The label changes to downloading before the callback so the row
                                // reacts at once; the AppInfo status itself is not updated here.
                                mListener.onDownloadClick(0, app);
                            } else {
                                /** 断网状态 */
                                mListener.onDownloadClick(-1, app);
                            }
                        } else if (app.getDownloadStatus() == 1) {
                            /** 下载中 */
                            mListener.onDownloadClick(1, app);
                        } else if (app.getDownloadStatus() == 2) {
                            /** 下载暂停 */
                            if (NetworkUtils.isConnectNet()) {
                                /** 存在网络 */
                                _holder.btnDownload.setText(context.getResources().getString(R.string.downloading));
                                mListener.onDownloadClick(2, app);
                            } else {
                                mListener.onDownloadClick(-1, app);
                            }
                        } else if (app.getDownloadStatus() == 3) {
                            /** 下载完成 */
                            mListener.onDownloadClick(3, app);
                        } else if (app.getDownloadStatus() == 4) {
                            /** 应用已经安装 */
                            mListener.onDownloadClick(4, app);
                        } else if (app.getDownloadStatus() == 5) {
                            /** 可以升级 */
                            if (NetworkUtils.isConnectNet()) {
                                _holder.btnDownload.setText(context.getResources().getString(R.string.downloading));
                                // An upgrade reuses code 0, the first-download code; the listener
                                // can tell them apart only through the app's stored status of 5.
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
     * 更新item
     *
     * @param infosHashMap 下载或安装信息
     */
    public void updateItem(HashMap<String, Integer> infosHashMap) {
        // Replaces the map reference rather than merging it, so a package left out of infosHashMap
        // keeps its AppInfo's previous status on rebind; notifyDataSetChanged then rebinds every
        // row with the new map.
        downloadHashMap = infosHashMap;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // This is the size of the trimmed list, at most eight right after construction.
        return appList.size();
    }

    /**
     * The listener field is read when a tap happens, so setting it late still works for rows
     * already bound.
     */
    public void setRecommendListener(IAppItemClickListener mListener) {
        this.mListener = mListener;
    }

    /**
     * Row views filled by ButterKnife.bind through the companion ViewBinder; every bound id must
     * exist in item_recommend_app_list.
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

}
