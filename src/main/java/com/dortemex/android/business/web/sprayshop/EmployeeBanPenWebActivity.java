/*
 * Hosts an H5 spray-workshop page in an X5 bridge web view and answers its JS calls for tokens,
 * back handling, title bar visibility, closing and photos. onCreate binds the views and injects
 * the route extras. It then takes the URL from an H5Config extra, or from a flag-based default,
 * loads the page and registers the handlers. For photos, the page's callback is kept and
 * banpenModels and a start index are built. After camera and storage permission is held,
 * TakePhotoForBanPenActivity opens, and onActivityResult rebuilds each group's pictures and
 * returns them as JSON through the kept callback. A back press goes first to a callback the page
 * registered, then to web history, then closes the screen.
 */
package com.dortemex.android.business.web.sprayshop;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;
import com.tencent.smtt.sdk.WebView;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.model.H5Config;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.web.main.LanHuBridgeWebView;
import com.dortemex.android.business.web.main.h5.R;
import com.dortemex.android.business.web.sprayshop.model.BanpenData;
import com.dortemex.android.business.web.sprayshop.model.BanpenModel;
import com.dortemex.android.business.web.sprayshop.model.ImgModel;
import com.dortemex.android.business.web.sprayshop.model.QualityImg;
import com.dortemex.android.lib.util.android.UiHelper;
import com.dortemex.android.lib.web.jsbridge.BridgeWebView;
import com.dortemex.android.lib.web.jsbridge.JsCallback;
import com.dortemex.android.platform.tool.PreviewPicActivity;
import com.dortemex.android.platform.tool.model.ViewPicCommonModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import logging.Logger2;
import permission.PermissionRequester;
import app.permission2.PermissionResultListener;

@Route(path = "/h5/sprayWorkShop")
public class EmployeeBanPenWebActivity extends TuhuShopBaseActivity {
    /**
     * Read only when webUrl is empty, to pick the default address through getBanPenH5Url.
     */
    @Autowired(name = "H5_FLAG")
    public int H5_FLAG;

    /**
     * Shown until the page reports its own title, which onReceivedTitle writes over it.
     */
    @Autowired(name = "title")
    public String mTitle;

    private LinearLayout titleBarLayout;
    private LinearLayout backButtonLayout;
    private TextView titleView;
    private LanHuBridgeWebView webView;
    private ProgressBar progressBar;
    private View statusBarView;

    private H5Config h5Config;
    private String webUrl;
    /**
     * Callback of the latest photographInPhoto request that went on to the camera;
     * onActivityResult answers it with the updated groups.
     */
    private JsCallback photoCallback;
    /**
     * Once the page sets this, every back press is passed to the page instead of going through
     * history or closing; the shown code never clears it.
     */
    private JsCallback backCallback;
    private BanpenData banpenData;
    /**
     * Flat index of the selected picture across all groups, computed by preparePhotoData and read
     * by takePhoto; isAddPhoto marks that a new photo goes after a full group.
     */
    private int picIndex;
    private boolean isAddPhoto;
    private ArrayList<BanpenModel> banpenModels;

    /**
     * Shared by the title bar back button and the hardware back key, so both follow the same
     * order: page callback, then web history, then close.
     */
    private void goBackOrFinish() {
        if (backCallback != null) {
            backCallback.onCallBack("");
        } else {
            if (!webView.canGoBack()) {
                finishTransparent();
            } else {
                webView.goBack();
            }
        }
    }

    /**
     * Runs only when the X5 extension is available; otherwise the video settings are skipped.
     */
    private void configureVideoParams() {
        if (webView.getX5WebViewExtension() != null) {
            Bundle videoParams = new Bundle();
            videoParams.putBoolean("standardFullScreen", false);
            videoParams.putBoolean("supportLiteWnd", true);
            videoParams.putInt("DefaultVideoScreen", 2);

            webView.getX5WebViewExtension().invokeMiscMethod("setVideoParams", videoParams);
        }
    }

