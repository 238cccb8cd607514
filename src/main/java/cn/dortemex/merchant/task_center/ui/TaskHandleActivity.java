/*
 * Shows the activity as a bottom sheet where a work-order to-do is handled. The item list passed
 * in the intent is sorted and rendered by TaskHandleAdapter, and each photo item gets an add tile;
 * the confirm button posts the collected answers. A photo flows from photoClickListener through
 * PhotoHelper into onPhotoTaken and then uploadImage, which appends the uploaded image to
 * selectedImages and refreshes the adapter. selectedImages is shared by onItemAction, uploadImage
 * and submitHandle, and the photo dialog is only shown from onItemAction, which sets that list
 * first.
 */
package cn.dortemex.merchant.task_center.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.common.PreviewPictureActivity;
import cn.dortemex.merchant.main.h5.CommonH5Activity;
import cn.dortemex.merchant.task_center.adapter.TaskHandleAdapter;
import cn.dortemex.merchant.task_center.model.TaskDetail;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.util.ScreenUtils2;
import com.dortemex.android.lib.util.log.AppLog;
import com.dortemex.android.lib.widget.group.recyelerview.NestedRecycleView;
import com.dortemex.android.midlib.lanhu.base.BaseV2Activity;
import com.dortemex.android.midlib.lanhu.base.callback.ResponseCallback;
import com.dortemex.android.midlib.lanhu.businsee.UploadPicHelper;
import com.dortemex.android.midlib.lanhu.net.NetResponse;
import com.dortemex.android.midlib.lanhu.util.PhotoHelper;
import com.dortemex.android.thbase.lanhu.AppConfig;
import com.dortemex.android.thbase.lanhu.dialog.PhotoSelectDialog;
import com.dortemex.android.business.base.model.H5Config;
import com.dortemex.android.thbase.lanhu.model.Img;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 工单--待办处理界面
 */

