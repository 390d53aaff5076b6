/*
 * Shows the details of one store app and drives its download button. onCreate binds the views,
 * registers for event-bus updates and reads the app id and an initial download state from the
 * intent extras, then getData requests the detail JSON. On success, the response listener parses
 * the body into detailInfo, fills the text fields and button, and builds the screenshot slider.
 * downloadStatus is shared by initData, the button's click handler and the install-event handler,
 * which each move it between the states listed on its declaration. The event-bus registration made
 * in onCreate is removed in onDestroy.
 */
package com.elnedex.store.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.elnedex.store.R;
import com.elnedex.store.eventbus.UpdateViewEvent;
import com.elnedex.store.models.AppDetailInfo;
import com.elnedex.store.models.DownloadAppInfo;
import com.elnedex.store.nohttp.CallServer;
import com.elnedex.store.nohttp.HttpListener;
import com.elnedex.store.service.DownloadService;
import com.elnedex.store.utils.Logcat;
import com.elnedex.store.utils.MobclickAgentUtil;
import com.elnedex.store.utils.NetworkUtils;
import com.elnedex.store.utils.Sizetransition;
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

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONObject;

public class AppDetailInfoActivity extends Activity implements BaseSliderView.OnSliderClickListener {

    private static final String TAG = "AppDetailInfoActivity";
    @Bind(R.id.ivAppLogo)
    ImageView ivAppLogo;
    @Bind(R.id.tvAppName)
    TextView tvAppName;
    @Bind(R.id.ivAppScores)
    RatingBar ivAppScores; // AppScores 评分
    @Bind(R.id.tvDownloadTimes)
    TextView tvDownloadTimes;
    @Bind(R.id.tvAppSize)
    TextView tvAppSize;
    @Bind(R.id.tvAppVersion)
    TextView tvAppVersion;
    @Bind(R.id.tvReleaseTime)
    TextView tvReleaseTime;
    @Bind(R.id.tvDeveloper)
    TextView tvDeveloper;
    @Bind(R.id.tvSystemNeed)
    TextView tvSystemNeed;
    @Bind(R.id.btnDownload)
    Button btnDownload;
    @Bind(R.id.photoSlider)
    SliderLayout photoSlider;
    @Bind(R.id.tvDescDetail)
    TextView tvDescDetail;

