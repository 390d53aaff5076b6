/*
 * Shows the home recommendation page: an image slider on top and two four-column grids of apps
 * below it. Each of the three sections first reuses a list held by the download manager and
 * fetches from the server only when that list is empty. One shared listener sends each reply to
 * its section by request code (101 for slides, 0 for best recommend, 1 for new publish) and stores
 * the parsed list back on the manager. Each grid's adapter is kept in a map so that download
 * events from the event bus can refresh both grids. Clicks on grid items and slider pages open the
 * app detail screen or drive download actions.
 */
package com.elnedex.store.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.elnedex.store.MeApplication;
import com.elnedex.store.R;
import com.elnedex.store.activity.AppDetailInfoActivity;
import com.elnedex.store.adapter.RecommendAdapter;
import com.elnedex.store.eventbus.UpdateViewEvent;
import com.elnedex.store.listener.IAppItemClickListener;
import com.elnedex.store.listener.ISkipToManageFragmentListener;
import com.elnedex.store.models.AppInfo;
import com.elnedex.store.models.DownloadAppInfo;
import com.elnedex.store.models.RecommendDownloadList;
import com.elnedex.store.models.SlideInfoList;
import com.elnedex.store.nohttp.CallServer;
import com.elnedex.store.nohttp.HttpListener;
import com.elnedex.store.service.DownloadService;
import com.elnedex.store.utils.Logcat;
import com.elnedex.store.utils.MobclickAgentUtil;
import com.elnedex.store.utils.NetworkUtils;
import com.elnedex.store.utils.Toast;
import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.umeng.analytics.MobclickAgent;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.rest.CacheMode;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONObject;

public class RecommendFragment extends BaseFragment implements BaseSliderView.OnSliderClickListener {

    private static final String TAG = "RecommendFragment";
    /**
     * Single shared instance returned by getInstance and cleared in onDestroy, so the next call
     * builds a fresh fragment.
     */
    private static RecommendFragment instance;
    private Context mContext;

    @Bind(R.id.slider)
    SliderLayout mSlider;
    @Bind(R.id.bestRecommendRV)
    RecyclerView bestRecommendRV;
    @Bind(R.id.newPublishRV)
    RecyclerView newPublishRV;

    private RecommendAdapter recommendAdapter;
    private List<AppInfo> bestRecommendAppInfoList = new ArrayList<>();
    private List<AppInfo> newPublishAppInfoList = new ArrayList<>();
    /**
     * Holds the best-recommend adapter under TAG and the new-publish adapter under "newPublish" +
     * TAG; onEventMainThread reads both keys, and either may be absent until its list loads.
     */
    private HashMap<String, RecommendAdapter> mHashMap = new HashMap<>();
    /**
     * Set by the host through setOnRecommendFragmentListener and used when an item's download
     * status is 1.
     */
    private ISkipToManageFragmentListener mListener;

    private View rootView;
    /**
     * The slides currently shown; onSliderClick searches this list for the jump type of the
     * clicked page.
     */
    private List<SlideInfoList.SlideInfo> slideInfos = new ArrayList<>();

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating a fragment.
     */
    public static RecommendFragment getInstance() {
        if (instance == null) {
            synchronized (RecommendFragment.class) {
                if (instance == null)
                    instance = new RecommendFragment();
            }
        }
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logcat.d(TAG, ">>>>>>rootView=" + rootView);
        // Captured here because adapters, toasts and intents in the later click callbacks use it.
        mContext = getActivity();
        rootView = inflater.inflate(R.layout.fragment_recommend, container, false);

        // Binding has to come before initView, which dereferences the bound recycler views.
        ButterKnife.bind(this, rootView);

        // Registered on each view creation and unregistered in onDestroyView, so registration
        // follows the view's lifetime.
        EventBus.getDefault().register(this);

        initView();
        initData();

        return rootView;
    }

