/*
 * Runs AppDetailInfoActivity under Robolectric. Each test builds the activity with an id and a
 * downloadStatus extra, then waits until the app name is filled in. The tests check the details
 * shown, the download button's label and effect, the offline cache, a tap on an installed app, and
 * the WaitDialog's show, dismiss and cancel behaviour. await, manager, install, networkDown and
 * holdAnswers come from StoreTestBase.
 */
package com.elnedex.store;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import com.daimajia.slider.library.SliderLayout;
import com.elnedex.store.activity.AppDetailInfoActivity;
import com.elnedex.store.dialog.WaitDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.CountDownLatch;

import storeserver.AppRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AppDetailInfoActivityTest extends StoreTestBase {

    /**
     * setup() takes the activity through create, start and resume, but the app's answer arrives
     * later, so callers wait before reading any fields.
     */
    private Activity detail(String id, int downloadStatus) {
        Intent intent = new Intent(app, AppDetailInfoActivity.class)
                .putExtra("id", id).putExtra("downloadStatus", downloadStatus);
        return Robolectric.buildActivity(AppDetailInfoActivity.class, intent).setup().get();
    }

    /**
     * The cast also works for the download button, because Button extends TextView.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheAppAndItsButtonStartsTheDownload() throws Exception {
        final Activity activity = detail("1", -1);
        // A name that is no longer empty shows that the answer has arrived and been applied.
        await(() -> text(activity, R.id.tvAppName).length() > 0);

        assertEquals("畅行导航", text(activity, R.id.tvAppName));
        assertEquals(4.5f, ((RatingBar) activity.findViewById(R.id.ivAppScores)).getRating(), 0.01f);
        // This is the form Sizetransition.FormetunitSize gives for a count of 1250000: 1250000 /
        // 10000.0 = 125.0, which "0.#" prints as "125".
        assertEquals("125万次下载", text(activity, R.id.tvDownloadTimes));
        assertEquals("大小：2.2MB", text(activity, R.id.tvAppSize));
        assertEquals("版本：3.2.0", text(activity, R.id.tvAppVersion));
        assertEquals("上架：2016-08-18", text(activity, R.id.tvReleaseTime));
        assertEquals("开发：路行科技", text(activity, R.id.tvDeveloper));
        assertEquals("系统：Android 4.0 以上", text(activity, R.id.tvSystemNeed));
        assertTrue(text(activity, R.id.tvDescDetail).startsWith("畅行导航：语音播报，路线清楚。"));
        assertNotNull(((SliderLayout) activity.findViewById(R.id.photoSlider)).getCurrentSlider());

        Button button = activity.findViewById(R.id.btnDownload);
        assertEquals("下载", button.getText().toString());
        // The click takes effect at once: the label and the manager's state are checked right
        // afterwards, with no waiting.
        button.performClick();
        assertEquals("下载中", button.getText().toString());
        assertEquals(1, manager().getDownloadInfoList().size());
        // The manager's map is keyed by package name, and app 1's package here is
        // com.roadmate.navi.
        assertEquals(Integer.valueOf(1), manager().getDownloadHashMap().get("com.roadmate.navi"));
    }

    @Test
    public void theButtonFollowsTheDownloadState() throws Exception {
        // Seeded before the activity is built, so the label for app 2 comes from this map entry
        // rather than from the -1 extra.
        manager().getDownloadHashMap().put("com.roadmate.map", 3);
        final Activity activity = detail("2", -1);
        await(() -> text(activity, R.id.tvAppName).length() > 0);
        assertEquals("安装", text(activity, R.id.btnDownload));

        // With no map entry for app 1, the downloadStatus extra of 2 alone decides the label.
        final Activity paused = detail("1", 2);
        await(() -> text(paused, R.id.tvAppName).length() > 0);
        assertEquals("继续下载", text(paused, R.id.btnDownload));
    }

    @Test
    public void offlineADetailShowsOnlyTheCacheOfItsOwnApp() throws Exception {
        final Activity first = detail("1", -1);
        await(() -> text(first, R.id.tvAppName).length() > 0);
        // The network goes down only after app 1 has loaded once, so the second detail can show
        // only what that first load left behind.
        networkDown();

        final Activity again = detail("1", -1);
        await(() -> text(again, R.id.tvAppName).length() > 0);
        assertEquals("畅行导航", text(again, R.id.tvAppName));
        Activity other = detail("2", -1);
        // Idles for a fixed time instead of using await, because the name is expected to stay
        // empty and await would wait for a change that never comes.
        AppRunner.idleFor(1000);
        // App 2 was never loaded while online, so an empty name shows that each app's cache is
        // kept separately.
        assertEquals("", text(other, R.id.tvAppName));
    }

    @Test
    public void openingAnAppWithoutALauncherScreenStartsNothing() throws Exception {
        install("com.roadmate.navi", 300);
        final Activity activity = detail("1", 4);
        await(() -> text(activity, R.id.tvAppName).length() > 0);
        activity.findViewById(R.id.btnDownload).performClick();
        // The button was clicked for an installed package, yet no activity should have been
        // started.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void theWaitDialogShowsUntilTheAnswer() throws Exception {
        CountDownLatch release = new CountDownLatch(1);
        // Holds back the answers until the latch is released, so the dialog can be checked while
        // the request is still pending.
        holdAnswers(release);
        final Activity activity = detail("1", -1);
        // This is the WaitDialog that CallServer.add shows when a context is given and loading is
        // requested.
        final Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof WaitDialog);
        assertTrue(dialog.isShowing());
        release.countDown();
        await(() -> text(activity, R.id.tvAppName).length() > 0);
        // The answer has been applied by now, and the dialog was dismissed before the caller's
        // handler ran.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void cancellingTheWaitDialogCancelsTheRequest() throws Exception {
        CountDownLatch release = new CountDownLatch(1);
        holdAnswers(release);
        Activity activity = detail("1", -1);
        // cancel() runs the dialog's cancel listener, which cancels the pending request.
        ShadowDialog.getLatestDialog().cancel();
        release.countDown();
        AppRunner.idleFor(1000);
        // The request was cancelled before its answer could be applied, so the name stays empty
        // even after the answer is released.
        assertEquals("", text(activity, R.id.tvAppName));
    }
}
