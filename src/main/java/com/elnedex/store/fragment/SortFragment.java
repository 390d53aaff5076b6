/*
 * Shows app categories in a two-column grid. It fills the grid from the download manager's stored
 * category list, or from a network request when that list is empty, and the parsed result is
 * written back to the manager. onCreateView binds fields, registers for event-bus updates and sets
 * up the layout before loading data, because initData may build the adapter at once and needs the
 * layout manager and mContext ready. Adapter callbacks open category or detail screens or act on a
 * download by its status. Main-thread update events refresh item states from the manager's
 * download map.
 */
package com.elnedex.store.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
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
import com.elnedex.store.activity.SortMoreActivity;
import com.elnedex.store.adapter.SortAdapter;
import com.elnedex.store.eventbus.UpdateViewEvent;
import com.elnedex.store.listener.ISkipToManageFragmentListener;
import com.elnedex.store.listener.ISortMoreClickListener;
import com.elnedex.store.models.AppInfo;
import com.elnedex.store.models.DownloadAppInfo;
import com.elnedex.store.models.SortDownloadList;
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

public class SortFragment extends BaseFragment {
    private static final String TAG = "SortFragment";
    @Bind(R.id.sortRecyclerView)
    RecyclerView sortRecyclerView;
    private View rootView;
    /**
     * Shared fragment returned by getInstance; onDestroy resets it to null so a later call builds
     * a fresh one.
     */
    private static SortFragment instance;
    /**
     * Set from getActivity in initView and used for the adapter, toasts and starting activities.
     */
    private Context mContext;

    SortAdapter sortAdapter;

    /**
     * Replaced as a whole by the manager's list in initData or by the parsed response, so the
     * initial empty list lasts only until the first load.
     */
    List<SortDownloadList.SortDownloadSubList> appInfoList = new ArrayList<>();
    private ISkipToManageFragmentListener mListener;

    /**
     * Lazy creation with a double check: the outer test skips the lock once the instance exists,
     * and the inner test stops two threads that both saw null from each creating a fragment.
     */
    public static SortFragment getInstance() {
        if (instance == null) {
            synchronized (SortFragment.class) {
                if (instance == null) {
                    instance = new SortFragment();
                }
            }
        }
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        Logcat.d(TAG, ">>>>>>");
        rootView = inflater.inflate(R.layout.fragment_sort, container, false);
        // Must run before initView, which dereferences sortRecyclerView.
        ButterKnife.bind(this, rootView);
        // Paired with the unregister in onDestroyView, so update events are handled only while
        // this view exists.
        EventBus.getDefault().register(this);
        initView();
        initData();
        return rootView;
    }

    private void initView() {
        mContext = getActivity();
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        sortRecyclerView.setLayoutManager(layoutManager);
        sortRecyclerView.setVerticalScrollBarEnabled(false); // 垂直滚动条
        sortRecyclerView.setHasFixedSize(true);
    }

    /**
     * A manager list with at least one category is shown directly. An empty list starts a network
     * fetch, and its success callback builds the adapter.
     */
    private void initData() {
        appInfoList = DownloadService.getDownloadAppManager().getSortAppInfoList();
        if (appInfoList.size() > 0) {
            initSortAdapter(appInfoList);
        } else {
            getSortApp();
        }
    }

    /**
     * Reloads only while IS_ALIVE from the base class is set, so calls that arrive after the
     * fragment is gone do nothing.
     */
    @Override
    public void updateFragment() {
        if (IS_ALIVE)
            initData();
    }

    private void getSortApp() {
        Logcat.d(TAG, ">>>>>>");
        Request<JSONObject> request = NoHttp.createJsonObjectRequest("https://www.appshop.example/appstore/api/getAppsList");
        request.add("channel", MeApplication.getChannel());
        request.setCacheKey("sortFragmentCache");
        // Tries the network first and falls back to the copy stored under the cache key when the
        // request fails.
        request.setCacheMode(CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE);
        // The request id 0 comes back as the what argument to objectListener.
        CallServer.getRequestInstance().add(getActivity(), 0, request, objectListener, true, false);
    }

