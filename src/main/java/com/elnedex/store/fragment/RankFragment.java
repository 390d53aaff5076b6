/*
 * Shows a ranked app list in a vertical RecyclerView and acts on taps in it. When the view is
 * created it binds views and registers with EventBus. It then shows the rank list cached in the
 * download manager, or fetches it when that cache is empty, and also requests it from the server.
 * If the network fails, NoHttp falls back to the cached reply. A successful reply is stored back
 * in the manager and rebuilds the adapter. Item taps open the detail screen, and download-button
 * taps are dispatched by status code to the download manager or to the manage-screen listener.
 * UpdateViewEvent messages refresh item statuses from the manager's download map.
 */
package com.elnedex.store.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.elnedex.store.MeApplication;
import com.elnedex.store.R;
import com.elnedex.store.activity.AppDetailInfoActivity;
import com.elnedex.store.adapter.RankAdapter;
import com.elnedex.store.config.SpaceItemDecoration;
import com.elnedex.store.eventbus.UpdateViewEvent;
import com.elnedex.store.listener.IAppItemClickListener;
import com.elnedex.store.listener.ISkipToManageFragmentListener;
import com.elnedex.store.models.AppInfo;
import com.elnedex.store.models.DownloadAppInfo;
import com.elnedex.store.models.RankDownloadList;
import com.elnedex.store.nohttp.CallServer;
import com.elnedex.store.nohttp.HttpListener;
import com.elnedex.store.service.DownloadService;
import com.elnedex.store.utils.Logcat;
import com.elnedex.store.utils.MobclickAgentUtil;
import com.elnedex.store.utils.NetworkUtils;
import com.elnedex.store.utils.Toast;
import com.umeng.analytics.MobclickAgent;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.rest.CacheMode;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 功能描述：排名fragment
 */
public class RankFragment extends BaseFragment {
    private static final String TAG = "RankFragment";

    /**
     * Shared fragment handed out by getInstance. It is reset to null in onDestroy, so the next
     * getInstance call builds a fresh fragment.
     */
    private static RankFragment instance = null;

    /**
     * Filled by ButterKnife.bind in onCreateView, which must run before initView dereferences it.
     */
    @Bind(R.id.rankRecyclerView)
    RecyclerView rankRecyclerView;

    private Context mContext;
    private ISkipToManageFragmentListener mListener;

    /**
     * List the adapter currently shows. It is replaced wholesale by the manager's cached list in
     * initData, or by parsed server data in onSucceed.
     */
    List<RankDownloadList.RankDownloadSubList> appInfoList = new ArrayList<>();
    RankAdapter rankAdapter;
    private View rootView;

