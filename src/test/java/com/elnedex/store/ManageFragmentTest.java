/*
 * Checks the manage tab's upgradable and installed lists, which come from comparing packages
 * installed through StoreTestBase.install with the store's version list, and what their buttons
 * do. The tab is reached by launching with isUpdate, which opens page 3.
 */
package com.elnedex.store;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.elnedex.store.models.DownloadAppInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.CountDownLatch;

import storeserver.AppRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class ManageFragmentTest extends StoreTestBase {

    private Activity manageTab() throws Exception {
        Bundle extras = new Bundle();
        extras.putBoolean("isUpdate", true);
        return AppRunner.launch(new Intent().putExtras(extras));
    }

    @Test
    public void listsUpgradableAndInstalledStoreAppsAndAnUpgradeStartsADownload() throws Exception {
        // Four packages are installed; the last one is not in the store, and neither list counts
        // it.
        install("com.roadmate.navi", 300);
        install("com.tunebox.music", 501);
        install("com.voicekit.assistant", 100);
        install("com.example.other", 1);
        // The comparison needs the store's version list, so the test waits for it before
        // launching.
        await(() -> manager().getAppsVersionInfos().size() > 0);
        Activity main = manageTab();

        RecyclerView upgrades = main.findViewById(R.id.manageUpdateRV);
        // Two rows are upgradable, with the package at 300 first showing the store's version
        // 3.2.0. The name column shows the package name because install uses it as the label.
        assertEquals(2, upgrades.getAdapter().getItemCount());
        View navi = upgrades.getChildAt(0);
        assertEquals("com.roadmate.navi", text(navi, R.id.tvAppName));
        assertEquals("版本：3.2.0", text(navi, R.id.tvVersion));
        assertEquals("升级", text(navi, R.id.btnDownload));

        RecyclerView installed = main.findViewById(R.id.manageInstalledRV);
        assertEquals(2, installed.getAdapter().getItemCount());
        // Two rows are installed, with app 3's package at 501 second and offering uninstall.
        assertEquals("com.tunebox.music", text(installed.getChildAt(1), R.id.tvAppName));
        assertEquals("卸载", text(installed.getChildAt(1), R.id.btnDownload));

        // Upgrade toasts and queues a task for store app 1 with that app's apk url.
        navi.findViewById(R.id.btnDownload).performClick();
        assertEquals(app.getString(R.string.upgrade_warn), ShadowToast.getTextOfLatestToast());
        DownloadAppInfo task = manager().getDownloadInfoList().get(0);
        assertEquals("1", task.getId());
        assertEquals("http://www.store.example/appstore/apk/1.apk", task.getUrl());
    }

    @Test
    public void uninstallOpensTheSystemScreenOrToastsWhileTheAppHasATask() throws Exception {
        install("com.tunebox.music", 501);
        Activity main = manageTab();
        RecyclerView installed = main.findViewById(R.id.manageInstalledRV);
        // With no task for the package, uninstall starts ACTION_DELETE on its package Uri.
        installed.getChildAt(0).findViewById(R.id.btnDownload).performClick();
        Intent uninstall = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:com.tunebox.music", uninstall.getDataString());

        DownloadAppInfo task = musicTask();
        // A download of the same package is held in progress, so uninstall only toasts and starts
        // nothing.
        holdAnswers(new CountDownLatch(1));
        manager().createDownloadRequest(task, true, true);
        installed.getChildAt(0).findViewById(R.id.btnDownload).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(app.getString(R.string.uninstalled_warn), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anInstalledAppReadsUpgradeWhenTheStoreHasANewerVersionElseOpen() throws Exception {
        install("com.roadmate.navi", 300);
        install("com.tunebox.music", 501);
        Activity main = AppRunner.launch(null);
        final RecyclerView best = main.findViewById(R.id.bestRecommendRV);
        await(() -> best.getChildCount() > 0);
        // On the recommend grid, row 0 reads 升级 for the package at 300, row 1 reads 打开 for app 3
        // at 501, and row 2 reads 下载 because that app is not installed.
        assertEquals("升级", text(best.getChildAt(0), R.id.btnDownload));
        assertEquals("打开", text(best.getChildAt(1), R.id.btnDownload));
        assertEquals("下载", text(best.getChildAt(2), R.id.btnDownload));
    }
}
