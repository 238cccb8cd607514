/*
 * Lets a user fill in and submit the handling result of one task in a sheet fixed to the bottom of
 * the screen. onCreate reads the task id and a sorted TaskDetail list from the intent, and
 * initView binds them to TaskHandleAdapter, which reports taps back through onItemChildClick.
 * Image items start with a shared "-1" placeholder tile that opens the photo dialog. A picked or
 * shot photo reaches onPhotoPicked through PhotoUtil, is uploaded, and its server URL is appended
 * to imgList. submitHandleResult then reads the text values from the adapter and the uploaded URLs
 * from imgList, and posts them with the task id.
 */
package com.dortemex.android.business.shop.task;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.model.H5Config;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.shop.R;
import com.dortemex.android.business.shop.task.adapter.TaskHandleAdapter;
import com.dortemex.android.business.shop.task.model.TaskDetail;
import com.dortemex.android.business.shop.task.model.TaskImgModel;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.util.ScreenUtils2;
import com.dortemex.android.lib.widget.group.recyelerview.NestedRecycleView;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dialog.SelectPicDialog;
import com.dortemex.android.platform.takephoto.util.PhotoUtil;
import com.dortemex.android.platform.tool.PreviewPicActivity;
import com.dortemex.android.platform.upload.hepler.SinglePicUploadUtil;
import com.dortemex.android.platform.util.THHttpRequestParamsExpansionHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;

import logging.Logger2;

public class TaskHandleActivity extends TuhuShopBaseActivity {

    TextView titleView;
    ImageView closeButton;
    NestedRecycleView recyclerView;
    List<TaskDetail> details;
    TaskHandleAdapter adapter;
    int itemWidth;

    /**
     * Holds the image list of the image item whose add placeholder was tapped last; uploads append
     * here and submission reads picUrls from it, so it stays null until the user has tapped add
     * once.
     */
    List<TaskImgModel> imgList;
    /**
     * Placeholder tile with type "-1", created once in initView and shared by every image item's
     * list; remove and contains find it as this one instance.
     */
    TaskImgModel addImgModel;
    SelectPicDialog picDialog;
    protected PhotoUtil photoUtil;
    /**
     * Handed to PhotoUtil in the take-photo branch, so that taking the photo can run once the
     * camera permission check has passed.
     */
    PhotoUtil.TakePhotoPermissionAllowedCallBack permissionCallBack = this::takePhoto;

    private int taskId;

