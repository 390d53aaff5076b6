/*
 * Checks the category page's three-app previews and the more screen behind them, and the ranking
 * page's numbered lists. Rows are read by index after waiting for them to load.
 */
package com.elnedex.store;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.elnedex.store.activity.SortMoreActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import storeserver.AppRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class SortAndRankTest extends StoreTestBase {

    @Test
    public void categoriesShowTheirFirstThreeAppsAndMoreShowsThemAll() throws Exception {
        Activity main = AppRunner.launch(null);
        final RecyclerView sorts = main.findViewById(R.id.sortRecyclerView);
        // Waits for at least two categories, since row 1 is the one read.
        await(() -> sorts.getChildCount() > 1);

        View music = sorts.getChildAt(1);
        assertEquals("音乐", text(music, R.id.sortSubItem));
        RecyclerView apps = music.findViewById(R.id.sortSubRecyclerView);
        // Each category previews three apps, while the more screen lists all four.
        assertEquals(3, apps.getAdapter().getItemCount());
        assertEquals("有声读物", text(apps.getChildAt(2), R.id.tvAppName));

        music.findViewById(R.id.ivSortSubMore).performClick();
        Intent more = shadowOf(main).getNextStartedActivity();
        assertEquals(SortMoreActivity.class.getName(), more.getComponent().getClassName());
        // The recorded intent is used to build a real SortMoreActivity, so the extras the category
        // passed are the ones it reads.
        Activity sortMore = Robolectric.buildActivity(SortMoreActivity.class, more).setup().get();
        // The title is looked up from the decor view because text() takes a View.
        assertEquals("音乐", text(sortMore.getWindow().getDecorView(), R.id.sortMoreItem));
        RecyclerView all = sortMore.findViewById(R.id.sortMoreRecyclerView);
        assertEquals(4, all.getAdapter().getItemCount());
        assertEquals("儿童故事", text(all.getChildAt(3), R.id.tvAppName));
    }

    @Test
    public void rankingsShowTheirFirstEightAppsNumbered() throws Exception {
        Activity main = AppRunner.launch(null);
        ((ViewPager) main.findViewById(R.id.easy_vp)).setCurrentItem(2);
        final RecyclerView ranks = main.findViewById(R.id.rankRecyclerView);
        await(() -> ranks.getChildCount() > 0);

        View downloads = ranks.getChildAt(0);
        assertEquals("下载榜", text(downloads, R.id.rankSubItem));
        RecyclerView apps = downloads.findViewById(R.id.rankSubRecyclerView);
        // Each ranking shows eight apps, numbered from 1 with a trailing dot.
        assertEquals(8, apps.getAdapter().getItemCount());
        View first = apps.getChildAt(0);
        assertEquals("1.", text(first, R.id.tvAppNum));
        assertEquals("新闻早报", text(first, R.id.tvAppName));
        assertEquals("1.9MB", text(first, R.id.tvAppSize));
        assertEquals("每天五分钟听新闻", text(first, R.id.tvOneWordComment));
        assertEquals("2.", text(apps.getChildAt(1), R.id.tvAppNum));
    }
}
