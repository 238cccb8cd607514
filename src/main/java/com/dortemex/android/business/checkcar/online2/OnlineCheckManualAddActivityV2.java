/*
 * Lets the user create a custom check item, or edit an existing one, and posts it to a create or
 * modify endpoint. The item has a title, a result text, a result-word tag, an optional suggestion
 * and up to three photos. onCreate reads the intent extras (edit mode also preloads the fields,
 * the photos and the initial values used for change detection), builds the views, then fetches the
 * list of tags to choose from. Text watchers, tag clicks, added photos and deleted photos all call
 * updateConfirmButton, which checks completeness in create mode and checks for changes in edit
 * mode. imageModels and the photo adapter's data are kept in step by index, with a trailing add
 * tile of type "10000" while fewer than three photos exist. A successful submit sets RESULT_OK and
 * closes the screen.
 */
package com.dortemex.android.business.checkcar.online2;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.checkcar.R;
import com.dortemex.android.business.checkcar.config.CheckCarConfig;
import com.dortemex.android.business.checkcar.config.ShopUrlManager;
import com.dortemex.android.business.checkcar.constructionorder.model.ConstructionImgVideoModel;
import com.dortemex.android.business.checkcar.constructionorder.model.ConstructionOrderImg;
import com.dortemex.android.business.checkcar.online2.adapter.ManuallyAddCheckItemImgAdapter;
import com.dortemex.android.business.checkcar.online2.adapter.OnlineResultWordAdapter;
import com.dortemex.android.business.checkcar.online2.model.OnlineResultInfo;
import com.dortemex.android.business.checkcar.online2.takephoto.OnlineTakePhotoVerticalActivityV2;
import com.dortemex.android.business.checkcar.online2.takephoto.model.OnlineTakePhotoModel;
import com.dortemex.android.lib.uikit.button.THButton;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.ScreenUtils2;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.widget.recyclerview.FlowLayoutManagerV2;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;
import com.dortemex.android.platform.tool.PreviewPicOrVideoActivity;
import app.permission2.PermissionResultListener;
import logging.Logger2;
import permission.PermissionRequester;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 自定义新建检查项
 */
public class OnlineCheckManualAddActivityV2 extends TuhuShopBaseActivity {

    /**
     * 输入法管理
     */
    InputMethodManager inputMethodManager;

    /**
     * 是否是编辑
     */
    boolean isEdit;
    /**
     * 检查项ID
     */
    private String checkId;
    /**
     * recId is only forwarded to the photo screen as an extra; it is never put in either request
     * body.
     */
    private String recId;
    /**
     * targetId and targetType come from the extras and are sent only by submitCreate; the modify
     * payload leaves them out.
     */
    private String targetId;
    private String targetType;
    /**
     * 检查项标题
     */
    private String itemTitle;
    /**
     * 检查结果
     */
    private String prefix;
    /**
     * 检查结果标签
     */
    private String resultCodes;
    /**
     * 当前选中的状态码
     */
    private String resultWordCode;
    /**
     * 初始的状态码
     */
    private String initialResultWordCode;
    /**
     * 建议/说明
     */
    private String suggestion;

    /**
     * 编辑时提交的id
     */
    String pkId;

    /**
     * 标题
     */
    private EditText titleEdit;
    /**
     * 检查结果
     */
    private EditText resultEdit;
    /**
     * 处理意见
     */
    private EditText suggestionEdit;
    /**
     * 是否是故障描述
     */
    private boolean errorWord;

    /**
     * 拍照请求code
     */
    private final int requestCodeTakePhoto = 10001;

    /**
     * 图片地址列表
     */
    private ArrayList<String> errorImages = new ArrayList<>();

    /**
     * 初始的处理意见
     */
    private String initialSuggestion = "";
    /**
     * 初始的标题
     */
    private String initialItemTitle = "";
    /**
     * 初始的检查结果
     */
    private String initialPrefix = "";
    /**
     * 拍照Model
     */
    private OnlineTakePhotoModel takePhotoModel;
    /**
     * 图片adapter
     */
    private ManuallyAddCheckItemImgAdapter imgAdapter;
    /**
     * 检查项结果code adapter
     */
    private OnlineResultWordAdapter resultWordAdapter;

