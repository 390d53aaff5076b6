/*
 * The start: runs the store app under Robolectric against the stand-in server and prints what
 * each of the four tabs shows. Run it with the README's start command.
 */
package storeserver;

import android.app.Activity;
import android.app.AlertDialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elnedex.store.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w600dp-h2000dp")
public class StoreStart {

    @Test
    public void start() throws Exception {
        System.out.println("store server at " + AppRunner.server().address());
        AppRunner.startService();
        Activity main = AppRunner.launch(null);
        ViewPager pager = main.findViewById(R.id.easy_vp);
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.easy_sliding_tabs)).getChildAt(0);
        AppRunner.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null) {
            System.out.println("== dialog " + shadowOf(dialog).getTitle() + ": " + ((TextView) dialog.findViewById(android.R.id.message)).getText());
            dialog.dismiss();
        }
        for (int i = 0; i < tabs.getChildCount(); i++) {
            tabs.getChildAt(i).performClick();
            AppRunner.idleFor(1500);
            Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(i);
            System.out.println("== tab " + ((TextView) tabs.getChildAt(i)).getText());
            System.out.print(AppRunner.dump(page.getView()));
        }
    }
}
