/*
 * Base for every store test. Before each test it points the app's network layer at the store
 * server through a system property. After each it stops the servers the test made, saves the
 * download manager's state if a manager exists, and sets the static singletons to null. Helpers
 * let a test answer with its own handler, hold or fail answers, set connectivity, install packages
 * and wait for asynchronous results. The system property is the shared switch: startStore and
 * answerWith each overwrite it, so the last call decides where requests go.
 */
package com.elnedex.store;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.elnedex.store.config.AppConfig;
import com.elnedex.store.download.DownloadAppManager;
import com.elnedex.store.fragment.ManageFragment;
import com.elnedex.store.models.DownloadAppInfo;
import com.elnedex.store.fragment.RankFragment;
import com.elnedex.store.fragment.RecommendFragment;
import com.elnedex.store.fragment.SortFragment;
import com.elnedex.store.service.DownloadService;
import com.yolanda.nohttp.URLConnectionNetworkExecutor;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import de.greenrobot.event.EventBus;
import storeserver.AppRunner;
import storeserver.StoreServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as Android does, against the stand-in store server, and puts the process-wide
 * state back after each test, as a new process would have it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w600dp-h2000dp")
public abstract class StoreTestBase {

    protected Application app;
    protected StoreServer server;
    /**
     * Servers made by answerWith during this test, all stopped in newProcess.
     */
    private final List<HttpServer> ownServers = new ArrayList<>();

    @Before
    public void startStore() throws IOException {
        // Also called in the middle of a test to point requests back at the store server after
        // answerWith.
        app = RuntimeEnvironment.getApplication();
        server = AppRunner.server();
        System.setProperty(URLConnectionNetworkExecutor.SERVER_PROPERTY, server.address());
    }

    @After
    public void newProcess() throws Exception {
        // Also called in the middle of a test to act as a restart. The test's own servers stop
        // first, so none of their handlers answers afterwards.
        for (HttpServer own : ownServers) {
            own.stop(0);
        }
        // Saves only when a manager exists, checked through the static field itself.
        Field running = DownloadService.class.getDeclaredField("DOWNLOAD_APP_MANAGER");
        running.setAccessible(true);
        if (running.get(null) != null) {
            manager().saveDataByDB();
        }
        // Each static gets null, the value it has in a new process; the database written just
        // above is what carries over.
        clear(DownloadService.class, "DOWNLOAD_APP_MANAGER");
        clear(RecommendFragment.class, "instance");
        clear(SortFragment.class, "instance");
        clear(RankFragment.class, "instance");
        clear(ManageFragment.class, "instance");
        clear(AppConfig.class, "instance");
        clear(EventBus.class, "defaultInstance");
    }

    /**
     * Works only on static fields, since set(null, null) passes no instance; an unknown name
     * throws NoSuchFieldException.
     */
    protected static void clear(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    protected static DownloadAppManager manager() {
        return DownloadService.getDownloadAppManager();
    }

    protected static void await(Callable<Boolean> condition) throws Exception {
        // Fails with "timed out" when AppRunner.await returns false.
        assertTrue("timed out", AppRunner.await(condition));
    }

    /** Turns wifi and mobile data on or off, and tells the app as the system does. */
    protected void online(boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Application.CONNECTIVITY_SERVICE);
        // Mobile and wifi get the same state, so neither stays connected while the other is off.
        // The broadcast and the looper idle deliver the change to receivers before this returns.
        NetworkInfo.DetailedState detail = connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED;
        for (int type : new int[]{ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(detail, type, 0, true, connected));
        }
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Points the app at a server of the test's own, on loopback, that answers with handler; it
     * stops when the test ends.
     */
    protected void answerWith(HttpHandler handler) throws IOException {
        // Port 0 lets the system pick a free port, which is read back for the property. The cached
        // thread pool lets held handlers block without stopping other requests.
        HttpServer own = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        own.createContext("/", handler);
        own.setExecutor(Executors.newCachedThreadPool());
        own.start();
        ownServers.add(own);
        System.setProperty(URLConnectionNetworkExecutor.SERVER_PROPERTY, "http://127.0.0.1:" + own.getAddress().getPort());
    }

    /** Makes every request fail, as when the server can't be reached. */
    protected void networkDown() throws IOException {
        answerWith(exchange -> {
            // A length of -1 sends the 503 with no body.
            exchange.sendResponseHeaders(503, -1);
            exchange.close();
        });
    }

    /** Has the store's answers wait until release is counted down. */
    protected void holdAnswers(final CountDownLatch release) throws IOException {
        answerWith(exchange -> {
            try {
                // Waits at most ten seconds, then relays the request to the store server and
                // returns its body with 200. If the latch is never counted down, answers still go
                // through after the timeout.
                release.await(10, TimeUnit.SECONDS);
                URLConnection store = new URL(server.address() + exchange.getRequestURI()).openConnection();
                byte[] body = store.getInputStream().readAllBytes();
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
            } catch (InterruptedException e) {
                // An interrupted wait answers 500 with no body.
                exchange.sendResponseHeaders(500, -1);
            }
            exchange.close();
        });
    }

    /** Installs packageName at versionCode, as the package installer would. */
    protected void install(String packageName, int versionCode) throws IOException {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionCode = versionCode;
        // versionName is v followed by the code, e.g. v400. The label is the package name, which
        // is why the screens show package names for these apps.
        info.versionName = "v" + versionCode;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = packageName;
        // A real temporary file gives sourceDir a path that exists.
        File apk = File.createTempFile("installed", ".apk");
        info.applicationInfo.sourceDir = apk.getPath();
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /** The upgrade counts that the app broadcasts from now on. */
    protected List<Integer> upgradeCounts() {
        final List<Integer> counts = new ArrayList<>();
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Records the updateAppSize extra of each bc_update_apps_list broadcast, or -1 if
                // it is absent. The list fills as broadcasts arrive, so read it after waiting.
                counts.add(intent.getIntExtra("updateAppSize", -1));
            }
        }, new IntentFilter("bc_update_apps_list"));
        return counts;
    }

    /** A download task of app 3, as the screens make it. */
    protected static DownloadAppInfo musicTask() {
        // Only the id, name, package and url are set; the tests pass it to createDownloadRequest
        // and deleteDownloadTask.
        DownloadAppInfo info = new DownloadAppInfo();
        info.setId("3");
        info.setName("车载音乐");
        info.setPackage_name("com.tunebox.music");
        info.setUrl("http://www.store.example/appstore/apk/3.apk");
        return info;
    }

    /** The text of the view id inside row. */
    protected static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The downloaded apk of app id. */
    protected static File apk(String id) {
        // Downloads are named by app id under AppConfig's APP_PATH_ROOT, e.g. 3.apk, and the
        // .nohttp partial file sits beside it.
        return new File(AppConfig.getInstance().APP_PATH_ROOT, id + ".apk");
    }
}
