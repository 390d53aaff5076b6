/*
 * Checks the package receiver that the manifest declares for package added and removed broadcasts
 * by calling it the way the system would, then watching the download manager and the manage tab's
 * installed list. A download of app 3 finishes first, so the task and its apk already exist when
 * the package appears.
 */
package com.elnedex.store;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.elnedex.store.models.DownloadAppInfo;

import org.junit.Test;

import java.util.List;

import storeserver.AppRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BootReceiverTest extends StoreTestBase {

    /** Hands intent to the receivers that the manifest declares for it, as the system does. */
    private void systemBroadcast(Intent intent) throws Exception {
        // Resolving through the package manager proves that the manifest declares a receiver for
        // this intent, and exactly one is expected. Each receiver is built from its class name
        // with the no-argument constructor and called on the test thread.
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(intent, 0);
        assertEquals(1, receivers.size());
        for (ResolveInfo receiver : receivers) {
            ((BroadcastReceiver) Class.forName(receiver.activityInfo.name).newInstance()).onReceive(app, intent);
        }
    }

    @Test
    public void anAddedPackageLeavesTheTasksForTheInstalledListAndARemovedOneIsDownloadableAgain() throws Exception {
        final List<Integer> upgradeCounts = upgradeCounts();
        // Waits for the store's version list so that the manager can match the installed package
        // to store app 3.
        await(() -> manager().getAppsVersionInfos().size() > 0);
        DownloadAppInfo task = musicTask();
        manager().createDownloadRequest(task, true, true);
        await(() -> apk("3").exists());
        Bundle extras = new Bundle();
        extras.putBoolean("isUpdate", true);
        Activity main = AppRunner.launch(new Intent().putExtras(extras));
        final RecyclerView installed = main.findViewById(R.id.manageInstalledRV);
        // None of the store's apps is installed yet, so the installed list starts empty.
        assertEquals(0, installed.getAdapter().getItemCount());

        // Installing app 3's package at version 400 and sending the added broadcast removes the
        // finished task and its apk. It also records status 4 for the package and broadcasts an
        // upgrade count of 1.
        install("com.tunebox.music", 400);
        systemBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.tunebox.music")));
        await(() -> installed.getAdapter().getItemCount() == 1);
        assertTrue(manager().getDownloadInfoList().isEmpty());
        assertFalse(apk("3").exists());
        assertEquals(Integer.valueOf(4), manager().getDownloadHashMap().get("com.tunebox.music"));
        assertEquals(Integer.valueOf(1), upgradeCounts.get(upgradeCounts.size() - 1));

        // Removing the package sets its status back to 0 and empties the installed list again.
        shadowOf(app.getPackageManager()).removePackage("com.tunebox.music");
        systemBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.tunebox.music")));
        await(() -> installed.getAdapter().getItemCount() == 0);
        assertEquals(Integer.valueOf(0), manager().getDownloadHashMap().get("com.tunebox.music"));
    }
}
