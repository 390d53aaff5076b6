/*
 * Checks connectivity through the system ConnectivityManager. One method needs a caller's Context;
 * the other uses the application singleton.
 */
package com.elnedex.store.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.elnedex.store.MeApplication;

public class NetworkUtils {
	/**
	 * 判断是否是wifi连接
	 */
	public static boolean isWifi(Context context) {
		ConnectivityManager mConnectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo info = mConnectivity.getActiveNetworkInfo();
		// A missing active network, or one that is not Wi-Fi, returns false before the connection
		// state is read.
		if (info == null || info.getType() != ConnectivityManager.TYPE_WIFI) {
			return false;
		}

		return info.isConnected();
	}
	
	/**判断手机是否联网 */
    public static boolean isConnectNet() {  
        // Uses the application instance, so it works without a Context but needs the application
        // to exist already.
        ConnectivityManager connectMgr = (ConnectivityManager) MeApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);  
        NetworkInfo mobNetInfo = connectMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);  
        NetworkInfo wifiNetInfo = connectMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // Only Wi-Fi and mobile are checked, so a device connected only through another network
        // type reports false.
        if ((wifiNetInfo != null && wifiNetInfo.isConnected())
                || (mobNetInfo != null && mobNetInfo.isConnected())) {
            return true;
        } 
         return false;  
    }
}
