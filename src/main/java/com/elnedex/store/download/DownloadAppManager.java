/*
 * Keeps the app store's download and install state in memory and mirrors pending downloads into
 * shared preferences so they survive a restart. The constructor rebuilds state in a fixed order:
 * it reads the package filter list from the database, restores saved download records, scans
 * installed packages, and then asks the server for the latest versions. It also starts watching
 * connectivity. Download callbacks, pause/resume, delete, install and uninstall all update the
 * same list of download records and the same package-to-status map, and each of them posts an
 * EventBus event so views can refresh. The class also holds the server-fetched lists used by the
 * store screens.
 */
package com.elnedex.store.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.SparseIntArray;

import com.alibaba.fastjson.JSON;
import com.elnedex.store.MeApplication;
import com.elnedex.store.config.AppConfig;
import com.elnedex.store.db.ElnedexInfoDBHelper;
import com.elnedex.store.eventbus.GetAppsVerDoneEvent;
import com.elnedex.store.eventbus.NetChangeEvent;
import com.elnedex.store.eventbus.UpdateViewEvent;
import com.elnedex.store.models.AppInfo;
import com.elnedex.store.models.AppsVersionInfoList;
import com.elnedex.store.models.ElnedexInfo;
import com.elnedex.store.models.DownloadAppInfo;
import com.elnedex.store.models.InstalledAppInfo;
import com.elnedex.store.models.RankDownloadList;
import com.elnedex.store.models.SlideInfoList;
import com.elnedex.store.models.SortDownloadList;
import com.elnedex.store.nohttp.CallServer;
import com.elnedex.store.nohttp.HttpListener;
import com.elnedex.store.utils.FileUtil;
import com.elnedex.store.utils.Logcat;
import com.elnedex.store.utils.NetworkUtils;
import com.elnedex.store.utils.SharePreferenceUtil;
import com.yolanda.nohttp.Headers;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.download.DownloadListener;
import com.yolanda.nohttp.download.DownloadRequest;
import com.yolanda.nohttp.rest.CacheMode;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * describe:操作下载APP的管理类
 */
public class DownloadAppManager {
    /* 用于标识更新apps数量的广播 */
    private static final String BC_UPDATE_APPS_LIST = "bc_update_apps_list";
    /**
     * Message code for the delayed retry that onDownloadError posts and mHandler handles; arg1
     * carries the numeric download id.
     */
    private static final int HANDLER_FAILED_COUNT = 100;

    /**
     * 记录下载失败的次数
     */
    private SparseIntArray mSparseFailedCount;

    /* 把待下载的APP的信息保存到sharePreference中的key */
    private static final String SP_KEY_LIST = "sharedPreferencesKeyList";
    private static final String TAG = "DownloadAppManager";

    /* 下载APP列表 */
    private List<DownloadAppInfo> downloadInfoList = new ArrayList<DownloadAppInfo>();

    /* 保存下载状态的HashMap -> <packgeName,downloadStatus> */
    private HashMap<String, Integer> downloadHashMap = new HashMap<String, Integer>();

    /* 保存待下载的APP的key的集合 */
    private List<String> sharedPreferencesKeyList = new ArrayList<String>();

    /* 与下载更新相关的实现类 */
    private DownloadRequest mDownloadRequest;
    /* packageManager */
    private PackageManager packageManager = null;

    /* apps中已安装的APP列表 */
    private ArrayList<InstalledAppInfo> infos = new ArrayList<InstalledAppInfo>();
    /* 存有需要更新的APP list */
    private List<AppInfo> updateInfos;

    private AppInfo appDetailInfo = null;

    /**
     * Package filter list loaded from the database; isCarApps matches against it, so it must be
     * filled before the installed-package scan in the constructor.
     */
    private List<ElnedexInfo> elnedexInfos = new ArrayList<ElnedexInfo>();

    /* 下载进度监听 */
    private OnUpdateProgressListener mOnUpdateProgressListener;

    /**
     * 以id为key，value为DownloadRequest对象，置于Map
     */
    private HashMap<String, DownloadRequest> requestHashMap = new HashMap<>();

