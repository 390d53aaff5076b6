/*
 * Lists navigation apps so the user can choose the default navigator. Each bind compares the app's
 * package name with the installed-app list from the DownloadService manager and with the name
 * stored in shared preferences under wechat_naviPackageName. This gives a button status of -2 (not
 * installed), -1 (installed, not chosen) or 0 (chosen). When nothing is stored yet, the first
 * installed app to be bound becomes the default and is saved. The status is kept on the NaviApp,
 * sets the button's look and is passed to OnWeChatNaviListener on click. updateInstalledAppInfos
 * and updateView reload their source and redraw all rows.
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
import com.elnedex.store.MeApplication;
import com.elnedex.store.R;
import com.elnedex.store.models.InstalledAppInfo;
import com.elnedex.store.models.NaviApp;
import com.elnedex.store.service.DownloadService;
import com.elnedex.store.utils.Logcat;
import com.elnedex.store.utils.SharePreferenceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 微信选择默认导航器的适配器
 */
public class WeChatChooseNaviAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final String TAG = "WeChatChooseNaviAdapter";
    private List<NaviApp> appList;
    private OnWeChatNaviListener mListener;
    private List<InstalledAppInfo> installedAppInfos = new ArrayList<>();
    /**
     * Package name of the current default navigator. While it equals "" at bind time, the
     * installed app being bound is taken as the default.
     */
    private String naviPackageName = "";

    public WeChatChooseNaviAdapter(List<NaviApp> appListData) {
        this.appList = appListData;
        Logcat.d(TAG, ">>>>>>appList=" + appList);
        installedAppInfos = DownloadService.getDownloadAppManager().getInstalledAppInfoList();
        // The constructor reads both sources once; later changes reach the rows only through
        // updateInstalledAppInfos or updateView.
        naviPackageName = SharePreferenceUtil.getInstance().getStringValue("wechat_naviPackageName");
        Logcat.d(TAG, ">>>>>>naviPackageName=" + naviPackageName);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wechat_naviapp_list, parent, false);
        return new AppHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AppHolder) {

            final NaviApp app = appList.get(position);
            AppHolder appHolder = (AppHolder) holder;
            appHolder.tvAppName.setText(app.getName());
            Context context = appHolder.itemView.getContext();
            Glide.with(context).load(app.getIcon()).centerCrop().crossFade().into(appHolder.ivAppLogo);

            /* 如果已有默认导航，则选择它；尚未设置时，把首个已安装的导航器设为默认 */
            int btnStatus = -2;
            // Scans the installed list for this app, and -2 stays when no entry has the same
            // package name. Example: installed apps A and B, nothing stored, and B's row bound
            // first. B is saved as default and gets 0, and A's row then gets -1. The default
            // therefore depends on which row binds first.
            for (int i = 0; i < installedAppInfos.size(); i++) {
                if (installedAppInfos.get(i).getPackageName().equals(app.getPackage_name())) {
                    if (naviPackageName.equals("")) {
                        naviPackageName = app.getPackage_name();
                        // The automatic choice is saved to preferences, so updateView and later
                        // sessions read the same default back.
                        SharePreferenceUtil.getInstance().setStringValue("wechat_naviPackageName", app.getPackage_name());
                    }
                    if (installedAppInfos.get(i).getPackageName().equals(naviPackageName)) {
                        btnStatus = 0;
                    } else {
                        btnStatus = -1;
                    }
                    // Only the first installed entry with a matching package name counts.
                    break;
                }
            }

            // Kept on the model so the click handler acts on the status from the latest bind, not
            // on a value captured in the listener.
            app.setBtnstatus(btnStatus);
            Logcat.d(TAG, ">>>>>>btnStatus=" + btnStatus);

            // Each status sets text, text colour and background together, because a recycled row
            // may still carry another status's styling.
            switch (btnStatus) {
                // 根据不同的状态，设置按钮样式
                //未安装
                case -2:
                    appHolder.btnDownload.setText(R.string.download);
                    appHolder.btnDownload.setTextColor(MeApplication.getInstance().getResources().getColor(R.color.write));
                    appHolder.btnDownload.setBackgroundResource(R.drawable.xml_downloadbtn_bg_selector);
                    break;
                // 已安装，但未选择
                case -1:
                    appHolder.btnDownload.setText(R.string.set_default_navi);
                    appHolder.btnDownload.setTextColor(MeApplication.getInstance().getResources().getColor(R.color.write));
                    appHolder.btnDownload.setBackgroundResource(R.drawable.xml_downloadbtn_bg_selector);
                    break;
                // 已安装并选择了
                case 0:
                    appHolder.btnDownload.setText(R.string.default_navi);
                    appHolder.btnDownload.setTextColor(MeApplication.getInstance().getResources().getColor(R.color.we_chat_message_txt));
                    // The chosen row gets a different text colour and a transparent background in
                    // place of the download button background.
                    appHolder.btnDownload.setBackgroundResource(R.color.transparent);
                    break;
                default:
                    //未安装
                    appHolder.btnDownload.setText(R.string.download);
                    appHolder.btnDownload.setTextColor(MeApplication.getInstance().getResources().getColor(R.color.write));
                    appHolder.btnDownload.setBackgroundResource(R.drawable.xml_downloadbtn_bg_selector);
                    break;
            }

            appHolder.btnDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // The listener receives the same -2, -1 or 0 that the button shows. Any
                        // other value is dropped.
                        switch (app.getBtnstatus()) {
                            case -2:
                                mListener.OnWeChatNavi(-2, app);
                                break;
                            case -1:
                                mListener.OnWeChatNavi(-1, app);
                                break;
                            case 0:
                                mListener.OnWeChatNavi(0, app);
                                break;
                            default:
                                break;
                        }
                    }
                }
            });
        }
    }

    /**
     * Reloads the installed list so that every row recomputes its status, for example after an app
     * is installed or removed.
     */
    public void updateInstalledAppInfos() {
        installedAppInfos = DownloadService.getDownloadAppManager().getInstalledAppInfoList();
        this.notifyDataSetChanged();
    }

    /**
     * Rereads the stored default so that each row compares against the new choice and moves its
     * default label.
     */
    public void updateView() {
        naviPackageName = SharePreferenceUtil.getInstance().getStringValue("wechat_naviPackageName");
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // appList must be non-null, because size is called on it directly.
        return appList.size();
    }

    public static class AppHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.ivAppLogo)
        ImageView ivAppLogo;
        @Bind(R.id.tvAppName)
        TextView tvAppName;
        @Bind(R.id.btnDownload)
        Button btnDownload;

        AppHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * 向接口传递按钮的状态
     */
    public interface OnWeChatNaviListener {
        void OnWeChatNavi(int btnStatus, NaviApp data);
    }

    public void setOnWeChatNaviListener(OnWeChatNaviListener mListener) {
        this.mListener = mListener;
    }
}
