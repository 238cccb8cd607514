/*
 * Runs a screen that loads groups of document photos from the server, shows them in a list that
 * cannot scroll vertically, and lets the user photograph one item at a time. Each photo is
 * uploaded as base64, and a final save posts all photo URLs before moving on to
 * BasicInformationV2Activity. Taps on list items arrive as ExpandPosition EventBus events, which
 * set currentGroup, parentPosition and childPosition; takePhoto and uploadPicture later read that
 * shared state. Upload, save-button refresh and save all run as PhotoHandler messages, so initData
 * must create the list, adapter and handler before loadDocumentsPictures runs.
 */
package com.dortemex.android.business.secondcar.category;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.secondcar.model.DocumentsPictureGroup;
import app.secondcar.model.DocumentsPictureItem;
import app.secondcar.model.DocumentsPictureSection;
import app.secondcar.model.ExpandPosition;

import permission.PermissionRequester;
import app.permission2.PermissionResultListener;

import com.alibaba.fastjson.JSONObject;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.UrlConfig;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.secondcar.R;
import com.dortemex.android.business.secondcar.adapter.CheckGroupAdapter;
import com.dortemex.android.business.secondcar.model.CheckProjectItem;
import com.dortemex.android.lib.util.ImageUtils;
import com.dortemex.android.lib.util.MmkvStore;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dialog.ProgressHUD;
import com.dortemex.android.platform.takephoto.TakeCaptureActivity;
import com.dortemex.android.platform.takephoto.camera.CameraUtil;
import com.dortemex.android.platform.util.THHttpRequestParamsExpansionHelper;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import logging.Logger2;

/**
 * 证件照片上传
 */
public class IdentificationPhotoActivity extends TuhuShopBaseActivity {

    /**
     * Message codes that PhotoHandler switches on; postStateMessage is the only sender.
     */
    private static final int MSG_UPDATE_SAVE_STATE = 1;
    private static final int MSG_SAVE_DOCUMENTS = 2;
    private static final int MSG_UPLOAD_PICTURE = 3;

    private RecyclerView recyclerView;
    private CheckGroupAdapter photoAdapter = null;
    /**
     * Backing list shared with photoAdapter: it is created in initData and filled in place by
     * loadDocumentsPictures, so replacing the reference would leave the adapter showing the old
     * list.
     */
    private List<DocumentsPictureGroup> documentGroups = null;
    private DocumentsPictureGroup currentGroup = null;
    /**
     * Stays null until initData runs, and postStateMessage drops every message while it is null.
     */
    private PhotoHandler handler = null;
    /**
     * Cached result of allRequiredPhotosUploaded, refreshed only by MSG_UPDATE_SAVE_STATE; the
     * save button's click handler reads it.
     */
    private boolean requiredPhotosReady = false;
    private Button saveButton;
    private ProgressHUD progressHud = null;

    /**
     * Group and item indexes from the latest ExpandPosition event, read by takePhoto and
     * uploadPicture.
     */
    private int parentPosition;
    private int childPosition;

