/*
 * Sets up process-wide services when the app starts and exposes the running instance and its
 * distribution channel through static getters. onCreate stores the instance, configures usage
 * statistics and HTTP logging, loads the default configuration, reads the channel from manifest
 * meta-data and sets up the NoHttp client. It then starts crash reporting and the download
 * service. The channel is read before initBugly runs because the crash-report strategy is tagged
 * with that value.
 */
package com.elnedex.store;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.elnedex.store.config.AppConfig;
import com.elnedex.store.config.DeviceID;
import com.elnedex.store.service.DownloadService;
import com.elnedex.store.utils.Logcat;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.yolanda.nohttp.Logger;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.URLConnectionNetworkExecutor;
import com.yolanda.nohttp.cache.DBCacheStore;
import com.yolanda.nohttp.cookie.DBCookieStore;

public class MeApplication extends Application {

    /**
     * Assigned in onCreate, so getInstance returns null if it is called before the application
     * object has been created.
     */
    private static MeApplication _instance;

    /**
     * Stays "0" when the lookup below throws.
     */
    private static String channel = "0";

    @Override
    public void onCreate() {

        super.onCreate();
        _instance = this;

        Logcat.d("MeApplication", ">>>>>>1023,");

        // 使用统计--stat
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
        // Automatic activity duration tracking is turned off, so each screen reports its own page
        // start and end.
        MobclickAgent.openActivityDurationTrack(false);

        // Nohttp
        Logger.setDebug(true);
        Logger.setTag("NoHttpSample");

        // 初始化缺省配置
        AppConfig.getInstance();

        // 获取当前渠道参数值-channel
        try {
            ApplicationInfo appinfo = this.getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            // An integer meta-data value of 7 becomes "7". A manifest without any meta-data leaves
            // metaData null; the exception that follows is caught below and channel keeps "0".
            channel = String.valueOf(appinfo.metaData.getInt("channel", 0));
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Connect and read timeouts are 30 000 ms each. Responses go to an enabled database cache,
        // while the database cookie store is switched off.
        NoHttp.initialize(this, new NoHttp.Config()
                .setConnectTimeout(30 * 1000)
                .setReadTimeout(30 * 1000)
                .setCacheStore(new DBCacheStore(this).setEnable(true))
                .setCookieStore(new DBCookieStore(this).setEnable(false))
                .setNetworkExecutor(new URLConnectionNetworkExecutor()));
        // 错误日志记录
        initBugly();

        // 下载服务常驻后台
        startDownloadService();
    }

    public static MeApplication getInstance() {
        return _instance;
    }

    public static String getChannel() {
        Logcat.d("MeApplication", ">>>>>>channel=" + channel);
        return channel;
    }

    private void initBugly() {
        // Crash 信息收集
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(this);
        strategy.setAppChannel(channel); // 设置渠道
        strategy.setAppVersion("1.3.6");
        strategy.setAppPackageName("com.elnedex.store");
        strategy.setDeviceID(DeviceID.getDeviceUniqueID());

        Bugly.init(this.getApplicationContext(), "YOUR_BUGLY_APP_ID", false, strategy);
    }

    private void startDownloadService() {
        Intent intentService = new Intent(this, DownloadService.class);
        this.startService(intentService);
    }

}
