/*
 * Edits a RubCasuallyModel received through the intent and posts it to the shop gateway. When
 * isFromFlutter is set the model arrives as JSON text; otherwise it is a Parcelable. The VIN comes
 * from a scanner screen started through IBusinessOrderService with request code 9090. The car
 * plate comes from CarPlateInputActivity. Each part's repaired photo is captured with PhotoUtil,
 * uploaded, and its URL written into the matching adapter row. Submitting checks the VIN, the
 * plate and every part photo, asks for confirmation, and then posts; a true reply sets RESULT_OK
 * and closes the screen.
 */
package com.dortemex.android.business.order.detail;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.order.R;
import com.dortemex.android.business.order.detail.adapter.OrderRubCasuallyPartAdapter;
import com.dortemex.android.business.order.detail.model.RubCasuallyModel;
import com.dortemex.android.business.order.detail.model.RubCasuallyPartModel;
import com.dortemex.android.business.order.orderservice.IBusinessOrderService;
import com.dortemex.android.lib.dialog.base.BaseDialog;
import com.dortemex.android.lib.util.FastClickUtil;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.android.UiHelper;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dialog.ShowExampleImgDialog;
import com.dortemex.android.platform.dialog.THDialogHelper;
import com.dortemex.android.platform.input.CarPlateInputActivity;
import com.dortemex.android.platform.takephoto.util.PhotoUtil;
import com.dortemex.android.platform.tool.PreviewPicActivity;
import com.dortemex.android.platform.tool.model.ViewPicCommonModel;
import com.dortemex.android.platform.upload.UploadConfig;
import com.dortemex.android.platform.upload.hepler.TuHuUpload;
import com.dortemex.android.platform.upload.model.UploadResultResponse;

import java.util.ArrayList;
import java.util.List;

import logging.Logger2;

/**
 * Reached by this router path. Callers pass a "rubCasually" extra and, optionally,
 * "isFromFlutter".
 */
@Route(path = "/order/rubCasually")
public class OrderRubCasuallyActivity extends TuhuShopBaseActivity implements View.OnClickListener {

    private TextView tvVin;
    private TextView tvCarPlate;
    private LinearLayout llParts;
    private TextView tvParts;
    private TextView tvExample;
    private RecyclerView rlPartList;
    private TextView tvScanIcon;
    private QMUIRoundButton qrbConfirm;
    private PhotoUtil photoUtil;
    private ShowExampleImgDialog exampleImgDialog;

    /**
     * Request code for the car plate screen. onActivityResult matches it alongside 9090 (VIN scan)
     * and 8001, which is handed to photoUtil.
     */
    private final int REQUEST_CODE_CAR_PLATE = 10505;

    /**
     * Pictures for the example preview. initView rebuilds the list from the model's example URLs
     * and leaves it empty when the model has none.
     */
    private ArrayList<ViewPicCommonModel> exampleImages = new ArrayList<>();

    /**
     * Changed in place by onActivityResult and sent as the request body on submit. initData makes
     * sure it is non-null once onCreate has run.
     */
    private RubCasuallyModel rubCasuallyModel;
    /**
     * Stays null when the model has no part list; uploadPartImage checks for that before using it.
     */
    private OrderRubCasuallyPartAdapter partAdapter;


    /**
     * Read from the intent in initData. It decides whether the model is parsed from JSON text or
     * read as a Parcelable.
     */
    private Boolean isFromFlutter = false;

    /**
     * Stops at the first missing item and shows a toast for it: VIN first, then car plate, then
     * each part in list order. Example: parts A and B where only B has a photo gives a toast
     * naming A.
     */
    private void confirmSubmit() {
        if (ObjectUtil.checkNull(rubCasuallyModel.getVin())) {
            showToast("请输入车架号");
            return;
        }
        if (ObjectUtil.checkNull(rubCasuallyModel.getCarPlate())) {
            showToast("请输入车牌号");
            return;
        }
        List<RubCasuallyPartModel> partList = rubCasuallyModel.getPartList();
        if (ObjectUtil.checkNotNull(partList)) {
            for (RubCasuallyPartModel part : partList) {
                if (ObjectUtil.checkNull(part.getRepairedImage())) {
                    showToast("请上传" + part.getPartName() + "的修复照片");
                    return;
                }
            }
        }
        // Nothing is sent until the confirm button is tapped. The cancel button only closes the
        // dialog.
        THDialogHelper.showDialog(this, "", getString(R.string.order_rub_casually_submit_hint), false, "确定", dialog -> {
            onSubmitConfirmed(dialog);
        }, "取消", dialog -> {
            onSubmitCancelled(dialog);
        });
    }

