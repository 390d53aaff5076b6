/*
 * Checks two things. After a restart with every request failing, the category list shows the
 * answer it got earlier, but a search does not fall back the same way. It also checks how
 * Sizetransition formats counts and byte sizes with units.
 */
package com.elnedex.store;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.elnedex.store.activity.AppSearchActivity;
import com.elnedex.store.utils.Sizetransition;

import org.junit.Test;
import org.robolectric.Robolectric;

import storeserver.AppRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class CacheAndRulesTest extends StoreTestBase {

    @Test
    public void aFailedRequestShowsTheLastAnswerButASearchNeverReadsTheCache() throws Exception {
        // The first run, with the server up, loads the categories and one search, so both answers
        // were received once.
        Activity main = AppRunner.launch(null);
        final RecyclerView sorts = main.findViewById(R.id.sortRecyclerView);
        await(() -> sorts.getChildCount() > 0);
        final Activity search = Robolectric.buildActivity(AppSearchActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.editSearchTxt)).setText("音乐");
        search.findViewById(R.id.btnAppSearch).performClick();
        await(() -> ((RecyclerView) search.findViewById(R.id.searchAppsInfoRV)).getAdapter() != null);

        // newProcess clears the singletons as a restart would, and networkDown makes every request
        // answer 503, so the five categories shown next can only come from what was stored.
        newProcess();
        networkDown();
        Activity again = AppRunner.launch(null);
        final RecyclerView cached = again.findViewById(R.id.sortRecyclerView);
        await(() -> cached.getChildCount() > 0);
        assertEquals(5, cached.getAdapter().getItemCount());

        Activity searchAgain = Robolectric.buildActivity(AppSearchActivity.class).setup().get();
        ((EditText) searchAgain.findViewById(R.id.editSearchTxt)).setText("音乐");
        searchAgain.findViewById(R.id.btnAppSearch).performClick();
        AppRunner.idleFor(1000);
        // Even after a second of idle, the failed search leaves the results list without an
        // adapter.
        assertNull(((RecyclerView) searchAgain.findViewById(R.id.searchAppsInfoRV)).getAdapter());
    }

    @Test
    public void sizesAndCountsGetTheirUnits() {
        // Counts below ten thousand stay plain; 12345 becomes 1.2万 with one decimal and 230000000
        // becomes 2.3亿. Byte sizes step by 1024 with two decimals: 1536 is 1.50KB, 5·1024² is
        // 5.00MB, and 512 stays whole as 512B.
        assertEquals("9999", Sizetransition.FormetunitSize(9999));
        assertEquals("1.2万", Sizetransition.FormetunitSize(12345));
        assertEquals("2.3亿", Sizetransition.FormetunitSize(230000000));
        assertEquals("512B", Sizetransition.FormetFileSize(512));
        assertEquals("1.50KB", Sizetransition.FormetFileSize(1536));
        assertEquals("5.00MB", Sizetransition.FormetFileSize(5L * 1024 * 1024));
        assertEquals("3.00GB", Sizetransition.FormetFileSize(3L * 1024 * 1024 * 1024));
    }
}
