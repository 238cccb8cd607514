/*
 * Lets the user photograph the identification documents for an order and upload them. On create,
 * the screen reads the forwarded check items, builds a non-scrolling list and a message handler,
 * and fetches the order's picture groups using orderId and shopId from MmkvStore. Tapping an item
 * arrives as a DataChanged event, which records the group and item positions and selectedBean,
 * then asks for camera permission and launches the capture screen. The returned path goes through
 * the handler to Base64 and an upload, and the server's URL is written into that item. After each
 * change the handler recomputes allRequiredPhotosReady, which gates saving; a successful save
 * moves on to BasicInformationV2Activity.
 */
package cn.dortemex.merchant.second_car.category;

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

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.second_car.adapter.DocumentsPictureAdapter;
import cn.dortemex.merchant.second_car.model.CheckProjectItem;
import cn.dortemex.merchant.second_car.model.DataChanged;
import cn.dortemex.merchant.second_car.model.DocumentsPictureBean;
import cn.dortemex.merchant.second_car.model.DocumentsPictureItemsBean;
import cn.dortemex.merchant.second_car.model.DocumentsPictureTotalBean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.base.ApiUrlProvider;
import app.permission2.PermissionResultListener;
import permission.PermissionRequester;

import com.dortemex.android.lib.util.ImageUtils;
import com.dortemex.android.lib.util.MmkvStore;
import com.dortemex.android.lib.util.log.AppLog;
import com.dortemex.android.midlib.lanhu.base.BaseV2Activity;
import com.dortemex.android.midlib.lanhu.base.callback.ResponseCallback;
import com.dortemex.android.midlib.lanhu.businsee.MessageInboxViewHolder;
import com.dortemex.android.midlib.lanhu.net.ApiResponse;
import com.dortemex.android.platform.dialog.CommonDialog;
import com.dortemex.android.platform.dialog.LoadingDialog;
import com.dortemex.android.platform.takephoto.TakeCaptureActivity;
import com.dortemex.android.platform.takephoto.util.UriPathUtils;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class IdentificationPhotoActivity extends BaseV2Activity {

    /**
     * Filled by ViewUtils.inject in onCreate, so it is only usable after setContentView and the
     * injection have run.
     */
    @ViewInject(R.id.rv_photo)
    RecyclerView                recyclerView;
    @ViewInject(R.id.bt_save)
    Button                      saveButton;

    /**
     * Adapter over pictureList; each entry is one group of document items, and the adapter gets
     * half the screen width.
     */
    private DocumentsPictureAdapter photoAdapter = null;
    private List<DocumentsPictureBean>  pictureList = null;
    /**
     * Group tapped last; openCamera and trackTab read it together with childPosition to find the
     * item being photographed.
     */
    private DocumentsPictureBean        selectedBean = null;
    /**
     * Index of the tapped group in pictureList, set from each DataChanged event.
     */
    private int                         parentPosition;
    /**
     * Index of the tapped item inside the group's items list.
     */
    private int                         childPosition;
    private IdentificationPhotoActivity.PhotoHandler       handler = null;
    /**
     * MSG_REFRESH and MSG_UPDATE_SAVE_BUTTON share the value 1, so a refresh message re-evaluates
     * the save button state.
     */
    private static final int            MSG_UPDATE_SAVE_BUTTON = 1, MSG_REFRESH = 1, MSG_SAVE = 2 , MSG_PICTURE_RESULT=3;
    /**
     * Cached result of allRequiredPhotosUploaded, updated only inside the handler; onClick reads
     * this flag rather than rescanning the list.
     */
    private boolean                     allRequiredPhotosReady = false;

    /**
     * Request code for the capture screen, matched in onActivityResult to read the photo_path
     * extra.
     */
    public static final int             CameraRequestCode = 0x3E9;

    private CommonDialog dialog;

    private LoadingDialog progressDialog = null;
    /**
     * Read from the launching intent and passed unchanged to the next screen after saving; it
     * stays null if the extra is absent.
     */
    private  List<CheckProjectItem> checkItems=null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_identification_photo);

        // The order matters: views must be injected before requestHasGuide uses recyclerView, and
        // requestHasGuide must create pictureList, photoAdapter and handler before
        // requestPictureList's callback uses them.
        try {
            EventBus.getDefault().register(this);
            ViewUtils.inject(this);
            checkGuideIfNeeded();

            initTitleBar();

            requestHasGuide();

            requestPictureList();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 读取传入的检测项
     */
    private void checkGuideIfNeeded() {
        Intent intent=getIntent();

        // Unchecked cast of the serializable extra.
        checkItems= (List<CheckProjectItem>) intent.getSerializableExtra("checkItems");
    }


    /**
     * Builds the list, its adapter and the message handler, and prepares the progress dialog
     * hidden. trackTab dismisses that dialog once an upload request has been posted.
     */
    private void requestHasGuide() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int w = 0;
        try {
            // Half the screen width, passed to the adapter.
            w = dm.widthPixels / 2;
        } catch (Exception e) {
            e.printStackTrace();
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(this) {

            @Override
            public boolean canScrollVertically() {
                // Vertical scrolling of the list is turned off.
                return false;
            }
        };
        recyclerView.setLayoutManager(layoutManager);
        pictureList = new ArrayList<>();
        photoAdapter = new DocumentsPictureAdapter(this, pictureList, R.layout.item_id_photo, w);
        recyclerView.setAdapter(photoAdapter);

        // The handler holds the activity only weakly for its finishing check; every message is
        // delivered on the thread that created it.
        handler = new IdentificationPhotoActivity.PhotoHandler(new WeakReference<Activity>(this));
        progressDialog = LoadingDialog.show(this, "处理图片中...", true, false, null);
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    private class PhotoHandler extends Handler {

        WeakReference<Activity> activityWeakReference;

        public PhotoHandler(WeakReference<Activity> activityWeakReference) {

            this.activityWeakReference = activityWeakReference;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages that arrive after the activity is gone or finishing are dropped.
            Activity activity = activityWeakReference.get();

            if (activity != null && !activity.isFinishing()) {

                switch (msg.what) {
                    case MSG_UPDATE_SAVE_BUTTON:

                        // Rescans every item, so the button colour always reflects the current
                        // list, for example after a new URL is stored.
                        allRequiredPhotosReady = allRequiredPhotosUploaded();

                        if (allRequiredPhotosReady) {
                            saveButton.setBackgroundResource(R.color.save_blue_bg);
                        } else {
                            saveButton.setBackgroundResource(R.color.save_gray_bg);
                        }
                        break;
                    case MSG_SAVE:
                        saveDocuments();
                        break;
                    case MSG_PICTURE_RESULT:
                        //生成Base64字符串
                        trackTab(ImageUtils.picFileToBase64((String) msg.obj));

                        break;
                    default:
                        break;
                }
            }
        }
    }

    private void initTitleBar() {
        View view = findViewById(com.dortemex.android.thbase.lanhu.R.id.view_title_bar_ref);
        MessageInboxViewHolder holder = new MessageInboxViewHolder(view);
        holder.titleView.setText(getResources().getString(R.string.identification_photo));
        holder.backView.setVisibility(View.VISIBLE);
        holder.backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishTransparent();
                //点击事件监听埋点
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        setTitleBarColor(holder.titleBarView, R.color.th_color_white);
    }

    /**
     * 获取证件资料
     */
    private void requestPictureList() {
        JSONObject jsonObject = new JSONObject();
        // A missing stored value is sent as an empty string instead of failing.
        jsonObject.put("DetectOrderId", MmkvStore.getInstance(this).getString("orderId", ""));
        jsonObject.put("ShopId", MmkvStore.getInstance(this).getString("shopId", ""));
        doPostJsonRequest(getApi(ApiUrlProvider.getSecondCarBaseUrl(), R.string.API_GetDocumentsPictures), null, jsonObject, true, false,true, new ResponseCallback() {
            @Override
            public void success(ApiResponse response) {
                // The response's data field is parsed into the total bean; its groups are appended
                // to pictureList, not replacing it.
                DocumentsPictureTotalBean bean = JSON.parseObject(response.json.optString("data"), DocumentsPictureTotalBean.class);

                if (bean != null) {
                    List<DocumentsPictureBean> documentsPictureBeans = bean.getDocumentsPictureItems();

                    if (documentsPictureBeans != null) {
                        pictureList.addAll(documentsPictureBeans);
                        photoAdapter.notifyDataSetChanged();
                        // Sends value 1, so the save button colour is computed once the list has
                        // loaded.
                        sendHandlerMessage(MSG_REFRESH, null);
                    }
                }
            }

            @Override
            public void failed(int resultCode, String failedReason) {
                showToast(failedReason);
            }
        });
    }

    /**
     * 上传Base64格式的图片
     */
    private void trackTab(String base64) {

        // Both early returns dismiss the progress dialog that onActivityResult may have shown.
        if (base64 == null) {
            if (progressDialog != null)
                progressDialog.dismiss();
            return;
        }

        if (selectedBean == null) {
            if (progressDialog != null)
                progressDialog.dismiss();
            return;
        }



        JSONObject jsonObject = new JSONObject();
        jsonObject.put("DetectOrderId", MmkvStore.getInstance(this).getString("orderId", ""));
        jsonObject.put("ShopId", MmkvStore.getInstance(this).getString("shopId", ""));
        // Fixed fields sent with every upload; operationType asks the server to replace the item's
        // picture.
        jsonObject.put("Checkcode", "001");
        jsonObject.put("operationType", "replacePic"); // 操作类型 replacePic 替换图片
        jsonObject.put("uploadDataType", "base64");
        // The tapped item's urlKey identifies which picture is replaced; for example,
        // parentPosition 1 and childPosition 2 select the third item of the second group.
        jsonObject.put("CheckItemCode", selectedBean.getDocumentsPictureItems().get(childPosition).getUrlKey());
        jsonObject.put("Content", base64);
        // Copies the selection into finals so the response updates the item chosen when the upload
        // was sent, even if another item is tapped before it returns.
        final DocumentsPictureBean uploadBean = selectedBean;
        final int uploadParent = parentPosition;
        final int uploadChild = childPosition;


        doPostJsonRequest(getApi(ApiUrlProvider.getSecondCarBaseUrl(), R.string.API_UploadReportPicture), null, jsonObject, true, false,true, new ResponseCallback() {
            @Override
            public void success(ApiResponse response) {
                String content = response.json.optString("data");
                // An empty data field counts as no result: no toast, no URL stored, and no button
                // update.
                if (!TextUtils.isEmpty(content)) {
                    showToast("上传图片成功！");
                    if (uploadBean != null) {
                        // The returned URL is written into that item, and the group is put back at
                        // its index before the list redraws.
                        uploadBean.getDocumentsPictureItems().get(uploadChild).setUrl(content);
                        pictureList.set(uploadParent, uploadBean);
                        photoAdapter.notifyDataSetChanged();
                    }

                    sendHandlerMessage(MSG_UPDATE_SAVE_BUTTON, null);
                }
            }

            @Override
            public void failed(int resultCode, String failedReason) {

                showToast(failedReason);
            }
        });

        // Runs right after the request is posted, without waiting for the response.
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    /**
     * Sends every item's URL to the save endpoint and, on success, opens the basic information
     * screen with the same check items.
     */
    private void saveDocuments() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("DetectOrderId", MmkvStore.getInstance(this).getString("orderId", ""));
        jsonObject.put("ShopId", MmkvStore.getInstance(this).getString("shopId", ""));

        if (pictureList != null) {

            for (int i = 0; i < pictureList.size(); i++) {
                DocumentsPictureBean bean = pictureList.get(i);
                if (bean != null) {
                    List<DocumentsPictureItemsBean> childBeanList = bean.getDocumentsPictureItems();
                    if (childBeanList != null) {
                        for (int j = 0; j < childBeanList.size(); j++) {
                            String key = childBeanList.get(j).getUrlKey();
                            String url = childBeanList.get(j).getUrl();
                            if (!TextUtils.isEmpty(url)) {
                                // Each item with a URL becomes a top-level field named by its
                                // urlKey; if two items share a key, the later one wins; items
                                // without a URL are left out.
                                jsonObject.put(key, url);
                            }
                        }
                    }
                }
            }
        }

        doPostJsonRequest(getApi(ApiUrlProvider.getSecondCarBaseUrl(), R.string.API_SaveDocumentsPicture), null, jsonObject, true, false,true, new ResponseCallback() {
            @Override
            public void success(ApiResponse response) {
                // data must be an integer string; a value above zero counts as saved, and anything
                // else leaves the user on this screen.
                int result = Integer.parseInt(response.json.optString("data"));
                if (result > 0) {
                    showToast("保存数据成功！");
                    Intent intent = new Intent();
                    intent.setClass(IdentificationPhotoActivity.this,BasicInformationV2Activity.class);
                    intent.putExtra("checkItems", (Serializable) checkItems);
                    startActivity(intent);
                    EventBus.getDefault().unregister(this);
                    finish();
                }
            }

            @Override
            public void failed(int resultCode, String failedReason) {
                showToast(failedReason);
            }
        });
    }

    /**
     * Wraps a what code and an optional string in a Message; an empty or null string leaves obj
     * null.
     */
    private void sendHandlerMessage(int msgType, String msg) {
        Message message = new Message();
        message.what = msgType;

        if (!TextUtils.isEmpty(msg)) {
            message.obj = msg;
        }

        if (handler != null)
            handler.sendMessage(message);
    }

    /**
     * Receives the item selection posted from the list and triggers the capture flow for that
     * group and item.
     */
    @Subscribe
    public void onEventMainThread(DataChanged dataChanged) {

        parentPosition = dataChanged.getParentPosition();
        childPosition = dataChanged.getChildPosition();

        // The positions index straight into pictureList, so they must fall within the loaded
        // groups.
        selectedBean = pictureList.get(parentPosition);

        if (pictureList != null && selectedBean != null) {
            // The camera opens only once camera and storage permission is held; cancelling does
            // nothing.
            PermissionRequester.requestCameraStorage(this, new PermissionResultListener() {
                @Override
                public void onHasPermission() {
                    openCamera();
                }

                @Override
                public void onUserCancelPermission(String... permissions) {
                }
            });
        }

        // Sent whether or not the camera opens, so the save button state is recomputed for every
        // selection.
        sendHandlerMessage(MSG_REFRESH, null);
    }

    /**
     * 开启相机
     */
    private void openCamera() {

        Intent intent = new Intent(this, TakeCaptureActivity.class);
        // The item's name is passed to the capture screen along with a type code.
        intent.putExtra("name", selectedBean.getDocumentsPictureItems().get(childPosition).getItemName());
        intent.putExtra("type", 4);
        startActivityForResult(intent, CameraRequestCode);
    }

    @Override
    protected void onPermissionsGranted( int requestCode, String[] permissions) {
        switch (requestCode) {
            // Request code 5 opens the camera again after permissions are granted through the base
            // activity.
            case 5:
                openCamera();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Code 0x01 expects a content URI, which is resolved to a file path; the progress
            // dialog is shown only in this branch, and trackTab dismisses it.
            case 0x01:
                if (data == null)
                    break;
                String picUrl = UriPathUtils.getAbsolutePath(this, data.getData());
                AppLog.e("picUrl:" + picUrl);
                if (picUrl == null)
                    break;
                if (progressDialog != null)
                    progressDialog.show();
                sendHandlerMessage(MSG_PICTURE_RESULT, picUrl);
                break;
            case CameraRequestCode:
                if (data == null)
                    break;
                // The capture screen returns a file path in photo_path; if it is missing, the
                // handler receives a null path.
                sendHandlerMessage(MSG_PICTURE_RESULT, data.getStringExtra("photo_path"));
                break;
            default:
                break;
        }
    }

    @OnClick({R.id.bt_save
    })
    public void onClick(View view) {//点击事件

        switch (view.getId()) {
            case R.id.bt_save:
                // Saving is sent through the handler only when the cached flag says every required
                // photo has a URL.
                if (allRequiredPhotosReady) {
                    sendHandlerMessage(MSG_SAVE, null);
                } else {
                    showToast("请先上传必需的照片！");
                }
                break;

        }

        //点击事件监听埋点
        SensorsDataAutoTrackHelper.trackViewOnClick(view);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops event delivery once the activity is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Returns false at the first required item whose URL is empty; a null or empty list, or groups
     * with no items, return true.
     */
    private boolean allRequiredPhotosUploaded() {

        if (pictureList == null) {
            return true;
        }

        for (int i = 0; i < pictureList.size(); i++) {

            DocumentsPictureBean bean = pictureList.get(i);

            if (bean != null) {

                List<DocumentsPictureItemsBean> items = bean.getDocumentsPictureItems();

                if (items != null) {

                    for (int j = 0; j < items.size(); j++) {

                        DocumentsPictureItemsBean itemsBean = items.get(j);

                        if (itemsBean != null) {

                            if (itemsBean.isIsRequired() && TextUtils.isEmpty(itemsBean.getUrl())) {

                                return false;
                            }
                        }
                    }
                }
            }
        }

        return true;
    }
}
