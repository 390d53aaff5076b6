/*
 * Lets the user search the app catalogue by typed text, by a keyword from a fixed grid, or by a
 * saved history entry. All three paths post message 1001 to mHandler, which checks the network,
 * switches to the results pane and queues an HTTP request. objectListener then parses the reply
 * into appInfoList and builds a fresh adapter whose clicks start, pause or open downloads or open
 * the detail screen. The history is a most-recent-first list of at most ten terms; it is loaded in
 * initData and stored again by finishActivity. Download progress events from EventBus refresh the
 * visible results.
 */
package com.elnedex.store.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.elnedex.store.MeApplication;
import com.elnedex.store.R;
import com.elnedex.store.adapter.SearchAppBeaconAdapter;
import com.elnedex.store.adapter.SearchAppsInfoAdapter;
import com.elnedex.store.adapter.SearchHistoryRecordAdapter;
import com.elnedex.store.eventbus.UpdateViewEvent;
import com.elnedex.store.models.AppInfo;
import com.elnedex.store.models.DownloadAppInfo;
import com.elnedex.store.models.RecommendDownloadList;
import com.elnedex.store.nohttp.CallServer;
import com.elnedex.store.nohttp.HttpListener;
import com.elnedex.store.service.DownloadService;
import com.elnedex.store.utils.Logcat;
import com.elnedex.store.utils.MobclickAgentUtil;
import com.elnedex.store.utils.NetworkUtils;
import com.elnedex.store.utils.SharePreferenceUtil;
import com.elnedex.store.utils.Toast;
import com.umeng.analytics.MobclickAgent;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.rest.CacheMode;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

/**
 * app搜索界面
 */

public class AppSearchActivity extends Activity implements View.OnClickListener {
    /**
     * Both fields point at this activity once onCreate runs; they are used for toasts, layout
     * managers, the request queue and starting the detail screen.
     */
    private Context mContext;
    private Activity activity;
    /**
     * Most recent term first; replaced in initData by the stored list when one exists.
     */
    private LinkedList<String> historyList = new LinkedList<>();
    private SearchAppsInfoAdapter appsInfoAdapter;
    /**
     * Starts empty. Each successful response replaces it; one that fails to parse or has no data
     * gives an empty list.
     */
    private List<AppInfo> appInfoList = new ArrayList<>();
    /**
     * True once the search box has been touched and the keyboard has not been hidden since; it
     * decides whether the back button hides the keyboard or leaves the screen.
     */
    private boolean isShowSoftInputModel = false;
    /**
     * Key under which historyList is stored by finishActivity and read back in initData.
     */
    private static final String HISTORY_RECORD_KEY = "historyRecordKey";
    private static final String TAG = "AppSearchActivity";
    @Bind(R.id.btnBack)
    ImageView btnBack;
    @Bind(R.id.editSearchTxt)
    EditText editSearchTxt;
    @Bind(R.id.btnAppSearch)
    ImageView btnAppSearch;
    @Bind(R.id.searchAppBeaconRV)
    RecyclerView searchAppBeaconRV;
    @Bind(R.id.searchHistoryRecordRV)
    RecyclerView searchHistoryRecordRV;
    @Bind(R.id.searchAppsInfoRV)
    RecyclerView searchAppsInfoRV;
    @Bind(R.id.llDefault)
    LinearLayout llDefault;
    @Bind(R.id.llSearchInfo)
    LinearLayout llSearchInfo;
    @Bind(R.id.llNoneHistoryRecord)
    LinearLayout llNoneHistoryRecord;
    @Bind(R.id.llSearchNoneHint)
    LinearLayout llSearchNoneHint;

