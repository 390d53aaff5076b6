/*
 * Sends analytics events for searching, viewing details, downloading, updating and uninstalling
 * apps. Each method builds a new string map, fills one or two attributes and passes it to
 * MobclickAgent.onEvent under the matching event ID constant. Nothing is kept between calls, so
 * any thread holding a Context can call them in any order.
 */
package com.elnedex.store.utils;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class MobclickAgentUtil {

    /**
     * These IDs, like the attribute keys in each method, are what reports are grouped by, so
     * renaming one splits the data already collected.
     */
    public static final String SEARCH_EVENT_ID = "search_info";//搜索
    public static final String CHECK_DETAIL_INFO_EVENT_ID = "check_detail_info";//查看
    public static final String DOWNLOAD_INFO_EVENT_ID = "download_info";//下载
    public static final String UPDATE_INFO_EVENT_ID = "update_info";//更新
    public static final String UNINSTALL_INFO_EVENT_ID = "uninstall_info";//卸载


    public static void analyticsSearchInfo(Context context, String searchWords) {
        HashMap<String,String> map = new HashMap<String,String>();
        map.put("searchWords", searchWords);
        MobclickAgent.onEvent(context, SEARCH_EVENT_ID, map);
    }

    /**
     * fromView records which screen led to the detail page, so views can be counted per entry
     * point.
     */
    public static void analyticsCheckDetailInfo(Context context, String appName, String fromView) {
        HashMap<String,String> map = new HashMap<String,String>();
        map.put("CheckAppName", appName);
        map.put("fromView", fromView);
        MobclickAgent.onEvent(context, CHECK_DETAIL_INFO_EVENT_ID, map);
    }

    /**
     * The app-name key differs per event (CheckAppName, downloadAppName, UpdateAppName,
     * uninstallAppName), so analysis has to match each key exactly, including case.
     */
    public static void analyticsDownloadInfo(Context context, String appName, String fromView) {
        HashMap<String,String> map = new HashMap<String,String>();
        map.put("downloadAppName", appName);
        map.put("fromView", fromView);
        MobclickAgent.onEvent(context, DOWNLOAD_INFO_EVENT_ID, map);
    }

    public static void analyticsUpdateInfo(Context context, String appName) {
        HashMap<String,String> map = new HashMap<String,String>();
        map.put("UpdateAppName", appName);
        MobclickAgent.onEvent(context, UPDATE_INFO_EVENT_ID, map);
    }

    public static void analyticsUninstallInfo(Context context, String appName) {
        HashMap<String,String> map = new HashMap<String,String>();
        map.put("uninstallAppName", appName);
        MobclickAgent.onEvent(context, UNINSTALL_INFO_EVENT_ID, map);
    }
}
