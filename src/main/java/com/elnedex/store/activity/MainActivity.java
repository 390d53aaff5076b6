/*
 * Hosts the store's main screen: a view pager of four fragments (recommend, sort, rank, manage)
 * driven by a sliding tab strip, plus a search button that opens the app search screen. onCreate
 * binds views, registers for bus events, builds the pager, picks the starting page from the launch
 * intent and then asks the server whether a newer version exists. The version reply reaches the
 * shared listener under request id 0 and may show an update dialog that opens the download link.
 * Network reconnect events refresh the first three fragments, and the analytics session follows
 * resume and pause.
 */
package com.elnedex.store.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.telvalin.easyslidingtabs.widget.EasySlidingTabs;
import com.elnedex.store.MeApplication;
import com.elnedex.store.R;
import com.elnedex.store.adapter.TabsFragmentAdapter;
import com.elnedex.store.eventbus.NetChangeEvent;
import com.elnedex.store.fragment.ManageFragment;
import com.elnedex.store.fragment.RankFragment;
import com.elnedex.store.fragment.RecommendFragment;
import com.elnedex.store.fragment.SortFragment;
import com.elnedex.store.listener.ISkipToManageFragmentListener;
import com.elnedex.store.models.DownloadAppInfo;
import com.elnedex.store.nohttp.CallServer;
import com.elnedex.store.nohttp.HttpListener;
import com.elnedex.store.service.DownloadService;
import com.elnedex.store.utils.Logcat;
import com.elnedex.store.utils.ThreadUtil;
import com.umeng.analytics.MobclickAgent;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import de.greenrobot.event.EventBus;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

public class MainActivity extends FragmentActivity {

    private static final String TAG = "MainActivity";

    private Context mContext;
    private List<Fragment> fragments;
    private RecommendFragment recommendFragment;
    private SortFragment sortFragment;
    private RankFragment rankFragment;
    private ManageFragment manageFragment;
    private TabsFragmentAdapter adapter;

    @Bind(R.id.easy_sliding_tabs) EasySlidingTabs easySlidingTabs;
    @Bind(R.id.easy_vp) ViewPager easyVP;
    @Bind(R.id.btnAppSearch) ImageView btnAppSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Views must be bound before initData, which uses easyVP, easySlidingTabs and
        // btnAppSearch; calling it earlier would hit null fields.
        ButterKnife.bind(this);
        mContext = this;

        //注册EventBus
        EventBus.getDefault().register(this);
        //初始化数据
        initData();

        // A launch with isUpdate=true lands on index 3, the fourth fragment added in initData (the
        // manage page); anything else, including a missing extra, lands on index 0.
        boolean isUpdate = getIntent().getBooleanExtra("isUpdate", false);
        Logcat.d(TAG, ">>>>>>1024,isUpdate=" + isUpdate);
        if (isUpdate){
            easyVP.setCurrentItem(3);
        }else{
            easyVP.setCurrentItem(0);
        }

        // The display density is only logged; nothing else reads it.
        float density = getResources().getDisplayMetrics().density;
        Logcat.d("Density", "Density:" + density);

