/*
 * Covers the main screen: four tabs driving the ViewPager, the search button, opening on the
 * manage tab, and the update dialog built from the server's version answer. The dialog tests wait
 * for that answer before reading the latest AlertDialog.
 */
package com.elnedex.store;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elnedex.store.activity.AppSearchActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import storeserver.AppRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends StoreTestBase {

    @Test
    public void startShowsFourTabsAndATapShowsItsPage() throws Exception {
        // The service is started first, as on a real launch.
        AppRunner.startService();
        Activity main = AppRunner.launch(null);
        ViewPager pager = main.findViewById(R.id.easy_vp);
        // The sliding tabs view wraps the tab views in one child, hence getChildAt(0); it holds
        // one view per tab.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.easy_sliding_tabs)).getChildAt(0);

        assertEquals(4, tabs.getChildCount());
        assertEquals("排行", ((TextView) tabs.getChildAt(2)).getText().toString());
        assertEquals(0, pager.getCurrentItem());
        // Clicking tab 2 moves the pager to page 2 and marks that tab selected.
        tabs.getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertTrue(tabs.getChildAt(2).isSelected());

        main.findViewById(R.id.btnAppSearch).performClick();
        // The search screen is opened by intent, which the shadow records instead of launching.
        assertEquals(AppSearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void isUpdateOpensOnTheManageTab() throws Exception {
        Bundle extras = new Bundle();
        extras.putBoolean("isUpdate", true);
        Activity main = AppRunner.launch(new Intent().putExtras(extras));
        assertEquals(3, ((ViewPager) main.findViewById(R.id.easy_vp)).getCurrentItem());
    }

    @Test
    public void aNewerVersionShowsTheUpdateDialogWhoseUpdateOpensItsUrl() throws Exception {
        Activity main = AppRunner.launch(null);
        // The default store answer offers a newer version that is not required, so the negative
        // button shows and the dialog can be cancelled.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(View.VISIBLE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        assertTrue(shadowOf(dialog).isCancelable());

        // The positive button's work goes through the main looper, so the looper is idled before
        // the started ACTION_VIEW with the apk address is read.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://www.store.example/appstore/apk/store-1.3.7.apk", intent.getDataString());
    }

    @Test
    public void aVersionThatMustBeTakenHasOnlyTheUpdateButtonAndCannotBeCancelled() throws Exception {
        answerWith(exchange -> {
            // The version path answers 200 with new and must both set, and every other path
            // answers 503, so only the dialog gets a usable answer.
            byte[] body = "{\"new\":\"1\",\"must\":\"1\",\"info\":{\"desc\":\"d\",\"url\":\"http://u\"}}".getBytes("UTF-8");
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().endsWith("/version") ? 200 : 503, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        AppRunner.launch(null);
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // A must version hides the negative button and makes the dialog impossible to cancel.
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        assertFalse(shadowOf(dialog).isCancelable());
    }
}
