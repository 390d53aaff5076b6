package com.elnedex.store.utils;

import java.text.DecimalFormat;

public class Sizetransition {

    /**
     * A download count with its unit: 9999 stays "9999", 12345 gives "1.2万", 230000000 "2.3亿".
     */
    public static String FormetunitSize(int count) {
        DecimalFormat df = new DecimalFormat("0.#");
        if (count < 10000) {
            return String.valueOf(count);
        } else if (count < 100000000) {
            return df.format(count / 10000.0) + "万";
        }
        return df.format(count / 100000000.0) + "亿";
    }

    /**
     * A byte size in B, KB, MB or GB: 512 gives "512B", 1536 "1.50KB".
     */
    public static String FormetFileSize(long size) {
        DecimalFormat df = new DecimalFormat("0.00");
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return df.format(size / 1024.0) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            return df.format(size / (1024.0 * 1024)) + "MB";
        }
        return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
    }
}