        getVersionUpdate();
    }

    /**
     * Sends the channel and the installed versionCode to the version endpoint as request id 0,
     * with the reply going to objectListener. If the package lookup fails, versionCode stays empty
     * and the request is still sent.
     */
    private void getVersionUpdate() {

        String url = "https://www.appstore.example/appstore/api/version";
        Request<JSONObject> request = NoHttp.createJsonObjectRequest(url);

        String versionCode = "";
        try {
            PackageManager pm = getPackageManager();
            PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
            versionCode = String.valueOf(pi.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        request.add("channel", MeApplication.getChannel());
        request.add("code", versionCode);

        // The id 0 passed here is what onSucceed switches on; any other id would fall to the
        // default branch and be ignored.
        CallServer.getRequestInstance().add(this, 0, request, objectListener, true, false);
    }


    /**
     * 联网返回
     */
    private HttpListener<JSONObject> objectListener = new HttpListener<JSONObject>() {
        @Override
        public void onSucceed(int what, Response<JSONObject> response) {
            // Only id 0, the version check, is handled.
            switch (what) {
                case 0:
                    Log.d(TAG, "onSucceed: --->" + response.get().toString());
                    try {
                        JSONObject dataObj = response.get();
                        // optString returns an empty string for a missing key, so an absent "new"
                        // or "must" just fails the equals checks below instead of throwing.
                        String newStatus = dataObj.optString("new");
                        Logcat.d(TAG, ">>>>>>newStatus=" + newStatus);

                        final String must = dataObj.optString("must");
                        Logcat.d(TAG, ">>>>>>must=" + must);

                        // Example: new=1 with must=1 shows a dialog that cannot be cancelled and
                        // has only the confirm button; new=1 with any other must shows a
                        // dismissable dialog with cancel and confirm; any other new value shows
                        // nothing.
                        if (newStatus.equals("1")) {

                             //查看版本更新信息
                            JSONObject infoObj = dataObj.optJSONObject("info");
                            // If "info" is absent, infoObj is null and this call throws; the catch
                            // below takes it, so no dialog appears.
                            String desc   = infoObj.optString("desc");
                            Logcat.d(TAG, ">>>>>>desc=" + desc);
                            final String url    = infoObj.optString("url");
                            Logcat.d(TAG, ">>>>>>url=" + url);

                            if (must.equals("1")){
                                new AlertDialog.Builder(mContext).setTitle(R.string.version_update_title).setMessage(desc).setPositiveButton(R.string.version_update_sure, new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Logcat.d(TAG, ">>>>>>");
                                        // Hands the link to any activity that can view it; the
                                        // dialog itself downloads nothing.
                                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                        startActivity(intent);
                                    }
                                }).setCancelable(false).create().show();

                            }else{
                                new AlertDialog.Builder(mContext).setTitle(R.string.version_update_title).setMessage(desc).setNegativeButton(R.string.version_update_cancel, new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Logcat.d(TAG, "NegativeButton>>>>>>");
                                    }
                                }).setPositiveButton(R.string.version_update_sure, new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Logcat.d(TAG, "PositiveButton>>>>>>");
                                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                        startActivity(intent);
                                    }
                                }).create().show();
                            }
                        }


                    } catch (Exception e) {
                        // Any parsing or dialog error ends here with a stack trace, and the user
                        // sees nothing.
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onFailed(int what, Response<JSONObject> response) {

            // A failed version check is only logged; startup goes on unchanged.
            Logcat.d(TAG,"error");
        }
    };

    /**
     * 初始化数据
     */
    private void initData() {
        Logcat.d(TAG, ">>>>>>");
        // The order of the adds fixes the page indices (recommend 0, sort 1, rank 2, manage 3),
        // which every setCurrentItem(3) call relies on.
        fragments = new LinkedList<>();
        recommendFragment = RecommendFragment.getInstance();
        sortFragment = SortFragment.getInstance();
        rankFragment = RankFragment.getInstance();
        manageFragment = ManageFragment.getInstance();

        fragments.add(recommendFragment);
        fragments.add(sortFragment);
        fragments.add(rankFragment);
        fragments.add(manageFragment);

        // Each of the first three fragments gets a callback that switches the pager to the manage
        // page at index 3; the manage fragment itself gets none.
        recommendFragment.setOnRecommendFragmentListener(new ISkipToManageFragmentListener() {
            @Override
            public void onSkipToManageFragment() {
                easyVP.setCurrentItem(3);
            }
        });

        sortFragment.setOnSortFragmentListener(new ISkipToManageFragmentListener() {
            @Override
            public void onSkipToManageFragment() {
                easyVP.setCurrentItem(3);
            }
        });

        rankFragment.setOnRankFragmentListener(new ISkipToManageFragmentListener() {
            @Override
            public void onSkipToManageFragment() {
                easyVP.setCurrentItem(3);
            }
        });


        String[] tabsTitle = getResources().getStringArray(R.array.tabs);

        adapter = new TabsFragmentAdapter(getSupportFragmentManager(), tabsTitle, fragments);
        easyVP.setAdapter(adapter);
        easySlidingTabs.setViewPager(easyVP);

        btnAppSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(mContext, AppSearchActivity.class);
                mContext.startActivity(mIntent);
            }
        });
    }

    /**
     * 检查已经安装过的应用
     */
    private void checkDownloadList() {
        // Walks the download manager's tracked apps through ThreadUtil.runAtBg instead of on the
        // calling thread, and for each whose package the manager reports as present, calls
        // installedApp with that package name.
        ThreadUtil.runAtBg(new Runnable() {
            @Override
            public void run() {
                List<DownloadAppInfo> appList = DownloadService.getDownloadAppManager().getDownloadInfoList();
                for (DownloadAppInfo appInfo : appList) {
                    boolean isExist = DownloadService.getDownloadAppManager().isThereThisPackage(mContext, appInfo.getPackage_name());
                    if (isExist) {
                        Logcat.d(TAG, ">>>>>>1024,");
                        DownloadService.getDownloadAppManager().installedApp(appInfo.getPackage_name());
                    }
                }
            }
        }, 7);
    }

    /**
     * EventBus calls this on the main thread for each posted NetChangeEvent while the activity is
     * registered; on reconnect the first three fragments reload but the manage page does not, and
     * a disconnect does nothing.
     */
    public void onEventMainThread(NetChangeEvent event) {
        Logcat.d(TAG, ">>>>>>1023,event.isConnect():" + event.isConnect());
        if (event.isConnect()) {
            //有网条时
            recommendFragment.updateFragment();
            sortFragment.updateFragment();
            rankFragment.updateFragment();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Paired with the call in onPause so the analytics session covers only the time this
        // screen is in front.
        MobclickAgent.onResume(this);

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here matches the register in onCreate; without it the bus would keep the
        // destroyed activity and go on delivering events to it.
        Logcat.d(TAG, ">>>>>>");
        //反注册EventBus
        EventBus.getDefault().unregister(this);
    }
}