    /**
     * Leaves webUrl null when no H5Config extra arrives, and initWebView then falls back to the
     * flag-based address.
     */
    private void resolveWebUrl() {
        if (getIntent().getExtras() != null) {
            h5Config = (H5Config) getIntent().getExtras().get("H5Config");
        }
        if (h5Config != null) {
            // Debug builds choose between the UT and work addresses by environment code, and
            // release builds always use the release address.
            if (AppConfig.isDebug) {
                // environment codes from 50 upward use the UT address
                if (AppConfig.apiEnvironmentCode >= 50) {
                    webUrl = h5Config.getUtUrl();
                } else {
                    webUrl = h5Config.getWorkUrl();

                }
            } else {
                webUrl = h5Config.getReleaseUrl();
            }
        }
    }

    /**
     * A forced refresh happens only for params.isForceRefresh true, e.g.
     * {"params":{"isForceRefresh":true}}; missing params or unparseable data still answer with a
     * normal token.
     */
    private void handleGetToken(String data, JsCallback jsCallback) {
        try {
            JSONObject jsonObject = new JSONObject(data).optJSONObject("params");
            if (jsonObject != null) {
                getH5Token(jsCallback, jsonObject.optBoolean("isForceRefresh"));
            } else {
                getH5Token(jsCallback, false);
            }
        } catch (Exception e) {
            getH5Token(jsCallback, false);
            e.printStackTrace();
        }
    }

    /**
     * Same parsing as handleGetToken; only the handler name the page calls differs.
     */
    private void handleGetTokenInPhoto(String data, JsCallback jsCallback) {
        try {
            JSONObject jsonObject = new JSONObject(data).optJSONObject("params");
            if (jsonObject != null) {
                getH5Token(jsCallback, jsonObject.optBoolean("isForceRefresh"));
            } else {
                getH5Token(jsCallback, false);
            }
        } catch (Exception e) {
            getH5Token(jsCallback, false);
            e.printStackTrace();
        }
    }

    /**
     * picPosition holds [group, picture]. In preview mode, all groups' pictures are flattened into
     * one list named "title-n" with domain plus url, and k is their flat start index. Example:
     * groups holding 3, 2 and 4 pictures with position [2,1] give k = 3 + 2 + 1 = 6, the second
     * picture of the third group. Position [0,0] skips the counting and gives k = 0.
     */
    private void handlePhotographInPhoto(String data, final JsCallback jsCallback) {
        if (banpenData != null) {
            banpenData = null;
        }
        banpenData = JSON.parseObject(data, BanpenData.class);
        if (banpenData.isOnlyPreview()) {
            try {
                int k = 0;
                ArrayList<ViewPicCommonModel> modelList = new ArrayList<>();

                int postionx = banpenData.getPicPosition().get(0);
                int postiony = banpenData.getPicPosition().get(1);


                for (int i = 0; i < banpenData.getData().size(); i++) {
                    BanpenModel banpenModel = banpenData.getData().get(i);
                    int imgSize = banpenModel.getPicUrls() == null ? 0 : banpenModel.getPicUrls().size();

                    if (banpenModel.getPicUrls() != null) {
                        for (int j = 0; j < banpenModel.getPicUrls().size(); j++) {
                            ViewPicCommonModel model = new ViewPicCommonModel();
                            model.setDisplayName(banpenModel.getTitle() + "-" + (j + 1));
                            model.setUrl(banpenModel.getPicUrls().get(j).getDoMain() + banpenModel.getPicUrls().get(j).getUrl());
                            modelList.add(model);
                        }
                    }
                    // count the pictures before the selected group to find the preview start index
                    if (banpenData.getPicPosition().get(1) != 0 || banpenData.getPicPosition().get(0) != 0) {
                        // Once postionx drops below zero, neither branch adds, so groups after the
                        // selected one are not counted.
                        if (postionx == 0) {
                            if (postiony != 0) {
                                k += postiony;
                            }

                        } else if (postionx > 0) {
                            if (banpenModel.getPicUrls() != null) {
                                k += imgSize;
                            }
                        }
                        postionx--;
                    }
                }


                // A preview with no pictures at all falls through to taking photos instead.
                if (modelList.size() != 0) {
                    Intent intent = new Intent(this, PreviewPicActivity.class);
                    intent.putExtra("pics", modelList);
                    intent.putExtra("defaultIndex", k);
                    startActivity(intent);
                    UiHelper.openTransparent(this);
                } else {
                    this.photoCallback = jsCallback;
                    preparePhotoData(banpenData);
                }

            } catch (Exception e) {
                e.printStackTrace();

            }

        } else {
            this.photoCallback = jsCallback;
            preparePhotoData(banpenData);
        }
    }