    /**
     * 获取实例
     */
    public static RankFragment getInstance() {
        if (instance == null) {
            synchronized (RankFragment.class) {
                // Checked again under the class lock because another thread may have created the
                // instance while this one waited.
                if (instance == null) {
                    instance = new RankFragment();
                }
            }
        }
        return instance;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_rank, container, false);
        // Must come before initView, which uses rankRecyclerView.
        ButterKnife.bind(this, rootView);
        // Paired with the unregister in onDestroyView, so onEventMainThread is only called while
        // the view exists.
        EventBus.getDefault().register(this);
        initView();
        initData();
        // Issued on every view creation, even when cached data was already shown, so the list is
        // refreshed from the server.
        getRankApp();
        return rootView;
    }

    private void initView() {
        // The adapter and both click handlers use mContext, so they rely on onCreateView having
        // run first.
        mContext = getActivity();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), OrientationHelper.VERTICAL, false);
        rankRecyclerView.setLayoutManager(layoutManager);
        rankRecyclerView.setVerticalScrollBarEnabled(false);
        rankRecyclerView.setHasFixedSize(true);
        rankRecyclerView.addItemDecoration(new SpaceItemDecoration(0, 60, 0, 0));
    }

    private void initData() {
        //先设置adapter显示缓存的应用列表
        appInfoList = DownloadService.getDownloadAppManager().getRankAppInfoList();
        // A non-empty cached list is displayed at once; an empty one triggers a network fetch
        // instead.
        if (appInfoList.size() > 0) {
            initRankAdapter(appInfoList);
        } else {
            getRankApp();
        }
    }

    @Override
    public void updateFragment() {
        // Only reloads while IS_ALIVE is set, so calls made while the fragment is not alive are
        // ignored.
        if (IS_ALIVE) {
            initData();
        }
    }


    /**
     * 基于nohttp框架获取排名应用列表数据
     */
    private void getRankApp() {
        Logcat.d(TAG, ">>>>>>");
        Request<JSONObject> request = NoHttp.createJsonObjectRequest("https://www.appstore.example/appstore/api/getRank");
        request.add("channel", MeApplication.getChannel());
        // With REQUEST_NETWORK_FAILED_READ_CACHE, a failed network request is answered from the
        // reply cached under this key.
        request.setCacheKey("rankFragmentCache");
        request.setCacheMode(CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE);
        // The request id 0 comes back as what in objectListener, which does not look at it.
        CallServer.getRequestInstance().add(getActivity(), 0, request, objectListener, true, false);
    }

    private HttpListener<JSONObject> objectListener = new HttpListener<JSONObject>() {
        @Override
        public void onSucceed(int what, Response<JSONObject> response) {
            Logcat.d(TAG, ">>>>>>");
            try {
                // If parsing throws or the answer has no data, appInfoList keeps its previous
                // contents, and those are still pushed to the manager and redisplayed below.
                RankDownloadList appListBean = JSON.parseObject(response.get().toString(), RankDownloadList.class);
                // A reply that parses but carries no data leaves the current list in place rather
                // than clearing it.
                if (appListBean.getData() != null)
                    appInfoList = appListBean.getData();
            } catch (Exception e) {
                e.printStackTrace();
            }
            //需更新到下载管理类中
            DownloadService.getDownloadAppManager().setRankAppInfoList(appInfoList);
            // A new adapter and listener are built on every success, replacing the previous ones.
            initRankAdapter(appInfoList);
        }

        @Override
        public void onFailed(int what, Response<JSONObject> response) {
            // A failure only logs, so whatever list is displayed stays as it was.
            Logcat.d(TAG, "error");
        }
    };

    /**
     * 初始化排名列表adapter
     *
     * @param rankDownloadSubLists
     */
    private void initRankAdapter(List<RankDownloadList.RankDownloadSubList> rankDownloadSubLists) {
        // The adapter is given this list object itself, so later reassignments of appInfoList
        // reach it only through a new initRankAdapter call.
        rankAdapter = new RankAdapter(mContext, rankDownloadSubLists);
        rankAdapter.setOnRankListener(new IAppItemClickListener() {
            @Override
            public void onItemClick(AppInfo appInfo) {
                Logcat.d(TAG, ">>>>>>");
                //点击item事件
                boolean isNetworkConnect = NetworkUtils.isConnectNet();
                // Without a connection the detail screen is not opened and no analytics event is
                // sent; only a warning toast appears.
                if (!isNetworkConnect) {
                    Toast.show(mContext, R.string.disconnect_warn);
                } else {
                    Intent mIntent = new Intent(mContext,
                            AppDetailInfoActivity.class);
                    Bundle bundle = new Bundle();
                    // The detail screen receives the app id and the current download status under
                    // the keys id and downloadStatus.
                    bundle.putString("id", appInfo.getId());
                    bundle.putInt("downloadStatus", appInfo.getDownloadStatus());
                    mIntent.putExtras(bundle);
                    mContext.startActivity(mIntent);
                    //统计查看应用详情
                    MobclickAgentUtil.analyticsCheckDetailInfo(mContext
                            , appInfo.getName(), TAG);
                }
            }

            @Override
            public void onDownloadClick(int downloadStatus, AppInfo appInfo) {
                Logcat.d(TAG, ">>>>>>");
                // Copies the fields the download manager needs into a fresh DownloadAppInfo. It is
                // used for new downloads (status 0) and for pause or resume (status 2).
                DownloadAppInfo downloadAppInfo = new DownloadAppInfo();
                downloadAppInfo.setId(appInfo.getId());
                downloadAppInfo.setIcon(appInfo.getIcon());
                downloadAppInfo.setName(appInfo.getName());
                downloadAppInfo.setSize_format(appInfo.getSize_format());
                downloadAppInfo.setUrl(appInfo.getUrl());
                downloadAppInfo.setVersion(appInfo.getVersion());
                downloadAppInfo.setPackage_name(appInfo.getPackage_name());

                // Status codes are -1 no network, 0 not downloaded, 1 in download list, 2
                // paused (resumed here), 3 downloaded, 4 installed. Any other value does nothing.
                switch (downloadStatus) {
                    case -1:
                        //没有网络
                        Toast.show(mContext, R.string.disconnect_warn);
                        break;
                    case 0://没有下载
                        DownloadService.getDownloadAppManager().createDownloadRequest(downloadAppInfo, true, true);
                        //统计应用的下载量
                        MobclickAgentUtil.analyticsDownloadInfo(mContext
                                , downloadAppInfo.getName(), TAG);
                        break;
                    case 3://下载完成
                        //打开安装向导确认安装
                        DownloadService.getDownloadAppManager().openInstallActivity(appInfo.getId());
                        break;
                    case 2://下载中
                        //点击暂停下载
                        DownloadService.getDownloadAppManager().pauseOrResume(false, downloadAppInfo);
                        break;
                    case 4://已安装
                        //打开应用
                        DownloadService.getDownloadAppManager().openApp(appInfo.getPackage_name());
                        break;
                    case 1://在下载列表中
                        //主动跳转到管理界面
                        mListener.onSkipToManageFragment();
                        break;
                }
            }
        });
        rankRecyclerView.setAdapter(rankAdapter);
    }

    /**
     * 接收EventBus事件，更新列表的下载状态
     *
     * @param updateViewEvent
     */
    public void onEventMainThread(UpdateViewEvent updateViewEvent) {
        Logcat.d(TAG, ">>>>>>onEventMainThread:" + updateViewEvent.getPackageName());
        HashMap<String, Integer> downLoadHashMap = DownloadService.getDownloadAppManager().getDownloadHashMap();
        // Events that arrive before the first adapter is built, or while the manager's map is
        // empty, are dropped.
        if (downLoadHashMap.size() > 0 && rankAdapter != null) {
            // The adapter receives the whole download map rather than the single package named in
            // the event.
            rankAdapter.updateItem(downLoadHashMap);
        }
    }

    /**
     * 注册回调接口
     *
     * @param listener 主动跳转到管理界面的回调接口
     */
    public void setOnRankFragmentListener(ISkipToManageFragmentListener listener) {
        this.mListener = listener;
    }

    @Override
    public String toString() {
        return super.toString();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the register call in onCreateView, so a recreated view registers again without
        // duplicating.
        EventBus.getDefault().unregister(this);
    }



    @Override
    public void onResume() {
        super.onResume();
        // Starts the RankScreen page timing that onPause ends, so the two must stay paired.
        MobclickAgent.onPageStart("RankScreen");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("RankScreen");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the static reference makes getInstance build a new fragment after this one is
        // destroyed.
        instance = null;
    }
}