    private HttpListener<JSONObject> objectListener = new HttpListener<JSONObject>() {
        @Override
        public void onSucceed(int what, Response<JSONObject> response) {
            Logcat.d(TAG, ">>>>>>");
            try {
                // A parse error is caught and printed. That, or a response without data, leaves
                // appInfoList unchanged.
                SortDownloadList appListBean = JSON.parseObject(response.get().toString(), SortDownloadList.class);
                if (appListBean.getData() != null)
                    appInfoList = appListBean.getData();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Stores the list even after a failed parse, so the manager may keep the old, possibly
            // empty list; an empty one makes the next initData fetch again.
            DownloadService.getDownloadAppManager().setSortAppInfoList(appInfoList);
            initSortAdapter(appInfoList);
        }

        @Override
        public void onFailed(int what, Response<JSONObject> response) {
            // Only logs, and no adapter is built, so the grid stays empty until updateFragment or
            // a new view retries.
            Logcat.d(TAG, "error");
        }
    };

    /**
     * Every call creates a new adapter with its own listener and replaces the old one, and the
     * event handler always updates the latest sortAdapter.
     */
    private void initSortAdapter(List<SortDownloadList.SortDownloadSubList> sortDownloadSubLists) {
        sortAdapter = new SortAdapter(mContext, sortDownloadSubLists);
        sortAdapter.setOnSortListener(new ISortMoreClickListener() {
            @Override
            public void onSortMoreClick(String termName) {
                // Both navigation callbacks check connectivity first and show the disconnect toast
                // instead of opening a screen when offline.
                if (!NetworkUtils.isConnectNet()) {
                    Toast.show(mContext, R.string.disconnect_warn);
                } else {
                    Intent intent = new Intent(mContext, SortMoreActivity.class);
                    // The category name goes under the key termName for the category screen.
                    intent.putExtra("termName", termName);
                    mContext.startActivity(intent);
                }
            }

            @Override
            public void onItemClick(AppInfo app) {
                if (!NetworkUtils.isConnectNet()) {
                    Toast.show(mContext, R.string.disconnect_warn);
                } else {
                    // To AppDetailInfo
                    Intent mIntent = new Intent(mContext, AppDetailInfoActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("id", app.getId());
                    // The app id and its current download status travel in the bundle under the
                    // keys id and downloadStatus.
                    bundle.putInt("downloadStatus", app.getDownloadStatus());
                    mIntent.putExtras(bundle);
                    mContext.startActivity(mIntent);
                    MobclickAgentUtil.analyticsCheckDetailInfo(mContext, app.getName(), TAG);
                }
            }

            @Override
            public void onDownloadClick(int status, AppInfo app) {
                // Copies the fields the download manager needs from the clicked app; the copy is
                // built for every status, although only statuses 0 and 2 use it.
                DownloadAppInfo downloadAppInfo = new DownloadAppInfo();
                downloadAppInfo.setId(app.getId());
                downloadAppInfo.setIcon(app.getIcon());
                downloadAppInfo.setName(app.getName());
                downloadAppInfo.setSize_format(app.getSize_format());
                downloadAppInfo.setUrl(app.getUrl());
                downloadAppInfo.setVersion(app.getVersion());
                downloadAppInfo.setPackage_name(app.getPackage_name());
                // -1 shows the offline toast, 0 starts a download, 1 switches to the manage
                // screen, 2 pauses, 3 opens the installer and 4 launches the app; any other value
                // does nothing.
                switch (status) {
                    case -1:
                        Toast.show(mContext, R.string.disconnect_warn);
                        break;

                    case 0:
                        DownloadService.getDownloadAppManager().createDownloadRequest(downloadAppInfo, true, true);
                        MobclickAgentUtil.analyticsDownloadInfo(mContext, downloadAppInfo.getName(), TAG);
                        break;

                    case 1:
                        // Needs setOnSortFragmentListener to have run first, or mListener is null
                        // here.
                        mListener.onSkipToManageFragment();
                        break;

                    case 2:
                         /* 暂停 */
                        DownloadService.getDownloadAppManager().pauseOrResume(false, downloadAppInfo);
                        break;

                    case 3:
                        /* 安装 */
                        DownloadService.getDownloadAppManager().openInstallActivity(app.getId());
                        break;

                    case 4:
                        /* 打开 */
                        DownloadService.getDownloadAppManager().openApp(app.getPackage_name());
                        break;
                }
            }
        });
        sortRecyclerView.setAdapter(sortAdapter);
    }

    /**
     * The event bus calls this on the main thread for each UpdateViewEvent. It skips the refresh
     * when the download map is empty or no adapter exists yet, for example while the first network
     * fetch is pending.
     */
    public void onEventMainThread(UpdateViewEvent event) {
        Logcat.d(TAG, ">>>>>>onEventMainThread:" + event.getPackageName());
        HashMap<String, Integer> downloadHashMap = DownloadService.getDownloadAppManager().getDownloadHashMap();
        if (downloadHashMap.size() > 0 && sortAdapter != null) {
            sortAdapter.updateItem(downloadHashMap);
        }
    }

    public void setOnSortFragmentListener(ISkipToManageFragmentListener mListener) {
        this.mListener = mListener;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logcat.d(TAG, ">>>>>>");
        // Matches the register in onCreateView, so a recreated view can register again without a
        // double subscription.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start here and page end in onPause bound the analytics page time to when the
        // fragment is resumed.
        MobclickAgent.onPageStart("SortScreen");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SortScreen");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Lets getInstance create a new fragment after this one is destroyed.
        instance = null;
    }
}
