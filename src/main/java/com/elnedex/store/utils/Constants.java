/*
 * Endpoint URLs that the store's network code uses, each built at class load by appending a path
 * segment to one of two base server strings.
 */
package com.elnedex.store.utils;

public class Constants {
	/**
	 * Base for the app store catalogue endpoints below; each one needs the trailing slash here
	 * because the paths are appended with no separator.
	 */
	public static final String SERVER = "https://www.appmarket.example/appstore/api/";
	/**
	 * Second base, used only by the info, QR code and GPS upload endpoints.
	 */
	public static final String WE_CHAT_SERVER = "https://tsp.appmarket.example/api.php/";
	
	//获取微信信息
	public static final String URL_GET_WE_CHAT_INFO = WE_CHAT_SERVER + "Index/i";
	//获取微信二维码
	public static final String URL_GET_WE_CHAT_QR = WE_CHAT_SERVER + "Device/qr";
	
	//上传GPS数据
	public static final String URL_SEND_GPS = WE_CHAT_SERVER + "Gps/c";
	
	public static final String URL_GET_VERSION = SERVER + "version";//获取最新版本
	public static final String URL_SEARCH = SERVER + "search";//搜索
    public static final String URL_GET_APPS_VERSION = SERVER + "getAppsVersion";//获取所有应用的版本
    public static final String URL_GET_APPS_LIST = SERVER + "getAppsList";//获取应用列表
    public static final String URL_GET_SLIDE = SERVER + "getSlide";//获取滚屏信息
    public static final String URL_GET_RECOMMEND_APPS = SERVER + "getRecommendApps";//获取推荐应用
    public static final String URL_GET_NEW_APPS = SERVER + "getNewApps";//获取最新应用
    public static final String URL_GET_RANK = SERVER + "getRank";//获取排行榜
    public static final String URL_GET_DETAIL = SERVER + "getDetail";//获取应用详情
}
