/*
 * Hosts an H5 page in a bridge web view and connects the page's JavaScript handlers to native
 * token fetching, picture preview, camera capture and back handling. onCreate binds the views,
 * reads an optional H5Config extra to choose the URL, then loads the page and registers the
 * handlers. When the page asks for a photo, its JSON becomes previewData, prepareTakePhoto builds
 * banpenList and a start position, and after camera permission the capture screen opens with
 * request 8001. onActivityResult rebuilds each module's picture list from the returned images and
 * answers the page through the saved photoCallback.
 */
package cn.dortemex.merchant.employee;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.employee.model.QualityImg;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.tencent.smtt.sdk.WebView;
import com.dortemex.android.business.base.AppConfig;
import app.permission2.PermissionResultListener;
import permission.PermissionRequester;

import com.dortemex.android.lib.util.android.UiHelper;
import com.dortemex.android.lib.util.log.AppLog;
import com.dortemex.android.midlib.lanhu.base.BaseV2Activity;
import com.dortemex.android.midlib.lanhu.jsbridge.BridgeWebView;
import com.dortemex.android.midlib.lanhu.jsbridge.CallBackFunction;
import com.dortemex.android.platform.tool.PreviewPicActivity;
import com.dortemex.android.platform.tool.model.ViewPicCommonModel;
import com.dortemex.android.business.base.model.H5Config;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EmployeeBanPenWebActivity extends BaseV2Activity {
    /**
     * Filled by ARouter injection before the title bar is set up, then replaced by any title the
     * page reports.
     */
    public String mTitle;

    /**
     * Passed to getBanPenH5Url whenever no H5Config URL is available.
     */
    public int H5_FLAG;

    //--------title--------
    @ViewInject(R.id.status_bar)
    private View statusBar;
    @ViewInject(R.id.ll_back)
    private LinearLayout backLayout;
    @ViewInject(R.id.tv_title)
    private TextView titleView;
    @ViewInject(R.id.ll_title_bar)
    private LinearLayout titleBar;
    //---------web------------
    @ViewInject(R.id.wb)
    private BridgeWebView webView;
    @ViewInject(R.id.pb)
    private ProgressBar progressBar;

    /**
     * Modules handed to the capture screen, indexed like the page's modules; the same objects are
     * rewritten in onActivityResult and serialized back.
     */
    private ArrayList<BanpenModel>banpenList;
    /**
     * Payload from the latest photographInPhoto call.
     */
    private BanpenPreviewData previewData;
    /**
     * Flat index, across all modules' picture slots, where capture should start.
     */
    private int photoPosition;
    /**
     * True when the chosen slot lies just past its module's last picture, so capture should
     * append.
     */
    private boolean addFlag;
    private H5Config h5Config;
    private String h5Url;

    /**
     * Once the page registers it, every back press is forwarded to the page instead of navigating.
     */
    private CallBackFunction backListener;
    /**
     * Answered in onActivityResult with the updated module list.
     */
    private CallBackFunction photoCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ban_pen_web);
        // Views must be bound and extras injected before requestHasGuide uses titleView and
        // mTitle.
        ViewUtils.inject(this);
        ARouter.getInstance().inject(this);
        requestHasGuide();
        // Must run before initWebView so h5Url is known when the page loads.
        checkGuideIfNeeded();
        initWebView();
        setupX5VideoParams();
    }

    private void checkGuideIfNeeded() {
        // Without extras h5Config stays null, h5Url stays empty and the flag-based URL is used.
        if (getIntent().getExtras()!=null){
            h5Config = (H5Config) getIntent().getExtras().get("H5Config");
        }
        if (h5Config != null) {
            // Debug builds pick by version code: 50 or higher uses the UT URL, 49 uses the work
            // URL; release builds always use the release URL.
            if (AppConfig.isDebug) {
                if (AppConfig.versionCode >= 50){
                    h5Url = h5Config.getUtUrl();
                }else {
                    h5Url = h5Config.getWorkUrl();
                }
            } else {
                h5Url = h5Config.getReleaseUrl();
            }
        }
    }

    /**
     * Wires the title bar: back clicks go through handleBack, the injected title is shown and the
     * status bar gets th_color_white.
     */
    private void requestHasGuide() {
        backLayout.setOnClickListener((View v) -> onBackClick(v));
        titleView.setText(mTitle);
        setTitleBarColor(statusBar, R.color.th_color_white);
    }

    private void initWebView(){
        // Resource URL and loaded URL follow the same choice, so they never differ.
        webView.setWebResourceUrl(TextUtils.isEmpty(h5Url)?getBanPenH5Url(H5_FLAG):h5Url);
        webView.loadUrl(TextUtils.isEmpty(h5Url)?getBanPenH5Url(H5_FLAG):h5Url);

        // Reads params.isForceRefresh; missing params or unparsable data fall back to a non-forced
        // request, so every path hands the callback to getH5Token.
        webView.registerHandler("getToken", (String data, CallBackFunction function) -> {
            try {
                JSONObject obj = new JSONObject(data);
                JSONObject params = obj.optJSONObject("params");
                if (params != null) {
                    boolean isForce = params.optBoolean("isForceRefresh");
                    getH5Token(function, isForce);
                } else {
                    getH5Token(function,false);
                }
            } catch (Exception e) {
                getH5Token(function,false);
                e.printStackTrace();
            }
        });
        // Same handling as getToken under the name the photo screen calls.
        webView.registerHandler("getTokenInPhoto", (String data, CallBackFunction function) -> {
            try {
                JSONObject obj = new JSONObject(data);
                JSONObject params = obj.optJSONObject("params");
                if (params != null) {
                    boolean isForce = params.optBoolean("isForceRefresh");
                    getH5Token(function, isForce);
                } else {
                    getH5Token(function,false);
                }
            } catch (Exception e) {
                getH5Token(function,false);
                e.printStackTrace();
            }
        });

        // Preview-only requests open the picture viewer; anything else, or a preview with no
        // pictures, keeps the callback and starts capture.
        webView.registerHandler("photographInPhoto", (String data, CallBackFunction function) -> {
             if (previewData !=null){
                 previewData = null;
             }
            previewData = com.alibaba.fastjson.JSONObject.parseObject(data,BanpenPreviewData.class);
            if (previewData.isOnlyPreview()){
                // 仅预览图片
                try {
                    ArrayList<ViewPicCommonModel> viewList = new ArrayList<>();
                    // picPosition holds a module index and a picture index within it; model counts
                    // down per module, adding whole modules' picture counts while positive and the
                    // inner index at zero. Example: counts 3, 2, 4 with picPosition [2,1] gives u
                    // = 3 + 2 + 1 = 6, the third module's second picture.
                    int model = previewData.getPicPosition().get(0);
                    int u =0;
                    for (int i = 0; i < previewData.getData().size(); i++) {
                          BanpenModel map=  previewData.getData().get(i);
                        if(map.getPicUrls()!=null){//有照片的
                            for(int j = 0;j<map.getPicUrls().size();j++){
                                ViewPicCommonModel picModel = new ViewPicCommonModel();
                                // Names are the module title plus a 1-based number, e.g.
                                // "Front-2".
                                picModel.setDisplayName(map.getTitle() +"-" + (j+1));
                                // Full URL is domain followed directly by the path.
                                picModel.setUrl(map.getPicUrls().get(j).getDoMain()+map.getPicUrls().get(j).getUrl());
                                viewList.add(picModel);
                            }
                        }
                        if (previewData.getPicPosition().get(1) !=0 || previewData.getPicPosition().get(0) !=0 ){
                            if(model == 0){
                                if(previewData.getPicPosition().get(1) != 0){
                                    u +=  previewData.getPicPosition().get(1);
                                }
                            }else if(model > 0){
                                if(map.getPicUrls()!=null){
                                    u +=  map.getPicUrls().size();
                                }
                            }
                            model--;
                        }

                    }
                    if (viewList.size() !=0){//有图片可预览
                        Intent intent = new Intent(this, PreviewPicActivity.class);
                        intent.putExtra("pics", viewList);
                        intent.putExtra("defaultIndex", u);
                        startActivity(intent);
                        UiHelper.openTransparent(EmployeeBanPenWebActivity.this);
                    }else{//没有图片时改为拍照
                    this.photoCallback = function;
                    prepareTakePhoto(previewData);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else{//拍照
                this.photoCallback = function;
                prepareTakePhoto(previewData);
            }
        });
        // The stored callback is reused for every later back press.
        webView.registerHandler("setBackListener", (String data, CallBackFunction function) -> {
            backListener = function;
        });
        webView.registerHandler("closePage", (String data, CallBackFunction function) ->{
            finishTransparent();
        });
        // Missing params leave the bar as is; params without isShow read as false and hide it.
        webView.registerHandler("showTitleBar", (String data, CallBackFunction function) ->{
            try {
                JSONObject jsonObject = new JSONObject(data);
                JSONObject object = jsonObject.optJSONObject("params");
                if (object == null) {
                    return;
                }
                boolean show = object.optBoolean("isShow");
                if (show) {
                    AppLog.i("showTitleBar = true");
                    titleBar.setVisibility(View.VISIBLE);
                } else {
                    AppLog.i("showTitleBar = false");
                    titleBar.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });

        webView.setProgressAndTitle(new BridgeWebView.ProgressListener() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                if (newProgress == 100) {
                    // The bar is not made visible again here, so later loads show no progress.
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Page titles override the title from the intent.
                titleView.setText(title);
            }
        });
    }

    /**
     * Walks the modules with piniInt counting down from the selected module: before it, each
     * module adds its slot count (empty modules count as one); at it, the inner index is added;
     * after it nothing is added. If the inner index equals that module's picture count, the slot
     * is past the end, so addFlag is set and u steps back to the last picture. Example: counts 2,
     * 0, 3 with picPosition [2,3] give u = 2 + 1 + 3 - 1 = 5, addFlag true.
     */
    private void prepareTakePhoto(BanpenPreviewData object){
        List<Integer> list = object.getPicPosition();
        int piniInt=0;
        addFlag = false;
        // Both zero means the first slot; picPosition needs at least two entries.
        if(list.get(0) == 0 && list.get(1) == 0){
            piniInt = 0;
        }else{
            piniInt = list.get(0);
        }
        int u = 0;
        int addInt = 0;
        List<BanpenModel> banpenModels = object.getData();
        banpenList = new ArrayList<>();
        for (BanpenModel map : banpenModels){
            if (map.getPicUrls()==null||map.getPicUrls().size()==0){
                // An empty module still gets one capture slot with no pictures taken.
                map.setImgNum(1);
                map.setNum(0);
                if (piniInt > 0){
                    u = u+1;
                }
            }else {
                if(piniInt>= 0){
                    if (piniInt > 0){
                        u = u + map.getPicUrls().size();
                    }else{
                       addInt = list.get(1);
                        if(addInt != 0){
                            u = u + addInt;
                        }
                    }
                    if(piniInt == 0 && addInt == map.getPicUrls().size() && addInt!= 0){
                      // 当前位置在模块末尾时需要添加图片
                        addFlag = true;
                        u = u -1;
                    }
                }
                map.setNum(map.getPicUrls().size());
                map.setImgNum(map.getPicUrls().size());
            }
            // Every module is kept in order, so list indices match the positions returned by the
            // capture screen.
            banpenList.add(map);
            piniInt = piniInt-1;
        }
        photoPosition = u;
        // Capture starts only after the camera and storage grant; cancelling does nothing and
        // photoCallback stays unanswered.
        PermissionRequester.requestCameraStorage(this, new PermissionResultListener() {
            @Override
            public void onHasPermission() {
                startTakePhoto();
            }

            @Override
            public void onUserCancelPermission(String... permissions) {

            }
        });
    }

    private void startTakePhoto() {
        Intent intent = new Intent(EmployeeBanPenWebActivity.this, TakePhotoForBanPenActivity.class);
        intent.putExtra("currentIndex", 0);
        intent.putExtra("qualityStatus", 0);
        // A position of 0 is not sent, leaving the capture screen's own default, and isAdd is only
        // sent when true.
        if (photoPosition > 0) {
            intent.putExtra("position", photoPosition);
        }
        if(addFlag){
            intent.putExtra("isAdd", addFlag);
        }
        intent.putExtra("qualityPhotoModels", banpenList);
        // 8001 is the code onActivityResult checks.
        startActivityForResult(intent,8001);
    }

    @Override
    protected void onPermissionAllowed2(int requestCode, String[] permissions) {
        // A grant for request code 5 also opens the capture screen with the banpenList and
        // photoPosition from the last prepareTakePhoto.
        if (requestCode == 5) {
            startTakePhoto();
        }
    }

    private void onBackClick(View v) {
        handleBack();
        // Records the click for analytics after the back action.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void setupX5VideoParams() {
        // Only runs when the web view reports an X5 extension; otherwise video settings are left
        // as they are.
        if (webView.getX5WebViewExtension() != null) {
            Bundle data = new Bundle();
            data.putBoolean("standardFullScreen", false);
            data.putBoolean("supportLiteWnd", true);
            data.putInt("DefaultVideoScreen", 2);
            webView.getX5WebViewExtension().invokeMiscMethod("setVideoParams", data);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only key-down back presses are consumed; other keys and actions reach the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            handleBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The page's listener wins over history; without history the activity closes.
     */
    private void handleBack() {
        if (backListener != null) {
            backListener.onCallBack("");
        } else if (!webView.canGoBack()) {
            finishTransparent();
        } else {
            webView.goBack();
        }
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results from other requests, or with no data or extras, are ignored.
        if (requestCode == 8001 && (data !=null) && (data.getExtras()!=null)) {
            ArrayList<QualityImg>arrayList = (ArrayList<QualityImg>) data.getExtras().get("imglist");
            if(banpenList == null){
                return;
            }
            if (arrayList == null){
                return;
            }
            int size = banpenList.size();
            // Each module's list is cleared and rebuilt from returned images whose position equals
            // its index and whose netUrl is set; modules with no match end with null picUrls.
            for (int i= 0;i<size;i++){
                banpenList.get(i).setPicUrls(null);
                for(int j = 0;j<arrayList.size();j++){
                    if(i == arrayList.get(j).getPosition() && arrayList.get(j).getNetUrl()!= null){
                     ImgModel model = new ImgModel();
                        model.setDoMain(arrayList.get(j).getDomain());
                        // The path becomes the URL and the domain is kept separately, matching how
                        // previews join them.
                        model.setUrl(arrayList.get(j).getPath());
                        if (banpenList.get(i).getPicUrls() == null) {
                            banpenList.get(i).setPicUrls(new ArrayList<ImgModel>());
                        }
                        banpenList.get(i).getPicUrls().add(model);
                    }
                }
            }

            // Keeps previewData in step with the rebuilt modules.
            previewData.setData(banpenList);
            AppLog.d("imglist  size:" + arrayList.size());
            // The page receives the whole module list as a JSON array.
            String content = com.alibaba.fastjson.JSONObject.toJSONString(banpenList);
            photoCallback.onCallBack(content);
        }
    }


    @Override
    protected void onDestroy() {
        // The web view is released before the base class tears down the activity.
        if (webView!=null){
            webView.onDestroy();
        }
        super.onDestroy();
    }
}