    /**
     * Made visible only while the selected tag's errorWord is true, marking the suggestion as
     * required.
     */
    private TextView requiredTagView;

    /**
     * Photos currently attached; entry i matches the photo adapter's entry i because the add tile,
     * when present, sits after all photos. It feeds the submitted URLs and the edit change check.
     */
    private List<ConstructionImgVideoModel> imageModels = new ArrayList<>();
    /**
     * 原始图片模型
     */
    private List<ConstructionImgVideoModel> originalImageModels = new ArrayList<>();

    /**
     * URL管理对象类型
     */
    private final int urlManagerType = 1;

    /**
     * 确认按钮
     */
    private THButton confirmButton;

    /**
     * 新增检查项
     */
    private void submitCreate() {
        // Text fields are trimmed before sending, so a title of "  abc " is posted as "abc";
        // resultWordCode is sent as held, possibly null.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("checkId", checkId);
        jsonObject.put("checkResult", resultEdit.getText().toString().trim());
        jsonObject.put("checkTitle", titleEdit.getText().toString().trim());
        jsonObject.put("resultWordCode", resultWordCode);
        jsonObject.put("suggestion", suggestionEdit.getText().toString().trim());
        jsonObject.put("targetId", targetId);
        jsonObject.put("targetType", targetType);
        // errorImages is rebuilt from imageModels on every submit, so whatever it held before is
        // discarded; the "images" key is added only when at least one photo exists, so zero photos
        // sends no key at all.
        if (errorImages == null) {
            errorImages = new ArrayList<>();
        }
        errorImages.clear();
        if (imageModels != null && imageModels.size() > 0) {
            for (int i = 0; i < imageModels.size(); i++) {
                errorImages.add(imageModels.get(i).getObjUrl());
            }
            jsonObject.put("images", JSON.toJSON(errorImages));
        }
        // Shows a cancellable loading dialog; on failure the server's error text is shown and the
        // screen stays open, on success RESULT_OK is set so the caller can refresh.
        THHttpPlatFormRequest.THHttpPlatFormRequestBuilder builder =
                THHttpPlatFormRequest.builder(OnlineCheckManualAddActivityV2.this, ((ShopUrlManager) CheckCarConfig.getInstance().getUrlManager(urlManagerType)).getCreateDefinedItems())
                        .loading(true)
                        .loadingCanCancel(true)
                        .response(new THHttpPlatFormResponse<String>() {
                            @Override
                            public void failed(int code, String error, String data) {
                                showToast(error);
                            }

                            @Override
                            public void success(String data) {
                                showToast("提交成功");
                                setResult(RESULT_OK);
                                finishTransparent();
                            }
                        });
        // The extra routing header is added only when the URL manager reports the swim lane as
        // open; the same check appears in submitModify.
        if (((ShopUrlManager) CheckCarConfig.getInstance().getUrlManager(urlManagerType)).isOpenSwimLane()) {
            builder.addHeader("orion_swimlane", "zhuque-online-check");
        }
        builder.build().postBody(jsonObject);
    }

    /**
     * 修改检查项
     */
    private void submitModify() {
        // Same body as submitCreate plus "id" built from pkId; string concatenation turns a null
        // pkId into the text "null".
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("checkId", checkId);
        jsonObject.put("checkResult", resultEdit.getText().toString().trim());
        jsonObject.put("checkTitle", titleEdit.getText().toString().trim());
        jsonObject.put("id", "" + pkId);
        jsonObject.put("resultWordCode", resultWordCode);
        jsonObject.put("suggestion", suggestionEdit.getText().toString().trim());
        if (errorImages == null) {
            errorImages = new ArrayList<>();
        }
        errorImages.clear();
        if (imageModels != null && imageModels.size() > 0) {
            for (int i = 0; i < imageModels.size(); i++) {
                errorImages.add(imageModels.get(i).getObjUrl());
            }
            jsonObject.put("images", JSON.toJSON(errorImages));
        }
        THHttpPlatFormRequest.THHttpPlatFormRequestBuilder builder =
                THHttpPlatFormRequest.builder(OnlineCheckManualAddActivityV2.this, ((ShopUrlManager) CheckCarConfig.getInstance().getUrlManager(urlManagerType)).getModifyDefinedItems())
                        .loading(true)
                        .loadingCanCancel(true)
                        .response(new THHttpPlatFormResponse<String>() {
                            @Override
                            public void failed(int code, String error, String data) {
                                showToast(error);
                            }

                            @Override
                            public void success(String data) {
                                showToast("编辑成功");
                                setResult(RESULT_OK);
                                finishTransparent();
                            }
                        });
        if (((ShopUrlManager) CheckCarConfig.getInstance().getUrlManager(urlManagerType)).isOpenSwimLane()) {
            builder.addHeader("orion_swimlane", "zhuque-online-check");
        }
        builder.build().postBody(jsonObject);
    }

