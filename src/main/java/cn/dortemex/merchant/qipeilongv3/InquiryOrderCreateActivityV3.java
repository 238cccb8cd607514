/*
 * Collects a parts inquiry for one car and posts it to the shop gateway. The car comes from the
 * launching intent or from chained sub-screens: arrival record, VIN scan, or brand then
 * configuration pick. Each of those screens returns through onActivityResult. Products come from a
 * search screen, photos from a watermarking photo helper, and the expected quality and time
 * options from a request started in onCreate. productList and inquiryImgList each keep a trailing
 * placeholder entry that the user taps to add more. Submitting validates the form, drops the
 * product placeholder, uploads photos when needed and posts JSON; success opens the detail page
 * and closes this one, while failure restores the placeholder.
 */
package cn.dortemex.merchant.qipeilongv3;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.dortemex.merchant.R;
import com.dortemex.android.business.quotation.quotationv1.QuotationSearchProductActivity;
import com.dortemex.android.business.quotation.quotationv1.model.QuotationCategoryProductModel;
import cn.dortemex.merchant.qipeilongv2.adapter.InquiryImgAdapter;
import cn.dortemex.merchant.qipeilongv3.adapter.InquiryOrderExpectInfoAdapter;
import cn.dortemex.merchant.qipeilongv3.adapter.InquiryOrderGoodsAdapter;
import cn.dortemex.merchant.qipeilongv3.model.InquiryExpectInfoModel;
import cn.dortemex.merchant.qipeilongv3.model.InquiryExpectItemModel;
import cn.dortemex.merchant.qipeilongv3.model.InquiryProductModel;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.util.ScreenUtils2;
import com.dortemex.android.lib.util.log.AppLog;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.widget.group.recyelerview.NestedRecycleView;
import com.dortemex.android.midlib.lanhu.base.BaseV2Activity;
import com.dortemex.android.midlib.lanhu.base.callback.ResponseCallback;
import com.dortemex.android.midlib.lanhu.businsee.TitleBarHolder;
import com.dortemex.android.midlib.lanhu.common_activity.ShopServicePreviewActivity;
import com.dortemex.android.midlib.lanhu.net.NetResponse;
import com.dortemex.android.midlib.lanhu.router.Router;
import com.dortemex.android.business.base.toolkit.ImageUploader;
import com.dortemex.android.midlib.lanhu.util.WatermarkUtils;
import com.dortemex.android.midlib.lanhu.util.StatusBarUtils;
import com.dortemex.android.platform.dispatch.welcome.IWelcomeComponentDispatch;
import com.dortemex.android.thbase.lanhu.AppConfig;
import com.dortemex.android.platform.dialog.EditPicDialogUINew;
import com.dortemex.android.thbase.lanhu.login.CurrentLoginInfo;
import com.dortemex.android.business.base.model.CarBrandModel;
import com.dortemex.android.thbase.lanhu.model.Img;
import com.dortemex.android.thbase.lanhu.model.InquiryImg;
import com.dortemex.android.lib.widget.recyclerview.QPLFlowLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@Deprecated
public class InquiryOrderCreateActivityV3 extends BaseV2Activity {

    /**
     * Created in initPhotoSection. Its photo callback feeds onTakePhotoResult, and
     * onActivityResult hands request codes 8001–8003 and 8005 back to it.
     */
    protected WatermarkUtils photoHelper;

    /**
     * Shared by the dialog's select and redo listeners. The dialog is dismissed first so it is not
     * left open over the camera or gallery screen.
     */
    private View.OnClickListener photoDialogListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (photoDialog != null && photoDialog.isShowing()) {
                photoDialog.dismiss();
            }