    private void initView() {
        // Both grids use four columns with scroll bars and nested scrolling turned off and a fixed
        // size set.
        GridLayoutManager bestRecommendLayoutManager = new GridLayoutManager(getActivity(), 4);
        bestRecommendRV.setLayoutManager(bestRecommendLayoutManager);
        bestRecommendRV.setVerticalScrollBarEnabled(false);
        bestRecommendRV.setHasFixedSize(true);
        bestRecommendRV.setNestedScrollingEnabled(false);

        GridLayoutManager newPublishLayoutManager = new GridLayoutManager(getActivity(), 4);
        newPublishRV.setLayoutManager(newPublishLayoutManager);
        newPublishRV.setVerticalScrollBarEnabled(false);
        newPublishRV.setHasFixedSize(true);
        newPublishRV.setNestedScrollingEnabled(false);
    }

    /**
     * The three sections are independent: a non-empty held list is shown at once, and an empty one
     * starts a request whose reply fills the section later.
     */
    private void initData() {
        slideInfos = DownloadService.getDownloadAppManager().getSlideInfos();
        if (slideInfos.size() > 0) {
            initSlideInfo(slideInfos);
        } else {
            getSlide();
        }

        bestRecommendAppInfoList = DownloadService.getDownloadAppManager().getBestRecommendAppInfoList();
        if (bestRecommendAppInfoList.size() > 0)
            initRecommendAdapter(0, bestRecommendAppInfoList);
        else
            getRecommendApp();

        newPublishAppInfoList = DownloadService.getDownloadAppManager().getNewPublishAppInfoList();
        if (newPublishAppInfoList.size() > 0) {
            initRecommendAdapter(1, newPublishAppInfoList);
        } else {
            getNewPublishApp();
        }
    }

    @Override
    public void updateFragment() {
        // IS_ALIVE comes from BaseFragment; while it is set, a refresh re-reads whatever lists the
        // download manager now holds.
        if (IS_ALIVE) {
            initData();
        }
    }

    private void initSlideInfo(List<SlideInfoList.SlideInfo> slideInfoList) {
        // 首页最佳推荐列表滚动条
        mSlider.removeAllSliders();
        // Keyed by jump value in insertion order, so slides sharing a jump value merge into one
        // page at the first slide's position with the last slide's picture; slides (A,p1), (B,p2),
        // (A,p3) give pages A→p3 and B→p2.
        HashMap<String, String> url_maps = new LinkedHashMap<>();
        for (int i = 0; i < slideInfoList.size(); i++) {
            url_maps.put(slideInfoList.get(i).getJumpValue(), slideInfoList.get(i).getPicUrl());
        }

        for (String name : url_maps.keySet()) {
            TextSliderView textSliderView = new TextSliderView(mContext);
            textSliderView
                    .description(name)
                    .image(url_maps.get(name))
                    .setScaleType(BaseSliderView.ScaleType.Fit)
                    .setOnSliderClickListener(this);
            // The jump value goes into the page's bundle because onSliderClick receives only the
            // slider view and reads it back from there.
            textSliderView.bundle(new Bundle());
            textSliderView.getBundle()
                    .putString("jumpValue", name);

            mSlider.addSlider(textSliderView);
        }
        // Transformer, indicator, animation and duration are set again on every rebuild.
        mSlider.setPresetTransformer(SliderLayout.Transformer.Accordion);
        mSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        mSlider.setCustomAnimation(new DescriptionAnimation());
        mSlider.setDuration(4000);
    }

    private void getSlide() {
        String url = "https://www.store.example/appstore/api/getSlide";
        final Request<JSONObject> request = NoHttp.createJsonObjectRequest(url);
        request.setCacheKey("getSlidenCache");
        // This mode goes to the network without reading the cache; request code 101 marks the
        // reply as slides in onSucceed.
        request.setCacheMode(CacheMode.NONE_CACHE_REQUEST_NETWORK);
        CallServer.getRequestInstance().add(getActivity(), 101, request, objectListener, true, false);
    }

    private void getRecommendApp() {
        Logcat.d(TAG, ">>>>>>");
        String url = "https://www.store.example/appstore/api/getRecommendApps";
        final Request<JSONObject> request = NoHttp.createJsonObjectRequest(url);
        request.add("channel", MeApplication.getChannel());
        request.setCacheKey("recommendFragmentCache");
        // When the network request fails, the reply cached under this key is used instead; code 0
        // sends it to the best-recommend grid.
        request.setCacheMode(CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE);
        CallServer.getRequestInstance().add(getActivity(), 0, request, objectListener, true, false);
    }

