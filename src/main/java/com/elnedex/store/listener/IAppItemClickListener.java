/*
 * Callback for app row clicks, either to open the app or to act on its download by status code.
 */
package com.elnedex.store.listener;

import com.elnedex.store.models.AppInfo;

public interface IAppItemClickListener {
    void onItemClick(AppInfo app);
    void onDownloadClick(int status, AppInfo app);
}