    private void handleSetBackListener(String data, JsCallback jsCallback) {
        backCallback = jsCallback;
    }

    private void handleClosePage(String data, JsCallback jsCallback) {
        finishTransparent();
    }

    /**
     * Missing params leave the bar unchanged, but params without isShow read as false and hide it.
     */
    private void handleShowTitleBar(String data, JsCallback jsCallback) {
        try {
            JSONObject jsonObject = new JSONObject(data).optJSONObject("params");
            if (jsonObject == null) {
                return;
            }
            boolean showTitleBar = jsonObject.optBoolean("isShow");
            if (showTitleBar) {
                Logger2.i("showTitleBar = true");
                titleBarLayout.setVisibility(View.VISIBLE);
            } else {
                Logger2.i("showTitleBar = false");
                titleBarLayout.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Computes picIndex and isAddPhoto for the camera screen. A group with no pictures counts as
     * one slot (imgNum 1, num 0). Each earlier group adds its slot count, and the selected group
     * adds the picture index y. If y equals that group's size, the photo is appended and the index
     * steps back one. Example: sizes 0, 2, 3 with position [2,3] give 1 + 2 + 3 = 6, then
     * isAddPhoto and picIndex 5.
     */
    private void preparePhotoData(BanpenData banpenData) {
        List<Integer> picPosition = banpenData.getPicPosition();
        List<BanpenModel> modelList = banpenData.getData();
        int postinX, postionY;

        // The fields are reused between requests, so they are reset each time.
        picIndex = 0;
        isAddPhoto = false;


        if (picPosition.get(0) != 0 || picPosition.get(1) != 0) {
            postinX = picPosition.get(0);
            postionY = picPosition.get(1);
        } else {
            postinX = postionY = 0;
        }

        // A new list, but it holds the same model objects as banpenData, which setNum and
        // setImgNum change in place.
        banpenModels = new ArrayList<>();
        for (BanpenModel banpenModel : modelList) {
            int imgSize = banpenModel.getPicUrls() == null ? 0 : banpenModel.getPicUrls().size();
            if (banpenModel.getPicUrls() == null || banpenModel.getPicUrls().size() == 0) {
                banpenModel.setImgNum(1);
                banpenModel.setNum(0);
                if (postinX > 0) {
                    picIndex += 1;
                }

            } else {
                if (postinX >= 0) {
                    if (postinX > 0) {
                        picIndex += imgSize;
                    } else if (postionY != 0) {
                        picIndex += postionY;
                    }
                    // the selected group is full, so the new photo is appended after it
                    if (postinX == 0) {
                        if (postionY == imgSize && postionY != 0) {
                            isAddPhoto = true;
                            picIndex = picIndex - 1;
                        }
                    }
                }
                banpenModel.setNum(banpenModel.getPicUrls().size());
                banpenModel.setImgNum(banpenModel.getPicUrls().size());
            }

            banpenModels.add(banpenModel);
            postinX--;
        }

        // The camera opens only once permission is held; if the user cancels, the page gets no
        // answer.
        PermissionRequester.requestCameraStorage(EmployeeBanPenWebActivity.this, new PermissionResultListener() {
            @Override
            public void onHasPermission() {
                takePhoto();
            }

            @Override
            public void onUserCancelPermission(String... permissions) {
            }
        });
    }

    private void initTitleBar() {
        backButtonLayout.setOnClickListener(v -> {
            goBackOrFinish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        titleView.setText(mTitle);
        setTitleBarColor(statusBarView, R.color.th_color_white);
    }

    /**
     * Each bridge name is routed to its private handle method, which receives the raw JSON string
     * from the page.
     */
    private void initWebView() {
        webView.setWebResourceUrl(TextUtils.isEmpty(webUrl) ? getBanPenH5Url(H5_FLAG) : webUrl);
        String url = TextUtils.isEmpty(webUrl) ? getBanPenH5Url(H5_FLAG) : webUrl;
        webView.loadUrl(url);
        JSHookAop.loadUrl(webView, url);
        webView.registerHandler("getToken", (data, jsCallback) -> {
            handleGetToken(data, jsCallback);
        });
        webView.registerHandler("getTokenInPhoto", (data, jsCallback) -> {
            handleGetTokenInPhoto(data, jsCallback);
        });
        webView.registerHandler("photographInPhoto", (data, jsCallback) -> {
            handlePhotographInPhoto(data, jsCallback);
        });
        webView.registerHandler("setBackListener", (data, jsCallback) -> {
            handleSetBackListener(data, jsCallback);
        });
        webView.registerHandler("closePage", (data, jsCallback) -> {
            handleClosePage(data, jsCallback);
        });
        webView.registerHandler("showTitleBar", (data, jsCallback) -> {
            handleShowTitleBar(data, jsCallback);
        });
        // The bar is hidden at 100 and is not shown again by the code here.
        webView.setProgressAndTitle(new BridgeWebView.ProgressAndTitleListener() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                titleView.setText(title);
            }

        });
    }


    /**
     * position is sent only when above 0 and isAdd only when true, so the camera screen falls back
     * to its own defaults otherwise. Request code 8001 is the one onActivityResult matches.
     */
    private void takePhoto() {
        Intent intent = new Intent(this, TakePhotoForBanPenActivity.class);
        intent.putExtra("currentIndex", 0);
        intent.putExtra("qualityStatus", 0);
        if (picIndex > 0) {
            intent.putExtra("position", picIndex);
        }
        if (isAddPhoto) {
            intent.putExtra("isAdd", isAddPhoto);
        }
        intent.putExtra("qualityPhotoModels", banpenModels);
        startActivityForResult(intent, 8001);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result code is not checked; any 8001 result whose extras carry "imglist" is applied.
        if (requestCode == 8001 && data != null) {
            if (data.getExtras() != null) {
                ArrayList<QualityImg> list = (ArrayList<QualityImg>) data.getExtras().get("imglist");
                if (banpenModels != null && list != null) {
                    int length = banpenModels.size();
                    // Every group's list is cleared and then rebuilt from the returned images
                    // whose position equals the group index and whose net URL is set. Groups with
                    // no match end with null picUrls. Example: positions [0, 0, 2] give group 0
                    // two pictures, group 1 null and group 2 one.
                    for (int index = 0; index < length; index++) {
                        banpenModels.get(index).setPicUrls(null);
                        for (int i = 0; i < list.size(); i++) {
                            if (index == list.get(i).getPosition() && list.get(i).getNetUrl() != null) {
                                ImgModel model = new ImgModel();
                                model.setDoMain(list.get(i).getDomain());
                                model.setUrl(list.get(i).getPath());
                                if (banpenModels.get(index).getPicUrls() == null) {
                                    banpenModels.get(index).setPicUrls(new ArrayList<ImgModel>());
                                }
                                banpenModels.get(index).getPicUrls().add(model);
                            }
                        }
                    }
                    banpenData.setData(banpenModels);
                    Logger2.d("imglist  size:" + list.size());
                    String json = JSON.toJSONString(banpenModels);
                    photoCallback.onCallBack(json);
                }
            }
        }
    }

    /**
     * Views must be bound before initTitleBar, injection must precede initTitleBar (mTitle) and
     * initWebView (H5_FLAG), and resolveWebUrl must run before initWebView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ban_pen_web);

        titleBarLayout = findViewById(R.id.ll_title_bar);
        backButtonLayout = findViewById(R.id.ll_back);
        titleView = findViewById(R.id.tv_title);
        webView = findViewById(R.id.wb);
        progressBar = findViewById(R.id.pb);
        statusBarView = findViewById(R.id.status_bar);
        ARouter.getInstance().inject(this);
        initTitleBar();
        resolveWebUrl();
        initWebView();
        configureVideoParams();
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here so the activity's default finish never runs directly.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            goBackOrFinish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void permissionAllowed(int permissionCode, String[] permissions) {
        // Permission code 5 from the base class also opens the camera, using whatever picIndex and
        // banpenModels the last preparePhotoData left.
        if (permissionCode == 5) {
            takePhoto();
        }
    }
}