    private void getNewPublishApp() {
        Logcat.d(TAG, ">>>>>>");
        String url = "https://www.store.example/appstore/api/getNewApps";
        final Request<JSONObject> request = NoHttp.createJsonObjectRequest(url);
        request.add("channel", MeApplication.getChannel());
        request.setCacheKey("newPublishRecommendFragmentCache");
        // Same fallback as the best-recommend request, under its own cache key; code 1 sends the
        // reply to the new-publish grid.
        request.setCacheMode(CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE);
        CallServer.getRequestInstance().add(getActivity(), 1, request, objectListener, true, false);
    }

    /**
     * Shared by all three requests; onSucceed is synchronized, so replies that arrive together do
     * not interleave while updating slideInfos, the adapters and the manager.
     */
    private HttpListener<JSONObject> objectListener = new HttpListener<JSONObject>() {
        @Override
        public synchronized void onSucceed(int what, Response<JSONObject> response) {
            Logcat.d(TAG, ">>>>>>what=" + what);
            if (what == 101){
                try {
                    SlideInfoList slideInfoList = JSON.parseObject(response.get().toString(), SlideInfoList.class);
                    // If parsing throws or data is null, slideInfos keeps its previous contents,
                    // and those are still stored and shown below.
                    if (slideInfoList.getData() != null)
                        slideInfos = slideInfoList.getData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                DownloadService.getDownloadAppManager().setSlideInfos(slideInfos);
                initSlideInfo(slideInfos);
            }else {
                // Any code other than 101 is treated as an app list and passed on with its code; a
                // null data list leaves that grid unchanged.
                try {
                    RecommendDownloadList appListBean = JSON.parseObject(response.get().toString(), RecommendDownloadList.class);
                    List<AppInfo> appInfoList = appListBean.getData();
                    if (appInfoList != null)
                        initRecommendAdapter(what, appInfoList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onFailed(int what, Response<JSONObject> response) {
            // A failure is only logged, so the section stays as it was, or empty if nothing was
            // cached.
            Logcat.d(TAG, "error");
        }
    };

    /**
     * A what of 0 means best recommend; any other value is stored as the new-publish list, but
     * only 1 attaches the adapter to a grid.
     */
    private void initRecommendAdapter(int what, List<AppInfo> appInfos) {
        // A new adapter is built on each call, and its map entry replaces the previous one, so
        // events reach the adapter now on screen.
        recommendAdapter = new RecommendAdapter(appInfos);
        if (what == 0) {
            DownloadService.getDownloadAppManager().setBestRecommendAppInfoList(appInfos);
            mHashMap.put(TAG, recommendAdapter);
        } else {
            DownloadService.getDownloadAppManager().setNewPublishAppInfoList(appInfos);
            mHashMap.put("newPublish" + TAG, recommendAdapter);
        }
        Logcat.d(TAG, ">>>>>>recommendAdapter=" + recommendAdapter);

        recommendAdapter.setRecommendListener(new IAppItemClickListener() {
            @Override
            public void onDownloadClick(int status, AppInfo app) {
                // The item's fields are copied into a DownloadAppInfo, the type the download
                // manager calls below take.
                DownloadAppInfo downloadAppInfo = new DownloadAppInfo();
                downloadAppInfo.setId(app.getId());
                downloadAppInfo.setIcon(app.getIcon());
                downloadAppInfo.setName(app.getName());
                downloadAppInfo.setSize_format(app.getSize_format());
                downloadAppInfo.setUrl(app.getUrl());
                downloadAppInfo.setVersion(app.getVersion());
                downloadAppInfo.setPackage_name(app.getPackage_name());

                // -1 shows the offline warning; 0 starts a download and records it for analytics;
                // 1 asks the listener to switch screens; 2 calls pauseOrResume with false; 3 opens
                // install for the id; 4 opens the package; any other value does nothing.
                switch (status) {
                    case -1:
                        Toast.show(mContext, R.string.disconnect_warn);
                        break;
                    case 0:
                        DownloadService.getDownloadAppManager().createDownloadRequest(downloadAppInfo, true, true);
                        MobclickAgentUtil.analyticsDownloadInfo(mContext, downloadAppInfo.getName(), TAG);
                        break;
                    case 1:
                        mListener.onSkipToManageFragment();
                        break;
                    case 2:
                        DownloadService.getDownloadAppManager().pauseOrResume(false, downloadAppInfo);
                        break;
                    case 3:
                        DownloadService.getDownloadAppManager().openInstallActivity(app.getId());
                        break;
                    case 4:
                        DownloadService.getDownloadAppManager().openApp(app.getPackage_name());
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onItemClick(AppInfo app) {
                Logcat.d(TAG, ">>>>>>");
                // Offline, the detail screen is not opened; online, it receives the item's id and
                // current download status.
                if (!NetworkUtils.isConnectNet()) {
                    Toast.show(mContext, R.string.disconnect_warn);
                    return;
                }
                Intent mIntent = new Intent(mContext, AppDetailInfoActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("id", app.getId());
                bundle.putInt("downloadStatus", app.getDownloadStatus());
                mIntent.putExtras(bundle);
                mContext.startActivity(mIntent);
                MobclickAgentUtil.analyticsCheckDetailInfo(mContext, app.getName(), TAG);
            }
        });

        if (what == 0)
            bestRecommendRV.setAdapter(recommendAdapter);
        else if (what == 1)
            newPublishRV.setAdapter(recommendAdapter);
    }

    /**
     * EventBus calls this on the main thread for each UpdateViewEvent; it pushes the manager's
     * whole download map to both adapters, not only the package named in the event, and does
     * nothing while that map is empty.
     */
    public void onEventMainThread(UpdateViewEvent event) {
        Logcat.d(TAG, ">>>>>>onEventMainThread:" + event.getPackageName());
        HashMap<String, Integer> downloadHashMap = DownloadService.getDownloadAppManager().getDownloadHashMap();
        if (downloadHashMap.size() > 0) {
            // Either list may not have loaded yet
            RecommendAdapter bestRecommendAdapter = mHashMap.get(TAG);
            if (bestRecommendAdapter != null)
                bestRecommendAdapter.updateItem(downloadHashMap);

            RecommendAdapter newPublishAdapter = mHashMap.get("newPublish" + TAG);
            if (newPublishAdapter != null)
                newPublishAdapter.updateItem(downloadHashMap);
        }
    }

    public void setOnRecommendFragmentListener(ISkipToManageFragmentListener mListener) {
        this.mListener = mListener;
    }

    @Override
    public void onSliderClick(BaseSliderView slider) {
        // Offline, a click only shows the warning.
        if (NetworkUtils.isConnectNet()) {
            String jumpValue = slider.getBundle()
                    .get("jumpValue").toString();
            String jumpType = "";

            Logcat.d(TAG, ">>>>>>jumpValue=" + jumpValue);

            // Finds the first slide with the clicked jump value; if none matches, jumpType stays
            // empty and nothing opens.
            for (int i = 0; i < slideInfos.size(); i++) {
                if (slideInfos.get(i).getJumpValue().equals(jumpValue)) {

                    jumpType = slideInfos.get(i).getJumpType();
                    break;
                }
            }
            // Only the "app" type is handled: it opens details with the jump value as the id and a
            // download status of -1.
            if (jumpType.equals("app")){
                Intent mIntent = new Intent(mContext, AppDetailInfoActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("id", jumpValue);
                bundle.putInt("downloadStatus", -1);
                mIntent.putExtras(bundle);
                mContext.startActivity(mIntent);
            }
        } else
            Toast.show(mContext, R.string.disconnect_warn);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with onResume, this marks the analytics page span for "RecommendScreen".
        MobclickAgent.onPageEnd("RecommendScreen");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("RecommendScreen");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logcat.d(TAG, ">>>>>>");
        // Matches the register call in onCreateView, so a later onCreateView can register this
        // fragment again.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logcat.d(TAG, ">>>>>>");
        // Clearing the static reference makes the next getInstance call create a new fragment.
        instance = null;
    }
}
