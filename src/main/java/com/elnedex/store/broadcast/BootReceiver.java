/*
 * Handles package install, package removal and boot-completed broadcasts. For install and removal
 * it takes the package name from the intent data and passes it to the download manager held by
 * DownloadService. Boot completion is only logged.
 */
package com.elnedex.store.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.elnedex.store.service.DownloadService;
import com.elnedex.store.utils.Logcat;

public class BootReceiver extends BroadcastReceiver {
    private static final String TAG = "BootReceiver";

    public BootReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logcat.d(TAG,">>>>>>intent.getAction()="+intent.getAction());
        if(intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
            String packageName = intent.getDataString();
            Logcat.d(TAG, "安装了:" +packageName  + "包名的程序");
            // The data string has the form "package:<name>", so cutting the prefix's length leaves
            // the bare name, e.g. "package:com.x.y" becomes "com.x.y".
            DownloadService.getDownloadAppManager().installedApp(packageName.substring("package:".length()));

        } else if(intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
            String packageName = intent.getDataString();
            Logcat.d(TAG,">>>>>>1024,卸载了:" +packageName  + "包名的程序");
            // Same prefix stripping as the install branch, so the manager always receives bare
            // package names.
            DownloadService.getDownloadAppManager().uninstalledApp(packageName.substring("package:".length()));
        } else if(Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            Logcat.d("MeApplication",">>>>>>1023,");
        }

    }
}