    /**
     * 拼装订单图片
     *
     * @param images 图片列表
     */
    private List<ConstructionOrderImg> buildOrderImages(List<ConstructionImgVideoModel> images) {
        // Type 1 entries are treated as video: the first-frame image goes first and the object URL
        // second; every other type uses the object URL with an empty second value. The type is
        // passed on as a string.
        List<ConstructionOrderImg> imgs = new ArrayList<>();
        for (ConstructionImgVideoModel model : images) {
            if (model.getType() == 1) {
                imgs.add(new ConstructionOrderImg(model.getVideoFirstImageUrl(), model.getObjUrl(), String.valueOf(model.getType())));
            } else {
                imgs.add(new ConstructionOrderImg(model.getObjUrl(), "", String.valueOf(model.getType())));
            }
        }

        // Example: 0 photos gives 1 entry (only the add tile), 2 photos give 3 entries, 3 photos
        // give 3 entries with no tile, so the grid never offers adding a fourth photo.
        if (imgs.size() < 3) {
            // 不足3项时追加添加按钮
            imgs.add(new ConstructionOrderImg("", "10000"));
        }

        return imgs;
    }

    /**
     * 加载检查项结果信息列表
     */
    private void loadResultInfoList() {
        // Only the page loading view is used; the request's own dialog is turned off.
        showLoadingView();
        THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() + getString(R.string.business_check_car_online_result_info_list))
                .loading(false)
                .response(new THHttpPlatFormResponse<List<OnlineResultInfo>>() {
                    @Override
                    public void failed(int code, String error, String data) {
                        // Skips all view work once the screen is finishing, so a late response
                        // touches nothing.
                        if (!isFinishing()) {
                            showToast(error);
                            // The retry action reruns the whole load, including showLoadingView.
                            failedLoadView("获取数据失败", error, "点击重试", (View v) -> {
                                loadResultInfoList();
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            });
                        }
                    }

                    @Override
                    public void success(List<OnlineResultInfo> data) {
                        if (!isFinishing()) {
                            finishLoadView();
                            // In edit mode, finds the preloaded resultWordCode in the returned
                            // list, ignoring case, and selects the first match. The match's
                            // errorWord then sets the star and the button state. If nothing
                            // matches, no tag is shown as selected, but resultWordCode keeps its
                            // preloaded value.
                            if (isEdit && ObjectUtil.checkNotNull(data)) {
                                for (int i = 0; i < data.size(); i++) {
                                    OnlineResultInfo info = data.get(i);
                                    if (info != null && info.getCode().equalsIgnoreCase(resultWordCode)) {
                                        resultWordAdapter.setSelectedPosition(i);
                                        errorWord = info.getErrorWord();
                                        updateRequiredTagVisibility();
                                        updateConfirmButton();
                                        break;
                                    }
                                }
                            }
                            // The list is set after the selection index, so the chosen index
                            // applies to this new data.
                            resultWordAdapter.setNewData(data);
                        }
                    }
                })
                .build()
                .get();
    }

    /**
     * 是否是新建表单有效性
     *
     * @return true，表单数据有效，false 表单数据无效
     */
    private boolean isCreateFormValid() {
        // Example: title "A", result "B", a tag chosen whose errorWord is false and an empty
        // suggestion gives true; with an error tag, the same input gives false until the
        // suggestion is filled.
        if (titleEdit.getText().toString().trim().length() == 0) {
            return false;
        }

        if (resultEdit.getText().toString().trim().length() == 0) {
            return false;
        }

        if (TextUtils.isEmpty(resultWordCode)) {
            return false;
        }

        if (errorWord && suggestionEdit.getText().toString().trim().length() == 0) {
            return false;
        }

        return true;
    }

    /**
     * 是否是编辑表单的状态，方便确定按钮状态（可点击或者不可点击）
     *
     * @return true 有更改，值得去编辑保存，false，无更改，无需去编辑保存
     */
    private boolean isEditFormChanged() {
        // A blank title or result means no save is offered, whatever else changed.
        if (titleEdit.getText().toString().trim().length() == 0) {
            return false;
        }

        if (resultEdit.getText().toString().trim().length() == 0) {
            return false;
        }

        // With an error tag chosen, the result depends only on a non-blank suggestion; the
        // comparisons against the initial values below are not reached.
        if (errorWord) {
            return suggestionEdit.getText().toString().trim().length() != 0;
        }

        // These comparisons use the untrimmed text, so adding a trailing space counts as a change.
        if (!TextUtils.equals(initialItemTitle, titleEdit.getText().toString())) {
            return true;
        }

        if (!TextUtils.equals(initialPrefix, resultEdit.getText().toString())) {
            return true;
        }
        if (!TextUtils.equals(initialResultWordCode, resultWordCode)) {
            return true;
        }

        if (!TextUtils.equals(initialSuggestion, suggestionEdit.getText().toString())) {
            return true;
        }

        // The photos count as changed when the sizes differ or any current model is missing from
        // the original list. Example: 2 original photos with one deleted gives sizes 1 and 2, so
        // true.
        if (imageModels != null && originalImageModels != null) {
            if (imageModels.size() != originalImageModels.size()) {
                return true;
            }
            for (ConstructionImgVideoModel img : imageModels) {
                if (!originalImageModels.contains(img)) {
                    return true;
                }
            }
        }
        // Reached only when the suggestion already equalled its initial value, so this returns
        // false.
        return !TextUtils.equals(initialSuggestion, suggestionEdit.getText().toString());
    }

    /**
     * Removes the same index from the adapter data and from imageModels, which depends on both
     * lists sharing photo order.
     */
    private void onImageDeleted(BaseQuickAdapter adapter, View view, int position) {
        imgAdapter.getData().remove(position);
        imageModels.remove(position);
        imgAdapter.notifyItemRemoved(position);
        //删除后剩2项时，补回添加按钮
        if (imageModels.size() == 2) {
            imgAdapter.getData().add(new ConstructionOrderImg("", "10000"));
            imgAdapter.notifyDataSetChanged();
        }
        updateConfirmButton();
    }

    /**
     * code item 被点击
     */
    private void onResultWordClicked(BaseQuickAdapter adapter, View view, int position) {
        // Ignores positions outside the current data, such as a click that arrives while the list
        // is being replaced.
        if (position >= 0 && position < resultWordAdapter.getData().size()) {
            resultWordAdapter.updateSelectedPosition(position);
            OnlineResultInfo info = resultWordAdapter.getData().get(position);
            resultWordCode = info.getCode();
            errorWord = info.getErrorWord();
            updateRequiredTagVisibility();
            updateConfirmButton();
        }
    }

    /**
     * 确认点击
     */
    @SensorsDataInstrumented
    private void onConfirmClick(View view) {
        // Applies the same rules as isCreateFormValid, but each failure shows its own message.
        // Edit mode passes through here too, so a missing tag blocks the save even when the button
        // is enabled. Every exit path records the click with the tracking helper.
        if (titleEdit.getText().toString().trim().length() == 0) {
            showToast("请填写检查标题后提交");
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }

        if (resultEdit.getText().toString().trim().length() == 0) {
            showToast("请填写检查结果后提交");
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }

        if (TextUtils.isEmpty(resultWordCode)) {
            showToast("请选择处理标签");
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }

        if (errorWord && suggestionEdit.getText().toString().trim().length() == 0) {
            showToast("请填写处理意见后提交");
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }

        // The click event is recorded before either request starts.
        SensorBuryData.trackClickElement("create_project_ok_click", "/onlineCheck", "上检页 - 手建项目 - 确认", "");

        if (isEdit) {
            submitModify();
        } else {
            submitCreate();
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 打开拍照页面
     */
    private void openTakePhoto() {
        // The photo model is reconfigured on each open and sent with recId; the result comes back
        // to onActivityResult under requestCodeTakePhoto.
        if (takePhotoModel == null) {
            takePhotoModel = new OnlineTakePhotoModel();
        }
        prepareTakePhotoModel();
        Intent imgIntent = new Intent(OnlineCheckManualAddActivityV2.this, OnlineTakePhotoVerticalActivityV2.class);
        imgIntent.putExtra("takePhotoModel", takePhotoModel);
        imgIntent.putExtra("recId", recId);
        startActivityForResult(imgIntent, requestCodeTakePhoto);
    }

    /**
     * 更新确定按钮的可用状态
     */
    private void updateConfirmButton() {
        // Each check runs twice, once for the look and once for clickability; both read only
        // fields and views, so the two results agree.
        if (isEdit) {
            confirmButton.setButtonEnable(isEditFormChanged());
            confirmButton.setClickable(isEditFormChanged());
        } else {
            confirmButton.setButtonEnable(isCreateFormValid());
            confirmButton.setClickable(isCreateFormValid());
        }
    }

    /**
     * 请求camera相关权限
     */
    private void requestCameraPermission() {
        // Only the granted path opens the camera screen; a refusal leaves the form unchanged.
        PermissionRequester.requestCameraStorage(this, new PermissionResultListener() {
            @Override
            public void onHasPermission() {
                openTakePhoto();
            }

            @Override
            public void onUserCancelPermission(String... strings) {

            }
        });
    }

    /**
     * 更新备注文字前面的“*“的显示状态
     */
    private void updateRequiredTagVisibility() {
        if (errorWord) {
            requiredTagView.setVisibility(View.VISIBLE);
        } else {
            requiredTagView.setVisibility(View.GONE);
        }
    }

    /**
     * 设置拍照参数
     */
    private void prepareTakePhotoModel() {
        // Each shot allows one photo and a required, auto-added tag with localized hint texts.
        // errorImages is emptied and handed over as the image list, so the photo screen starts
        // with no images. onActivityResult then reads the last entry of the list that comes back.
        if (takePhotoModel == null) {
            takePhotoModel = new OnlineTakePhotoModel();
        }
        //设置最多拍摄张数1
        takePhotoModel.setMaxPhotoCount(1);
        takePhotoModel.setRequiredTag(true);
        takePhotoModel.setAutoAddTag(true);
        takePhotoModel.setTagName(getString(R.string.business_check_car_has_abnormal));
        takePhotoModel.setRequiredFocusTagHint(getString(R.string.business_check_car_aim_focus_take_photo));
        if (errorImages == null) {
            errorImages = new ArrayList<>();
        }
        errorImages.clear();

        takePhotoModel.setImageList(errorImages);
    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        // Back records a click event and closes without setting a result.
        View layoutTitle = findViewById(R.id.view_title_bar_ref);
        TitleBarViews titleBar = new TitleBarViews(layoutTitle);
        titleBar.titleView.setText("自定义新建检查项");
        titleBar.backContainer.setVisibility(View.VISIBLE);
        titleBar.backContainer.setOnClickListener((View view) -> {
            SensorBuryData.trackClickElement("create_project_back_click", "/onlineCheck", "上检页 - 手建项目 - 返回", "");

            finishTransparent();

            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        setTitleBarColor(titleBar.statusBarView, R.color.th_color_white);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        mEmptyView = findViewById(R.id.empty_view);
        titleEdit = findViewById(R.id.et_check_project_title);
        resultEdit = findViewById(R.id.et_check_project_result);
        suggestionEdit = findViewById(R.id.et_check_project_suggestion);

        titleEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Counts untrimmed characters, and only warns once the length reaches the limit;
                // it does not shorten the text. Edit-mode preloading also fires these watchers, so
                // a long preloaded title shows the warning at once.
                if (titleEdit.getText().toString().length() >= 15) {
                    showToast("检查项标题最多15个字");
                }
                // The edit-mode setText calls come after confirmButton is looked up, so these
                // watchers never reach a null button.
                updateConfirmButton();
            }
        });
        resultEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (resultEdit.getText().toString().length() >= 20) {
                    showToast("检查结果最多20个字");
                }
                updateConfirmButton();
            }
        });

        suggestionEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (suggestionEdit.getText().toString().length() >= 50) {
                    showToast("处理意见最多50个字");
                }
                updateConfirmButton();
            }
        });

        RecyclerView rvImg = findViewById(R.id.rv_img);
        // Four columns share the screen width minus 56dp. Example: a 1080px screen at 3x density
        // gives (1080 - 168) / 4 = 228px per tile.
        int width = (ScreenUtils2.getScreenWidth(this) - DensityUtils2.dp2px(this, 56.0F)) / 4;
        imgAdapter = new ManuallyAddCheckItemImgAdapter(width, true);
        // Vertical scrolling is turned off so the grid lays out its few rows inside the page
        // rather than scrolling by itself.
        rvImg.setLayoutManager(new GridLayoutManager(this, 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        rvImg.setAdapter(imgAdapter);
        imgAdapter.setNewData(buildOrderImages(imageModels));
        // A child click deletes a photo; a click on the add tile asks for camera permission, and a
        // click on any other tile opens the preview at that index.
        imgAdapter.setOnItemChildClickListener((BaseQuickAdapter adapter, View view, int position) -> {
            onImageDeleted(adapter, view, position);
        });
        imgAdapter.setOnItemClickListener((BaseQuickAdapter adapter, View view, int position) -> {
            if (imgAdapter.getData().get(position).getType().equals("10000")) {
                requestCameraPermission();
            } else {
                previewPic(imgAdapter.getData(), position);
            }
        });

        RecyclerView rvResultWord = findViewById(R.id.rv_result_words);
        rvResultWord.setLayoutManager(new FlowLayoutManagerV2());
        resultWordAdapter = new OnlineResultWordAdapter();
        rvResultWord.setAdapter(resultWordAdapter);
        resultWordAdapter.setOnItemClickListener((BaseQuickAdapter adapter, View view, int position) -> {
            onResultWordClicked(adapter, view, position);
        });

        confirmButton = findViewById(R.id.btn_aaocmn_confirm);
        confirmButton.setOnClickListener((View view) -> {
            onConfirmClick(view);
        });

        requiredTagView = findViewById(R.id.tv_suggest_required_tag);

        // Edit mode fills the fields and uppercases the preloaded tag code with Locale.US so the
        // case change does not depend on the device locale. The uppercased code is also stored as
        // the initial value for change detection.
        if (isEdit) {
            titleEdit.setText(itemTitle);
            resultEdit.setText(prefix);
            suggestionEdit.setText(suggestion);
            confirmButton.setText("确认");
            if (resultCodes != null) {
                Logger2.i("标签 " + resultCodes);
                resultWordCode = resultCodes.toUpperCase(Locale.US);
                initialResultWordCode = resultWordCode;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results from any screen are ignored.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case requestCodeTakePhoto:
                if (data != null) {
                    try {
                        // Takes the last path in the returned list. Example: a list of one path
                        // gives index 0. An empty list gives index -1, and that exception, like a
                        // missing extra, is caught and reported to the usability tracker.
                        OnlineTakePhotoModel model = (OnlineTakePhotoModel) data.getSerializableExtra("takePhotoModel");
                        int index = model.getImageList().size() - 1;
                        String image = model.getImageList().get(index);
                        if (!TextUtils.isEmpty(image)) {
                            imageModels.add(new ConstructionImgVideoModel(image, 0, null));
                            // The new photo goes in just before the last entry so the add tile
                            // stays last. Example: 2 photos plus the tile make 3 entries; the
                            // insert makes 4, so the tile is dropped, leaving 3 photos.
                            imgAdapter.getData().add(imgAdapter.getData().size() - 1, new ConstructionOrderImg(image, ""));
                            if (imgAdapter.getData().size() >= 4) {
                                imgAdapter.getData().remove(imgAdapter.getData().size() - 1);
                            }
                            imgAdapter.notifyDataSetChanged();
                        }
                        updateConfirmButton();
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                            THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
                        }
                    }
                }
                break;

            // Stores a returned picList; both submit methods clear errorImages and refill it from
            // imageModels before sending.
            case 8011:
                errorImages = data.getExtras().getStringArrayList("picList");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_online_check_manually_new);
        // Without extras the screen stays in create mode, with every id null.
        if (getIntent().getExtras() != null) {
            isEdit = getIntent().getExtras().getBoolean("isEdit", false);
            checkId = getIntent().getExtras().getString("checkId");
            recId = getIntent().getExtras().getString("recId");
            targetId = getIntent().getExtras().getString("targetId");
            targetType = getIntent().getExtras().getString("targetType");
            if (isEdit) {
                // Preloaded URLs become type 0 models, and the original list holds the very same
                // objects, so the contains check in isEditFormChanged finds them unchanged.
                errorImages = (ArrayList<String>) getIntent().getExtras().get("errorImages");
                if (ObjectUtil.checkNotNull(errorImages)) {
                    for (int i = 0; i < errorImages.size(); i++) {
                        imageModels.add(new ConstructionImgVideoModel(errorImages.get(i), 0, null));
                    }
                }
                originalImageModels.addAll(imageModels);
                resultCodes = getIntent().getExtras().getString("resultCodes");
                itemTitle = getIntent().getExtras().getString("itemTitle");
                prefix = getIntent().getExtras().getString("prefix");
                pkId = getIntent().getExtras().getString("pkId");
                suggestion = getIntent().getExtras().getString("suggestion");
                // The initial values are kept so isEditFormChanged can tell whether anything was
                // edited. The title and result stay null if the extras lack them; a missing
                // suggestion is kept as empty text, matching the empty field.
                initialItemTitle = itemTitle;
                initialPrefix = prefix;
                initialSuggestion = suggestion == null ? "" : suggestion;
                // The show-tracking label differs between edit and add mode.
                onShowTrack("loaded_show", "查看 - 加载");
            } else {
                onShowTrack("loaded_show", "添加 - 加载");
            }
        }
        // The views are built before the tag list loads, since its callbacks use resultWordAdapter
        // and the tag code preloaded in initView.
        initTitleBar();
        initView();
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        loadResultInfoList();
    }

    @Override
    public void onPause() {
        // Hides the soft keyboard when leaving the screen, only while it is active and some view
        // has focus.
        if (inputMethodManager.isActive() && getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        super.onPause();
    }

    @Override
    protected void permissionAllowed(int requestCode, String[] perms) {
        // When the base class reports request code 4 as allowed, the camera screen opens just as
        // it does on the listener path.
        if (requestCode == 4) {
            openTakePhoto();
        }
    }

    public void previewPic(List<ConstructionOrderImg> pics, int position) {
        try {
            // Copies the list, and if any entry is the add tile, drops the last entry; the tile
            // sits last, so only photos remain and the tapped index still points at the same
            // photo.
            ArrayList<ConstructionOrderImg> imgs = new ArrayList<>();
            imgs.addAll(pics);
            for (int i = 0; i < pics.size(); i++) {
                if (pics.get(i).getType().equals("10000")) {
                    imgs.remove(pics.size() - 1);
                    break;
                }
            }
            Intent intent = new Intent(OnlineCheckManualAddActivityV2.this, PreviewPicOrVideoActivity.class);
            intent.putExtra("defaultIndex", position);
            intent.putExtra("pics", imgs);
            startActivity(intent);
            openTransparent();
        } catch (Exception e) {
            e.printStackTrace();
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
            }
        }
    }

    /**
     * Prefix that the base class's tracking uses to label this screen's events.
     */
    @Override
    public String getTrackPrefixName() {
        return "手动添加检测项 - ";
    }

    @Override
    public String getTrackUrl() {
        return "/onlineCheck/addbyHand";
    }
}
