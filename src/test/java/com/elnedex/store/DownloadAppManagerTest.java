/*
 * Exercises the download manager that DownloadService holds: starting a task from a button or
 * directly, pausing and resuming, retries after server errors, deleting, and getting tasks back
 * after a restart. Progress is read from the manager's status map, keyed by package name. These
 * tests see 1 after a resume, 2 after a pause or restart, 3 once the file is complete, and 0 or 5
 * after a delete. The saved file is compared byte for byte with what the server serves.
 */
package com.elnedex.store;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.elnedex.store.models.DownloadAppInfo;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import storeserver.AppRunner;
import storeserver.StoreServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DownloadAppManagerTest extends StoreTestBase {

    /**
     * Size in bytes of app 3's apk as the store serves it, used to rebuild the expected file.
     */
    private static final int MUSIC_SIZE = 3150000;

    /** The apk of app id as the store serves it, with its first zeros bytes left zero. */
    private static byte[] served(int id, int size, int zeros) {
        // Bytes below zeros keep the array's initial 0. For example, served(3, MUSIC_SIZE, 1000)
        // is 1000 zero bytes followed by the served bytes from offset 1000, which matches a file
        // resumed after a 1000-byte zero part.
        byte[] bytes = new byte[size];
        for (int i = zeros; i < size; i++) {
            bytes[i] = StoreServer.apkByte(id, i);
        }
        return bytes;
    }

    /**
     * Null until the manager has an entry for the package.
     */
    private static Integer status(String packageName) {
        return manager().getDownloadHashMap().get(packageName);
    }

    @Test
    public void aDownloadButtonSavesTheApkShowsItInManageAndOpensTheInstaller() throws Exception {
        Activity main = AppRunner.launch(null);
        final RecyclerView best = main.findViewById(R.id.bestRecommendRV);
        await(() -> best.getChildCount() > 0);
        // Child 1 of the recommend grid is app 3; the wait ends when its status reaches 3.
        best.getChildAt(1).findViewById(R.id.btnDownload).performClick();
        await(() -> Integer.valueOf(3).equals(status("com.tunebox.music")));

        assertArrayEquals(served(3, MUSIC_SIZE, 0), Files.readAllBytes(apk("3").toPath()));
        // On completion the app starts ACTION_VIEW with the apk's file Uri and the package-archive
        // MIME type, which opens the installer.
        Intent installer = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals(Uri.fromFile(apk("3")), installer.getData());
        assertEquals("application/vnd.android.package-archive", installer.getType());

        ((ViewPager) main.findViewById(R.id.easy_vp)).setCurrentItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView tasks = main.findViewById(R.id.manageLoadingTaskRV);
        View task = tasks.getChildAt(0);
        assertEquals("车载音乐", ((TextView) task.findViewById(R.id.tvAppName)).getText().toString());
        assertEquals("100%", ((TextView) task.findViewById(R.id.tvLoadProgress)).getText().toString());
        assertEquals("安装", ((TextView) task.findViewById(R.id.btnPauseOrResume)).getText().toString());
    }

    @Test
    public void pauseStopsTheDownloadAndResumeGoesOnFromTheSavedBytes() throws Exception {
        // Every answer waits on the latch, so the request gets no data and the pause happens
        // before any byte is written.
        CountDownLatch release = new CountDownLatch(1);
        holdAnswers(release);
        DownloadAppInfo info = musicTask();
        manager().createDownloadRequest(info, true, true);
        manager().pauseOrResume(true, info);
        release.countDown();
        // After release the paused request has written nothing: the status stays 2 and no apk
        // exists.
        AppRunner.idleFor(500);
        assertEquals(Integer.valueOf(2), status("com.tunebox.music"));
        assertFalse(apk("3").exists());

        // Writes a 1000-byte partial file with the .nohttp suffix beside the apk, as a paused
        // download leaves it. Resuming continues from offset 1000, so the finished file keeps
        // these zeros and the rest matches the server.
        FileOutputStream partial = new FileOutputStream(new File(apk("3").getPath() + ".nohttp"));
        partial.write(new byte[1000]);
        partial.close();
        // startStore points requests back at the store server instead of the holding one.
        startStore();
        manager().pauseOrResume(false, info);
        assertEquals(Integer.valueOf(1), status("com.tunebox.music"));
        await(() -> Integer.valueOf(3).equals(status("com.tunebox.music")));
        assertArrayEquals(served(3, MUSIC_SIZE, 1000), Files.readAllBytes(apk("3").toPath()));
    }

    @Test
    public void aFailedDownloadIsTriedThreeTimesMoreThreeSecondsApart() throws Exception {
        // Every request answers 500, and tries counts only the requests for app 3's apk.
        final AtomicInteger tries = new AtomicInteger();
        answerWith(exchange -> {
            if (exchange.getRequestURI().getPath().endsWith("3.apk")) {
                tries.incrementAndGet();
            }
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        manager().createDownloadRequest(musicTask(), true, true);
        // For each of the three retries, the loop waits until that try has happened and the next
        // one is scheduled on the main looper. It then advances 2900 ms and checks that no new try
        // came, and 100 ms more reaches the 3000 ms delay that fires the next try.
        for (int i = 1; i <= 3; i++) {
            final int done = i;
            await(() -> tries.get() == done);
            await(() -> shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() > 0);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
            assertEquals(done, tries.get());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // After the fourth try, the first plus three retries, ten more seconds of looper time
        // bring no fifth.
        await(() -> tries.get() == 4);
        AppRunner.idleFor(200);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        AppRunner.idleFor(200);
        assertEquals(4, tries.get());
    }

    @Test
    public void deleteDropsTheTaskAndItsFilesAndLeavesAnInstalledAppUpgradable() throws Exception {
        DownloadAppInfo info = musicTask();
        manager().createDownloadRequest(info, true, true);
        await(() -> Integer.valueOf(3).equals(status("com.tunebox.music")));
        // Deleting a finished task removes it from the list and removes the apk, and the status
        // becomes 0 because the app is not installed.
        manager().deleteDownloadTask(info);
        assertTrue(manager().getDownloadInfoList().isEmpty());
        assertFalse(apk("3").exists());
        assertEquals(Integer.valueOf(0), status("com.tunebox.music"));

        // With the package installed at 400, a task created in the new process and then deleted
        // leaves status 5 rather than 0.
        install("com.tunebox.music", 400);
        newProcess();
        manager().createDownloadRequest(info, true, true);
        manager().deleteDownloadTask(info);
        assertEquals(Integer.valueOf(5), status("com.tunebox.music"));
    }

    @Test
    public void aRunningTaskComesBackPausedAfterARestart() throws Exception {
        // The held answer keeps the download running when newProcess saves the manager through
        // saveDataByDB, and the restored task comes back with status 2.
        holdAnswers(new CountDownLatch(1));
        manager().createDownloadRequest(musicTask(), true, true);
        newProcess();
        assertEquals(1, manager().getDownloadInfoList().size());
        assertEquals("车载音乐", manager().getDownloadInfoList().get(0).getName());
        assertEquals(2, manager().getDownloadInfoList().get(0).getDownloadStatus());
        assertEquals(Integer.valueOf(2), status("com.tunebox.music"));
    }
}