            switch (v.getId()) {
                case R.id.btn_take_photo:
                    photoDialog.dismiss();
                    photoHelper.setEditType(1);
                    photoHelper.setNeedWaterTime(true);
                    // The capture is not started here but stored as the helper's
                    // permission-allowed callback; onPermissionsResult calls onPermissionAllowed
                    // when request code 4 comes back.
                    photoHelper.setPermissionAllowedCallBack(() -> takePhotoAfterPermission());
                    photoHelper.checkCameraPermission();
                    break;
                case R.id.btn_pick_photo:
                    // Picking from the gallery uses the same edit type and setNeedWaterTime
                    // setting as taking a photo, so both kinds of photo are handled alike.
                    photoHelper.setEditType(1);
                    photoHelper.setNeedWaterTime(true);
                    photoHelper.pickPhoto();
                    break;
                default:
                    break;
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }

        private void takePhotoAfterPermission() {
            photoHelper.takePhoto();
        }
    };

    int navBarHeight;

    /**
     * 车型信息
     */
    CarBrandModel carBrand;

    /**
     * 选择图片的弹窗
     */
    EditPicDialogUINew photoDialog;
    /**
     * Built anew for each submit that has photos to send; only the most recent one is kept here.
     */
    ImageUploader imageUploader;

    /**
     * Set only after a successful upload, and reset by every new photo or failed submit.
     */
    boolean uploadCompleted;
    boolean isSubmitting;

    /**
     * 图片列表，最后一张是添加按钮
     */
    ArrayList<InquiryImg> inquiryImgList;

    /**
     * 添加图片按钮
     */
    InquiryImg addImg;

    /**
     * 添加了一张图片，此处就加一
     */
    private int imageCount;

    /**
     * Looked up in onCreate. When it is null, the arrival-record entry only records the click and
     * opens nothing.
     */
    private IWelcomeComponentDispatch welcomeDispatch;

    // views
    TitleBarHolder titleBarHolder;

    LinearLayout emptyCarLayout;
    LinearLayout storeSelectCarLayout;
    LinearLayout scanVinLayout;
    LinearLayout carInfoLayout;

    ImageView carLogoImage;
    TextView carNumberText;
    TextView vinText;
    TextView carDescText;
    TextView lengthText;
    TextView hintText;

    LinearLayout goodsLayout;
    RecyclerView goodsRecycler;

    NestedRecycleView photoRecycler;

    QMUIRoundButton confirmButton;

    /**
     * 期望质量
     */
    RecyclerView qualityRecycler;
    /**
     * 期望处理时间线
     */
    RecyclerView timeRecycler;

    InquiryOrderGoodsAdapter goodsAdapter;
    ArrayList<InquiryProductModel> productList;
    InquiryOrderExpectInfoAdapter timeAdapter;
    InquiryOrderExpectInfoAdapter qualityAdapter;
    InquiryImgAdapter imgAdapter;

    Intent searchIntent;

    /**
     * Request codes matched in onActivityResult. They must not clash with the photo helper codes
     * 8001–8003 and 8005 or with the preview code 8004.
     */
    final int requestStoreCar = 11;
    final int requestVinScan = 12;
    final int requestSelectBrand = 14;
    final int requestSelectConfig = 15;
    final int requestProductSearch = 16;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qpl_v3_inquiry_order_create);

        // Setup failures are only printed. A throw in an earlier step skips the later steps of
        // this block, and the activity carries on anyway.
        try {
            initTitleBar();
            initViews();
            initPhotoSection();
            welcomeDispatch = THServiceManager.get(IWelcomeComponentDispatch.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        navBarHeight = ScreenUtils2.getNavigationBarHeight(getApplicationContext());

        // A car handed in by the caller under carBrandModels is shown at once, so the user does
        // not need any of the car pickers.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("carBrandModels")) {
            carBrand = (CarBrandModel) getIntent().getExtras().get("carBrandModels");
            if (carBrand != null) {
                showCarInfo();
            }
        }

        // The quality and time adapters exist only after this request succeeds; until then
        // submitInquiry stops at the expectation check.
        loadExpectInfo();
    }

    private void initTitleBar() {
        // The title bar id is taken from the mpos resource class, not from this module's R.
        View contentView = findViewById(com.dortemex.mpos.R.id.view_title_bar_ref);

        titleBarHolder = new TitleBarHolder(contentView);

        titleBarHolder.titleText.setText("发起询价");
        titleBarHolder.backView.setVisibility(View.VISIBLE);
        titleBarHolder.backView.setOnClickListener(view -> onBackClick(view));
        StatusBarUtils.setTitleBarColor(this, titleBarHolder.titleBar, R.color.white, true);
    }

    private void onBackClick(View view) {
        finishTransparent();

        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void initViews() {

        goodsLayout = findViewById(R.id.ll_inquiry_goods);

        emptyCarLayout = findViewById(R.id.ll_empty_car);
        storeSelectCarLayout = findViewById(R.id.ll_store_select_car);
        scanVinLayout = findViewById(R.id.ll_scan_vin);
        carInfoLayout = findViewById(R.id.rl_car_info);

        carLogoImage = findViewById(R.id.iv_car_log);
        carNumberText = findViewById(R.id.tv_car_number);
        vinText = findViewById(R.id.tv_vin);
        carDescText = findViewById(R.id.tv_car_desc);
        lengthText = findViewById(R.id.tv_length);

        // 商品列表
        goodsRecycler = findViewById(R.id.recyclerView_goods);

        photoRecycler = findViewById(R.id.recyclerView_photo);

        confirmButton = findViewById(R.id.btn_confirm);

        hintText = findViewById(R.id.tv_hint);

        // A tap on the goods section or on the empty area of its list opens product search; taps
        // on individual items go to onGoodsItemClick instead.
        addOnClickListener(new int[]{R.id.ll_store_select_car, R.id.ll_scan_vin, R.id.btn_confirm, R.id.ll_inquiry_goods, R.id.recyclerView_goods}
                , view -> onViewClick(view));

        // productList is either empty or holds real products followed by one add item (isAdd
        // true). It is changed directly, and each change is followed by a notify on goodsAdapter.
        productList = new ArrayList<>();
        goodsAdapter = new InquiryOrderGoodsAdapter();
        QPLFlowLayoutManager flowLayoutManager = new QPLFlowLayoutManager(this, true);
        goodsRecycler.setLayoutManager(flowLayoutManager);
        goodsAdapter.setNewData(productList);
        goodsAdapter.setOnItemClickListener((adapter, view, position) -> onGoodsItemClick(adapter, view, position));
        goodsRecycler.setAdapter(goodsAdapter);
        goodsRecycler.setNestedScrollingEnabled(false);

        qualityRecycler = findViewById(R.id.rv_quality);
        timeRecycler = findViewById(R.id.rv_time);
    }

    private void onViewClick(View view) {
        switch (view.getId()) {
            // 到店选择车型
            case R.id.ll_store_select_car:
                onClickTrack("handle_click", "创建询价 - 到店选择车型");
                if (welcomeDispatch != null) {
                    // The chosen car comes back under requestStoreCar, with the model stored in
                    // the carBrandModels extra.
                    welcomeDispatch.goArriveRecordActivity(this, requestStoreCar);
                    alphaOpenTransparent();
                }
                break;
            // 拍照识别
            case R.id.ll_scan_vin:
                onClickTrack("handle_click", "创建询价 - 拍照识别");
                Bundle bundle = new Bundle();
                // The scanner's result comes back under requestVinScan. It carries a VIN plus
                // either a car model or a selectCar flag.
                bundle.putBoolean("isShowSelectCar", true);
                Router.goActivityByRouterWithBundle(this, "/selectCar/vINBeginScan", bundle, requestVinScan);
                openTransparent();
                break;
            case R.id.btn_confirm:
                submitInquiry();
                break;
            case R.id.ll_inquiry_goods:
            case R.id.recyclerView_goods:
                // The picked product comes back as a parcelable categoryProduct under
                // requestProductSearch.
                searchIntent = new Intent(this, QuotationSearchProductActivity.class);
                searchIntent.putExtra("fromQPL", true);
                startActivityForResult(searchIntent, requestProductSearch);
                this.openTransparent();
                break;
            default:
                break;
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void onGoodsItemClick(BaseQuickAdapter adapter, View view, int position) {
        // A tap on the add item opens product search; a tap on a real product removes it from the
        // list.
        if (productList.get(position).isAdd()) {
            searchIntent = new Intent(this, QuotationSearchProductActivity.class);
            searchIntent.putExtra("fromQPL", true);
            startActivityForResult(searchIntent, requestProductSearch);
            this.openTransparent();
        } else {
            productList.remove(position);
            // If only the add item is left, it is removed as well so the list returns to empty.
            // For example, [A, add] minus A gives [add], which then becomes [].
            if (productList.size() == 1) {
                productList.remove(0);
            }
            goodsAdapter.notifyDataSetChanged();
            // The hint shows only when no products remain.
            if (productList.size() > 0) {
                hintText.setVisibility(View.GONE);
            } else {
                hintText.setVisibility(View.VISIBLE);
            }
        }
    }

    private void initPhotoSection() {
        inquiryImgList = new ArrayList<>();

        // 添加默认的按钮
        addImg = new InquiryImg("", "-1");
        inquiryImgList.add(addImg);

        photoHelper = new WatermarkUtils(this, "order");
        photoHelper.setTakePhotoCallBack((picUrl, success) -> onTakePhotoResult(picUrl, success));

        // Four cells share the screen width minus 100dp. On a 1080px screen where 100dp is 300px,
        // each cell is (1080 - 300) / 4 = 195px.
        int cellWidth = (ScreenUtils2.getScreenWidth(this) - DensityUtils2.dp2px(this, 100.0F)) / 4;
        imgAdapter = new InquiryImgAdapter(cellWidth, true);

        // 初始设置一个加号
        imgAdapter.setNewData(inquiryImgList);

        imgAdapter.setOnItemChildClickListener((adapter, view, position) -> onImageChildClick(adapter, view, position));
        imgAdapter.setOnItemClickListener((adapter, view, position) -> onImageClick(adapter, view, position));

        photoRecycler.setVisibility(View.VISIBLE);
        // Four columns, matching the divisor used for cellWidth.
        photoRecycler.setLayoutManager(new GridLayoutManager(getApplicationContext(), 4));
        photoRecycler.setAdapter(imgAdapter);
    }

    /**
     * Only a non-empty picUrl counts as a new photo; the success flag is not read.
     */
    private void onTakePhotoResult(String picUrl, boolean success) {
        if (!TextUtils.isEmpty(picUrl)) {
            try {
                // size includes the add button while it is present. Below 10, the photo goes just
                // before the button, so [add] becomes [p1, add]. At 10 (nine photos plus the
                // button), the button is dropped and the tenth photo is appended, leaving ten
                // photos and no button.
                int size = inquiryImgList.size();
                if (size < 10) {
                    inquiryImgList.add(size - 1, new InquiryImg(picUrl, "inquiry"));
                } else if (size == 10) {
                    // 当添加第10张图时，就把添加按钮移除
                    inquiryImgList.remove(addImg);
                    inquiryImgList.add(new InquiryImg(picUrl, "inquiry"));
                }

                uploadCompleted = false;
                imageCount++;
                imgAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }

            AppLog.e("添加成功了一张图片 inquiryImgList.size = " + inquiryImgList.size());
        } else {
            AppLog.e("picurl==null");
            showToast("拍照失败");
        }
    }

    private void onImageChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.iv_del_photo) {
            // Both values equal 10 only when the list is full and has no add button. Removing a
            // photo then means putting the button back at the end, so the whole list is refreshed.
            if ((inquiryImgList.size()) == imageCount && imageCount == 10) {
                // 移除指定的，然后增加最后的添加按钮
                inquiryImgList.remove(position);
                inquiryImgList.add(addImg);

                imgAdapter.notifyDataSetChanged();
            } else {
                // Otherwise the add button is already last, and only the removed row needs to be
                // animated out.
                inquiryImgList.remove(position);
                imgAdapter.notifyItemRemoved(position);
            }

            // imageCount is not lowered below 0 here.
            if (imageCount > 0) {
                imageCount--;
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void onImageClick(BaseQuickAdapter adapter, View view, int position) {
        // Only the last entry, and only if its type is "-1", opens the picker dialog; a tap on any
        // other entry opens the photo preview.
        if (position < inquiryImgList.size()) {
            // 添加图片
            if (position == (inquiryImgList.size() - 1) && "-1".equals(inquiryImgList.get(position).getType())) {
                // The dialog is built once and then reused. Both its select and redo listeners go
                // to photoDialogListener.
                if (photoDialog == null) {
                    photoDialog = new EditPicDialogUINew(this, R.style.AlertDialogStyle);
                    photoDialog.setView(8);
                    photoDialog.setSelectPicListener(photoDialogListener);
                    photoDialog.setRedoListener(photoDialogListener);
                }

                photoDialog.hideTitle();
                photoDialog.show();
            } else {
                try {
                    // The preview gets a copy without the add button. Because that button only
                    // ever sits last, removing it leaves the tapped position pointing at the same
                    // photo.
                    ArrayList<InquiryImg> list = new ArrayList<>();
                    list.addAll(inquiryImgList);
                    list.remove(addImg);
                    Intent intent = new Intent(this, ShopServicePreviewActivity.class);
                    intent.putExtra("position", position);
                    intent.putExtra("editable", false);
                    intent.putExtra("imglist", list);
                    // onActivityResult has no case for 8004, so the preview's result is ignored.
                    startActivityForResult(intent, 8004);
                    openTransparent();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void submitInquiry() {
        // Checks run in this order and stop at the first failure: car, quality, time, then
        // products. A null adapter means the expectation options have not loaded yet.
        if (carBrand == null) {
            showToast("请先选择车型");
            return;
        }

        if (qualityAdapter == null || qualityAdapter.getCurrentIndex() == -1) {
            showToast("请选择期望信息");
            return;
        }
        if (timeAdapter == null || timeAdapter.getCurrentIndex() == -1) {
            showToast("请选择期望信息");
            return;
        }

        if (productList.size() == 0) {
            showToast("请输入询价商品");
            return;
        }
        // 移除添加按钮
        productList.remove(productList.size() - 1);

        // The upload runs when photos have not yet been sent and at least one real photo exists; a
        // size above 1 means the list holds more than the lone add button.
        if (!uploadCompleted && inquiryImgList != null && inquiryImgList.size() > 1) {
            ArrayList<InquiryImg> imgCopyList = new ArrayList<>();
            imgCopyList.addAll(inquiryImgList);
            // Below 10 photos the add button is still in the list and is removed from the copy so
            // it is not uploaded; at 10 photos it is already gone.
            if (imageCount < 10) {
                imgCopyList.remove(addImg);
            }

            // On completion the callback receives the uploaded images, and their net URLs become
            // urlList for the inquiry.
            imageUploader = new ImageUploader<>(this, 2, new ImageUploader.UploadCallback<Img>() {
                @Override
                public void onUploadCompleted(ArrayList<Img> successImgList, int errorCode) {
                    // The inquiry is only created when the upload reports error code 0. Any other
                    // code restores the form without a request.
                    if (errorCode == 0) {
                        uploadCompleted = true;

                        List<String> urlList = new ArrayList<>();
                        for (Img img : successImgList) {
                            urlList.add(img.getNetUrl());
                        }

                        createQplInquiry(urlList);
                    } else {
                        onSubmitFailed();
                    }
                }

                @Override
                public void onUploadProgress(String message) {
                    // Upload progress messages are shown as toasts.
                    showToast(message);
                }
            });
            imageUploader.setImglist(imgCopyList);
            ImageUploader.start(imageUploader);
        } else {
            onClickTrack("handle_click", "立即询价");
            // With no photos to upload, the inquiry is posted with a null urlList.
            createQplInquiry(null);
        }
    }

    private void onSubmitFailed() {
        // Restores the form after a failed upload or request. The photos will be uploaded again on
        // the next submit, and the add item removed by submitInquiry is put back, so [A] becomes
        // [A, 继续添加].
        uploadCompleted = false;
        if (!productList.isEmpty() && !productList.get(productList.size() - 1).isAdd()) {
            InquiryProductModel addProduct = new InquiryProductModel();
            addProduct.setAdd(true);
            addProduct.setItemName("继续添加");
            productList.add(addProduct);
        }
        goodsAdapter.notifyDataSetChanged();
    }

    public void createQplInquiry(List<String> urlList) {
        JSONObject jsonObject = new JSONObject();
        // Car fields are copied straight from carBrand, which submitInquiry has already checked is
        // set.
        jsonObject.put("carBrand", carBrand.getBrand());
        jsonObject.put("carNo", carBrand.getCarNumber());
        jsonObject.put("displacement", carBrand.getPaiLiang());
        jsonObject.put("carSeries", carBrand.getVehicle());
        jsonObject.put("carType", buildCarDesc());
        jsonObject.put("logoUrl", carBrand.getBrandUrl());
        jsonObject.put("enquiryChannel", 2);
        // Each expectation adapter's current index selects an item, and that item's code is sent.
        // submitInquiry has already rejected an index of -1.
        jsonObject.put("expectQuality", ((InquiryExpectItemModel) qualityAdapter.getData().get(qualityAdapter.getCurrentIndex())).getCode());
        jsonObject.put("expectTime", ((InquiryExpectItemModel) timeAdapter.getData().get(timeAdapter.getCurrentIndex())).getCode());
        jsonObject.put("urlList", urlList);
        jsonObject.put("tid", carBrand.getTID());
        jsonObject.put("vinCode", carBrand.getVinCode());
        // productList no longer contains the add item at this point, so only real products are
        // sent.
        jsonObject.put("itemsList", productList);

        // Shop 123 with account 45 gives "s123-45"; an account id of 0 or less leaves just "s123".
        final String shopCode = "s" + CurrentLoginInfo.getInstance().getShopId();
        String shopAndAccount = shopCode;
        if (CurrentLoginInfo.getInstance().getAccountId() > 0) {
            shopAndAccount = shopAndAccount + "-" + CurrentLoginInfo.getInstance().getAccountId();
        }

        jsonObject.put("shopIdAndAccountId", shopAndAccount);

        doPostJsonRequest(AppConfig.getShopGateWayHost() + getResources().getString(R.string.API_QPL_Create_Inquiry), "", jsonObject,
                true, false, new ResponseCallback() {
                    @Override
                    public void success(NetResponse netResponse) {
                        // The request only counts as successful when the "success" field parses to
                        // true. The page then opens the detail page and closes itself; otherwise
                        // the form is restored for another submit.
                        if (JSONObject.parseObject(netResponse.resultJson.optString("success"), Boolean.class)) {
                            showToast("创建成功");
                            // The new inquiry id is read from the response value and passed on to
                            // the detail page.
                            String inquiryId = netResponse.getStringValue();
                            Intent intent = new Intent(getApplicationContext(), InquiryOrderDetailActivityV3.class);
                            intent.putExtra("inquiryId", inquiryId);
                            intent.putExtra("contactService", true);
                            // REORDER_TO_FRONT brings an already running detail activity to the
                            // front instead of starting a second copy.
                            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            startActivity(intent);
                            finish();
                            openTransparent();
                        } else {
                            onSubmitFailed();
                        }
                    }

                    @Override
                    public void failed(int errorCode, String errorMessage) {
                        showToast(errorMessage);
                        onSubmitFailed();
                    }
                });
    }

    private void loadExpectInfo() {
        // Sends an empty parameter map. The response value is JSON that is parsed into the quality
        // and timeline option lists.
        doGetFormRequest(AppConfig.getShopGateWayHost() + getResources().getString(R.string.API_QPL_Inquiry_Info), new HashMap<>(), true, false, new ResponseCallback() {
            @Override
            public void success(NetResponse netResponse) {
                String value = netResponse.getStringValue();

                InquiryExpectInfoModel model = JSONObject.parseObject(value, InquiryExpectInfoModel.class);
                // When parsing yields null, no adapters are created and submitting stays blocked.
                if (model != null) {
                    qualityAdapter = new InquiryOrderExpectInfoAdapter();
                    qualityAdapter.setOnItemClickListener((adapter, view, position) -> selectQuality(adapter, view, position));
                    // Both option lists use a three-column grid.
                    qualityRecycler.setLayoutManager(new GridLayoutManager(InquiryOrderCreateActivityV3.this, 3));
                    qualityRecycler.setAdapter(qualityAdapter);
                    qualityAdapter.setNewData(model.getQuality());

                    timeAdapter = new InquiryOrderExpectInfoAdapter();
                    timeAdapter.setOnItemClickListener((adapter, view, position) -> selectTime(adapter, view, position));
                    timeRecycler.setLayoutManager(new GridLayoutManager(InquiryOrderCreateActivityV3.this, 3));
                    timeRecycler.setAdapter(timeAdapter);
                    timeAdapter.setNewData(model.getTimeLine());
                }
            }

            private void selectQuality(BaseQuickAdapter adapter, View view, int position) {
                // The tapped position becomes the adapter's current index, which submitInquiry and
                // createQplInquiry read. Refreshing the whole list also redraws the previously
                // selected item.
                qualityAdapter.setCurrentIndex(position);
                qualityAdapter.notifyDataSetChanged();
            }

            private void selectTime(BaseQuickAdapter adapter, View view, int position) {
                timeAdapter.setCurrentIndex(position);
                timeAdapter.notifyDataSetChanged();
            }

            @Override
            public void failed(int errorCode, String failMessage) {
                showToast(failMessage);
            }
        });
    }

    private void showCarInfo() {
        // Replaces the empty-car placeholder with the car card.
        emptyCarLayout.setVisibility(View.GONE);
        carInfoLayout.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(carBrand.getCarNumber())) {
            carNumberText.setVisibility(View.GONE);
        } else {
            carNumberText.setVisibility(View.VISIBLE);
            carNumberText.setText(carBrand.getCarNumber());
        }
        // vinCode is preferred over VIN; if both are empty, the VIN line is hidden.
        if (!TextUtils.isEmpty(carBrand.getVinCode())) {
            vinText.setVisibility(View.VISIBLE);
            vinText.setText(carBrand.getVinCode());
        } else if (!TextUtils.isEmpty(carBrand.getVIN())) {
            vinText.setVisibility(View.VISIBLE);
            vinText.setText(carBrand.getVIN());
        } else {
            vinText.setVisibility(View.GONE);
        }
        carDescText.setText(buildCarDesc());
    }

    /**
     * 构造车辆描述信息
     */
    private String buildCarDesc() {
        // Each present part is followed by "|", and the sales name always comes last. Vehicle "X",
        // displacement "1.6L", empty year and sales name "S" give "X|1.6L|S". U_PaiLiang is used
        // only when PaiLiang is empty.
        String car = "";
        if (!TextUtils.isEmpty(carBrand.getVehicle())) {
            car = carBrand.getVehicle() + "|";
        }
        if (!TextUtils.isEmpty(carBrand.getPaiLiang())) {
            car = car + carBrand.getPaiLiang() + "|";
        } else if (!TextUtils.isEmpty(carBrand.getU_PaiLiang())) {
            car = car + carBrand.getU_PaiLiang() + "|";
        }
        if (!TextUtils.isEmpty(carBrand.getNian())) {
            car = car + carBrand.getNian() + "|";
        }
        car = car + carBrand.getSalesName();
        return car;
    }

    @Override
    protected void onPermissionsResult(int requestCode, String[] permissions) {
        // Only request code 4 is forwarded to the photo helper; photoDialogListener has set
        // takePhoto as that helper's permission-allowed callback.
        if (photoHelper != null && requestCode == 4) {
            photoHelper.onPermissionAllowed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // 到店选择车型
            case requestStoreCar:
                if (RESULT_OK == resultCode) {
                    carBrand = (CarBrandModel) data.getExtras().get("carBrandModels");
                    if (carBrand != null) {
                        showCarInfo();
                    }
                }
                break;

            case requestVinScan:
                if (RESULT_OK == resultCode) {
                    // When selectCar is true, the scanned VIN is not carried over and the user
                    // goes through brand and then configuration selection instead.
                    String vin = data.getExtras().getString("vin");//得到车架号信息
                    if (data.getBooleanExtra("selectCar", false)) {
                        //缺少车型或者车架号而进入选车型流程
                        Router.goActivityByRouterWithBundle(this, "/selectCar/selectCarBrands", null, requestSelectBrand);
                        this.openTransparent();
                    } else {
                        //返回car信息
                        carBrand = (CarBrandModel) data.getExtras().get("carBrandModels");
                        if (carBrand != null) {
                            // The scanned VIN is written into all three VIN fields, so showCarInfo
                            // and createQplInquiry, which sends vinCode, both see it.
                            carBrand.setCarFrameNo(vin);
                            carBrand.setVIN(vin);
                            carBrand.setVinCode(vin);
                            //已经拿到车型信息了，直接展示车型信息
                            showCarInfo();
                        }
                    }
                }
                break;
            // 选择特定品牌的车型
            case requestSelectBrand:
                // -1 is the value of RESULT_OK.
                if (-1 == resultCode) {
                    carBrand = (CarBrandModel) data.getExtras().get("model");
                    if (carBrand != null) {
                        //若vehicleId是空，则补全productId
                        if (TextUtils.isEmpty(carBrand.getVehicleId())) {
                            carBrand.setVehicleId(carBrand.getProductID());
                        }
                        // The car number fields are blanked, and the model is then sent to the
                        // configuration screen under requestSelectConfig.
                        carBrand.setCarNumber("");
                        carBrand.setCarNo("");
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("car", carBrand);
                        bundle.putBoolean("noTireSize", false);
                        Router.goActivityByRouterWithBundle(this, "/selectCar/selectCarConfigs", bundle, requestSelectConfig);
                        openTransparent();
                    }
                }
                break;
            // 选择指定的配置
            case requestSelectConfig:
                if (RESULT_OK == resultCode) {
                    carBrand = (CarBrandModel) data.getSerializableExtra("car");
                    if (carBrand != null) {
                        showCarInfo();
                    }

                } else if (resultCode == RESULT_CANCELED) {
                    // 返回选择车型
                    Router.goActivityByRouterWithBundle(this, "/selectCar/selectCarBrands", null, requestSelectBrand);
                    openTransparent();
                }
                break;
            // 添加
            case requestProductSearch:
                if (RESULT_OK == resultCode) {
                    QuotationCategoryProductModel categoryProduct = data.getParcelableExtra("categoryProduct");
                    if (categoryProduct != null) {
                        InquiryProductModel inquiryProduct = new InquiryProductModel();
                        // Maps the search result onto an inquiry item: count, name, display text,
                        // category name and category id as the SKU.
                        inquiryProduct.setItemAmount(categoryProduct.getNum());
                        inquiryProduct.setItemName(categoryProduct.getProductName());
                        inquiryProduct.setItemDescription(categoryProduct.getSearchDisplayName());
                        inquiryProduct.setItemCategory(categoryProduct.getCategoryName());
                        inquiryProduct.setItemSku(categoryProduct.getCategoryId());
                        // With [A, add] (size 2) the new item goes in at index 0, giving [new, A,
                        // add]. The add item stays last either way.
                        if (productList.size() == 0) {
                            productList.add(inquiryProduct);
                        } else {
                            productList.add(productList.size() - 2, inquiryProduct);
                        }

                        // The add item is created only together with the first product.
                        if (productList.size() == 1) {
                            // 显示添加按钮
                            InquiryProductModel addProduct = new InquiryProductModel();
                            addProduct.setAdd(true);
                            addProduct.setItemName("继续添加");
                            productList.add(addProduct);
                        }
                        hintText.setVisibility(View.GONE);
                        goodsAdapter.notifyDataSetChanged();
                    }
                }
                break;
            // 拍照
            case 8005:
            case 8001:
            case 8002:
            case 8003:
                try {
                    if (photoHelper != null) {
                        photoHelper.onActivityResult(requestCode, resultCode, data);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public String getTrackUrl() {
        // The page path this screen returns for tracking.
        return "/create/enquiry";
    }
}
