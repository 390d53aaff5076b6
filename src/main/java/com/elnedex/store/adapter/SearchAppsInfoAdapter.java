/*
 * Shows search results in a RecyclerView, one row per AppInfo with name, formatted download count,
 * size, an icon loaded through Glide, and an action button. The constructor takes the
 * download-status map and the installed-app list from DownloadService's download manager.
 * updateItem later replaces only the map and redraws every row. Each bind looks up the app's
 * status by package name, writes it into the AppInfo, and then picks the button label and click
 * action from it. Row and button clicks go to the listener set through
 * setOnSearchAppsInfoListener, and nothing happens while no listener is set.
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
 * @ClassName: SearchAppsInfoAdapter
 * @PackageName: com.elnedex.store.adapter
 */
public class SearchAppsInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public  static final String TAG = "SearchAppsInfoAdapter";

    /**
     * The caller's list is kept as given, so getItemCount and binding read it as it is at that
     * moment.
     */
    private List<AppInfo> appList;
    private OnItemClickListener mListener;
    /**
     * Maps a package name to a status code from 0 to 5, read in onBindViewHolder. The empty map is
     * replaced in the constructor.
     */
    private HashMap<String, Integer> downloadHashMap = new HashMap<>();
    /**
     * Read only to turn status 4 into 5. It is set once here and never refreshed.
     */
    private List<InstalledAppInfo> mInstalledAppInfos = new ArrayList<>();

    public SearchAppsInfoAdapter(List<AppInfo> appListData) {
        appList = appListData;
        downloadHashMap = DownloadService.getDownloadAppManager().getDownloadHashMap();
        mInstalledAppInfos = DownloadService.getDownloadAppManager().getInstalledAppInfoList();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_search_apps_info_list, parent, false);
        return new AppHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof AppHolder) {
            final AppInfo app = appList.get(position);
            final AppHolder _holder = (AppHolder) holder;

            _holder.tvAppName.setText(app.getName());
            // A download-times string that is not a decimal integer makes parseInt throw a
            // NumberFormatException while binding. The formatted count is followed by the
            // detail_download_info resource text.
            _holder.tvDownloadTimes.setText(Sizetransition.FormetunitSize(Integer.parseInt(app.getVirtual_download_times())) +
                    _holder.itemView.getContext().getResources().getString(R.string.detail_download_info));
            _holder.tvAppSize.setText(app.getSize_format());
            final Context context = _holder.itemView.getContext();
            Glide.with(context)
                    .load(app.getIcon())
                    .centerCrop()
                    .crossFade()
                    .into(_holder.ivAppLogo);

            // mListener is read at click time, so a listener set after binding still receives
            // clicks.
            _holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        Logcat.d(TAG, ">>>>>>");
                        mListener.onItemClick(app);
                    }
                }
            });

            // Apps missing from the map keep whatever status their AppInfo already holds.
            if(downloadHashMap.containsKey(app.getPackage_name())){
                int downloadStatus = downloadHashMap.get(app.getPackage_name());
                // Status 4 becomes 5 when the installed copy is older than the listed one. For
                // example, installed version code 3 against version_code "5" gives 5, and the button reads
                // upgrade. Only the first installed entry with the same package name is compared.
                if (downloadStatus == 4){
                    for (int i = 0; i < mInstalledAppInfos.size(); i++) {
                        if (mInstalledAppInfos.get(i).getPackageName().equals(app.getPackage_name())){
                            Logcat.d(TAG, ">>>>>>installedAppInfos.get(i).getVersionCode()=" + mInstalledAppInfos.get(i).getVersionCode());
                            Logcat.d(TAG, ">>>>>>app.getVersion_code()=" + app.getVersion_code());
                            Logcat.d(TAG, ">>>>>>app.getName()=" + app.getName());
                            // A version_code that is not a decimal integer throws a
                            // NumberFormatException here.
                            if (mInstalledAppInfos.get(i).getVersionCode()< Integer.valueOf(app.getVersion_code())){
                                downloadStatus = 5;
                            }
                            break;
                        }
                    }
                }
                // The adjusted status is stored on the AppInfo, so the button click handler below
                // reads the same value.
                app.setDownloadStatus(downloadStatus);
            }
            Logcat.d(TAG, ">>>>>>app.getDownloadStatus()=" + app.getDownloadStatus());
            // Status codes map to labels as follows: 0 is download, 1 downloading, 2 continue, 3
            // install, 4 open, 5 upgrade. Any other value sets no text, so a recycled holder keeps
            // its previous label.
            if (app.getDownloadStatus() == 0) {
                _holder.btnDownload.setText(context.getResources().getString(R.string.download));
            } else if (app.getDownloadStatus() == 1){
                _holder.btnDownload.setText(context.getResources().getString(R.string.downloading));
            } else if (app.getDownloadStatus() == 2) {
                _holder.btnDownload.setText(context.getResources().getString(R.string.continue_downloading));
            } else if (app.getDownloadStatus() == 3) {
                _holder.btnDownload.setText(context.getResources().getString(R.string.install));
            } else if (app.getDownloadStatus() == 4) {
                _holder.btnDownload.setText(context.getResources().getString(R.string.open));
            } else if (app.getDownloadStatus() == 5) {
                _holder.btnDownload.setText(context.getResources().getString(R.string.upgrade));
            }

            // The status is read from the AppInfo when the button is clicked, not when the row is
            // bound. For statuses 0, 2 and 5 the label switches to downloading before the listener
            // is called, and status 5 is reported as 0, so an upgrade goes through the same call
            // as a fresh download. Statuses 1, 3 and 4 are passed on unchanged with no label
            // change.
            _holder.btnDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logcat.d(TAG, ">>>>>>v.getId()=" + v.getId());
                    if (mListener != null) {
                        if (app.getDownloadStatus() == 0) {
                            Logcat.d(TAG, ">>>>>>app.getId()=" + app.getId());
                            _holder.btnDownload.setText(context.getResources().getString(R.string.downloading));
                            mListener.onDownloadClick(0, app);
                        } else if (app.getDownloadStatus() == 1) {
                            mListener.onDownloadClick(1, app);
                        } else if (app.getDownloadStatus() == 2) {
                            Logcat.d(TAG, ">>>>>>app.getId()=" + app.getId());
                            _holder.btnDownload.setText(context.getResources().getString(R.string.downloading));
                            mListener.onDownloadClick(2, app);
                        } else if (app.getDownloadStatus() == 3) {
                            mListener.onDownloadClick(3, app);
                        } else if (app.getDownloadStatus() == 4) {
                            mListener.onDownloadClick(4, app);
                        } else if (app.getDownloadStatus() == 5) {
                            _holder.btnDownload.setText(context.getResources().getString(R.string.downloading));
                            mListener.onDownloadClick(0, app);
                        }
                    }
                }
            });
        }
    }

    /**
     * Only the status map is swapped. The installed-app list stays as it was read in the
     * constructor, so the status 4-to-5 check still uses that list.
     */
    public void updateItem(HashMap<String, Integer> infosHashMap) {
        downloadHashMap = infosHashMap;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return appList.size();
    }

    public void setOnSearchAppsInfoListener(OnItemClickListener mListener) {
        this.mListener = mListener;
    }

    public interface OnItemClickListener {
        /**
         * The int receives the status code chosen in the button handler (0 to 4), not an adapter
         * position.
         */
        void onDownloadClick(int position, AppInfo app);
        void onItemClick(AppInfo app);
    }

    /**
     * The five fields are filled by ButterKnife.bind when the holder is constructed.
     */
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
}
