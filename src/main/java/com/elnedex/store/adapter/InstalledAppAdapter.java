/*
 * Shows installed apps in a RecyclerView, one row per InstalledAppInfo, with the icon, name,
 * formatted size, version line and a button labelled uninstall. The adapter keeps the list
 * reference it is given. updateInstalledItem swaps that reference and remove shrinks the list in
 * place, and both refresh every row. A button tap goes to the listener set through
 * setOnInstalledListener, together with the row's position and its app.
 */
package com.elnedex.store.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.elnedex.store.R;
import com.elnedex.store.models.InstalledAppInfo;
import com.elnedex.store.utils.Logcat;
import com.elnedex.store.utils.Sizetransition;

import java.util.List;

public class InstalledAppAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final String TAG = "InstalledAppAdapter";

    /**
     * The caller's list itself, not a copy, so changes made elsewhere to that list show up on the
     * next bind.
     */
    private List<InstalledAppInfo> appList;
    private OnItemClickListener mListener;

    public InstalledAppAdapter(List<InstalledAppInfo> appList) {
        this.appList = appList;
        Logcat.d(TAG, ">>>>>>appList=" + appList);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_manage_installed_list, parent, false);
        return new AppHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only ever builds AppHolder, so this check always passes in practice.
        if (holder instanceof AppHolder) {
            final InstalledAppInfo app = appList.get(position);
            final AppHolder appHolder = (AppHolder) holder;
            appHolder.ivAppLogo.setBackground(app.getAppIcon());
            appHolder.tvAppName.setText(app.getAppName());
            appHolder.tvAppSize.setText(Sizetransition.FormetFileSize(app.getSize()));
            // The version line is the localized label followed directly by the version name, for
            // example the label then "2.1" with no separator added here.
            appHolder.tvVersion.setText(appHolder.itemView.getContext().getResources().getText(R.string.detail_version_info) + app.getVersionName());
            Logcat.d(TAG, ">>>>>>app.getPackageName()=" + app.getPackageName());
            appHolder.btnDownload.setText(R.string.uninstall);
            appHolder.btnDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mListener) {
                        // getLayoutPosition is read when the tap happens, so it gives the row's
                        // place at click time rather than at bind time. The app comes from the
                        // bind.
                        mListener.onDownloadClick(v, appHolder.getLayoutPosition(),app);
                    }
                }
            });

        }
    }

    public void updateInstalledItem(List<InstalledAppInfo> infos){
        appList = infos;
        Logcat.d(TAG, ">>>>>>appList=" + appList);
        notifyDataSetChanged();
    }

    public boolean remove(InstalledAppInfo info) {
        // List.remove(Object) matches by equals and removes only the first match. Only a real
        // removal triggers a full refresh.
        boolean ret = appList.remove(info);
        if(ret) {
            notifyDataSetChanged();
        }
        return ret;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows instead of failing.
        return appList == null ? 0 : appList.size();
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

        AppHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }
    public void setOnInstalledListener(OnItemClickListener mListener) {
        this.mListener = mListener;
    }

    public interface OnItemClickListener {
        void onDownloadClick(View view, int position,InstalledAppInfo app);
    }

}