    /**
     * Order matters here: getElnedexInfoByDB must run first because isCarApps reads elnedexInfos,
     * and restored statuses are written before the installed scan so that an installed package's 4
     * overwrites any restored status for the same package name. mHandler is bound to the looper of
     * the thread running this constructor, so it must run on a thread with a Looper.
     */
    public DownloadAppManager() {
        Logcat.d(TAG, ">>>>>>");

        mSparseFailedCount = new SparseIntArray();

        /* 先从数据库将所有检测到的车载APP读出来 */
        getElnedexInfoByDB();

        /* 初始化待下载的APP的信息 */
        Object obj = SharePreferenceUtil.getInstance().getObjectValue(SP_KEY_LIST);
        // The preference value may be absent or an empty string; only a non-empty value is treated
        // as the saved list of download ids.
        if(obj != null && !obj.equals("")){
            sharedPreferencesKeyList = (List<String>) obj;
            if (sharedPreferencesKeyList != null) {
                String key;
                for (int i = 0; i < sharedPreferencesKeyList.size(); i++) {
                    key = sharedPreferencesKeyList.get(i);
                    Logcat.d(TAG, ">>>>>>key=" + key);
                    /* 根据key将每个待下载的APP信息取出来 */
                    Object downloadObj = SharePreferenceUtil.getInstance().getObjectValue(key);
                    Logcat.d(TAG, ">>>>>>downloadObj=" + downloadObj);
                    // Each id in the saved key list has its own preference entry holding the
                    // DownloadAppInfo; ids whose entry is missing or empty are skipped silently.
                    if (downloadObj != null && !downloadObj.equals("")) {
                        DownloadAppInfo mDownloadInfo = (DownloadAppInfo) downloadObj;
                        // A record saved while downloading (1) has no live request after a
                        // restart, so it comes back as paused (2) and the user must resume it;
                        // records saved with other statuses keep them.
                        if (mDownloadInfo.getDownloadStatus() == 1) {
                            mDownloadInfo.setDownloadStatus(2);
                        }
                        downloadInfoList.add(mDownloadInfo);
                        downloadHashMap.put(mDownloadInfo.getPackage_name(), mDownloadInfo.getDownloadStatus());
                    }
                }
            }
            Logcat.d(TAG, ">>>>>>downloadInfoList.size()=" + downloadInfoList.size());
        }

        /* 获取已安装的APP信息 */
        packageManager = MeApplication.getInstance().getPackageManager();
        // 获取到安装包信息
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        Logcat.d(TAG, ">>>>>>packageInfos.size()=" + packageInfos.size());
        // Only packages named in the database filter list are added to infos; all other installed
        // packages are ignored.
        for (int i = 0; i < packageInfos.size(); i++) {
            PackageInfo packageInfo = packageInfos.get(i);

            /* 获取所有carapk已安装的APP的信息 */
            if (isCarApps(packageInfo.packageName)) {
                InstalledAppInfo installedAppInfo = new InstalledAppInfo();
                installedAppInfo.setAppName(packageInfo.applicationInfo.loadLabel(
                        packageManager).toString()); // app name
                installedAppInfo.setPackageName(packageInfo.packageName);
                installedAppInfo.setVersionName(packageInfo.versionName);
                installedAppInfo.setVersionCode(packageInfo.versionCode);
                installedAppInfo.setAppIcon(packageInfo.applicationInfo
                        .loadIcon(packageManager));
                // The size is the byte length of the installed APK at sourceDir, cast to int.
                installedAppInfo.setSize((int) new File(
                        packageInfo.applicationInfo.sourceDir).length());
                infos.add(installedAppInfo);
                Logcat.d(TAG, ">>>>>>1024,packageInfo.packageName=" + packageInfo.packageName);
                /* state = 4表示在获取appVersion前，已经在当前设备安装上. */
                downloadHashMap.put(packageInfo.packageName, 4);
            }
        }

        // Version data is fetched only when the network is up now; the receiver registered next
        // handles later connectivity changes.
        initNetData();
        initNetBroadcast();
    }

    /**
     * With no connection nothing is requested, so appsVersionInfos stays as it was and
     * getUpdateAppList finds no updates.
     */
    public void initNetData() {
        /* 网络可用的情况下向服务器请求最新的APP版本信息. */
        if (NetworkUtils.isConnectNet()) {
            getAppsVersion();
        }
    }

