/*
 * Shows the apps of one category, named by the termName launch extra, as a two-column grid.
 * initData finds that category in the download manager's sort list and hands its app list to the
 * adapter, whose callbacks either act on an app according to its download status or open its
 * detail screen. While the activity is registered on the bus, UpdateViewEvent posts refresh grid
 * items from the manager's download map. Page and session analytics follow resume and pause.
 */
package com.elnedex.store.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Window;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.elnedex.store.R;
import com.elnedex.store.adapter.SortMoreAppsInfoAdapter;
import com.elnedex.store.eventbus.UpdateViewEvent;
import com.elnedex.store.models.AppInfo;
import com.elnedex.store.models.DownloadAppInfo;
import com.elnedex.store.models.SortDownloadList;
import com.elnedex.store.service.DownloadService;
import com.elnedex.store.utils.Logcat;
import com.elnedex.store.utils.MobclickAgentUtil;
import com.elnedex.store.utils.Toast;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SortMoreActivity extends Activity {

    private static final String TAG = "SortMoreActivity";

    private Context mContext;

    @Bind(R.id.sortMoreItem) TextView sortMoreItem;
    @Bind(R.id.sortMoreRecyclerView) RecyclerView sortMoreRecyclerView;

    private String termName;
    private SortMoreAppsInfoAdapter sortMoreAppsInfoAdapter;
    private List<SortDownloadList.SortDownloadSubList> sortInfoList = new ArrayList<>();
    private List<AppInfo> appInfos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_sort_more);

        mContext = this;
        // Binding must happen before initData, which writes to sortMoreItem and
        // sortMoreRecyclerView.
        ButterKnife.bind(this);

        //注册EventBus
        EventBus.getDefault().register(this);

        // A missing extra gives null, which equals no category name, so the grid stays empty.
        termName = getIntent().getStringExtra("termName");
        Logcat.d(TAG, ">>>>>>termName=" + termName);

        initData();
    }


    /**
     * 初始化数据
     */
    private void initData() {

        sortMoreItem.setText(termName);

        GridLayoutManager appsInfoGM = new GridLayoutManager(mContext, 2);
        sortMoreRecyclerView.setLayoutManager(appsInfoGM);
        sortMoreRecyclerView.setVerticalScrollBarEnabled(false);
        sortMoreRecyclerView.setHasFixedSize(true);

        // Replaces the initial empty list with the manager's category list, and the loop keeps the
        // first category whose name equals termName. Example: with categories Games and Tools and
        // termName Tools, appInfos becomes the Tools list; with no match it stays the empty list
        // created with the field.
        sortInfoList = DownloadService.getDownloadAppManager().getSortAppInfoList();

        for (int i = 0; i < sortInfoList.size(); i++) {
            if (sortInfoList.get(i).getTermName().equals(termName)) {
                appInfos = sortInfoList.get(i).getAppList();
                break;
            }
        }

        sortMoreAppsInfoAdapter = new SortMoreAppsInfoAdapter(appInfos);
        sortMoreAppsInfoAdapter.setOnSearchAppsInfoListener(new SortMoreAppsInfoAdapter.OnItemClickListener() {

            /**
             * 点击下载
             * @param status
             * @param app
             */
            @Override
            public void onDownloadClick(int status, AppInfo app) {
                Logcat.d(TAG, ">>>>>>");

                // A new DownloadAppInfo is built from the clicked app on each click, copying only
                // the fields listed here.
                DownloadAppInfo downloadAppInfo = new DownloadAppInfo();
                downloadAppInfo.setId(app.getId());
                downloadAppInfo.setIcon(app.getIcon());
                downloadAppInfo.setName(app.getName());
                downloadAppInfo.setSize_format(app.getSize_format());
                downloadAppInfo.setUrl(app.getUrl());
                downloadAppInfo.setVersion(app.getVersion());
                downloadAppInfo.setPackage_name(app.getPackage_name());

                // Status picks the action: 0 starts a new download and records it for analytics, 1
                // shows the loading_warn toast, 2 calls pauseOrResume with false, 3 opens the
                // install screen by app id, 4 opens the app by package name; any other value does
                // nothing.
                switch (status) {
                    case 0:
                        DownloadService.getDownloadAppManager().createDownloadRequest(downloadAppInfo, true, true);
                        MobclickAgentUtil.analyticsDownloadInfo(mContext,downloadAppInfo.getName(), "SortMoreActivity");
                        break;
                    case 1:
                        Toast.show(mContext, R.string.loading_warn);
                        break;
                    case 2:
                        DownloadService.getDownloadAppManager().pauseOrResume(false, downloadAppInfo);
                        break;
                    case 3:
                        DownloadService.getDownloadAppManager().openInstallActivity(app.getId());
                        break;
                    case 4:
                        DownloadService.getDownloadAppManager().openApp(app.getPackage_name());
                        break;
                }
            }

            /**
             * 点击item 查看详情
             * @param app
             */
            @Override
            public void onItemClick(AppInfo app) {
                Logcat.d(TAG, ">>>>>>");
                // The detail screen gets the app id and its current download status through the
                // intent extras.
                Intent mIntent = new Intent(mContext, AppDetailInfoActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("id", app.getId());
                bundle.putInt("downloadStatus", app.getDownloadStatus());
                mIntent.putExtras(bundle);
                mContext.startActivity(mIntent);

                MobclickAgentUtil.analyticsCheckDetailInfo(mContext, app.getName(), "SortMoreActivity");
            }
        });

        sortMoreRecyclerView.setAdapter(sortMoreAppsInfoAdapter);
    }

    /**
     * 接收事件更新view
     */
    public void onEventMainThread(UpdateViewEvent event) {

        Logcat.d(TAG, ">>>>>>onEventMainThread:" + event.getPackageName());

        // The event's package name is only logged; items are refreshed from the manager's whole
        // download map, and an empty map leaves the grid as it is.
        HashMap<String, Integer> downloadHashMap = DownloadService.getDownloadAppManager().getDownloadHashMap();
        if (downloadHashMap.size() > 0) {
            sortMoreAppsInfoAdapter.updateItem(downloadHashMap);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // onPageStart here and onPageEnd in onPause bracket the time this page is visible.
        MobclickAgent.onPageStart("SortMoreActivity"); //统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        MobclickAgent.onPageEnd("SortMoreActivity"); //统计页面
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Releases the bus registration made in onCreate so no further UpdateViewEvent reaches the
        // destroyed activity.
        super.onDestroy();

        //反注册EventBus
        EventBus.getDefault().unregister(this);
    }
}
