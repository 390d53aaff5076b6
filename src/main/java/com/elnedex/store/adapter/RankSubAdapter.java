/*
 * Shows up to eight ranked apps as rows with a rank number, icon, name, size, a one-line comment
 * and a state button. The constructor trims the given list and reads the installed-app list from
 * DownloadService's manager once, while the package-to-status map comes from the caller and is
 * read on every bind. Each bind resolves the app's status from that map, turns an installed app
 * into status 5 when the server version is newer, and stores the result on the AppInfo. It then
 * labels the button from that status and routes row and button taps to the IAppItemClickListener.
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

public class RankSubAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final String TAG = "RankSubAdapter";

    /**
     * Backing rows: the same list object the caller passed in, cut down to at most eight entries.
     */
    private List<AppInfo> appList;
    /**
     * Installed packages with their version codes, used only to decide whether an app with status
     * 4 should show as upgradable.
     */
    private List<InstalledAppInfo> installedAppInfos = new ArrayList<>();
    /**
     * Maps a package name to a status code from 0 to 5, as labelled on the button; packages absent
     * from it keep whatever status their AppInfo already holds.
     */
    private HashMap<String, Integer> downloadAppInfosHashMap;

    /**
     * Receives row and button taps; while it is null, taps are ignored.
     */
    private IAppItemClickListener mListener;

    public RankSubAdapter(List<AppInfo> appListData, HashMap<String, Integer> infos) {
        downloadAppInfosHashMap = infos;
        appList = appListData;
        // Removing from the last index backwards means no element shifts; for 11 apps the loop
        // removes indices 10, 9 and 8 and keeps 0 to 7.
        if (appList.size() > 8) {
            for (int i = appList.size() - 1; i > 7; i--) {
                appList.remove(i);
            }
        }

        installedAppInfos = DownloadService.getDownloadAppManager().getInstalledAppInfoList();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rank_app_list_sub, parent, false);
        return new AppHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only creates AppHolder instances, so this check passes for every
        // holder this adapter makes.
        if (holder instanceof AppHolder) {
            // app is final so the click handlers below can capture it; rebinding a recycled holder
            // replaces both handlers, so taps act on the app last bound to that row.
            final AppInfo app = appList.get(position);
            // The rank label is position plus one, so the first row reads "1.".
            final AppHolder _holder = (AppHolder) holder;

            /** 设置排行号 */
            _holder.tvAppNum.setText(String.valueOf((position + 1)) + ".");
            /** 设置名称 */
            _holder.tvAppName.setText(app.getName());
            /** 设置大小 */
            _holder.tvAppSize.setText(app.getSize_format());
            /** 设置一句话评论*/
            _holder.tvOneWordComment.setText(app.getOne_word_comment());

            // The row's context serves both the Glide icon load and the button label strings,
            // including the ones set inside the click handlers.
            final Context context = _holder.itemView.getContext();
            /** 加载logo图片地址 */
            Glide.with(context).load(app.getIcon()).centerCrop().crossFade().into(_holder.ivAppLogo);

            /** 应用item的点击事件 */
            _holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        Logcat.d(TAG, ">>>>>>");
                        mListener.onItemClick(app);
                    }
                }
            });

            /** 设置按钮上的状态 */
            if (downloadAppInfosHashMap.containsKey(app.getPackage_name())) {
                int downloadStatus = downloadAppInfosHashMap.get(app.getPackage_name());
                // An installed app becomes upgradable (5) when its installed version code is below the
                // server version code, e.g. 12 installed against "15" on the server.
                // Integer.valueOf throws NumberFormatException if the version code is not numeric.
                if (downloadStatus == 4) {
                    /** 已安装版本低于服务器版本时改为可升级 */
                    for (int j = 0; j < installedAppInfos.size(); j++) {
                        // The first installed entry with the same package name decides; if none
                        // matches, the status stays 4 and the button reads open.
                        if (installedAppInfos.get(j).getPackageName().equals(app.getPackage_name())) {
                            Logcat.d(TAG, ">>>>>>installedAppInfos.get(i).getVersionCode()=" + installedAppInfos.get(j).getVersionCode());
                            Logcat.d(TAG, ">>>>>>app.getVersion_code()=" + app.getVersion_code());
                            Logcat.d(TAG, ">>>>>>app.getName()=" + app.getName());
                            if (installedAppInfos.get(j).getVersionCode() < Integer.valueOf(app.getVersion_code())) {
                                downloadStatus = 5;
                            }
                            break;
                        }
                    }
                }
                // The button handler reads app.getDownloadStatus() at tap time, so storing the
                // resolved value here, including a 5, decides what a tap does.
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
                    Logcat.d(TAG, ">>>>>>v.getId()=" + v.getId());
                    // Without a listener the tap does nothing and the label is left unchanged.
                    if (mListener != null) {

                        // The first argument to the listener is an action code: the current status
                        // for 0 to 4, 0 again for an upgrade, and -1 when status 0, 2 or 5 is
                        // tapped with no network.
                        if (app.getDownloadStatus() == 0) {
                            /** 未下载 */
                            if (NetworkUtils.isConnectNet()) {
                                /** 有网络状态 */
                                _holder.btnDownload.setText(context.getResources().getString(R.string.downloading));
                                // The label switches to downloading before the callback runs, so
                                // the row reacts at once; the status stored on the AppInfo is not
                                // changed here.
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
                                // can tell the two apart only through the app's stored status of
                                // 5.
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

    @Override
    public int getItemCount() {
        // This is the size of the trimmed list, so it is at most eight right after construction.
        return appList.size();
    }

    /**
     * The field is read at tap time, so calling this after rows are bound still takes effect for
     * them.
     */
    public void setOnRankSubListener(IAppItemClickListener mListener) {
        this.mListener = mListener;
    }

    /**
     * Holds one row's views; ButterKnife.bind fills these package-private fields through the
     * companion ViewBinder, which throws if any bound id is missing from item_rank_app_list_sub.
     */
    public static class AppHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.tvAppNum)
        TextView tvAppNum;
        @Bind(R.id.tvAppName)
        TextView tvAppName;
        @Bind(R.id.ivAppLogo)
        ImageView ivAppLogo;
        @Bind(R.id.tvAppSize)
        TextView tvAppSize;
        @Bind(R.id.tvOneWordComment)
        TextView tvOneWordComment;
        @Bind(R.id.btnDownload)
        Button btnDownload;

        AppHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }


}