    /* 初始化网络状态监控对象 */
    private void initNetBroadcast() {
        Logcat.d(TAG, ">>>>>>");
        // Registered on the application context, so the receiver is not tied to any activity's
        // lifecycle.
        IntentFilter intentFilter = new IntentFilter();  
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);  
        MeApplication.getInstance().registerReceiver(myNetReceiver, intentFilter);
    }  
    /* 网络状态监控对象 */
    private BroadcastReceiver myNetReceiver = new BroadcastReceiver() {  
        @Override  
        public void onReceive(Context context, Intent intent) {  
            // When the connection drops, every running download is paused before NetChangeEvent
            // goes out, so listeners see statuses already set to 2; a reconnect only posts the
            // event and does not resume anything here.
            if(intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION))
            {  
                boolean isConnect = NetworkUtils.isConnectNet();
                Logcat.d(TAG, ">>>>>>isConnect=" + isConnect);
                /* 网络异常 */
                if(!isConnect)
                {
                    /* 更新正在进行的下载任务的相关信息. */
                    updateStatusWhenNetChange();
                }
                NetChangeEvent netChangeEvent = new NetChangeEvent();
                netChangeEvent.setConnect(isConnect);
                EventBus.getDefault().post(netChangeEvent);
            }  
        }  
    };

    /* 获取数据库中所有的carapk的APP对象 */
    private void getElnedexInfoByDB() {
        // Replaces elnedexInfos with every ElnedexInfo row read from the table; the constructor's
        // install scan depends on this list.
        elnedexInfos = ElnedexInfoDBHelper.getInstance(MeApplication.getInstance()).getObjectFromTable("",null,"","", ElnedexInfo.class);
        Logcat.d(TAG, ">>>>>>carapkInfos.size()=" + elnedexInfos.size());
        ElnedexInfoDBHelper.removeInstance();
    }

    /* 获取当前APP是否为车载APP */
    private boolean isCarApps(String packagename) {
        boolean flag = false;
        for(ElnedexInfo elnedexInfo:elnedexInfos){
            if(elnedexInfo.getPackageName().equals(packagename))
            {
                flag = true;
                break;
            }
        }
        return flag;
    }

    /* 获取所有已安装且需在期store上显示的APP */
    public List<InstalledAppInfo> getInstalledAppInfoList(){
        return infos;
    }

    /**
     * Live map of package name to status: 0 not downloaded or uninstalled, 1 downloading, 2
     * paused, 3 downloaded, 4 installed, 5 installed when a download task is deleted.
     */
    public HashMap<String, Integer> getDownloadHashMap(){
        return downloadHashMap;
    }

    public List<DownloadAppInfo> getDownloadInfoList(){
        return downloadInfoList;
    }

    /**
     * Despite the name, this is the general status setter used for pause (2), resume (1) and
     * finish (3). It updates only the first record with this id, mirrors the status into
     * downloadHashMap, and rewrites that record's preference entry; an unknown id changes nothing.
     */
    public void updateDownloadFinishedInfo(String id, int downloadStatus) {
        for(int i=0;i<downloadInfoList.size();i++){
            if(downloadInfoList.get(i).getId().equals(id)){
                downloadInfoList.get(i).setDownloadStatus(downloadStatus);
                /* 更新下载状态 */
                downloadHashMap.put(downloadInfoList.get(i).getPackage_name(), downloadStatus);
                saveSharePreference(downloadInfoList.get(i));
                break;
            }
        }
    }

    /**
     * 创建下载任务
     * 
     * @param downloadAppInfo
     *            要下载apk的信息
     * 
     * @param isRange
     *            是否支持断点下载。
     * @param isDeleteOld
     *            如果find到已经存在的Request，是否删除之前的。
     */
    public void createDownloadRequest(DownloadAppInfo downloadAppInfo, boolean isRange, boolean isDeleteOld) {
        // The APK is saved as APP_PATH_ROOT/<id>.apk. The id is parsed as an int and used as the
        // queue's what value, so every DownloadListener callback reports this id and the id must
        // be numeric.
        mDownloadRequest = NoHttp.createDownloadRequest(downloadAppInfo.getUrl(),
                AppConfig.getInstance().APP_PATH_ROOT, downloadAppInfo.getId() + ".apk", isRange, isDeleteOld);
        Logcat.d(TAG, ">>>>>>mDownloadRequest=" + mDownloadRequest);
        CallServer.getDownloadInstance().add(Integer.parseInt(downloadAppInfo.getId()), mDownloadRequest, downloadListener);

        // 状态置为准备下载
        downloadAppInfo.setDownloadStatus(1);
        // No check is made for an existing record with the same id, so a second call adds another
        // record and another key.
        downloadInfoList.add(downloadAppInfo);
        downloadHashMap.put(downloadAppInfo.getPackage_name(), 1);
        requestHashMap.put(downloadAppInfo.getId(), mDownloadRequest);

        /* 把正在下载的APP的信息存入sharePreference */
        String key = downloadAppInfo.getId();
        Logcat.d(TAG, ">>>>>>key=" + key + ";downloadAppInfo=" + downloadAppInfo);
        // The record is stored under its own id and the id is appended to the key list; both
        // writes are needed because the constructor only reloads ids found in that list.
        SharePreferenceUtil.getInstance().setObjectValue(key, downloadAppInfo);
        /* 记录key */
        sharedPreferencesKeyList.add(key);
        SharePreferenceUtil.getInstance().setObjectValue(SP_KEY_LIST, sharedPreferencesKeyList);

        eventbusUpdate(downloadAppInfo.getId(), downloadAppInfo.getPackage_name(), 0);
    }

    /**
     * Only enqueues a new request and replaces the map entry for the id; the record list, status
     * map and preferences are left to the caller, as pauseOrResume does before calling this.
     */
    public void reCreateDownloadRequest(DownloadAppInfo downloadAppInfo, boolean isRange, boolean isDeleteOld) {
        mDownloadRequest = NoHttp.createDownloadRequest(downloadAppInfo.getUrl(),
                AppConfig.getInstance().APP_PATH_ROOT, downloadAppInfo.getId() + ".apk", isRange, isDeleteOld);
        Logcat.d(TAG, ">>>>>>mDownloadRequest=" + mDownloadRequest);
        CallServer.getDownloadInstance().add(Integer.parseInt(downloadAppInfo.getId()), mDownloadRequest, downloadListener);
        requestHashMap.put(downloadAppInfo.getId(), mDownloadRequest);
    }

    /**
     * 下载监听
     */
    private DownloadListener downloadListener = new DownloadListener() {
        @Override
        public void onStart(int what, boolean isResume, long beforeLength, Headers responseHeaders, long allCount) {
            Logcat.d(TAG, ">>>>>>beforeLength=" + beforeLength + ";allCount=" + allCount);
        }

        // Allows up to three retries per download id. Example: the first error reads 0, stores 1
        // and schedules a retry; the fourth error reads 3 and schedules nothing, so the record
        // stays at status 1. The counter is never cleared, so the limit applies to the whole
        // lifetime of this manager.
        @Override
        public void onDownloadError(int what, Exception exception) {
            Logcat.d(TAG, ">>>>>>exception=" + Log.getStackTraceString(exception));
            // Seeds a zero count for an id seen for the first time.
            if (mSparseFailedCount.indexOfKey(what) == -1) {
                mSparseFailedCount.put(what, 0);
            }
            int failedCount = mSparseFailedCount.get(what, 0);
            Logcat.d(TAG, ">>>>>>>>>failedCount=" + failedCount);
            /* 最多重试3次，每次延迟3秒 */
            if (failedCount < 3) {
                mSparseFailedCount.put(what, failedCount + 1);
                Message message = mHandler.obtainMessage();
                message.what = HANDLER_FAILED_COUNT;
                message.arg1 = what;
                // The retry runs 3000 ms later on mHandler's thread, which restarts the task
                // through pauseOrResume.
                mHandler.sendMessageDelayed(message, 3000);
            }
        }

        @Override
        public void onProgress(int what, int progress, long fileCount) {
            Logcat.d(TAG, ">>>>>>what=" + what + ";progress=" + progress + ";fileCount=" + fileCount);

            if (null != mOnUpdateProgressListener) {
                mOnUpdateProgressListener.OnUpdateProgress(what, progress);
            }
            for (DownloadAppInfo downloadAppInfo : downloadInfoList) {
                if (downloadAppInfo.getId().equals(String.valueOf(what)))
                    downloadAppInfo.setProgress(progress);
            }

            Logcat.d(TAG, ">>>>>>");
        }

        @Override
        public void onFinish(int what, String filePath) {
            Logcat.d(TAG, ">>>>>>filePath=" + filePath);

            /* 下载成功后更新当前下载APP的状态 */
            updateDownloadFinishedInfo(String.valueOf(what), 3);
            eventbusUpdate(String.valueOf(what), "", 0);
            /* 更改目录权限，便于安装 */
            FileUtil.changeModeFile(AppConfig.getInstance().APP_PATH_ROOT + File.separator + what + ".apk");
            /* 自动打开安装界面 */
            openInstallActivity(String.valueOf(what));
        }

        @Override
        public void onCancel(int what) {
        }
    };

    /**
     * Pausing cancels the request stored for this id by createDownloadRequest or
     * reCreateDownloadRequest and stores status 2. Resuming stores status 1 and enqueues a new
     * ranged request, so the download continues from the partial file. Either way the record is
     * persisted and a view event is posted.
     */
    @SuppressWarnings("rawtypes")
    public void pauseOrResume(boolean isPause, DownloadAppInfo downloadAppInfo) {
        DownloadRequest downloadRequest = requestHashMap.get(downloadAppInfo.getId());
        Logcat.d(TAG, ">>>>>>isPause=" + isPause + ";downloadRequest=" + downloadRequest);
        if (isPause) {
            Logcat.d(TAG, ">>>>>>");
            /* 暂停下载 */
            downloadAppInfo.setDownloadStatus(2);
            updateDownloadFinishedInfo(downloadAppInfo.getId(), 2);
            downloadRequest.cancel();
            downloadHashMap.put(downloadAppInfo.getPackage_name(), 2);
        } else {
            Logcat.d(TAG, ">>>>>>");
            /* 继续下载 */
            downloadAppInfo.setDownloadStatus(1);
            updateDownloadFinishedInfo(downloadAppInfo.getId(), 1);
            downloadHashMap.put(downloadAppInfo.getPackage_name(), 1);
            reCreateDownloadRequest(downloadAppInfo, true, true);
        }
        saveSharePreference(downloadAppInfo);
        eventbusUpdate(downloadAppInfo.getId(), downloadAppInfo.getPackage_name(), 0);
    }

    /**
     * A retry is a pause followed by a resume: the failed request is cancelled and a new ranged
     * request is queued under the same id. Returning false lets the Handler fall back to its own
     * handleMessage, which does nothing here.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_FAILED_COUNT:
                    // If the record was deleted during the 3-second delay, the lookup returns null
                    // and the retry is dropped.
                    DownloadAppInfo info = getDownLoadAppInfoWhenFailed(String.valueOf(msg.arg1));

                    Logcat.d(TAG, ">>>>>>>>>info=" + info);
                    if (null != info) {
                        pauseOrResume(true, info);
                        pauseOrResume(false, info);
                    }
                    break;

                default:
                    break;
            }
            return false;
        }

    });

    /**
     * Returns the first record whose id equals what, or null when none matches.
     */
    private DownloadAppInfo getDownLoadAppInfoWhenFailed(String what) {
        DownloadAppInfo infoRet = null;
        for (DownloadAppInfo info : downloadInfoList) {
            if (info.getId().equals(what)) {
                infoRet = info;
                break;
            }
        }
        return infoRet;
    }

    /**
     * Overwrites the record's preference entry without touching the key list, so only ids already
     * in sharedPreferencesKeyList are reloaded at startup.
     */
    private void saveSharePreference(DownloadAppInfo downloadAppInfo) {
        String key = downloadAppInfo.getId();
        SharePreferenceUtil.getInstance().setObjectValue(key, downloadAppInfo);
    }

    /**
     * Cancels a live request, removes the record, and deletes both the finished APK and the
     * partial .apk.nohttp file. The new status is 5 if the package is still in infos and 0
     * otherwise. The id is dropped from the key list, but its own preference entry is not removed;
     * the constructor ignores it because it only reads listed keys.
     */
    public void deleteDownloadTask(DownloadAppInfo downloadInfo) {
        DownloadRequest downloadRequest = requestHashMap.get(downloadInfo.getId());
        if(downloadRequest != null)
        {
            Logcat.d(TAG, ">>>>>>downloadRequest.isCanceled()=" + downloadRequest.isCanceled());
            if(!downloadRequest.isCanceled())
            {
                downloadRequest.cancel();
            }
        }
        downloadInfoList.remove(downloadInfo);
        FileUtil.deleteFile(AppConfig.getInstance().APP_PATH_ROOT + File.separator + downloadInfo.getId() + ".apk");
        FileUtil.deleteFile(AppConfig.getInstance().APP_PATH_ROOT + File.separator + downloadInfo.getId() + ".apk.nohttp");

        int index = -1;
        for(int i=0;i<infos.size();i++)
        {
            if (infos.get(i).getPackageName().equals(downloadInfo.getPackage_name()))
            {
                index = i;
                break;
            }
        }
        if (index==-1){
            /* 说明在已安装的APP中找不到当前项 */
            downloadHashMap.put(downloadInfo.getPackage_name(), 0);
        }
        else {
            /* 当前APP已安装 */
            downloadHashMap.put(downloadInfo.getPackage_name(), 5);
        }
        // The id is a String, so remove(Object) drops the first equal entry rather than treating
        // it as an index.
        sharedPreferencesKeyList.remove(downloadInfo.getId());
        SharePreferenceUtil.getInstance().setObjectValue(SP_KEY_LIST, sharedPreferencesKeyList);

        eventbusUpdate(downloadInfo.getId(), downloadInfo.getPackage_name(), 0);
    }

    /**
     * 安装成功后更新：1，已安装的APP列表 2，下载状态
     */
    public void installedApp(String packageName) {
        Logcat.d(TAG, ">>>>>>1024,packageName=" + packageName);
        // 从下载列表中移除已安装的APP
        for (DownloadAppInfo downloadAppInfo : downloadInfoList) {
            Logcat.d(TAG, ">>>>>>downloadAppInfo.getPackage_name()=" + downloadAppInfo.getPackage_name());
            if (downloadAppInfo.getPackage_name().equals(packageName)) {
                // Removing inside the for-each is only allowed because the loop breaks right
                // after; continuing to iterate would throw ConcurrentModificationException.
                downloadInfoList.remove(downloadAppInfo);
                if(sharedPreferencesKeyList.contains(downloadAppInfo.getId()))
                {
                    sharedPreferencesKeyList.remove(downloadAppInfo.getId());
                    SharePreferenceUtil.getInstance().setObjectValue(SP_KEY_LIST, sharedPreferencesKeyList);
                }
                /* 删除已安装后的安装包 */
                FileUtil.deleteFile(AppConfig.getInstance().APP_PATH_ROOT + File.separator + downloadAppInfo.getId() + ".apk");
                break;
            }
        }

        // 更新已安装的APP列表
        if (packageManager != null) {
            // 获取到安装包信息
            List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
            for (PackageInfo packageInfo : packageInfos) {
                Logcat.d(TAG, ">>>>>>packageInfo.packageName=" + packageInfo.packageName);
                if (packageInfo.packageName.equals(packageName)) {
                    // 对appinfo进行赋值
                    if (false == isInInfos(packageName)) {
                        InstalledAppInfo installedAppInfo = new InstalledAppInfo();
                        // 将构造好的info类，装入list中
                        installedAppInfo.setAppName(packageInfo.applicationInfo.loadLabel(packageManager).toString());
                        installedAppInfo.setPackageName(packageInfo.packageName);
                        installedAppInfo.setVersionName(packageInfo.versionName);
                        installedAppInfo.setVersionCode(packageInfo.versionCode);
                        installedAppInfo.setAppIcon(packageInfo.applicationInfo.loadIcon(packageManager));
                        installedAppInfo.setSize((int) new File(packageInfo.applicationInfo.sourceDir).length());
                        Logcat.d(TAG, ">>>>>>infos.size()" + infos.size());
                        infos.add(installedAppInfo);
                        Logcat.d(TAG, ">>>>>>infos.size()" + infos.size());
                        break;
                    }
                }
            }
        }

        // Recounting after infos is updated means a newly installed version no longer counts as an
        // update.
        updateAppsList();
        
        /* 更新安装的APP可以显示 */
        downloadHashMap.put(packageName, 4);

        eventbusUpdate("", packageName, 1);
    }

    /* 获取所有已安装所需要更新的APP */
    public List<AppInfo> getUpdateAppList()
    {
        updateInfos = new ArrayList<AppInfo>();
        
        for (int i = 0; i < infos.size(); i++) {
            for (int j = 0; j < appsVersionInfos.size(); j++) {
                if (infos.get(i).getPackageName().equals(appsVersionInfos.get(j).getPackage_name())) {
                    /* 判断每一个已安装的APP的版本号是否小于从服务器返回的版本号 */
                    if(infos.get(i).getVersionCode() < Integer.valueOf(appsVersionInfos.get(j).getVersion_code()))
                    {
                        Logcat.d(TAG, ">>>>>>infos.get(i).getVersionCode()=" + infos.get(i).getVersionCode() + ";appsVersionInfos.get(j).getVersion_code()=" + appsVersionInfos.get(j).getVersion_code());
                        AppInfo appinfo = new AppInfo();
                        appinfo.setId(appsVersionInfos.get(j).getId());
                        appinfo.setName(infos.get(i).getAppName());
                        appinfo.setPackage_name(infos.get(i).getPackageName());
                        appinfo.setSize_format(appsVersionInfos.get(j).getSize_format());
                        appinfo.setVersion(appsVersionInfos.get(j).getVersion());
                        appinfo.setIcon(appsVersionInfos.get(j).getIcon());
                        appinfo.setUrl(appsVersionInfos.get(j).getUrl());
                        updateInfos.add(appinfo);
                    }
                    break;
                }
            }
        }
        
        Logcat.d(TAG, ">>>>>>1024,updateInfos.size()=" + updateInfos.size());
        
        return updateInfos;
    }

    private void updateAppsList()
    {
        getUpdateAppList();

        Logcat.d(TAG, ">>>>>>1024,updateInfos.size()=" + updateInfos.size());
        /* 广播发出消息，更新Apps界面显示内容 */
        sendUpdateAppSize(updateInfos.size());
    }

    /**
     * Sends the count as the int extra updateAppSize on a broadcast with action
     * bc_update_apps_list.
     */
    public void sendUpdateAppSize(int size)
    {
        Logcat.d(TAG, ">>>>>>1024,size=" + size);
        Intent intent = new Intent(BC_UPDATE_APPS_LIST);
        intent.putExtra("updateAppSize",size);
        MeApplication.getInstance().sendBroadcast(intent);
    }

    /* 判断APP是否已在已安装列表中 */
    private boolean isInInfos(String packageName) {
        boolean flag = false;
        for(InstalledAppInfo appInfo:infos){
            if(appInfo.getPackageName().equals(packageName))
            {
                flag = true;
                break;
            }
        }
        return flag;
    }

    /**
     * 卸载成功后更新：1，已安装的APP列表 2，下载状态
     */
    public void uninstalledApp(String packageName) {
        Logcat.d(TAG, ">>>>>>");
        for(InstalledAppInfo info:infos){
            if(info.getPackageName().equals(packageName))
            {
                Logcat.d(TAG, ">>>>>>1024,infos.size()" + infos.size());
                infos.remove(info);
                Logcat.d(TAG, ">>>>>>1024,infos.size()" + infos.size());
                break;
            }
        }
    
        /* 在卸载store自己时不需要更新下载状态(存疑) */
        if (!MeApplication.getInstance().getPackageName().equals(packageName))
        {
            /* 更新下载状态为可见状态 */
            downloadHashMap.put(packageName, 0);
        }

        eventbusUpdate("", packageName, 2);
    }

    /**
     * @return 该包是否存在可启动的Intent
     */
    public boolean isThereThisPackage(Context context, String packageName) {
        boolean isInstalled = false;
        PackageManager packManager = context.getPackageManager();
        Intent intent = packManager.getLaunchIntentForPackage(packageName);
        if (intent == null) {
            isInstalled = false;
        } else {
            isInstalled = true;
        }
        return isInstalled;
    }

    /**
     * The isInstalled code tells listeners what happened: 0 for a download state change, 1 after
     * an install, 2 after an uninstall. The event carries only the package name and this code.
     */
    private void eventbusUpdate(String id, String packageName, int isInstalled) {
        UpdateViewEvent event = new UpdateViewEvent();
        event.setPackageName(packageName);
        event.setIsInstalled(isInstalled);
        EventBus.getDefault().post(event);
    }

    /**
     * Despite the name, this writes to shared preferences. Each request that is still live is
     * cancelled and its record saved with its current status; a saved 1 is turned into 2 by the
     * constructor on the next start.
     */
    @SuppressWarnings("rawtypes")
    public void saveDataByDB() {
        Logcat.d(TAG, ">>>>>>");

        /* 取消每一个未取消的下载任务并保存相关信息 */
        String name;
        for (Iterator iter = requestHashMap.keySet().iterator(); iter.hasNext();) {
            name = (String) iter.next();
            Logcat.d(TAG, ">>>>>>name=" + name);
            DownloadRequest downloadRequest = requestHashMap.get(name);
            if(downloadRequest != null)
            {
                Logcat.d(TAG, ">>>>>>downloadRequest.isCanceled()=" + downloadRequest.isCanceled());
                if(!downloadRequest.isCanceled())
                {
                    downloadRequest.cancel();
                    for(int i=0;i<downloadInfoList.size();i++){
                        if(downloadInfoList.get(i).getId().equals(name)){
                            saveSharePreference(downloadInfoList.get(i));
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * 安装
     */
    public void openInstallActivity(String id) {
        Logcat.d(TAG, ">>>>>>");    

        // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the application
        // context, not from an Activity. The package-archive MIME type sends the file Uri to the
        // system installer.
        Intent intent = new Intent(Intent.ACTION_VIEW);  
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(  
                Uri.fromFile(new File(AppConfig.getInstance().APP_PATH_ROOT + File.separator + id + ".apk")),  
                "application/vnd.android.package-archive");
        MeApplication.getInstance().startActivity(intent); 
    
    }

    /**
     * Does nothing when the package has no launch intent.
     */
    public void openApp(String packageName){
        Intent intent = new Intent();
        if(packageManager != null)
        {
            intent = packageManager.getLaunchIntentForPackage(packageName);
            if(intent != null)
                MeApplication.getInstance().startActivity(intent);
        }
    }

    /* 强制更新正在下载的DownloadInfo */
    private synchronized void updateStatusWhenNetChange() {
        Logcat.d(TAG, ">>>>>>");
        for (int i = 0; i < downloadInfoList.size(); i++) {
            /* 针对每一个正在下载的APP进行处理 */
            if (downloadInfoList.get(i).getDownloadStatus() == 1) {
                /* 暂停下载 */
                pauseOrResume(true, downloadInfoList.get(i));
            }
        }
    }
    
    /**
     * Empty until the server responds; getUpdateAppList compares installed versions against this
     * list.
     */
    private List<AppsVersionInfoList.AppsVersionInfo> appsVersionInfos = new ArrayList<AppsVersionInfoList.AppsVersionInfo>();

    public List<AppsVersionInfoList.AppsVersionInfo> getAppsVersionInfos() {
        return appsVersionInfos;
    }
    public void setAppsVersionInfos(List<AppsVersionInfoList.AppsVersionInfo> appsVersionInfos) {
        this.appsVersionInfos = appsVersionInfos;
    }

    /**
     * With REQUEST_NETWORK_FAILED_READ_CACHE, a failed request falls back to the response cached
     * under getAppsVersionCache. The what value 100 is the case that objectListener handles.
     */
    public void getAppsVersion()
    {
        Logcat.d(TAG, ">>>>>>");
        Request<JSONObject> request = NoHttp.createJsonObjectRequest("https://www.appstore.example/appstore/api/getAppsVersion");
        request.add("channel", MeApplication.getChannel());
        request.setCacheKey("getAppsVersionCache");
        request.setCacheMode(CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE);
        CallServer.getRequestInstance().add(null, 100, request,
                objectListener, true, false);
    }

    /**
     * The version list is replaced only when data is non-null, and GetAppsVerDoneEvent is posted
     * even if that list is empty. Every server package is then stamped with today's date. Because
     * yyyyMMdd is fixed-width digits, string comparison gives date order, and an empty old time
     * sorts before any date, so the first response always writes the table. New rows are inserted
     * and rows older than today are deleted, leaving only today's set. The in-memory elnedexInfos
     * is not reloaded, so isCarApps keeps using the startup list. Any exception is only printed.
     */
    private HttpListener<JSONObject> objectListener = new HttpListener<JSONObject>() {
        @Override
        public void onSucceed(int what, Response<JSONObject> response) {
            switch (what) {
            case 100:
                Logcat.d(TAG, ">>>>>>");

                try {
                            AppsVersionInfoList appsVersionInfoList = JSON.parseObject(response.get().toString(), AppsVersionInfoList.class);
                            if (appsVersionInfoList.getData() != null)
                                appsVersionInfos = appsVersionInfoList.getData();
                            GetAppsVerDoneEvent event = new GetAppsVerDoneEvent();
                            event.setGet(true);
                            EventBus.getDefault().post(event);

                            /* 获取当天的日期 */
                            SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
                            String curTime = df.format(new Date());
                            /* 用于保存时间最新的carapkInfos */
                            List<ElnedexInfo> newElnedexInfos = new ArrayList<ElnedexInfo>();
                            /* 获取服务器新的carapkinfo列表 */
                            ElnedexInfo elnedexInfo;
                            for(AppsVersionInfoList.AppsVersionInfo appsVersionInfo:appsVersionInfos) {
                                elnedexInfo = new ElnedexInfo();
                                elnedexInfo.setPackageName(appsVersionInfo.getPackage_name());
                                elnedexInfo.setUpdate_time(curTime);
                                newElnedexInfos.add(elnedexInfo);
                            }
                            
                            /* 当从服务器获取的新的不为空 */
                            if(newElnedexInfos.size() > 0)
                            {
                                /* 取出旧的carapkInfo队列进行比较日期 */
                                String oldTime = elnedexInfos.isEmpty() ? "" : elnedexInfos.get(0).getUpdate_time();
                                Logcat.d(TAG, ">>>>>>curTime=" + curTime + ";oldTime=" + oldTime);
                                /* 当新的日期在旧的日期之后，需要更新carapkinfo表 */
                                if(curTime.compareTo(oldTime) > 0)
                                {
                                    /* 更新carapkinfo表：
                                       首先插入新的项目覆盖老的，然后删除旧的项目 */
                                    ElnedexInfoDBHelper.getInstance(MeApplication.getInstance()).insertObjectIntoTable(newElnedexInfos);

                                    String[] whereArgs = new String[]{curTime};
                                    ElnedexInfoDBHelper.getInstance(MeApplication.getInstance()).delete(ElnedexInfo.class, "update_time<?", whereArgs);

                                    ElnedexInfoDBHelper.removeInstance();

                                }
                            }
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                break;
            default:
                break;
            }
        }

        // A failed version request only logs; appsVersionInfos keeps its previous contents.
        @Override
        public void onFailed(int what, Response<JSONObject> response) {
            Logcat.d(TAG, "error");
        }
    };

    /* Slide */
    private List<SlideInfoList.SlideInfo> slideInfos = new ArrayList<SlideInfoList.SlideInfo>();

    /**
     * Stores and returns the list reference as given, with no copy, for the store screens to
     * share; the same applies to the lists below.
     */
    public List<SlideInfoList.SlideInfo> getSlideInfos() {
        return slideInfos;
    }
    public void setSlideInfos(List<SlideInfoList.SlideInfo> slideInfos) {
        this.slideInfos = slideInfos;
    }

    /* BestRecommend */
    private List<AppInfo> bestRecommendAppInfos = new ArrayList<AppInfo>();

    /**
     * Shared list reference for the best-recommend screen; setter and getter pass the same object.
     */
    public List<AppInfo> getBestRecommendAppInfoList() {
        return bestRecommendAppInfos;
    }
    public void setBestRecommendAppInfoList(List<AppInfo> appInfoList) {
        this.bestRecommendAppInfos = appInfoList;
    }

    /* NewPublish */
    private List<AppInfo> newPublishAppInfos = new ArrayList<AppInfo>();

    /**
     * Shared list reference for the new-publish screen.
     */
    public List<AppInfo> getNewPublishAppInfoList() {
        return newPublishAppInfos;
    }
    public void setNewPublishAppInfoList(List<AppInfo> appInfoList) {
        this.newPublishAppInfos = appInfoList;
    }

    /* Sort */
    private List<SortDownloadList.SortDownloadSubList> appInfoList = new ArrayList<SortDownloadList.SortDownloadSubList>();

    /**
     * Shared list reference for the sort screen.
     */
    public List<SortDownloadList.SortDownloadSubList> getSortAppInfoList() {
        return appInfoList;
    }
    public void setSortAppInfoList(List<SortDownloadList.SortDownloadSubList> appInfoList) {
        this.appInfoList = appInfoList;
    }
    /* Rank */
    private List<RankDownloadList.RankDownloadSubList> rankDownloadSubLists = new ArrayList<RankDownloadList.RankDownloadSubList>();

    /**
     * Shared list reference for the rank screen.
     */
    public List<RankDownloadList.RankDownloadSubList> getRankAppInfoList() {
        return rankDownloadSubLists;
    }
    public void setRankAppInfoList(List<RankDownloadList.RankDownloadSubList> rankDownloadSubLists) {
        this.rankDownloadSubLists = rankDownloadSubLists;
    }

    /**
     * 设置下载进度的监听
     * @param mListener
     */
    public void setOnUpdateProgressListener(OnUpdateProgressListener mListener) {
        mOnUpdateProgressListener = mListener;
    }

    /**
     * what is the numeric download id, the parsed DownloadAppInfo id, and progress is the value
     * the download queue reports in onProgress.
     */
    public interface OnUpdateProgressListener {
        public void OnUpdateProgress(int what, int progress);
    }

}
