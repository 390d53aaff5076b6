/*
 * Keeps the app-wide download manager and reacts to event-bus messages. The manager is a lazily
 * created static, so any code can reach it through getDownloadAppManager even before the service
 * starts, and onCreate creates it if needed. When a connect event arrives, the service asks the
 * manager to fetch app versions. When a successful version-fetch event arrives, it passes the size
 * of the manager's update list back to the manager's sendUpdateAppSize. Registration in onCreate
 * is paired with unregistration in onDestroy.
 */
package com.elnedex.store.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.elnedex.store.download.DownloadAppManager;
import com.elnedex.store.eventbus.GetAppsVerDoneEvent;
import com.elnedex.store.eventbus.NetChangeEvent;
import com.elnedex.store.listener.InfoChangeObserver;
import com.elnedex.store.utils.Logcat;

import de.greenrobot.event.EventBus;

public class DownloadService extends Service {
    private static final String TAG = "DownloadService";
    private static DownloadAppManager DOWNLOAD_APP_MANAGER;

    /**
     * The null check has no lock, so the manager is created only on first use and the same
     * instance is returned afterwards.
     */
    public static DownloadAppManager getDownloadAppManager() {
        if (DOWNLOAD_APP_MANAGER == null) {
            Logcat.d(TAG, ">>>>>>DOWNLOAD_APP_MANAGER=" + DOWNLOAD_APP_MANAGER);
            DOWNLOAD_APP_MANAGER = new DownloadAppManager();
        }
        return DOWNLOAD_APP_MANAGER;
    }

    public static InfoChangeObserver observer;

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so clients cannot bind to this service; it only runs as a started service.
        return null;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        Logcat.d(TAG, ">>>>>>");
        EventBus.getDefault().register(this);
        getDownloadAppManager();
    }

    public void onEventMainThread(NetChangeEvent event) {
        Logcat.d(TAG, ">>>>>>1023,event.isConnect():" + event.isConnect());
        if (event.isConnect()) {
            // Uses the field directly, because onCreate has already created the manager by the
            // time bus events are delivered.
            DOWNLOAD_APP_MANAGER.getAppsVersion();
        }
    }

    public void onEventMainThread(GetAppsVerDoneEvent event) {
        Logcat.d(TAG, ">>>>>>1023,event.isGet():" + event.isGet());
        if (event.isGet()) {
            int updateAppSize = DOWNLOAD_APP_MANAGER.getUpdateAppList().size();
            DOWNLOAD_APP_MANAGER.sendUpdateAppSize(updateAppSize);
        }
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logcat.d(TAG, ">>>>>>");
        // START_STICKY_COMPATIBILITY is a compatibility form of START_STICKY that does not
        // guarantee onStartCommand runs again after a restart.
        return START_STICKY_COMPATIBILITY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logcat.d(TAG, ">>>>>>");
        EventBus.getDefault().unregister(this);
    }
}