    /**
     * Handles both buttons of the picker dialog. The camera path goes through the camera
     * permission check first, while the gallery path picks at once; both set edit type 1 and turn
     * on setNeedWaterTime before starting.
     */
    private View.OnClickListener pickDialogClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (picDialog != null && picDialog.isShowing()) {
                picDialog.dismiss();
            }
            int id = v.getId();
            if (id == R.id.btn_take_photo) {
                picDialog.dismiss();
                photoUtil.setEditType(1);
                photoUtil.setNeedWaterTime(true);
                photoUtil.setPermissionAllowedCallBack(permissionCallBack);
                photoUtil.checkCameraPermission();
            } else if (id == R.id.btn_pick_photo) {
                photoUtil.setEditType(1);
                photoUtil.setNeedWaterTime(true);
                photoUtil.pickPhoto();
            }
        }
    };

    // 提交工单处理结果
    private void submitHandleResult() {

        // Only types 1 and 2 add fields here, and their values come from the adapter rather than
        // from the detail itself, so a repeated item of the same type just writes the same key
        // again.
        JSONObject object = new JSONObject();
        for (int i = 0; i < details.size(); i++) {
            if (details.get(i).getType() == 1) {
                object.put("singleTextValue", adapter.getSingleValue());
            } else if (details.get(i).getType() == 2) {
                object.put("multiTextValue", adapter.getMultiValue());
            } else if (details.get(i).getType() == 3) {

            } else if (details.get(i).getType() == 4) {

            }
        }

        // Every entry except the "-1" placeholder becomes a picUrls element holding its uploaded
        // server URL and an empty file name; a null or empty list leaves the key out. Example:
        // [photoA, photoB, placeholder] gives two elements.
        if (imgList != null && imgList.size() > 0) {
            JSONArray array = new JSONArray();
            for (int i = 0; i < imgList.size(); i++) {
                if (!"-1".equals(imgList.get(i).getType())) {
                    JSONObject object1 = new JSONObject();
                    object1.put("fileName", "");
                    object1.put("fileUploadUrl", imgList.get(i).getNetUrl());
                    array.add(object1);
                }
            }

            object.put("picUrls", array);
        }

        object.put("taskId", taskId);

        THHttpPlatFormRequest
                .builder(this, AppConfig.getShopGateWayHost() + getResources().getString(R.string.handleWorkOrder))
                .needOnlyData(false)
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void failed(int code, final String content, String Url) {
                        showToast(content);
                    }

                    @Override
                    public void success(String response) {

                        // Shows the response message, then RESULT_OK tells the caller the task was
                        // handled before the sheet closes; if the body is not JSON, only the stack
                        // trace is printed and the sheet stays open.
                        try {
                            org.json.JSONObject jsonObject = new org.json.JSONObject(response);
                            String msg = jsonObject.optString("message");
                            showToast(msg);
                            setResult(RESULT_OK);
                            finishWithAlphaTransparent();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                })
                .build()
                .postBody(THHttpRequestParamsExpansionHelper.getExpandedParams(object, true));

    }

    /**
     * Receives child taps from TaskHandleAdapter. On image items (list item type 3), model -4
     * deletes the image at index childId, -1 means the add placeholder, and any other value
     * previews image childId. On link items (type 6), only a tap on ll_link is handled.
     */
    private void onItemChildClick(int position, int childId, int model) {

        if (details.get(position).getListItemType() == 3) {
            if (model == -4) {
                //删除图片
                if (details.get(position).getImgList() != null) {
                    details.get(position).getImgList().remove(childId);

                    // Deleting frees a slot, so the placeholder is put back at the end when fewer
                    // than four entries remain. Example: four photos and no placeholder, delete
                    // one, three remain, so the placeholder returns as the fourth tile.
                    if (details.get(position).getImgList().size() < 4 && !details.get(position).getImgList().contains(addImgModel)) {
                        details.get(position).getImgList().add(addImgModel);
                    }
                    adapter.notifyDataSetChanged();
                }

            } else if (model == -1) {
                //添加图片
                imgList = details.get(position).getImgList();
                if (picDialog == null)
                    picDialog = new SelectPicDialog(this, R.style.AlertDialogStyle, false, true, pickDialogClickListener);
                picDialog.setDialogTitle("");
                picDialog.show();
            } else {
                //预览
                Intent intent = new Intent(getApplicationContext(), PreviewPicActivity.class);
                // The preview gets the whole list, including the placeholder when it is present,
                // and opens at the tapped index.
                intent.putExtra("pics", details.get(position).getImgList());
                intent.putExtra("defaultIndex", childId);
                startActivity(intent);
            }
        } else if (details.get(position).getListItemType() == 6) {
            if (model == R.id.ll_link) {
                //点的是链接
                try {
                    String address = details.get(position).getContent();
                    if (address != null && !address.startsWith("http")) {
                        address = "http://" + address;
                    }
                    Logger2.i("address = " + address);
                    H5Config config = new H5Config();
                    config.setNeedBar(true);
                    config.setReleaseUrl(address);
                    config.setWorkUrl(address);
                    config.setUtUrl(address);
                    config.setTitle(details.get(position).getTitle());
                    RouterHelper.goActivityByRouterWithH5Config(this, Uri.parse("/h5/commonOrigin"), config);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

    }

    /**
     * Called by PhotoUtil for both camera and gallery photos; an empty path means no photo
     * arrived, and then only a toast is shown.
     */
    private void onPhotoPicked(String path, boolean fromCamera) {
        if (!TextUtils.isEmpty(path)) {

            try {
                // Wraps the local path in a model so the upload can later store the server URL on
                // this same object.
                TaskImgModel model = new TaskImgModel(path);

                uploadImage(model);

            } catch (Exception e) {
                e.printStackTrace();
            }

            Logger2.e("添加成功了一张图片");
        } else {
            Logger2.e("picurl==null");
            showToast("拍照失败");
        }
    }

    private void takePhoto() {
        photoUtil.takePhoto();
    }

    /**
     * Uploads the local file and, on success, adds its model to imgList; a failure only shows the
     * returned message.
     */
    private void uploadImage(final TaskImgModel model) {
        new SinglePicUploadUtil(this, model.getUrl(), 3, new SinglePicUploadUtil.onPicUploadListener() {
            @Override
            public void onUploadCompleted(final org.json.JSONObject resultJSON) {
                try {

                    // An empty imageUrl leaves the list untouched.
                    String picUrl = resultJSON.optString("imageUrl");
                    if (!TextUtils.isEmpty(picUrl)) {

                        // Taking the placeholder out first and re-adding it after the new photo
                        // keeps it as the last tile. Example: [A, placeholder] becomes [A, B,
                        // placeholder], while [A, B, C, placeholder] becomes [A, B, C, D] with no
                        // placeholder, since the size reaches 4.
                        boolean isDel = imgList.remove(addImgModel);
                        Logger2.i("isDel = " + isDel);

                        model.setNetUrl(picUrl);
                        model.setNetUrl(true);
                        if (imgList != null) {
                            imgList.add(model);

                            //只有图片个数小于4时，才显示添加更多按钮
                            if (imgList.size() < 4) {
                                if (!imgList.contains(addImgModel)) {
                                    imgList.add(addImgModel);
                                }
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onUploadFailed(String s) {
                showToast(s);

            }
        }).uploadPic();
    }

    /**
     * Must run after setContentView and after details is set, because it looks up views and gives
     * every detail of type 3 a fresh list holding only the shared placeholder.
     */
    private void initView() {
        titleView = (TextView) findViewById(R.id.tv_title);
        closeButton = (ImageView) findViewById(R.id.iv_close);

        addOnClickListener(new int[]{R.id.iv_close, R.id.btn_confirm}, v -> {
            int id = v.getId();
            if (id == R.id.iv_close) {
                finishTransparent();
            } else if (id == R.id.btn_confirm) {
                submitHandleResult();
            }
        });

        addImgModel = new TaskImgModel("", "-1");

        for (int k = 0; k < details.size(); k++) {
            if (details.get(k).getType() == 3) {
                ArrayList<TaskImgModel> list = new ArrayList<>();
                list.add(addImgModel);
                details.get(k).setImgList(list);
            }
        }

        recyclerView = (NestedRecycleView) findViewById(R.id.recyclerView_main);
        // Four image tiles share the screen width less 48dp. Example: a 1080 px screen at density
        // 3 gives (1080 - 144) / 4 = 234 px per tile.
        itemWidth = (ScreenUtils2.getScreenWidth(this) - DensityUtils2.dp2px(this, 48)) / 4;
        adapter = new TaskHandleAdapter(details, itemWidth, this, this::onItemChildClick);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        // Results reach onPhotoPicked through this callback, and onActivityResult and
        // permissionAllowed below forward to this instance.
        photoUtil = new PhotoUtil(this, "other");
        photoUtil.setTakePhotoCallBack(this::onPhotoPicked);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Requests 8001 to 8003 are passed to PhotoUtil only once initView has created it; 8004 is
        // just logged.
        switch (requestCode) {
            case 8001:
            case 8002:
            case 8003:
                try {
                    if (photoUtil != null)
                        photoUtil.onActivityResult(requestCode, resultCode, data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 8004:
                Logger2.i("收到编辑回调");
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onAttachedToWindow()
    {
        super.onAttachedToWindow();

        // Reshapes the window into a bottom sheet: full screen width, and 70% of the height left
        // below the status bar. Multiplying before dividing keeps the integer result close.
        // Example: (2340 - 80) * 7 / 10 = 1582 px.
        Window window =  getWindow();
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getDecorView().getLayoutParams();
        params.gravity = Gravity.BOTTOM;
        params.width = ScreenUtils2.getScreenWidth(this);
        params.height = ((ScreenUtils2.getScreenHeight(this)-ScreenUtils2.statusBarHeight)*7/10);
        this.getWindowManager().updateViewLayout(window.getDecorView(),params);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_handle);

        try {

            // Missing extras or a failed sort throw into the catch below, which skips initView and
            // leaves the screen without a list. Sorting needs TaskDetail to be Comparable and sets
            // the row order.
            taskId = getIntent().getExtras().getInt("taskId");
            details = (List<TaskDetail>) getIntent().getExtras().get("handleList");

            Collections.sort(details);

            initView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void permissionAllowed(int permissionCode, String[] permission) {
        super.permissionAllowed(permissionCode, permission);
        if (photoUtil != null) {
            // Only permission code 4 is forwarded to PhotoUtil.
            if (permissionCode == 4) {
                photoUtil.onPermissionAllowed();
            }
        }
    }
}
