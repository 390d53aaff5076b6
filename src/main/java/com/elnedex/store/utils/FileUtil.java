package com.elnedex.store.utils;

import java.io.File;

public class FileUtil {

    /**
     * Lets every user read the file and pass through its folder, so the system installer can open
     * an apk kept in the app's own files.
     */
    public static void changeModeFile(String path) {
        File file = new File(path);
        file.setReadable(true, false);
        file.getParentFile().setExecutable(true, false);
    }

    public static void deleteFile(String path) {
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
    }
}