    //传入的体检单信息
    private List<CheckProjectItem> checkItems = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.business_second_car_activity_identification_photo);

        try {
            //注册EventBus
            EventBus.getDefault().register(this);

            recyclerView = (RecyclerView) findViewById(R.id.rv_photo);

            saveButton = (Button) findViewById(R.id.bt_save);
            // Saving only proceeds through the handler when the cached flag says every required
            // photo has a URL; otherwise the user gets a toast.
            saveButton.setOnClickListener(v -> {
                if (requiredPhotosReady) {
                    postStateMessage(MSG_SAVE_DOCUMENTS, null);
                } else {
                    showToast("请先上传必需的照片！");
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });

            // initData must come before loadDocumentsPictures, because the load's success callback
            // uses documentGroups, photoAdapter and the handler that initData creates.
            initIntentData();
            initTitleBar();
            initData();

            //加载证件照片
            loadDocumentsPictures();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //注销EventBus
        EventBus.getDefault().unregister(this);
    }

    /**
     * 接收点击item的EventBus消息
     */
    @Subscribe
    public void onEventMainThread(ExpandPosition expandPosition) {
        // The positions are kept in fields because the camera result returns later, through
        // onActivityResult, with no position attached.
        parentPosition = expandPosition.getParentPosition();
        childPosition = expandPosition.getChildPosition();

        currentGroup = documentGroups.get(parentPosition);

        if (documentGroups != null && currentGroup != null) {
            // The camera opens only after the camera and storage permission is granted; a denial
            // does nothing, but the save-button state below is refreshed either way.
            PermissionRequester.requestCameraStorage(this, new PermissionResultListener() {
                @Override
                public void onHasPermission() {
                    takePhoto();
                }

                @Override
                public void onUserCancelPermission(String... deniedPermissions) {

                }
            });
        }
        postStateMessage(MSG_UPDATE_SAVE_STATE, null);
    }

    @Override
    protected void permissionAllowed(int requestCode, String[] permissions) {
        // Request code 5 coming back through the base class's permission callback also opens the
        // camera.
        if (requestCode == 5) {
            takePhoto();
        }
    }

    /**
     * 跳转到拍照界面
     */
    private void takePhoto() {
        Intent intent = new Intent(this, TakeCaptureActivity.class);
        // The capture screen's title is the name of the tapped item in the current group.
        intent.putExtra("name", currentGroup.getDocumentsPictureItems().get(childPosition).getItemName());//标题
        intent.putExtra("type", 4);//拍摄类型
        // The result returns to onActivityResult under CameraRequestCode.
        startActivityForResult(intent, CameraRequestCode);
    }

    public static final int CameraRequestCode = 1001;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request code 1 carries a content Uri, which is resolved to a file path; the HUD is
            // shown before the upload message is posted.
            case 1:
                if (null == data) {
                    return;
                } else {
                    String picUrl = CameraUtil.getAbsolutePath(this, data.getData());
                    Logger2.e("picUrl:" + picUrl);
                    if (picUrl != null) {
                        if (progressHud != null) {
                            progressHud.show();
                        }
                        postStateMessage(MSG_UPLOAD_PICTURE, picUrl);
                    }
                }
                break;
            case CameraRequestCode:
                if (data != null) {
                    // The capture screen returns a file path under "photo_path"; if that path is
                    // empty or missing, postStateMessage leaves msg.obj unset.
                    String picUrl = data.getStringExtra("photo_path");
                    postStateMessage(MSG_UPLOAD_PICTURE, picUrl);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 调用接口上传照片到后台
     */
    private void uploadPicture(String picBase64) {
        // Nothing is sent when the base64 conversion returned null or no group has been chosen
        // yet.
        if (picBase64 != null && currentGroup != null) {
            JSONObject params = new JSONObject();
            String orderId = MmkvStore.getInstance(this).getString("orderId", "");
            String shopId = MmkvStore.getInstance(this).getString("shopId", "");
            params.put("DetectOrderId", orderId);
            params.put("ShopId", shopId);
            params.put("Checkcode", "001");
            params.put("operationType", "replacePic");
            params.put("uploadDataType", "base64");

            // The item's urlKey tells the server which check item the image replaces.
            String CheckItemCode = currentGroup.getDocumentsPictureItems().get(childPosition).getUrlKey();
            params.put("CheckItemCode", CheckItemCode);
            params.put("Content", picBase64);
            // Snapshots of the group and indexes, so the response updates the item that was
            // photographed even if another item is tapped before it arrives.
            final DocumentsPictureGroup uploadGroup = currentGroup;
            final int uploadParent = parentPosition;
            final int uploadChild = childPosition;

            THHttpPlatFormRequest.builder(IdentificationPhotoActivity.this, getApi(UrlConfig.getSecondCarBaseUrl(), R.string.business_second_car_upload_report_picture))
                    .response(new THHttpPlatFormResponse<String>() {
                        @Override
                        public void failed(int code, String message, String id) {
                            showToast(message);
                        }

                        @Override
                        public void success(String picUrl) {
                            if (!TextUtils.isEmpty(picUrl)) {
                                showToast("上传图片成功！");
                                //更新完图片同时更新页面上的图片
                                if (uploadGroup != null) {
                                    // Stores the returned URL on the item, puts the same group
                                    // object back at its index and redraws the list; the button
                                    // state is then recomputed so a newly filled required item can
                                    // enable saving.
                                    uploadGroup.getDocumentsPictureItems().get(uploadChild).setUrl(picUrl);
                                    documentGroups.set(uploadParent, uploadGroup);
                                    photoAdapter.notifyDataSetChanged();
                                }
                                postStateMessage(MSG_UPDATE_SAVE_STATE, null);
                            }
                        }
                    })
                    .build()
                    .postBody(THHttpRequestParamsExpansionHelper.getExpandedParams(params, false));
        }

        // Runs as soon as the request is posted, before its response arrives, or at once when
        // nothing is sent.
        if (progressHud != null) {
            progressHud.dismiss();
        }
    }

    /**
     * 检查是否已上传了必填的证件照
     */
    private boolean allRequiredPhotosUploaded() {
        // Stops at the first required item with an empty URL and returns false, skipping null
        // groups, lists and items. A null or empty documentGroups counts as complete. Example:
        // required A with a URL and required B without one gives false.
        if (documentGroups != null) {
            for (int i = 0; i < documentGroups.size(); i++) {
                DocumentsPictureGroup group = documentGroups.get(i);
                if (group != null) {
                    List<DocumentsPictureItem> itemList = group.getDocumentsPictureItems();
                    if (itemList != null) {
                        for (int j = 0; j < itemList.size(); j++) {
                            DocumentsPictureItem item = itemList.get(j);
                            if (item != null && item.isIsRequired() && TextUtils.isEmpty(item.getUrl())) {
                                return false;
                            }
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * Sends the order and shop ids from MmkvStore, each defaulting to an empty string, with a
     * loading indicator the user cannot cancel.
     */
    private void loadDocumentsPictures() {
        JSONObject params = new JSONObject();
        String orderId = MmkvStore.getInstance(this).getString("orderId", "");
        String shopId = MmkvStore.getInstance(this).getString("shopId", "");
        params.put("DetectOrderId", orderId);
        params.put("ShopId", shopId);

        THHttpPlatFormRequest.builder(IdentificationPhotoActivity.this, getApi(UrlConfig.getSecondCarBaseUrl(), R.string.business_second_car_get_documents_pictures))
                .loading(true)
                .loadingCanCancel(false)
                .response(new THHttpPlatFormResponse<DocumentsPictureSection>() {
                    @Override
                    public void failed(int code, String message, String id) {
                        showToast(message);
                    }

                    @Override
                    public void success(DocumentsPictureSection documentsPictureSection) {
                        if (documentsPictureSection != null) {
                            List<DocumentsPictureGroup> groups = documentsPictureSection.getDocumentsPictureItems();
                            if (groups != null) {
                                // Groups are appended rather than replacing the list, so each
                                // successful load adds its groups after any already present.
                                documentGroups.addAll(groups);
                                photoAdapter.notifyDataSetChanged();
                                postStateMessage(MSG_UPDATE_SAVE_STATE, null);
                            }
                        }
                    }
                })
                .build()
                .postBody(THHttpRequestParamsExpansionHelper.getExpandedParams(params, false));

    }

    /**
     * Sends one entry per item whose URL is non-empty, keyed by its urlKey; items without a URL
     * are left out, and when two items share a urlKey the later one wins.
     */
    private void saveDocumentsPictures() {
        JSONObject params = new JSONObject();
        String orderId = MmkvStore.getInstance(this).getString("orderId", "");
        String shopId = MmkvStore.getInstance(this).getString("shopId", "");
        params.put("DetectOrderId", orderId);
        params.put("ShopId", shopId);
        if (documentGroups != null) {
            for (int i = 0; i < documentGroups.size(); i++) {
                DocumentsPictureGroup group = documentGroups.get(i);
                if (group != null) {
                    List<DocumentsPictureItem> itemList = group.getDocumentsPictureItems();
                    if (itemList != null) {
                        for (int j = 0; j < itemList.size(); j++) {
                            String urlKey = itemList.get(j).getUrlKey();
                            String url = itemList.get(j).getUrl();
                            if (!TextUtils.isEmpty(url)) {
                                params.put(urlKey, url);
                            }
                        }
                    }
                }
            }
        }

        THHttpPlatFormRequest.builder(IdentificationPhotoActivity.this, getApi(UrlConfig.getSecondCarBaseUrl(), R.string.business_second_car_save_documents_picture))
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void failed(int code, String message, String id) {
                        showToast(message);
                    }

                    @Override
                    public void success(String code) {
                        // The response string is parsed as an integer. A value above zero counts
                        // as success; zero or a negative value does nothing, and text that is not
                        // a number throws NumberFormatException.
                        if (Integer.parseInt(code) > 0) {
                            showToast("保存数据成功！");
                            //保存信息成功后，跳转到基本信息界面
                            Intent intent = new Intent();
                            intent.setClass(IdentificationPhotoActivity.this,BasicInformationV2Activity.class);
                            // The check items received through the intent are passed on unchanged
                            // to the next screen.
                            intent.putExtra("checkItems", (Serializable) checkItems);
                            startActivity(intent);
                            //注销EventBus
                            EventBus.getDefault().unregister(IdentificationPhotoActivity.this);
                            finish();
                        }
                    }
                })
                .build()
                .postBody(THHttpRequestParamsExpansionHelper.getExpandedParams(params, false));
    }

    /**
     * Each request is queued on the handler rather than run inline, so the work happens after the
     * current callback returns; an empty picUrl leaves obj null.
     */
    private void postStateMessage(int what, String picUrl) {
        Message msg = new Message();
        msg.what = what;
        if (!TextUtils.isEmpty(picUrl)) {
            msg.obj = picUrl;
        }
        if (handler != null) {
            handler.sendMessage(msg);
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Half the screen width goes to the adapter; a 1080 px wide screen gives 540.
        int width = 0;

        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);

        try {
            width = metric.widthPixels / 2;
        } catch (Exception e) {
            e.printStackTrace();
        }

        LinearLayoutManager manager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                // 直接禁止垂直滑动
                return false;
            }
        };
        recyclerView.setLayoutManager(manager);
        // The adapter is built over this list instance, and every later change mutates it in
        // place.
        documentGroups = new ArrayList<>();

        photoAdapter = new CheckGroupAdapter(IdentificationPhotoActivity.this, documentGroups, R.layout.business_second_car_item_id_photo, width);

        recyclerView.setAdapter(photoAdapter);

        //消息处理
        handler = new PhotoHandler(new WeakReference<Activity>(this));

        // The HUD is kept so that onActivityResult can show it and uploadPicture can dismiss it.
        progressHud = ProgressHUD.show(this, "处理图片中...", false, null);
    }

    private void initIntentData() {
        // Yields null when the intent has no "checkItems" extra.
        checkItems = (List<CheckProjectItem>) getIntent().getSerializableExtra("checkItems");
    }

    private void initTitleBar() {
        View titleView = findViewById(R.id.view_title_bar_ref);
        TitleBarViews titleBarViews = new TitleBarViews(titleView);
        titleBarViews.titleView.setText(getResources().getString(R.string.identification_photo));
        titleBarViews.backContainer.setVisibility(View.VISIBLE);
        titleBarViews.backContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Back closes the screen through finishTransparent rather than by saving.
                finishTransparent();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        setTitleBarColor(titleBarViews.statusBarView, R.color.th_color_white);
    }

    private class PhotoHandler extends Handler {

        WeakReference<Activity> activityRef;

        public PhotoHandler(WeakReference<Activity> activityRef) {
            this.activityRef = activityRef;
        }

        @Override

        public void handleMessage(Message msg) {

            super.handleMessage(msg);

            // Messages that arrive after the activity has gone or started finishing are dropped.
            Activity activity = this.activityRef.get();    //取出Activity的弱引用

            if (activity == null || activity.isFinishing()) {    //判断非空和是否已经退出

                return;

            }

            switch (msg.what) {
                case MSG_SAVE_DOCUMENTS:    //保存证件照片

                    saveDocumentsPictures();
                    break;

                case MSG_UPDATE_SAVE_STATE:    //按钮状态

                    // The button turns blue when every required item has a URL and gray otherwise;
                    // only its background changes, while the click handler checks the flag.
                    requiredPhotosReady = allRequiredPhotosUploaded();
                    if (requiredPhotosReady) {
                        saveButton.setBackgroundResource(R.color.save_blue_bg);
                    } else {
                        saveButton.setBackgroundResource(R.color.save_gray_bg);
                    }

                    break;

                case MSG_UPLOAD_PICTURE:
                    // msg.obj holds the image file path, which is read and encoded to base64 on
                    // the main thread before the upload request is built.
                    String picBase64 = ImageUtils.picFileToBase64((String) msg.obj);
                    uploadPicture(picBase64);
                    break;
                default:

                    break;

            }

        }
    }
}
