/*
 * Checks how the store reacts to the versions answer and to network changes: the upgrade count
 * broadcast, the refresh or refill of the store-app table, pausing downloads when the network
 * goes, and reloading the tabs when it returns. One test covers the table helper on its own: its
 * sort order, its limit and a long field. storeApps is the shared read path. Each direct use of
 * ElnedexInfoDBHelper here calls removeInstance once its query or delete is done, so the next
 * getInstance is made after that change.
 */
package com.elnedex.store;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.elnedex.store.db.DBBaseHelper;
import com.elnedex.store.db.ElnedexInfoDBHelper;
import com.elnedex.store.models.DownloadAppInfo;
import com.elnedex.store.models.ElnedexInfo;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import storeserver.AppRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class VersionsAndNetworkTest extends StoreTestBase {

    /**
     * Reads the store-app table with an empty selection, no arguments, no order and no limit; the
     * tests treat the result as the whole table, 12 rows.
     */
    private static List<ElnedexInfo> storeApps(Context context) {
        List<ElnedexInfo> apps = ElnedexInfoDBHelper.getInstance(context).getObjectFromTable("", null, "", "", ElnedexInfo.class);
        ElnedexInfoDBHelper.removeInstance();
        return apps;
    }

    @Test
    public void theVersionsAnswerBroadcastsTheUpgradeCountAndRefreshesTheStoreAppTable() throws Exception {
        // Read before the service starts, so these rows show the table as shipped, with the
        // 20160920 update time.
        List<ElnedexInfo> bundled = storeApps(app);
        assertEquals(12, bundled.size());
        assertEquals("20160920", bundled.get(0).getUpdate_time());
        // Taken before the service starts, so the list exists before the first count can be
        // broadcast.
        final List<Integer> upgradeCounts = upgradeCounts();
        // The expected count of 2 matches these two installed packages.
        install("com.roadmate.navi", 300);
        install("com.skyline.weather", 100);

        AppRunner.startService();
        await(() -> !upgradeCounts.isEmpty());
        assertEquals(Integer.valueOf(2), upgradeCounts.get(0));
        List<ElnedexInfo> refreshed = storeApps(app);
        assertEquals(12, refreshed.size());
        // Same yyyyMMdd shape as 20160920; every row carrying today's date shows that each row was
        // rewritten, not just kept.
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        for (ElnedexInfo info : refreshed) {
            assertEquals(today, info.getUpdate_time());
        }
    }

    @Test
    public void anEmptyStoreAppTableIsFilledFromTheVersionsAnswer() throws Exception {
        // Null selection and arguments empty the table, so the 12 rows read afterwards can only
        // come from the versions answer.
        ElnedexInfoDBHelper.getInstance(app).delete(ElnedexInfo.class, null, null);
        ElnedexInfoDBHelper.removeInstance();
        final List<Integer> upgradeCounts = upgradeCounts();
        AppRunner.startService();
        await(() -> !upgradeCounts.isEmpty());
        assertEquals(12, storeApps(app).size());
    }

    /** A row type with a long field, as the table helper maps any plain class. */
    public static class Sized {
        /**
         * 5000000000 is above the int maximum of 2147483647, so the value only comes back intact
         * if the helper stores and reads it as a long.
         */
        private long size;
    }

    @Test
    public void theTableHelperKeepsLongFieldsAndHonoursSortOrderAndLimit() {
        List<String> names = new ArrayList<>();
        for (ElnedexInfo info : storeApps(app)) {
            names.add(info.getPackageName());
        }
        // Reverse natural order matches SQLite's "desc" on text for plain ASCII package names, so
        // the first two entries here must equal the limited query.
        names.sort(Collections.reverseOrder());
        // The limit is passed as the string "2"; with the order "packageName desc" this should
        // give the two largest names.
        List<ElnedexInfo> lastTwo = ElnedexInfoDBHelper.getInstance(app).getObjectFromTable("", null, "packageName desc", "2", ElnedexInfo.class);
        ElnedexInfoDBHelper.removeInstance();
        assertEquals(names.subList(0, 2), Arrays.asList(lastTwo.get(0).getPackageName(), lastTwo.get(1).getPackageName()));

        // A separate database file, sized.db, keeps this row type out of the store tables.
        DBBaseHelper<Sized> helper = new DBBaseHelper<>(app, "sized.db", Sized.class);
        Sized sized = new Sized();
        sized.size = 5000000000L;
        helper.insertObjectIntoTable(Collections.singletonList(sized));
        assertEquals(5000000000L, helper.getObjectFromTable(null, null, null, null, Sized.class).get(0).size);
    }

    @Test
    public void losingTheNetworkPausesRunningDownloads() throws Exception {
        // This test never counts the latch down, so held answers stay held for the whole test.
        holdAnswers(new CountDownLatch(1));
        DownloadAppInfo task = musicTask();
        manager().createDownloadRequest(task, true, true);
        // The task and the manager's map, keyed by package name, must both move from status 1 to
        // status 2 once the network is marked offline.
        assertEquals(1, task.getDownloadStatus());
        online(false);
        assertEquals(2, task.getDownloadStatus());
        assertEquals(Integer.valueOf(2), manager().getDownloadHashMap().get("com.tunebox.music"));
    }

    @Test
    public void theNetworkComingBackReloadsTheTabsAndAsksTheVersionsAgain() throws Exception {
        // The network is down before the service and activity start, so the first load finds no
        // data: no adapter on the list and no version infos.
        networkDown();
        online(false);
        AppRunner.startService();
        Activity main = AppRunner.launch(null);
        AppRunner.idleFor(500);
        final RecyclerView best = main.findViewById(R.id.bestRecommendRV);
        final RecyclerView sorts = main.findViewById(R.id.sortRecyclerView);
        assertEquals(null, best.getAdapter());
        assertTrue(manager().getAppsVersionInfos().isEmpty());

        // The test then waits until both lists have rows and the version infos are filled; 12
        // matches the row count of the store-app table.
        startStore();
        online(true);
        await(() -> best.getChildCount() > 0 && sorts.getChildCount() > 0 && !manager().getAppsVersionInfos().isEmpty());
        assertEquals(12, manager().getAppsVersionInfos().size());
    }
}