    /**
     * Posts the whole model as the body to the order_create_sbc_equity API on the shop gateway
     * host.
     */
    private void submitRubCasually() {
        THHttpPlatFormRequest.builder(this, getApi(AppConfig.getShopGateWayHost(), R.string.order_create_sbc_equity))
                .response(new THHttpPlatFormResponse<Boolean>() {
                    @Override
                    public void failed(int code, String message, String data) {
                        // On failure the server message is shown and the screen stays open, so the
                        // user can submit again.
                        showToast(message);
                    }

                    @Override
                    public void success(Boolean aBoolean) {
                        // Only a true result closes the screen with RESULT_OK. False leaves it
                        // open with no message.
                        if (aBoolean) {
                            setResult(RESULT_OK);
                            finishTransparent();
                        }
                    }
                })
                .build()
                .postBody(rubCasuallyModel);
    }

    private void initPhotoUtil() {
        // PhotoUtil is created on the first photo request and reused afterwards. startPhotoCapture
        // replaces its callbacks on every call.
        if (photoUtil != null) return;
        photoUtil = new PhotoUtil(this, "order");
        photoUtil.setEditType(1);
        photoUtil.setNeedWaterTime(true);
        photoUtil.setTakePhotoCancel(OrderRubCasuallyActivity::onTakePhotoCancel);

    }

    private void onSubmitConfirmed(BaseDialog dialog) {
        submitRubCasually();
        dialog.dismiss();
    }

    private static void onSubmitCancelled(BaseDialog dialog) {
        dialog.dismiss();
    }

    private static void onTakePhotoCancel() {
        Logger2.e("取消添加照片");
    }