    /**
     * Kept so the anonymous click listener can hand the activity to the toast and analytics
     * helpers.
     */
    private Context mContext;
    /**
     * Built in initData from the parsed details and passed to the download manager on each button
     * action. It stays null until a response has been parsed.
     */
    private DownloadAppInfo downloadAppInfo;
    /**
     * Besides the listed values, -1 means the state is not yet known; initData then replaces it
     * with the download manager's entry or 0.
     */
    private int downloadStatus = -1; //0:点击下载，1：下载中，2：点击暂停，3：点击安装，4：点击打开, 5:点击升级
    /**
     * Replaced by the download manager's own map in initData whenever the state has to be looked
     * up.
     */
    private HashMap<String, Integer> downloadHashMap = new HashMap<>();
    /**
     * Empty until initData runs, so install events that arrive before the details load never match
     * it.
     */
    private String packagename = "";
    /**
     * Set by the response listener. initData and initPhotoData both read it, so they run only
     * after a successful parse.
     */
    private AppDetailInfo.DetailInfo detailInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_app_detail_info);

        mContext = this;

        ButterKnife.bind(this);

        // Registration happens before the request is sent. Install events delivered while the
        // details are loading are received, but they only take effect once packagename is set.
        EventBus.getDefault().register(this);

        // 获取Bundle
        Bundle myBundle = this.getIntent().getExtras();
        String id = myBundle.getString("id");
        // Bundle.getInt returns 0 when this extra is missing, so a caller that omits it gets the
        // plain download state. Only an explicit -1 makes initData look the state up.
        downloadStatus = myBundle.getInt("downloadStatus");
        Logcat.d(TAG, ">>>>>>id=" + id + ";;;downloadStatus=" + downloadStatus);

        getData(id);
    }

    // 获取数据
    private void getData(String id) {
        Logcat.d(TAG, ">>>>>>");
        Request<JSONObject> request = NoHttp.createJsonObjectRequest("https://www.store.example/appstore/api/getDetail");
        request.add("id", id);
        request.setCacheKey("appDetailInfoCache" + id);
        // The network is tried first, and the cached reply under this per-id key is used only if
        // that fails. For id 42 the key is "appDetailInfoCache42", so each app has its own cached
        // detail.
        request.setCacheMode(CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE);

        // The 0 is the request code that comes back as what in the listener callbacks.
        CallServer.getRequestInstance().add(this, 0, request, objectListener, true, true);
    }

    private HttpListener<JSONObject> objectListener = new HttpListener<JSONObject>() {
        @Override
        synchronized public void onSucceed(int what, Response<JSONObject> response) {
            try {
                Logcat.d(TAG, ">>>>>>");

                // The response object is turned back into text and parsed again into the
                // AppDetailInfo model, whose data part holds every field shown.
                AppDetailInfo dInfo = JSON.parseObject(response.get().toString(), AppDetailInfo.class);
                detailInfo = dInfo.getData();

                initData();
                initPhotoData();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailed(int what, Response<JSONObject> response) {
            // Only logs the failure; nothing on screen changes and the button keeps no click
            // handler.
            Logcat.d(TAG, ">>>>>>response.getException().getMessage()=" + response.getException().getMessage());
        }
    };

    // 初始化详情页数据
    private void initData() {
        // 获取下载状态
        if (downloadStatus == -1) {
            // When the caller passed -1, the state comes from the download manager's map, keyed by
            // package name. Apps the manager does not track default to 0, the plain download
            // state.
            downloadHashMap = DownloadService.getDownloadAppManager().getDownloadHashMap();
            if (downloadHashMap.containsKey(detailInfo.getPackage_name())) {
                downloadStatus = downloadHashMap.get(detailInfo.getPackage_name());
            } else {
                downloadStatus = 0;
            }
        }
        if (downloadStatus == 0) {
            btnDownload.setText("下载");
        } else if (downloadStatus == 1) {
            btnDownload.setText("下载中");
        } else if (downloadStatus == 2) {
            btnDownload.setText("继续下载");
        } else if (downloadStatus == 3) {
            btnDownload.setText("安装");
        } else if (downloadStatus == 4) {
            btnDownload.setText("打开");
        } else if (downloadStatus == 5) {
            btnDownload.setText("升级");
        }

        // For states 0 to 5 the label comes from string resources. Any other value leaves the
        // button text unchanged.
        if (downloadStatus == 0) {
            btnDownload.setText(getResources().getString(R.string.download));
        } else if (downloadStatus == 1) {
            btnDownload.setText(getResources().getString(R.string.downloading));
        } else if (downloadStatus == 2) {
            btnDownload.setText(getResources().getString(R.string.continue_downloading));
        } else if (downloadStatus == 3) {
            btnDownload.setText(getResources().getString(R.string.install));
        } else if (downloadStatus == 4) {
            btnDownload.setText(getResources().getString(R.string.open));
        } else if (downloadStatus == 5) {
            btnDownload.setText(getResources().getString(R.string.upgrade));
        }

        Glide.with(this).load(detailInfo.getIcon()).centerCrop().crossFade().into(ivAppLogo);
        tvAppName.setText(detailInfo.getName());
        // A score that is not numeric makes Float.valueOf throw. The listener's catch absorbs it,
        // and every field after this one stays unset.
        ivAppScores.setRating(Float.valueOf(detailInfo.getScores()));
        Logcat.d(TAG, ">>>>>>detailInfo.getVirtual_download_times()=" + detailInfo.getVirtual_download_times());
        // The raw count must parse as an int before it is passed to Sizetransition.FormetunitSize;
        // the localized suffix is then appended.
        tvDownloadTimes.setText(Sizetransition.FormetunitSize(Integer.parseInt(detailInfo.getVirtual_download_times())) + getResources().getString(R.string.detail_download_info));
        // "大小：28.2MB"
        tvAppSize.setText(getResources().getString(R.string.detail_size_info) + detailInfo.getSize_format());
        //"版本：2.6.1"
        tvAppVersion.setText(getResources().getString(R.string.detail_version_info) + detailInfo.getVersion());
        //"上架：2016-08-18"
        tvReleaseTime.setText(getResources().getString(R.string.detail_release_time_info) + detailInfo.getRelease_time());
        //"开发：OPPO"
        tvDeveloper.setText(getResources().getString(R.string.detail_developer_info) + detailInfo.getDeveloper());
        //"系统：Android 2.3 以上"
        tvSystemNeed.setText(getResources().getString(R.string.detail_system_needs_info) + detailInfo.getSystem_need());
        //"应用描述"
        tvDescDetail.setText(Html.fromHtml(detailInfo.getDesc()));

        // 下载App Info
        downloadAppInfo = new DownloadAppInfo();
        // The download record copies only what the download manager needs from the details. The
        // package name is also kept in packagename so install events can be matched.
        downloadAppInfo.setId(detailInfo.getId());
        downloadAppInfo.setIcon(detailInfo.getIcon());
        downloadAppInfo.setName(detailInfo.getName());
        downloadAppInfo.setSize_format(detailInfo.getSize_format());
        downloadAppInfo.setUrl(detailInfo.getUrl());
        downloadAppInfo.setVersion(detailInfo.getVersion());
        packagename = detailInfo.getPackage_name();
        downloadAppInfo.setPackage_name(packagename);

        btnDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the actions that start or resume a transfer (states 0, 2 and 5) require a
                // connection. Pausing, installing and opening also work offline.
                if (downloadStatus == 0 || downloadStatus == 2 || downloadStatus == 5) {
                    if (!NetworkUtils.isConnectNet()) {
                        Toast.show(mContext, R.string.disconnect_warn);
                        return;
                    }
                }
                // States 0 and 5 create a new request and move to 1. State 1 pauses and moves to
                // 2, and state 2 resumes and moves back to 1. States 3 and 4 hand off to install
                // or launch without changing the state.
                if (downloadStatus == 0) {
                    btnDownload.setText("下载中");
                    downloadStatus = 1;
                    DownloadService.getDownloadAppManager().createDownloadRequest(downloadAppInfo, true, true);
                    // 统计
                    MobclickAgentUtil.analyticsDownloadInfo(mContext, downloadAppInfo.getName(), TAG);
                } else if (downloadStatus == 1) {
                    DownloadService.getDownloadAppManager().pauseOrResume(true, downloadAppInfo);
                    btnDownload.setText("继续下载");
                    downloadStatus = 2;
                } else if (downloadStatus == 2) {
                    btnDownload.setText("下载中");
                    downloadStatus = 1;
                    DownloadService.getDownloadAppManager().pauseOrResume(false, downloadAppInfo);
                } else if (downloadStatus == 3) {
                    DownloadService.getDownloadAppManager().openInstallActivity(downloadAppInfo.getId());
                } else if (downloadStatus == 4) {
                    DownloadService.getDownloadAppManager().openApp(downloadAppInfo.getPackage_name());
                } else if (downloadStatus == 5) {
                    // An upgrade starts a new download request, like state 0, but records no
                    // analytics event.
                    btnDownload.setText("下载中");
                    downloadStatus = 1;
                    DownloadService.getDownloadAppManager().createDownloadRequest(downloadAppInfo, true, true);
                }
            }
        });
    }

    private void initPhotoData() {
        // A null photo list throws on the next line; the listener's catch absorbs it and the
        // slider stays empty.
        List<String> photoList = detailInfo.getPhoto();
        // The LinkedHashMap keeps insertion order, so slides follow the photo list and are keyed
        // "0", "1" and so on by position.
        HashMap<String, String> url_maps = new LinkedHashMap<String, String>();
        for (int i = 0; i < photoList.size(); i++) {
            url_maps.put(String.valueOf(i), photoList.get(i));
        }
        for (String name : url_maps.keySet()) {
            // Each slide shows its index as its description and scales its image to fit. It
            // reports clicks to this activity and carries the index under "extra" in its bundle.
            TextSliderView textSliderView = new TextSliderView(mContext);
            textSliderView
                    .description(name)
                    .image(url_maps.get(name))
                    .setScaleType(BaseSliderView.ScaleType.Fit);
            textSliderView
                    .setOnSliderClickListener(this);
            //add your extra information
            textSliderView.bundle(new Bundle());
            textSliderView.getBundle()
                    .putString("extra", name);
            photoSlider.addSlider(textSliderView);
        }
        // The slider is configured after all slides are added: accordion transitions, indicator at
        // bottom centre, and 4000 ms per slide.
        photoSlider.setPresetTransformer(SliderLayout.Transformer.Accordion);
        photoSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        photoSlider.setCustomAnimation(new DescriptionAnimation());
        photoSlider.setDuration(4000);
    }

    /**
     * The event bus calls this on the main thread for each posted UpdateViewEvent. It switches the
     * button to open only when the event reports an installed package equal to this screen's app.
     */
    public void onEventMainThread(UpdateViewEvent event) {
        Logcat.d(TAG, ">>>>>>onEventMainThread:" + event.getPackageName());
        if (event.getIsInstalled() == 1) {
            if (event.getPackageName().equals(packagename)) {
                btnDownload.setText("打开");
                downloadStatus = 4;
            }
        }
    }

    @Override
    public void onSliderClick(BaseSliderView slider) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the calls in onPause, so each visit is timed from resume to pause.
        MobclickAgent.onPageStart(TAG);  //统计页面
        MobclickAgent.onResume(this);   //统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
        Logcat.d(TAG, ">>>>>>");
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Finishing on stop ends the activity whenever it leaves the screen, which leads to
        // onDestroy and the event-bus unregistration.
        this.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logcat.d(TAG, ">>>>>>");
        // After this call the destroyed activity receives no further UpdateViewEvent deliveries.
        EventBus.getDefault().unregister(this);
    }
}
