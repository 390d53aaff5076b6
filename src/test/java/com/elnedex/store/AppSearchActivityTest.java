/*
 * Drives the search screen through Robolectric. Each test builds a fresh AppSearchActivity, types
 * into the search box and clicks the search button through the search helper, then reads the
 * keyword, history or result lists or the latest toast. Results arrive asynchronously, so checks
 * on them wait through await from StoreTestBase. The history test relies on the history outliving
 * one activity instance, because it reads it from a second one.
 */
package com.elnedex.store;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elnedex.store.activity.AppSearchActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import storeserver.AppRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class AppSearchActivityTest extends StoreTestBase {

    /**
     * setup() takes the activity through create, start and resume, so its views exist before any
     * lookup.
     */
    private static Activity open() {
        return Robolectric.buildActivity(AppSearchActivity.class).setup().get();
    }

    /**
     * The text is set before the click so the search runs on it; an empty string takes the
     * empty-query path.
     */
    private static void search(Activity activity, String text) {
        ((EditText) activity.findViewById(R.id.editSearchTxt)).setText(text);
        activity.findViewById(R.id.btnAppSearch).performClick();
    }

    /**
     * Assumes each child of the list is itself a TextView, as in the keyword and history lists;
     * getChildAt counts laid-out children, so position must be on screen.
     */
    private static String row(RecyclerView list, int position) {
        return ((TextView) list.getChildAt(position)).getText().toString();
    }

    @Test
    public void aSuggestedKeywordShowsTheMatchingApps() throws Exception {
        Activity activity = open();
        RecyclerView keywords = activity.findViewById(R.id.searchAppBeaconRV);
        // Six suggested keywords are expected, the first being 导航; clicking it runs the same
        // search as typing it would.
        assertEquals(6, keywords.getAdapter().getItemCount());
        assertEquals("导航", row(keywords, 0));

        keywords.getChildAt(0).performClick();
        final RecyclerView results = activity.findViewById(R.id.searchAppsInfoRV);
        // Waits because the results load asynchronously; once they do, the default panel is hidden
        // and one app matches.
        await(() -> results.getChildCount() > 0);
        assertEquals(View.GONE, activity.findViewById(R.id.llDefault).getVisibility());
        assertEquals(1, results.getAdapter().getItemCount());
        View app = results.getChildAt(0);
        assertEquals("畅行导航", ((TextView) app.findViewById(R.id.tvAppName)).getText().toString());
        assertEquals("125万次下载", ((TextView) app.findViewById(R.id.tvDownloadTimes)).getText().toString());
    }

    @Test
    public void historyKeepsTheTenNewestFirstAndARepeatMovesToTheFront() throws Exception {
        Activity activity = open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llNoneHistoryRecord).getVisibility());
        for (int i = 1; i <= 11; i++) {
            search(activity, "app" + i);
        }
        search(activity, "app5");
        // Back closes this instance, and the history is then read from a new one, so it must be
        // kept beyond the activity.
        activity.onBackPressed();

        RecyclerView history = open().findViewById(R.id.searchHistoryRecordRV);
        assertEquals(10, history.getAdapter().getItemCount());
        assertEquals("app5", row(history, 0));
        assertEquals("app11", row(history, 1));
        assertEquals("app2", row(history, 9));
    }

    @Test
    public void anEmptyQueryToastsAndNoResultsShowTheHint() throws Exception {
        final Activity activity = open();
        search(activity, "");
        // An empty query only toasts and leaves the default panel showing.
        assertEquals(app.getString(R.string.search_text_none_warn), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llDefault).getVisibility());

        search(activity, "没有这个");
        // A query with no match shows the no-results hint and hides the result panel.
        await(() -> activity.findViewById(R.id.llSearchNoneHint).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.llSearchInfo).getVisibility());
    }

    @Test
    public void offlineASearchOnlyToasts() throws Exception {
        Activity activity = open();
        // Offline, 300 ms of idle is enough for the search to toast the disconnect warning, and
        // the results list never gets an adapter.
        online(false);
        search(activity, "音乐");
        AppRunner.idleFor(300);
        assertEquals(app.getString(R.string.disconnect_warn), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llDefault).getVisibility());
        assertNull(((RecyclerView) activity.findViewById(R.id.searchAppsInfoRV)).getAdapter());
    }

    @Test
    public void backFirstHidesTheKeyboard() {
        Activity activity = open();
        long now = SystemClock.uptimeMillis();
        // A touch down on the search box gives it focus; the first Back click then leaves the
        // activity running, and only the second finishes it.
        activity.findViewById(R.id.editSearchTxt).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        activity.findViewById(R.id.btnBack).performClick();
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.btnBack).performClick();
        assertTrue(activity.isFinishing());
    }
}
