/*
 * Robolectric tests of two WeChat adapters: the navigation chooser's button labels and click
 * callbacks, and the saved-position list's text and row clicks, each followed by a data refresh
 * through updateView. show puts an adapter into a RecyclerView inside a plain Activity. layout
 * then forces a measure and layout, which makes the rows exist as child views, and text reads them
 * back. After each updateView, layout must be run again before rows are read.
 */
package com.elnedex.store;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.elnedex.store.adapter.WeChatChooseNaviAdapter;
import com.elnedex.store.adapter.WeChatHistoryPosiAdapter;
import com.elnedex.store.models.NaviApp;
import com.elnedex.store.models.PositionInfo;
import com.elnedex.store.utils.SharePreferenceUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

public class WeChatAdaptersTest extends StoreTestBase {

    /**
     * A RecyclerView creates and binds its child rows only during layout, so the list gets one
     * explicit pass before any row is read.
     */
    private static RecyclerView show(RecyclerView.Adapter<?> adapter) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        layout(list);
        return list;
    }

    /**
     * An exact 800 by 1200 size gives the layout manager room for the few rows used here without
     * waiting for a frame.
     */
    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 1200);
    }

    /**
     * position is the child index, which equals the adapter position while the list is unscrolled.
     * An id of 0 means the row view itself is the TextView, as for the history rows.
     */
    private static String text(RecyclerView list, int position, int id) {
        View row = list.getChildAt(position);
        return ((TextView) (id == 0 ? row : row.findViewById(id))).getText().toString();
    }

    private static NaviApp navi(String name, String packageName) {
        NaviApp app = new NaviApp();
        app.setName(name);
        app.setPackage_name(packageName);
        return app;
    }

    @Test
    public void naviAppsReadDownloadSetDefaultOrDefaultAndAClickHandsOnTheirState() throws Exception {
        // Two of the three apps below are installed; com.example.radar is not, so each of the
        // three labels gets a case.
        install("com.roadmate.navi", 320);
        install("com.roadmate.map", 214);
        NaviApp absent = navi("路况雷达", "com.example.radar");
        NaviApp first = navi("畅行导航", "com.roadmate.navi");
        NaviApp second = navi("路况地图", "com.roadmate.map");
        WeChatChooseNaviAdapter adapter = new WeChatChooseNaviAdapter(Arrays.asList(absent, first, second));
        final List<Object> clicks = new ArrayList<>();
        adapter.setOnWeChatNaviListener((status, app) -> {
            clicks.add(status);
            clicks.add(app);
        });
        RecyclerView list = show(adapter);

        // Row 0, not installed, reads "download"; row 1 is the default app and reads "default
        // navigation"; row 2 is installed but not the default and reads "set as default".
        assertEquals("下载", text(list, 0, R.id.btnDownload));
        assertEquals("默认导航", text(list, 1, R.id.btnDownload));
        assertEquals("设为默认", text(list, 2, R.id.btnDownload));
        // After binding, the preference names com.roadmate.navi, the first installed app in the
        // list.
        assertEquals("com.roadmate.navi", SharePreferenceUtil.getInstance().getStringValue("wechat_naviPackageName"));
        list.getChildAt(2).findViewById(R.id.btnDownload).performClick();
        list.getChildAt(0).findViewById(R.id.btnDownload).performClick();
        // Each click adds a status and then the app. The "set as default" row gives -1 with its
        // app, and the "download" row gives -2 with the missing app, in click order.
        assertEquals(Arrays.asList(-1, second, -2, absent), clicks);

        // Making the second app the default and refreshing swaps the labels of rows 1 and 2.
        SharePreferenceUtil.getInstance().setStringValue("wechat_naviPackageName", "com.roadmate.map");
        adapter.updateView();
        layout(list);
        assertEquals("设为默认", text(list, 1, R.id.btnDownload));
        assertEquals("默认导航", text(list, 2, R.id.btnDownload));
    }

    private static PositionInfo position(String where, String time) {
        PositionInfo info = new PositionInfo();
        info.setPosition(where);
        info.setCreateTime(time);
        return info;
    }

    @Test
    public void savedPositionsShowWithTheirTimeAndAClickHandsOnThePosition() {
        PositionInfo home = position("家", "2016-09-01 08:00");
        WeChatHistoryPosiAdapter adapter = new WeChatHistoryPosiAdapter(new LinkedList<>(Arrays.asList(home, position("公司", "2016-09-02 09:30"))));
        final List<PositionInfo> clicks = new ArrayList<>();
        adapter.setOnWeChatHistoryPosiListener(clicks::add);
        RecyclerView list = show(adapter);

        // Each row shows the position followed by its creation time in parentheses.
        assertEquals("家(2016-09-01 08:00)", text(list, 0, 0));
        assertEquals("公司(2016-09-02 09:30)", text(list, 1, 0));
        list.getChildAt(0).performClick();
        // The listener gets the same PositionInfo object, not a copy.
        assertSame(home, clicks.get(0));

        adapter.updateView(new LinkedList<>(Arrays.asList(position("机场", "2016-09-03 10:00"))));
        layout(list);
        // One child after updating with a one-item list shows that the earlier positions were
        // replaced, not added to.
        assertEquals(1, list.getChildCount());
        assertEquals("机场(2016-09-03 10:00)", text(list, 0, 0));
    }
}
