/*
 * Lists download tasks with their name, size, version, icon loaded through Glide, a progress bar
 * and percentage, a state button and a delete icon. The numeric download status picks the button
 * label and what a tap does: 1 pauses, 2 resumes, 3 opens install. Pause and resume, like delete,
 * go to the OnDownloadStatusListener set by setDownloadStatusListener. Progress arrives through
 * updateAppInfo, which writes into the matching list element and then refreshes the rows.
 */
package com.elnedex.store.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.elnedex.store.R;
import com.elnedex.store.models.AppInfo;
import com.elnedex.store.models.DownloadAppInfo;
import com.elnedex.store.service.DownloadService;
import com.elnedex.store.utils.Logcat;
import com.elnedex.store.utils.NetworkUtils;
import com.elnedex.store.utils.Toast;

import java.util.ArrayList;
import java.util.List;

public class ManageDownLoadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final String TAG = "ManageDownLoadAdapter";
    /**
     * The constructor replaces this empty list right away with the list it is given.
     */
    private List<DownloadAppInfo> appList = new ArrayList<>();
    private OnDownloadStatusListener mDownloadStatusListener;

    public ManageDownLoadAdapter(List<DownloadAppInfo> downloadAppInfos) {
        this.appList = downloadAppInfos;
        Logcat.d(TAG, ">>>>>>appList=" + appList);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_manage_download_app_list, parent, false);
        return new AppHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AppHolder) {
            final DownloadAppInfo app = appList.get(position);
            final AppHolder appHolder = (AppHolder) holder;
            appHolder.tvAppName.setText(app.getName());
            appHolder.tvAppSize.setText(app.getSize_format());
            appHolder.tvAppVersion.setText(appHolder.itemView.getContext().getResources().getText(R.string.detail_version_info) + app.getVersion());
            // The bar and the text show the same value, for example progress 42 gives a bar at 42
            // and the text "42%".
            appHolder.loadProgressBar.setProgress(app.getProgress());
            appHolder.tvProgress.setText(app.getProgress() + "%");
            Context context = appHolder.itemView.getContext();
            Glide.with(context)
                    .load(app.getIcon())
                    .centerCrop()
                    .crossFade()
                    .into(appHolder.ivAppLogo);

            // Only statuses 1, 2 and 3 set the label. Any other value leaves whatever text the
            // reused button already had.
            if (app.getDownloadStatus() == 1) {
                appHolder.btnPauseOrResume.setText(R.string.pause);
            } else if (app.getDownloadStatus() == 2) {
                appHolder.btnPauseOrResume.setText(R.string.resume);
            } else if (app.getDownloadStatus() == 3) {
                appHolder.btnPauseOrResume.setText(R.string.install);
            }
            appHolder.btnPauseOrResume.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mDownloadStatusListener != null) {
                        // The connection check covers only pause and resume. Status 3 (install)
                        // works without a network.
                        if ((app.getDownloadStatus() == 1 ||
                                app.getDownloadStatus() == 2) &&
                                !NetworkUtils.isConnectNet()) {
                            Toast.show(appHolder.itemView.getContext(), R.string.disconnect_warn);
                        } else {
                            // The label changes right away, before the listener runs. This handler
                            // does not change app's status, so later binds follow whatever status
                            // the listener or service records.
                            if (app.getDownloadStatus() == 1) {
                                Logcat.d(TAG, ">>>>>>app.getDownloadStatus()=" + app.getDownloadStatus());
                                appHolder.btnPauseOrResume.setText(R.string.resume);
                                mDownloadStatusListener.onDownloadStatus(true, app);
                            } else if (app.getDownloadStatus() == 2) {
                                Logcat.d(TAG, ">>>>>>app.getDownloadStatus()=" + app.getDownloadStatus());
                                appHolder.btnPauseOrResume.setText(R.string.pause);
                                mDownloadStatusListener.onDownloadStatus(false, app);
                            } else if (app.getDownloadStatus() == 3) {
                                // Installation is handed to the download manager by the task's id
                                // and does not go through the listener.
                                DownloadService.getDownloadAppManager().openInstallActivity(app.getId());
                            }
                        }
                    }
                }
            });
            appHolder.ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDownloadStatusListener.onDeleteDownloadTask(app);
                }
            });
        }
    }

    /**
     * Matching uses equals against DownloadAppInfo elements. Only a successful removal refreshes
     * the rows.
     */
    public boolean remove(AppInfo info) {
        boolean ret = appList.remove(info);
        if (ret) {
            notifyDataSetChanged();
        }
        return ret;
    }

    public void updateDownloadList(List<DownloadAppInfo> infos) {
        appList = infos;
        Logcat.d(TAG, ">>>>>>appList=" + appList);
        notifyDataSetChanged();
    }

    /**
     * what is matched as text against each id, so what 17 matches id "17". Only the first match
     * gets the new progress, followed by a full refresh. With no match, nothing changes.
     */
    public void updateAppInfo(int what, int progress) {
        for (int i = 0; i < appList.size(); i++) {
            if (appList.get(i).getId().equals(String.valueOf(what))) {
                appList.get(i).setProgress(progress);
                notifyDataSetChanged();
                break;
            }
        }
    }

    public void updateAppInfo(int what) {

        notifyDataSetChanged();

    }

    @Override
    public int getItemCount() {
        return appList == null ? 0 : appList.size();
    }

    public static class AppHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.ivAppLogo)
        ImageView ivAppLogo;

        @Bind(R.id.tvAppName)
        TextView tvAppName;

        @Bind(R.id.btnPauseOrResume)
        Button btnPauseOrResume;

        @Bind(R.id.ivDelete)
        ImageView ivDelete;

        @Bind(R.id.tvAppSize)
        TextView tvAppSize;

        @Bind(R.id.tvAppVersion)
        TextView tvAppVersion;

        @Bind(R.id.loadProgressBar)
        ProgressBar loadProgressBar;

        @Bind(R.id.tvLoadProgress)
        TextView tvProgress;

        AppHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }

    /**
     * Returns the adapter's own list, so edits made by the caller change what the rows show.
     */
    public List<DownloadAppInfo> getAppList() {
        return appList;
    }

    public void setDownloadStatusListener(OnDownloadStatusListener mListener) {
        this.mDownloadStatusListener = mListener;
    }


    public interface OnDownloadStatusListener {
        void onDownloadStatus(boolean isPause, DownloadAppInfo downloadAppInfo);

        void onDeleteDownloadTask(DownloadAppInfo downloadAppInfo);

    }


}
