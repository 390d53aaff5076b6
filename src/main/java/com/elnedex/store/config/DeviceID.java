package com.elnedex.store.config;

import android.provider.Settings;

import com.elnedex.store.MeApplication;

public class DeviceID {

    /**
     * The device's Android id, which crash reporting uses to tell devices apart.
     */
    public static String getDeviceUniqueID() {
        return Settings.Secure.getString(MeApplication.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