public class TaskHandleActivity extends BaseV2Activity {
    TextView title;
    ImageView iv_close;
    NestedRecycleView recyclerView;
    TaskHandleAdapter adapter;
    /**
     * Item list from the intent extra "handleList"; the adapter receives this list, and every
     * change made to it here is followed by notifyDataSetChanged.
     */
    List<TaskDetail> taskDetaills;
    protected PhotoHelper photoHelper; //拍照帮助类
    /**
     * Side length in pixels of one image cell, computed in initViews so that four cells fit across
     * the screen.
     */
    int imageSize;
    /**
     * Placeholder entry acting as the add-photo tile; the same instance is put into each photo
     * item's image list, and remove/contains look it up in those lists.
     */
    Img tempImg;
    private PhotoSelectDialog photoDialog; // 拍照  从相册选择 对话框
    /**
     * Work-order id from the intent extra "taskId", sent back with the submission.
     */
    private int taskId;
    /**
     * 拍照弹窗监听
     */
    private View.OnClickListener photoClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (photoDialog != null && photoDialog.isShowing()) {
                photoDialog.dismiss();
            }
            switch (view.getId()) {
                case R.id.btn_pick_photo:
                    // 从相册选择图片
                    photoHelper.setEditType(1);
                    photoHelper.setNeedWaterTime(true);
                    photoHelper.pickPhoto();
                    break;
                case R.id.btn_take_photo:
                    // 拍照
                    photoDialog.dismiss();
                    photoHelper.setEditType(1);
                    photoHelper.setNeedWaterTime(true);
                    photoHelper.setPermissionAllowedCallBack(permissionCallback);
                    photoHelper.checkCameraPermission();
                    break;
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    };
    /**
     * Set on PhotoHelper only in the camera branch of photoClickListener.
     */
    PhotoHelper.PermissionAllowedCallBack permissionCallback = () -> takePhoto();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_handle);
        try {
            // Missing extras or a "handleList" that is not a list throws here; the catch prints
            // it, initViews is skipped and the views stay unwired.
            taskId = getIntent().getExtras().getInt("taskId");
            taskDetaills = (List<TaskDetail>) this.getIntent().getExtras().get("handleList");
            // Sorting uses TaskDetail's natural order and fixes the index order that the adapter,
            // onItemAction and submitHandle all use.
            Collections.sort(taskDetaills);//排序
            initViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void initViews() {
        title = findViewById(com.example.lib_dialog.R.id.tv_title);
        iv_close = findViewById(R.id.iv_close);
        addOnClickListener(new int[]{R.id.iv_close, R.id.btn_confirm}, view -> handleClick(view));
        // Each item of type 3 starts with a list holding only the placeholder, so the adapter
        // shows just the add tile.
        tempImg = new Img("", "-1");
        for (int i = 0; i < taskDetaills.size(); i++) {
            if (taskDetaills.get(i).getType() == 3) {
                ArrayList<Img> list = new ArrayList<>();
                list.add(tempImg);
                taskDetaills.get(i).setImgList(list);
            }
        }
        recyclerView = (NestedRecycleView) findViewById(R.id.recyclerView_main);
        // Four cells share the screen width minus 48dp, e.g. a 1080 px wide screen at density 3:
        // (1080 - 144) / 4 = 234 px.
        imageSize = (ScreenUtils2.getScreenWidth(this) - DensityUtils2.dp2px(this, 48)) / 4;
        // The adapter reports taps as (item index, image position, action code); onItemAction uses
        // the first value to index taskDetaills.
        adapter = new TaskHandleAdapter(taskDetaills, imageSize, this, (type, pos, action) -> onItemAction(type, pos, action));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // Photo results reach onPhotoTaken through the callback set on the next line.
        photoHelper = new PhotoHelper(this, "other");
        photoHelper.setTakePhotoCallBack((path, isFromCamera) -> onPhotoTaken(path, isFromCamera));
    }

    private void handleClick(View view){
        switch (view.getId()) {
            case R.id.iv_close:
                finishTransparent();
                break;
            case R.id.btn_confirm:
                submitHandle();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Dispatches adapter taps. For photo items (item type 3), action -1 remembers that item's list
     * in selectedImages and opens the photo dialog, -4 deletes the image at pos, and any other
     * action previews the list starting at pos. For link items (item type 6), a tap on ll_link
     * opens the item's content as a web page.
     */
    private void onItemAction(int type, int pos, int action) {
        if (taskDetaills.get(type).getItemType() == 3) {
            if (action == -1) {
                selectedImages = taskDetaills.get(type).getImgList();
                if (photoDialog == null)
                    photoDialog = new PhotoSelectDialog(TaskHandleActivity.this, R.style.AlertDialogStyle, false, true, photoClickListener);
                photoDialog.setDialogTitle("");
                photoDialog.show();
            } else if (action == -4) {
                if(taskDetaills.get(type).getImgList()!=null)
                {
                    taskDetaills.get(type).getImgList().remove(pos);

                    // The add tile is absent once a list is full, so it is put back when fewer
                    // than 4 entries remain, e.g. 4 images, delete one, giving 3 images plus the
                    // add tile.
                    if((taskDetaills.get(type).getImgList().size()<4)&&!taskDetaills.get(type).getImgList().contains(tempImg))
                    {
                        taskDetaills.get(type).getImgList().add(tempImg);
                    }
                    adapter.notifyDataSetChanged();
                }
            } else {
                Intent intent = new Intent(getApplicationContext(), PreviewPictureActivity.class);
                // The preview receives the whole list, including the add tile if present, with
                // deletion turned off.
                intent.putExtra("imglist", (Serializable) taskDetaills.get(type).getImgList());
                intent.putExtra("position", pos);
                intent.putExtra("isNeedDel", false);
                startActivity(intent);
            }
        } else if (taskDetaills.get(type).getItemType() == 6) {
            if(action==R.id.ll_link){
                try {
                    String address = taskDetaills.get(type).getContent();
                    if (address != null && !address.startsWith("http")){
                        StringBuilder strBuf = new StringBuilder(address);
                        strBuf.insert(0, "http://");
                        address = strBuf.toString();
                    }
                    AppLog.i("address = "+address);
                    // The same address is set as the release, work and ut URL, so the page opens
                    // with it whichever of these CommonH5Activity reads.
                    H5Config config = new H5Config();
                    config.setNeedBar(true);
                    config.setReleaseUrl(address);
                    config.setWorkUrl(address);
                    config.setUtUrl(address);
                    config.setTitle(taskDetaills.get(type).getTitle());
                    Intent intent = new Intent(this, CommonH5Activity.class);
                    intent.putExtra("H5Config", config);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    //拍照或者从相册选择图片的回调
    private void onPhotoTaken(String picUrl, boolean isFromCamera) {
        // An empty path means the capture or pick produced nothing, so the user is told and no
        // upload starts; otherwise the local path is wrapped in an Img and uploaded.
        if (!TextUtils.isEmpty(picUrl)) {
            try {
                Img addimg = new Img(picUrl);
                uploadImage(addimg);
            } catch (Exception e) {
                e.printStackTrace();
            }
            AppLog.e("添加成功了一张图片");
        } else {
            AppLog.e("picurl==null");
            showToast("拍照失败");
        }
    }

    /**
     * 提交
     */
    private void submitHandle() {
        // Request body: singleTextValue and multiTextValue come from the adapter, and taskId
        // identifies the order. picUrls holds the network URLs of selectedImages and is sent only
        // when that list is non-empty.
        JSONObject obj = new JSONObject();
        for (int i = 0; i < taskDetaills.size(); i++) {
            if (taskDetaills.get(i).getType() == 1) {
                obj.put("singleTextValue", adapter.getSingleValue());
            } else if (taskDetaills.get(i).getType() == 2) {
                obj.put("multiTextValue", adapter.getMultiValue());
            } else if (taskDetaills.get(i).getType() == 3) {

            }
        }
        if (selectedImages != null && selectedImages.size() > 0) {
            JSONArray picArray = new JSONArray();
            for (int j = 0; j < selectedImages.size(); j++) {
                // Entries whose type is "-1" are skipped, so the add tile is never sent; fileName
                // is always empty.
                if(!"-1".equals(selectedImages.get(j).getType())){
                    JSONObject object = new JSONObject();
                    object.put("fileName", "");
                    object.put("fileUploadUrl", selectedImages.get(j).getNetUrl());
                    picArray.add(object);

                }
            }
            obj.put("picUrls", picArray);
        }
        obj.put("taskId", taskId);
        String handleUrl = AppConfig.getShopGateWayHost() + getResources().getString(R.string.handleWorkOrder);
        // On success the server message is shown, RESULT_OK is set for the caller and the sheet
        // closes; on failure only the message is shown and the sheet stays open.
        doPostJsonRequest(handleUrl, "postData", obj, true, false, false, new ResponseCallback() {
            @Override
            public void success(NetResponse result) {
                showToast(result.message);
                setResult(RESULT_OK);
                finishWithAlphaTransparent();
            }

            @Override
            public void failed(int result, String message) {
                showToast(message);
            }
        });
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        final Window win = getWindow();
        View decorView = win.getDecorView();
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) decorView.getLayoutParams();
        params.gravity = Gravity.BOTTOM;//设置窗口在屏幕上的位置，一般值Gravity.CENTER
        params.width = ScreenUtils2.getScreenWidth(this);
        params.height = (ScreenUtils2.getScreenHeight(this) - ScreenUtils2.statusBarHeight) * 7 / 10;
        getWindowManager().updateViewLayout(decorView, params); //设置完立刻更新窗体
    }

    /**
     * The image list of the photo item whose add tile was last tapped; uploads append to it and
     * submitHandle reads it, so it stays null until an add tile is tapped.
     */
    private List<Img> selectedImages;

    private void takePhoto() {
        photoHelper.takePhoto();
    }

    @Override
    protected void onPermissionGranted(int requestCode, String[] permissions) {
        super.onPermissionGranted(requestCode, permissions);
        // Only request code 4 is handed back to PhotoHelper; other grants go no further than the
        // base class.
        if (photoHelper != null && requestCode == 4) {
            photoHelper.onPermissionAllowed();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Codes 8001–8003 and 8005 go to PhotoHelper, whose take-photo callback was set in
        // initViews; 8004 is only logged and every other code is ignored.
        switch (requestCode) {
            case 8001:
            case 8002:
            case 8003:
            case 8005:
                try {
                    if (photoHelper != null) {
                        photoHelper.onActivityResult(requestCode, resultCode, data);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 8004:
                AppLog.i("收到编辑回调");
                break;
            default:
                break;
        }
    }

    /**
     * Uploads the local file and, on success, replaces the add tile with the new image: the
     * placeholder is removed, the image is appended, and the placeholder is re-added while fewer
     * than 4 entries remain. E.g. 3 images plus the tile becomes 4 images and no tile. An empty
     * "imageUrl" in the reply leaves the list unchanged; a failed upload only shows the error.
     */
    private void uploadImage(final Img img) {
        UploadPicHelper uploadHelper = new UploadPicHelper(this, img.getUrl(), 3,
                new UploadPicHelper.UploadListener() {
                    @Override
                    public void onUploadCompleted(org.json.JSONObject object) {
                        try {
                            String imageNetUrl = object.optString("imageUrl");
                            if (TextUtils.isEmpty(imageNetUrl)) return;
                            boolean isDel=selectedImages.remove(tempImg);

                            AppLog.i("isDel = "+isDel);
                            img.setNetUrl(imageNetUrl);
                            img.setNetUrl(true);
                            if (selectedImages != null) {

                                selectedImages.add(img);
                                if ((selectedImages.size() < 4)&&!selectedImages.contains(tempImg)) {
                                    selectedImages.add(tempImg);
                                }
                                adapter.notifyDataSetChanged();

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onUploadFailed(String error) {
                        showToast(error);
                    }


                });
        uploadHelper.uploadPic();
    }
}