    /**
     * Closes without setting a result, so the caller sees the default cancelled result.
     */
    @SensorsDataInstrumented
    private void onBackClick(View v) {
        finishTransparent();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void onPartChildClick(BaseQuickAdapter adapter, View view, int position) {
        List<RubCasuallyPartModel> datas = adapter.getData();
        // Ignores a click on a position that is no longer in the list.
        if (datas.size() <= position) return;
        RubCasuallyPartModel part = datas.get(position);
        if (part == null) return;
        if (view.getId() == R.id.iv_delete_img) {
            // Clearing to an empty string lets TextUtils.isEmpty below treat the row as having no
            // photo, so the next tap on the image starts a new capture.
            part.setRepairedImage("");
            partAdapter.notifyItemChanged(position);
        } else if (view.getId() == R.id.iv_img) {
            // With no photo, a tap starts capture for this part. With a photo, it opens the
            // current URL in the example dialog.
            if (TextUtils.isEmpty(part.getRepairedImage())) {
                startPhotoCapture(part.getPartCode(), position);
            } else {
                showExampleImage(part.getRepairedImage());
            }
        }
    }

    private void onPhotoTaken(String partCode, int position, String path, boolean isTackedPhoto) {
        uploadPartImage(path, isTackedPhoto, partCode, position);
    }

    private void takePhoto() {
        photoUtil.takePhoto();
    }

    /**
     * 展示维修结果示例图
     *
     */
    private void showExampleImage(String url) {
        // The dialog is built once and reused. Each call only replaces its URL, and show is
        // skipped when it is already visible.
        if (exampleImgDialog == null) {
            exampleImgDialog = new ShowExampleImgDialog(this);
        }
        exampleImgDialog.setImgUrl(url);
        if (!exampleImgDialog.isShowing()) {
            exampleImgDialog.show();
        }
    }

    private void openCarPlateInput() {
        Intent in = new Intent(this, CarPlateInputActivity.class);
        startActivityForResult(in, REQUEST_CODE_CAR_PLATE);
        openTransparent();
    }

    private void startPhotoCapture(String partCode, int position) {
        initPhotoUtil();
        // The callbacks are set on each call so they capture this part's code and position. The
        // photo is taken only after the camera permission check reports success.
        photoUtil.setTakePhotoCallBack((path, isTackedPhoto) -> onPhotoTaken(partCode, position, path, isTackedPhoto));
        photoUtil.setPermissionAllowedCallBack(() -> takePhoto());
        photoUtil.checkCameraPermission();
    }

    private void uploadPartImage(final String originMediaPath, boolean isTakenPhoto, String partCode, int position) {
        loading();
        TuHuUpload.startNotRefreshToken(originMediaPath, new TuHuUpload.TuHuUploadListener() {
            @Override
            public void Progress(long currentSize, long totalSize) {
            }

            @Override
            public void success(UploadResultResponse response) {
                // Rows can change while the upload runs. The URL is written only if the position
                // still exists and holds the same part code. Example: an upload for row 2 with
                // code X is dropped if row 2 now has code Y. Loading is dismissed in both cases.
                if (partAdapter != null && partAdapter.getData().size() > position) {
                    RubCasuallyPartModel part = partAdapter.getData().get(position);
                    if (TextUtils.equals(part.getPartCode(), partCode)) {
                        part.setRepairedImage(response.getUrl());
                        partAdapter.notifyItemChanged(position);
                    }
                }
                dismissLoading();
            }

            @Override
            public void failed(String message) {
                showToast(message);
                dismissLoading();
            }
        }, UploadConfig.Type.IMG, UploadConfig.UploadBizType.certificates);
    }

    private void bindListener() {
        tvScanIcon.setOnClickListener(this);
        tvVin.setOnClickListener(this);
        tvCarPlate.setOnClickListener(this);
        tvExample.setOnClickListener(this);
        qrbConfirm.setOnClickListener(this);
    }

    private void initData() {
        if (getIntent() != null) {
            isFromFlutter = getIntent().getBooleanExtra("isFromFlutter",false);
            // Flutter callers send the model as a JSON string, parsed with fastjson. Other callers
            // send a Parcelable under the same key.
            if(isFromFlutter){
                if(getIntent().getExtras().containsKey("rubCasually")){
                    rubCasuallyModel = JSON.parseObject(getIntent().getStringExtra("rubCasually"),RubCasuallyModel.class);
                }
            } else {
                rubCasuallyModel = getIntent().getParcelableExtra("rubCasually");
            }
        }
        // Falls back to an empty model so later code can call its getters without checking for
        // null.
        if (rubCasuallyModel == null) {
            rubCasuallyModel = new RubCasuallyModel();
        }
    }

    private void initTitleBar() {
        View titleBarView = findViewById(R.id.view_title_bar_ref);
        TitleBarViews titleBarViews = new TitleBarViews(titleBarView);
        titleBarViews.titleView.setVisibility(View.VISIBLE);
        titleBarViews.titleView.setText("随便蹭");
        titleBarViews.backContainer.setVisibility(View.VISIBLE);
        titleBarViews.backContainer.setOnClickListener(this::onBackClick);
        setTitleBarColor(titleBarViews.statusBarView, R.color.th_color_white);
    }

    private void initView() {
        // Loads the icon font so the scan TextView can draw its glyph.
        Typeface iconfont = Typeface.createFromAsset(getAssets(), "fonts/iconfont.ttf");
        tvScanIcon = (TextView) findViewById(R.id.tv_scan_icon);
        tvScanIcon.setTypeface(iconfont);

        tvVin = (TextView) findViewById(R.id.tv_vin);
        tvCarPlate = (TextView) findViewById(R.id.tv_car_plate);
        llParts = (LinearLayout) findViewById(R.id.ll_parts);
        tvParts = (TextView) findViewById(R.id.tv_parts);
        tvExample = (TextView) findViewById(R.id.tv_example);
        rlPartList = (RecyclerView) findViewById(R.id.rl_part_list);
        qrbConfirm = (QMUIRoundButton) findViewById(R.id.qrb_confirm);

        if (ObjectUtil.checkNotNull(rubCasuallyModel.getVin())) {
            tvVin.setText(rubCasuallyModel.getVin());
        }
        if (ObjectUtil.checkNotNull((rubCasuallyModel.getCarPlate()))) {
            tvCarPlate.setText(rubCasuallyModel.getCarPlate());
        }

        // The parts summary row is shown only when the model has a parts string.
        if (ObjectUtil.checkNotNull(rubCasuallyModel.getPartsStr())) {
            tvParts.setText(rubCasuallyModel.getPartsStr());
            llParts.setVisibility(View.VISIBLE);
        } else {
            llParts.setVisibility(View.GONE);
        }

        if (ObjectUtil.checkNotNull(rubCasuallyModel.getExampleImage())) {
            exampleImages = new ArrayList<>();
            for (String url : rubCasuallyModel.getExampleImage()) {
                ViewPicCommonModel exampleImage = new ViewPicCommonModel();
                exampleImage.setUrl(url);
                exampleImages.add(exampleImage);
            }
            tvExample.setVisibility(View.VISIBLE);
        } else {
            tvExample.setVisibility(View.GONE);
        }

        // The adapter is created only when the model has parts. Otherwise partAdapter stays null
        // and part-row callbacks never fire.
        if (ObjectUtil.checkNotNull(rubCasuallyModel.getPartList())) {
            partAdapter = new OrderRubCasuallyPartAdapter();
            rlPartList.setVisibility(View.VISIBLE);
            rlPartList.setAdapter(partAdapter);
            rlPartList.setLayoutManager(new LinearLayoutManager(this));
            partAdapter.setNewData(rubCasuallyModel.getPartList());
            partAdapter.setOnItemChildClickListener(this::onPartChildClick);
        }
    }

    /**
     * 监听扫码回调
     *
     * @param requestCode requestCode
     * @param resultCode  resultCode
     * @param data        data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 9090:
                if (resultCode == RESULT_OK) {
                    String vinCode = data.getStringExtra("vin");
                    if (!TextUtils.isEmpty(vinCode)) {
                        // Writes the scanned VIN into the model and the text view. An empty result
                        // leaves both unchanged.
                        if (rubCasuallyModel != null) {
                            rubCasuallyModel.setVin(vinCode);
                        }
                        if (tvVin != null) {
                            tvVin.setText(vinCode);
                        }
                    }
                }
                break;
            case 8001:
                // Camera results are passed on to photoUtil, which is still null if no capture was
                // ever started.
                if (photoUtil != null) {
                    photoUtil.onActivityResult(requestCode, resultCode, data);
                }
                break;
            case REQUEST_CODE_CAR_PLATE:
                // Writes the chosen plate into the model and the text view. An empty value leaves
                // both unchanged.
                if (resultCode == RESULT_OK) {
                    String carPlateNo = data.getStringExtra("carplate");
                    if (ObjectUtil.checkNotNull(carPlateNo)) {
                        if (rubCasuallyModel != null) {
                            rubCasuallyModel.setCarPlate(carPlateNo);
                        }
                        if (tvCarPlate != null) {
                            tvCarPlate.setText(carPlateNo);
                        }
                        Logger2.e(carPlateNo);
                    }
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // The scan icon opens the scanner with no VIN. Tapping the VIN text sends the current text
        // with isEdit set. Both return through request code 9090.
        if (v.getId() == R.id.tv_scan_icon) {
            // Ignores rapid repeat taps so two scanner screens are not stacked.
            if (!FastClickUtil.isFastDoubleClick()) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("isHaveCarInfo", true);
                if(THServiceManager.get(IBusinessOrderService.class)!=null) {
                    THServiceManager.get(IBusinessOrderService.class).goVINBeginScanActivity(this, bundle, 9090);
                }
                // The transition runs even when the service lookup returned null.
                openTransparent();
            }
        } else if (v.getId() == R.id.tv_vin) {
            if (!FastClickUtil.isFastDoubleClick()) {
                Bundle bundle = new Bundle();
                String car = tvVin.getText().toString();
                bundle.putString("vinCode", car);
                bundle.putBoolean("isHaveCarInfo", true);
                bundle.putBoolean("isEdit", true);
                if (THServiceManager.get(IBusinessOrderService.class) != null) {
                    THServiceManager.get(IBusinessOrderService.class).goVINBeginScanActivity(this, bundle, 9090);
                }
                openTransparent();
            }
        } else if (v.getId() == R.id.tv_car_plate) {
            openCarPlateInput();
        } else if (v.getId() == R.id.tv_example) {
            // The preview opens only when initView built example pictures from the model.
            if (ObjectUtil.checkNotNull(exampleImages)) {
                Intent in = new Intent(this, PreviewPicActivity.class);
                in.putExtra("pics", exampleImages);
                startActivity(in);
                UiHelper.openTransparent(this);
            }
        } else if (v.getId() == R.id.qrb_confirm) {
            confirmSubmit();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: initData must run before initView, which reads rubCasuallyModel, and
        // bindListener must run after initView, which finds the views it uses.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_rub_casually);
        initTitleBar();
        initData();
        initView();
        bindListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the reused photo dialog if it is still showing when the activity is destroyed.
        if (exampleImgDialog != null && exampleImgDialog.isShowing()) {
            exampleImgDialog.dismiss();
        }
    }
}
