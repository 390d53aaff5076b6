package com.elnedex.store.config;

import com.elnedex.store.MeApplication;

import java.io.File;

/**
 * The store's default settings: APP_PATH_ROOT is the folder of downloaded apks, inside the app's
 * own files so that FileUtil can open them to the installer.
 */
public class AppConfig {

    private static AppConfig instance;

    public final String APP_PATH_ROOT;

    private AppConfig() {
        File dir = new File(MeApplication.getInstance().getFilesDir(), "apk");
        dir.mkdirs();
        APP_PATH_ROOT = dir.getAbsolutePath();
    }

    public static synchronized AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig();
        }
        return instance;
    }
}
