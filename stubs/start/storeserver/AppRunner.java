/*
 * Runs the store app under Robolectric as Android would (its manifest, MeApplication, the
 * DownloadService that MeApplication starts, the launcher activity) against the stand-in
 * StoreServer, reached through the setting nohttp.server. Used by the start and by the tests.
 */
package storeserver;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.elnedex.store.service.DownloadService;
import com.yolanda.nohttp.URLConnectionNetworkExecutor;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

public final class AppRunner {

    private static StoreServer server;

    private AppRunner() {
    }

    /** Starts the server once, on the port of the property store.port or a free one, and points the app at it. */
    public static synchronized StoreServer server() throws IOException {
        if (server == null) {
            server = StoreServer.start(Integer.getInteger("store.port", 0));
            System.setProperty(URLConnectionNetworkExecutor.SERVER_PROPERTY, server.address());
        }
        return server;
    }

    /** Creates the DownloadService that MeApplication asked for, as the system would. */
    public static DownloadService startService() {
        Intent intent = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedService();
        return Robolectric.buildService(DownloadService.class, intent).create().startCommand(0, 1).get();
    }

    /** Starts the activity that the launcher starts. */
    public static Activity launch(Intent extras) throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (extras != null) {
            intent.putExtras(extras);
        }
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the main thread's work until condition holds, at most ten seconds; says whether it held. */
    public static boolean await(Callable<Boolean> condition) throws Exception {
        return await(condition, 10000);
    }

    private static boolean await(Callable<Boolean> condition, long ms) throws Exception {
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    /** Runs the main thread's work for ms milliseconds, so that answers can arrive. */
    public static void idleFor(long ms) throws Exception {
        await(() -> false, ms);
    }

    /** The texts that view shows, a line for each list row, nested lists indented; of a slider, its current slide. */
    public static String dump(View view) {
        StringBuilder out = new StringBuilder();
        dump(view, "", out);
        return out.toString();
    }

    private static void dump(View view, String indent, StringBuilder out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) view;
            for (int i = 0; i < list.getChildCount(); i++) {
                StringBuilder row = new StringBuilder();
                texts(list.getChildAt(i), row);
                out.append(indent).append("- ").append(row.toString().trim()).append('\n');
                nested(list.getChildAt(i), indent + "    ", out);
            }
        } else if (view instanceof SliderLayout) {
            BaseSliderView slide = ((SliderLayout) view).getCurrentSlider();
            out.append(indent).append("[slide] ").append(slide == null ? "" : slide.getDescription()).append('\n');
        } else if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text.length() > 0) {
                out.append(indent).append(text).append('\n');
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                dump(((ViewGroup) view).getChildAt(i), indent, out);
            }
        }
    }

    private static void texts(View view, StringBuilder row) {
        if (view.isShown() && view instanceof TextView && ((TextView) view).getText().length() > 0) {
            row.append(((TextView) view).getText()).append(" | ");
        } else if (view instanceof ViewGroup && !(view instanceof RecyclerView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), row);
            }
        }
    }

    private static void nested(View view, String indent, StringBuilder out) {
        if (view instanceof RecyclerView) {
            dump(view, indent, out);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                nested(((ViewGroup) view).getChildAt(i), indent, out);
            }
        }
    }
}