    /**
     * setContentView must come before ButterKnife.bind so the bound views exist, and the title
     * feature must be requested before content is set; registering with EventBus here pairs with
     * the unregister in onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_app_search);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        mContext = this;
        activity = this;
        initData();
    }

    /**
     * Configures the keyboard mode, the three panes, the keyword grid, the history list and the
     * results grid; it runs only after views are bound.
     */
    private void initData() {
        Logcat.d(TAG, ">>>>>>this.getWindow().getAttributes().softInputMode=" + this.getWindow().getAttributes().softInputMode);
        // A soft input mode already set for the window is kept; only an unspecified mode is
        // changed to hidden.
        if (this.getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED) {
            this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
        Logcat.d(TAG, ">>>>>>this.getWindow().getAttributes().softInputMode=" + this.getWindow().getAttributes().softInputMode);
        // Returning false lets the edit text still handle the touch itself, so focus and the
        // keyboard behave as usual.
        editSearchTxt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Logcat.d(TAG, ">>>>>>isShowSoftInputModel=" + isShowSoftInputModel);
                isShowSoftInputModel = true;
                return false;
            }
        });
        // The screen starts on the default pane, with both the results pane and the no-results
        // hint hidden.
        llDefault.setVisibility(View.VISIBLE);
        llSearchInfo.setVisibility(View.GONE);
        llSearchNoneHint.setVisibility(View.GONE);
        btnBack.setOnClickListener(this);
        btnAppSearch.setOnClickListener(this);
        GridLayoutManager appBeaconLM = new GridLayoutManager(mContext, 2);
        searchAppBeaconRV.setLayoutManager(appBeaconLM);
        searchAppBeaconRV.setVerticalScrollBarEnabled(false);
        searchAppBeaconRV.setHasFixedSize(true);
        // The keyword grid is filled from a string array resource, shown two per row.
        String[] windVane = getResources().getStringArray(R.array.search_wind_vane);
        List<String> appBeaconList = Arrays.asList(windVane);
        final SearchAppBeaconAdapter searchAppBeaconAdapter = new SearchAppBeaconAdapter(appBeaconList);
        // A keyword tap runs the same search path as the search button but does not add the
        // keyword to history.
        searchAppBeaconAdapter.setOnSearchAppBeaconListener(new SearchAppBeaconAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String keyWord) {
                Message message = new Message();
                message.what = 1001;
                message.obj = keyWord;
                mHandler.sendMessage(message);
            }
        });
        searchAppBeaconRV.setAdapter(searchAppBeaconAdapter);
        LinearLayoutManager historyRecordLM = new LinearLayoutManager(mContext);
        searchHistoryRecordRV.setLayoutManager(historyRecordLM);
        searchHistoryRecordRV.setVerticalScrollBarEnabled(false);
        searchHistoryRecordRV.setHasFixedSize(true);
        Object object = SharePreferenceUtil.getInstance().getObjectValue(HISTORY_RECORD_KEY);
        // A stored value is used only when it is non-null and not an empty string; it is then cast
        // to the list type the history uses.
        if (object != null && !object.equals("")) {
            historyList = (LinkedList) object;
        }
        // With no history the placeholder is shown and no adapter is set, so history taps are only
        // wired when entries exist at start.
        if (historyList.size() == 0) {
            searchHistoryRecordRV.setVisibility(View.GONE);
            llNoneHistoryRecord.setVisibility(View.VISIBLE);
        } else {
            searchHistoryRecordRV.setVisibility(View.VISIBLE);
            llNoneHistoryRecord.setVisibility(View.GONE);
            SearchHistoryRecordAdapter searchHistoryRecordAdapter = new SearchHistoryRecordAdapter(historyList);
            searchHistoryRecordAdapter.setOnSearchHistoryBeaconListener(new SearchHistoryRecordAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(String keyWord) {
                    Message message = new Message();
                    message.what = 1001;
                    message.obj = keyWord;
                    mHandler.sendMessage(message);
                }
            });
            searchHistoryRecordRV.setAdapter(searchHistoryRecordAdapter);
        }
        // The results grid is set up here, but its adapter is only attached when a search response
        // arrives.
        GridLayoutManager appsInfoLM = new GridLayoutManager(mContext, 2);
        searchAppsInfoRV.setLayoutManager(appsInfoLM);
        searchAppsInfoRV.setVerticalScrollBarEnabled(false);
        searchAppsInfoRV.setHasFixedSize(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                Logcat.d(TAG, ">>>>>>isShowSoftInputModel=" + isShowSoftInputModel);
                // When the keyboard was shown, the first press only hides it; the next press saves
                // the history and closes the screen.
                if (isShowSoftInputModel) {
                    softInputHidden();
                } else {
                    finishActivity();
                    finish();
                }
                break;
            case R.id.btnAppSearch:
                String editStr = editSearchTxt.getText().toString();
                // Only an exactly empty string is refused; text of spaces still searches.
                if (editStr.equals("")) {
                    Toast.show(mContext, R.string.search_text_none_warn);
                    return;
                }
                Logcat.d(TAG, ">>>>>>historyList=" + historyList);
                // A new term goes to the front and the oldest drops off past ten: with ten
                // entries, adding "maps" gives eleven, then removeLast leaves ten. A repeated term
                // already at index 3 is moved to the front, so the size does not change.
                int index = historyList.indexOf(editStr);
                if (index == -1) {
                    historyList.addFirst(editStr);
                    if (historyList.size() > 10) {
                        historyList.removeLast();
                    }
                } else {
                    historyList.remove(index);
                    historyList.addFirst(editStr);
                }
                // The search itself runs through the handler, the same path the keyword and
                // history taps use.
                Message message = new Message();
                message.what = 1001;
                message.obj = editStr;
                mHandler.sendMessage(message);
                break;
        }
    }

    /**
     * Clears the flag first, so after this the back button closes the screen.
     */
    private void softInputHidden() {
        isShowSoftInputModel = false;
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        //隐藏软键盘
        imm.hideSoftInputFromWindow(editSearchTxt.getWindowToken(), 0);
    }

    /**
     * Handles only message 1001, whose obj is the keyword; any other what value is ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1001) {
                // Offline, only a toast is shown and the panes stay as they were.
                if (!NetworkUtils.isConnectNet()) {
                    Toast.show(mContext,R.string.disconnect_warn);
                } else {
                    if (isShowSoftInputModel) {
                        softInputHidden();
                    }
                    // The results pane is shown before the request goes out, and any earlier
                    // no-results hint is hidden.
                    llDefault.setVisibility(View.GONE);
                    llSearchNoneHint.setVisibility(View.GONE);
                    llSearchInfo.setVisibility(View.VISIBLE);
                    String keyWord = msg.obj.toString();
                    Logcat.d(TAG, ">>>>>>keyWord=" + keyWord);
                    Request<JSONObject> request = NoHttp.createJsonObjectRequest("https://www.store.example/appstore/api/search");
                    request.add("channel", MeApplication.getChannel());
                    request.add("keyword", keyWord);
                    request.setCacheKey("searchAppsInfoCache");
                    // Results always come from the network; the cache key is set but this mode
                    // does not read from the cache.
                    request.setCacheMode(CacheMode.ONLY_REQUEST_NETWORK);
                    // Each search is queued with request id 0, and its response goes to
                    // objectListener.
                    CallServer.getRequestInstance().add(activity, 0, request, objectListener, true, true);
                    // Every search sent to the server is also reported to the analytics helper
                    // with its keyword.
                    MobclickAgentUtil.analyticsSearchInfo(mContext, keyWord);
                }
            }
        }
    };

    /**
     * Turns each search response into the results list and attaches a new adapter with its click
     * handlers.
     */
    private HttpListener<JSONObject> objectListener = new HttpListener<JSONObject>() {
        @Override
        public void onSucceed(int what, Response<JSONObject> response) {
            Logcat.d(TAG, ">>>>>>response.get()=" + String.valueOf(response.get()));
            // Reset before parsing, so a parse exception or a null data field leaves an empty list
            // rather than the previous results.
            appInfoList = new ArrayList<>();
            try {
                RecommendDownloadList appListBean = JSON.parseObject(response.get().toString(), RecommendDownloadList.class);
                if (appListBean.getData() != null)
                    appInfoList = appListBean.getData();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // An empty result swaps the results pane for the no-results hint; a non-empty one
            // leaves the panes as the handler set them.
            if (appInfoList.size() == 0) {
                llSearchNoneHint.setVisibility(View.VISIBLE);
                llSearchInfo.setVisibility(View.GONE);
            }
            appsInfoAdapter = new SearchAppsInfoAdapter(appInfoList);
            appsInfoAdapter.setOnSearchAppsInfoListener(new SearchAppsInfoAdapter.OnItemClickListener() {
                @Override
                public void onDownloadClick(int status, AppInfo app) {
                    Logcat.d(TAG, ">>>>>>");
                    // Copies the fields the download manager needs from the tapped app into a new
                    // DownloadAppInfo.
                    DownloadAppInfo downloadAppInfo = new DownloadAppInfo();
                    downloadAppInfo.setId(app.getId());
                    downloadAppInfo.setIcon(app.getIcon());
                    downloadAppInfo.setName(app.getName());
                    downloadAppInfo.setSize_format(app.getSize_format());
                    downloadAppInfo.setUrl(app.getUrl());
                    downloadAppInfo.setVersion(app.getVersion());
                    downloadAppInfo.setPackage_name(app.getPackage_name());
                    // Status 0 starts a new download, 1 only warns that it is already running, 2
                    // calls pauseOrResume on the paused download, 3 opens the installer by app id
                    // and 4 launches the installed package; any other value does nothing.
                    switch (status) {
                        case 0:
                            DownloadService.getDownloadAppManager().createDownloadRequest(downloadAppInfo, true, true);
                            break;
                        case 1://进行中
                            Toast.show(mContext, R.string.loading_warn);
                            break;
                        case 2://暂停中
                            DownloadService.getDownloadAppManager().pauseOrResume(false, downloadAppInfo);
                            break;
                        case 3://下载完成
                            DownloadService.getDownloadAppManager().openInstallActivity(app.getId());
                            break;
                        case 4://已安装
                            DownloadService.getDownloadAppManager().openApp(app.getPackage_name());
                            break;
                    }
                }

                // Opens the detail screen, passing the app id and its current download status in
                // the extras.
                @Override
                public void onItemClick(AppInfo app) {
                    Logcat.d(TAG, ">>>>>>");
                    Intent mIntent = new Intent(mContext, AppDetailInfoActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("id", app.getId());
                    bundle.putInt("downloadStatus", app.getDownloadStatus());
                    mIntent.putExtras(bundle);
                    mContext.startActivity(mIntent);
                }

            });
            searchAppsInfoRV.setAdapter(appsInfoAdapter);
        }

        // A failed request is only logged; the UI keeps whatever the handler and any earlier
        // response left on screen.
        @Override
        public void onFailed(int what, Response<JSONObject> response) {
            Logcat.d(TAG, "error");
        }
    };

    /**
     * The system back key finishes through super and then stores the history, while the on-screen
     * back button saves it before calling finish.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Logcat.d(TAG, ">>>>>>");
        finishActivity();
    }

    /**
     * An empty history is never written, so the stored value stays as it was when the list has no
     * entries.
     */
    private void finishActivity() {
        if (historyList.size() > 0) {
            Logcat.d(TAG, "historyList.size()=" + historyList.size());
            SharePreferenceUtil.getInstance().setObjectValue(HISTORY_RECORD_KEY, historyList);
        }
    }

    /**
     * EventBus delivers this on the main thread because of the method name, so the adapter can be
     * touched directly.
     */
    public void onEventMainThread(UpdateViewEvent event) {
        Logcat.d(TAG, ">>>>>>llSearchInfo.getVisibility()=" + llSearchInfo.getVisibility());
        // the results adapter only exists once the first search response has arrived
        if (llSearchInfo.getVisibility() == View.VISIBLE && appsInfoAdapter != null) {
            // Refreshes the download states shown in the results using the manager's map, and
            // skips the update when that map is empty.
            HashMap<String, Integer> downloadHashMap = DownloadService.getDownloadAppManager().getDownloadHashMap();
            if (downloadHashMap.size() > 0) {
                appsInfoAdapter.updateItem(downloadHashMap);
            }
        }
    }

    /**
     * Starts the analytics page timer under TAG; onPause ends it with the same name.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    /**
     * Unregisters from EventBus to match the registration in onCreate, so events stop reaching
     * this activity after it is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
