/*
 * Shows three lists: current download tasks, apps with an update available, and installed apps
 * minus a device-preinstalled set. Every list is read from the shared DownloadAppManager held by
 * DownloadService. initView builds the adapters when the view is created. onEventMainThread
 * rebuilds all three lists, and their empty-state labels, each time an UpdateViewEvent arrives. On
 * each resume, a background request fetches app versions and hands the parsed list to the manager.
 * One instance is kept in a static field and reset in onDestroy.
 */
package com.elnedex.store.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.elnedex.store.MeApplication;
import com.elnedex.store.R;
import com.elnedex.store.adapter.InstalledAppAdapter;
import com.elnedex.store.adapter.ManageDownLoadAdapter;
import com.elnedex.store.adapter.UpdateAppAdapter;
import com.elnedex.store.download.DownloadAppManager;
import com.elnedex.store.eventbus.UpdateViewEvent;
import com.elnedex.store.models.AppInfo;
import com.elnedex.store.models.AppsVersionInfoList;
import com.elnedex.store.models.DownloadAppInfo;
import com.elnedex.store.models.InstalledAppInfo;
import com.elnedex.store.nohttp.CallServer;
import com.elnedex.store.nohttp.HttpListener;
import com.elnedex.store.service.DownloadService;
import com.elnedex.store.utils.Logcat;
import com.elnedex.store.utils.MobclickAgentUtil;
import com.elnedex.store.utils.Toast;
import com.umeng.analytics.MobclickAgent;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.rest.CacheMode;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class ManageFragment extends BaseFragment {
    private static final String TAG = "ManageFragment";
    /**
     * Created lazily by getInstance. It is set back to null in onDestroy, so the next call builds
     * a fresh fragment.
     */
    private static ManageFragment instance = null;
    private View rootView;
    @Bind(R.id.manageLoadingTaskRV)
    RecyclerView manageLoadingTaskRV;
    @Bind(R.id.manageUpdateRV)
    RecyclerView manageUpdateRV;
    @Bind(R.id.manageInstalledRV)
    RecyclerView manageInstalledRV;
    @Bind(R.id.noneDownloadTask)
    TextView noneDownloadTask;
    @Bind(R.id.noneInstalledApp)
    TextView noneInstalledApp;
    @Bind(R.id.noneUpdateApp)
    TextView noneUpdateApp;
    /**
     * Reassigned once per list, because a LayoutManager can be attached to only one RecyclerView
     * at a time.
     */
    private LinearLayoutManager layoutManager;
    private InstalledAppAdapter installedAppAdapter = null;
    private UpdateAppAdapter updateAppAdapter = null;
    private ManageDownLoadAdapter manageDownLoadAdapter = null;
    /**
     * Unfiltered snapshot of the manager's installed apps, taken in initView; the event handler
     * reads a fresh list instead.
     */
    private List<InstalledAppInfo> infos = null;
    /**
     * The same list object is handed to the installed adapter. It is cleared and refilled both in
     * initView and on every event.
     */
    private List<InstalledAppInfo> mInstalledList = new ArrayList<>();
    private Context mContext;
    /**
     * Replaced in initView by the manager's update list. The event handler later removes entries
     * from it by package name.
     */
    private List<AppInfo> updateInfos = new ArrayList<>();

    /**
     * The outer null check skips the lock once the instance exists. The inner check stops two
     * racing callers from each creating one.
     */
    public static ManageFragment getInstance() {
        if (instance == null) {
            synchronized (ManageFragment.class) {
                if (instance == null) {
                    instance = new ManageFragment();
                }
            }
        }
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_manage, container, false);
        // Binding has to come before initView, which reads the lists and labels through the bound
        // fields.
        ButterKnife.bind(this, rootView);
        // Pairs with the unregister in onDestroyView. From here on, UpdateViewEvent is delivered
        // to onEventMainThread on the main thread.
        EventBus.getDefault().register(this);
        // Set before initView because the native-app filter and the click handlers read it.
        mContext = getActivity();
        initView();
        return rootView;
    }


    private void initView() {
        infos = DownloadService.getDownloadAppManager().getInstalledAppInfoList();
        updateInfos.clear();
        // The view can be created again on this same instance, so without clearing, the installed
        // rows would be added twice.
        mInstalledList.clear();
        //1下载任务
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        manageLoadingTaskRV.setLayoutManager(layoutManager);
        manageLoadingTaskRV.setVerticalScrollBarEnabled(false);
        manageLoadingTaskRV.setHasFixedSize(true);
        manageLoadingTaskRV.setNestedScrollingEnabled(false);
        List<DownloadAppInfo> appList = DownloadService.getDownloadAppManager().getDownloadInfoList();
        // Chooses list or empty label before the adapter is attached. With zero tasks, the list is
        // hidden and the label shown.
        setDownloadLayout(appList.size());
        manageDownLoadAdapter = new ManageDownLoadAdapter(appList);
        manageDownLoadAdapter.setDownloadStatusListener(new ManageDownLoadAdapter.OnDownloadStatusListener() {
            @Override
            public void onDownloadStatus(boolean isPause, DownloadAppInfo downloadInfo) {
                DownloadService.getDownloadAppManager().pauseOrResume(isPause, downloadInfo);
            }

            @Override
            public void onDeleteDownloadTask(DownloadAppInfo downloadInfo) {
                Logcat.d(TAG, ">>>>>>downloadInfo=" + downloadInfo);
                DownloadService.getDownloadAppManager().deleteDownloadTask(downloadInfo);
            }
        });
        manageLoadingTaskRV.setAdapter(manageDownLoadAdapter);

        //2升级应用
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        manageUpdateRV.setLayoutManager(layoutManager);
        manageUpdateRV.setVerticalScrollBarEnabled(false);
        manageUpdateRV.setHasFixedSize(true);
        manageUpdateRV.setNestedScrollingEnabled(false);
        updateInfos = DownloadService.getDownloadAppManager().getUpdateAppList();
        Logcat.d(TAG, ">>>>>>1024,updateInfos.size()=" + updateInfos.size());
        setUpdateLayout(updateInfos.size());
        updateAppAdapter = new UpdateAppAdapter(updateInfos);
        // Copies id, icon, name, formatted size, url, version and package from the clicked AppInfo
        // into a new DownloadAppInfo. It warns the user and queues the download with the manager.
        updateAppAdapter.setOnUpdateListener(new UpdateAppAdapter.OnItemClickListener() {
            @Override
            public void onDownloadClick(View view, int position, AppInfo app) {
                DownloadAppInfo downloadAppInfo = new DownloadAppInfo();
                downloadAppInfo.setId(app.getId());
                downloadAppInfo.setIcon(app.getIcon());
                downloadAppInfo.setName(app.getName());
                downloadAppInfo.setSize_format(app.getSize_format());
                downloadAppInfo.setUrl(app.getUrl());
                downloadAppInfo.setVersion(app.getVersion());
                downloadAppInfo.setPackage_name(app.getPackage_name());
                Toast.show(mContext, R.string.upgrade_warn);
                DownloadService.getDownloadAppManager().createDownloadRequest(downloadAppInfo, true, true);
                MobclickAgentUtil.analyticsUpdateInfo(mContext, app.getName());
            }
        });
        manageUpdateRV.setAdapter(updateAppAdapter);

        //3已安装程序
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        manageInstalledRV.setLayoutManager(layoutManager);
        manageInstalledRV.setVerticalScrollBarEnabled(false);
        manageInstalledRV.setHasFixedSize(true);
        manageInstalledRV.setNestedScrollingEnabled(false);
        // Skips any package found in the native-app array. For example, five installed apps of
        // which two are native give three rows.
        for (InstalledAppInfo appInfo : infos) {
            if (!isNativeApp(appInfo.getPackageName())) {
                mInstalledList.add(appInfo);
            }
        }
        setInstalledAppLayout(mInstalledList.size());
        installedAppAdapter = new InstalledAppAdapter(mInstalledList);
        installedAppAdapter.setOnInstalledListener(new InstalledAppAdapter.OnItemClickListener() {
            @Override
            public void onDownloadClick(View view, int position, InstalledAppInfo app) {
                Logcat.d(TAG, ">>>>>>app.getPackageName()=" + app.getPackageName());
                List<DownloadAppInfo> downloadAppInfos = DownloadService.getDownloadAppManager().getDownloadInfoList();
                Logcat.d(TAG, ">>>>>>downloadAppInfos.size()=" + downloadAppInfos.size());
                int index = -1;
                for (int i = 0; i < downloadAppInfos.size(); i++) {
                    if (downloadAppInfos.get(i).getPackage_name().equals(app.getPackageName())) {
                        index = i;
                        break;
                    }
                }
                // With no matching task, the system uninstall screen opens for a package: URI.
                // With a task at, say, index 2, only the warning toast is shown.
                if (index == -1) {
                    Uri packageURI = Uri.parse("package:" + app.getPackageName());
                    Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
                    startActivity(uninstallIntent);
                    MobclickAgentUtil.analyticsUninstallInfo(mContext, app.getAppName());
                } else {
                    Toast.show(mContext, R.string.uninstalled_warn);
                }
            }
        });
        manageInstalledRV.setAdapter(installedAppAdapter);

        // The progress listener is set on the shared manager and forwards each (what, progress)
        // pair to the download adapter to update one row.
        DownloadService.getDownloadAppManager().setOnUpdateProgressListener(new DownloadAppManager.OnUpdateProgressListener() {
            @Override
            public void OnUpdateProgress(int what, int progress) {
                Logcat.d(TAG, ">>>>>>");
                if (manageDownLoadAdapter != null) {
                    manageDownLoadAdapter.updateAppInfo(what, progress);
                }
            }
        });
    }

    // Preinstalled apps of the device are kept out of the installed list
    private boolean isNativeApp(String packageName) {
        if ("system".equals("baojun_e200")) {
            return isContainsApk(packageName, R.array.e200_native_apps);
        } else {
            return isContainsApk(packageName, R.array.e100_native_apps);
        }
    }

    /**
     * Reloads the string array from resources on every call and tests for an exact package-name
     * match. The filter loops therefore read it once per app.
     */
    private boolean isContainsApk(String packageName, int arrayId) {
        String[] apps = mContext.getResources().getStringArray(arrayId);
        List<String> appList = Arrays.asList(apps);
        return appList.contains(packageName);
    }

    /**
     * Builds and queues the request off the main thread. The reply reaches objectListener under
     * request id 1001.
     */
    private void getAppsVersion() {
        Logcat.d(TAG, ">>>>>>");
        new Thread(new Runnable() {
            @Override
            public void run() {
                Request<JSONObject> request = NoHttp.createJsonObjectRequest("https://store.example/appstore/api/getAppsVersion");
                request.add("channel", MeApplication.getChannel());
                request.setCacheKey("getAppsVersionCache");
                // The network is tried first; only when it fails is the response cached under
                // getAppsVersionCache returned.
                request.setCacheMode(CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE);
                // The id 1001 must match the case in objectListener.onSucceed, or the reply is
                // ignored.
                CallServer.getRequestInstance().add(null, 1001, request, objectListener, true, false);
            }
        }).start();
    }

    /**
     * This and the two methods below follow one rule: a count above zero shows the list and hides
     * its label, and zero does the opposite.
     */
    private void setDownloadLayout(int num) {
        if (num > 0) {
            manageLoadingTaskRV.setVisibility(View.VISIBLE);
            noneDownloadTask.setVisibility(View.GONE);
        } else {
            manageLoadingTaskRV.setVisibility(View.GONE);
            noneDownloadTask.setVisibility(View.VISIBLE);
        }
    }

    private void setUpdateLayout(int num) {
        if (num > 0) {
            manageUpdateRV.setVisibility(View.VISIBLE);
            noneUpdateApp.setVisibility(View.GONE);
        } else {
            manageUpdateRV.setVisibility(View.GONE);
            noneUpdateApp.setVisibility(View.VISIBLE);
        }
    }

    private void setInstalledAppLayout(int num) {
        if (num > 0) {
            manageInstalledRV.setVisibility(View.VISIBLE);
            noneInstalledApp.setVisibility(View.GONE);
        } else {
            manageInstalledRV.setVisibility(View.GONE);
            noneInstalledApp.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only id 1001 is acted on. The JSON body is parsed with fastjson into AppsVersionInfoList,
     * and non-null data replaces the manager's version list. A parse error is printed and dropped,
     * so the manager keeps what it had.
     */
    private HttpListener<JSONObject> objectListener = new HttpListener<JSONObject>() {

        @Override
        public void onSucceed(int what, Response<JSONObject> response) {
            switch (what) {
                case 1001:
                    Logcat.d(TAG, ">>>>>>");
                    try {
                        AppsVersionInfoList appsVersionInfoList = JSON.parseObject(response.get().toString(), AppsVersionInfoList.class);
                        List<AppsVersionInfoList.AppsVersionInfo> appsVersionInfos =
                                appsVersionInfoList.getData();
                        if (appsVersionInfos != null)
                            DownloadService.getDownloadAppManager().setAppsVersionInfos(appsVersionInfos);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onFailed(int what, Response<JSONObject> response) {
            // A failure is only logged; nothing on screen changes.
            Logcat.d(TAG, "error=" + response.getException().getMessage());
        }
    };

    /**
     * Refreshes the three sections in order from the manager. The download list is re-read, and
     * its empty state and adapter are updated.
     */
    public void onEventMainThread(UpdateViewEvent event) {
        Logcat.d(TAG, ">>>>>>onEventMainThread:" + event.getPackageName());
        //1更新下载列表信息
        List<DownloadAppInfo> downloadInfoList = DownloadService.getDownloadAppManager().getDownloadInfoList();
        setDownloadLayout(downloadInfoList.size());
        if (manageDownLoadAdapter != null) {
            manageDownLoadAdapter.updateDownloadList(downloadInfoList);
        }
        //2更新可升级列表信息
        Logcat.d(TAG, ">>>>>>updateInfos.size()=" + updateInfos.size());
        // For isInstalled 1 or 2, the first update entry with the event's package is removed. For
        // example, [x, y, z] with an event for y becomes [x, z]. Any other value leaves the list
        // as it is.
        if (event.getIsInstalled() == 1 || event.getIsInstalled() == 2) {
            for (int i = 0; i < updateInfos.size(); i++) {
                if (event.getPackageName().equals(updateInfos.get(i).getPackage_name())) {
                    Logcat.d(TAG, ">>>>>>");
                    updateInfos.remove(i);
                    break;
                }
            }
        }
        setUpdateLayout(updateInfos.size());
        HashMap<String, Integer> downloadHashMap = DownloadService.getDownloadAppManager().getDownloadHashMap();
        // The update adapter receives the trimmed list together with the manager's current
        // download map.
        updateAppAdapter.updateItems(updateInfos, downloadHashMap);
        //3更新已安装列表信息
        List<InstalledAppInfo> appInfos = DownloadService.getDownloadAppManager().getInstalledAppInfoList();
        // The installed list is rebuilt from scratch with the same native-app filter used in
        // initView.
        mInstalledList.clear();
        for (InstalledAppInfo appInfo : appInfos) {
            if (!isNativeApp(appInfo.getPackageName())) {
                mInstalledList.add(appInfo);
            }
        }
        setInstalledAppLayout(mInstalledList.size());
        installedAppAdapter.updateInstalledItem(mInstalledList);
    }

    @Override
    public void onDestroyView() {
        // Balances the register in onCreateView. Without it, the next onCreateView on this
        // instance would register twice, which EventBus rejects with an exception.
        super.onDestroyView();
        //解注册
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Versions are fetched again on every resume, not only when the view is first created.
        getAppsVersion();
        MobclickAgent.onPageStart("ManageScreen");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ManageScreen");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static reference so that getInstance creates a new fragment after this one is
        // destroyed.
        instance = null;
    }
}
