/*
 * Covers the recommend page: its slider and two app grids, taps that open AppDetailInfoActivity
 * with the app's id, and what happens when the network changes. Items load asynchronously, so each
 * test waits for grid children or a current slide before acting.
 */
package com.elnedex.store;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.daimajia.slider.library.SliderLayout;
import com.elnedex.store.activity.AppDetailInfoActivity;
import com.elnedex.store.fragment.RecommendFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import storeserver.AppRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class RecommendFragmentTest extends StoreTestBase {

    @Test
    public void showsSlidesAndAtMostEightAppsPerGridAndATapOpensTheDetail() throws Exception {
        Activity main = AppRunner.launch(null);
        final RecyclerView best = main.findViewById(R.id.bestRecommendRV);
        final RecyclerView newest = main.findViewById(R.id.newPublishRV);
        await(() -> best.getChildCount() > 0 && newest.getChildCount() > 0);

        // The best grid holds at most eight items, and the newest grid has five here.
        assertEquals(8, best.getAdapter().getItemCount());
        assertEquals(5, newest.getAdapter().getItemCount());
        assertEquals("畅行导航", ((TextView) best.getChildAt(0).findViewById(R.id.tvAppName)).getText().toString());
        assertEquals("2.2MB", ((TextView) best.getChildAt(0).findViewById(R.id.tvAppSize)).getText().toString());
        assertEquals("下载", ((TextView) best.getChildAt(0).findViewById(R.id.btnDownload)).getText().toString());

        // Row 1 is app 3; the detail intent carries its id as a string extra.
        best.getChildAt(1).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(AppDetailInfoActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("3", detail.getStringExtra("id"));
    }

    @Test
    public void aSlideOfAnAppOpensItsDetail() throws Exception {
        Activity main = AppRunner.launch(null);
        final SliderLayout slider = main.findViewById(R.id.slider);
        await(() -> slider.getCurrentSlider() != null);
        // Clears intents started while loading, so the next one read is the slide's.
        shadowOf(main).clearNextStartedActivities();

        // Calls the fragment's slider callback directly. The detail id comes from the slide
        // bundle's jumpValue, and downloadStatus is -1.
        RecommendFragment.getInstance().onSliderClick(slider.getCurrentSlider());
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(AppDetailInfoActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(slider.getCurrentSlider().getBundle().getString("jumpValue"), detail.getStringExtra("id"));
        assertEquals(-1, detail.getIntExtra("downloadStatus", 0));
    }

    @Test
    public void theNetworkComingBackDoesNotRepeatTheSlides() throws Exception {
        AppRunner.startService();
        Activity main = AppRunner.launch(null);
        final SliderLayout slider = main.findViewById(R.id.slider);
        await(() -> slider.getCurrentSlider() != null);
        // Three indicator children for three slides; the connectivity-restored broadcast must not
        // add the slides a second time.
        assertEquals(3, slider.getPagerIndicator().getChildCount());
        online(true);
        assertEquals(3, slider.getPagerIndicator().getChildCount());
    }

    @Test
    public void offlineATapOnlyToasts() throws Exception {
        Activity main = AppRunner.launch(null);
        final RecyclerView best = main.findViewById(R.id.bestRecommendRV);
        await(() -> best.getChildCount() > 0);
        // Once the grid has loaded, going offline makes a tap toast the disconnect warning instead
        // of starting the detail.
        online(false);
        shadowOf(main).clearNextStartedActivities();

        best.getChildAt(0).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(app.getString(R.string.disconnect_warn), ShadowToast.getTextOfLatestToast());
    }
}
