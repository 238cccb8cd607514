/*
 * Lets a merchant file a complaint against an order. It shows the order number and supplier from
 * the launching intent and collects a description of up to 500 characters, a complaint type and up
 * to five photos, which it posts as JSON. Complaint types and the complaint phone text are fetched
 * once in onCreate, and the type list feeds a picker dialog that stores the chosen id in the type
 * label's tag. Photos come from the pick/take dialog through WatermarkUtils, whose callback
 * uploads each file and inserts the returned URL into the grid just before the trailing add tile.
 * A successful submit opens the complaint detail for the same order and closes this screen.
 */
package cn.dortemex.merchant.qipeilongv3;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.qipeilongv2.adapter.InquiryImgAdapter;
import cn.dortemex.merchant.qipeilongv3.model.ComplaintPhoneModel;
import cn.dortemex.merchant.qipeilongv3.model.QPLComplaintTypeModel;
import com.dortemex.android.business.purchase.dialog.model.ReasonModel;
import com.dortemex.android.business.purchase.dialog.ComplaintReasonDialog;
import com.dortemex.android.business.purchase.dialog.listener.ComplaintReasonListener;

import com.alibaba.fastjson.JSONObject;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.util.ScreenUtils2;
import com.dortemex.android.midlib.lanhu.track.AnalyticsTracker;
import com.dortemex.android.midlib.lanhu.base.BaseV2Activity;
import com.dortemex.android.midlib.lanhu.base.callback.DownloadCallback;
import com.dortemex.android.midlib.lanhu.businsee.TitleBarHolder;
import com.dortemex.android.midlib.lanhu.businsee.PicUploader;
import com.dortemex.android.midlib.lanhu.common_activity.ShopServicePreviewActivity;
import com.dortemex.android.midlib.lanhu.permission.PermissionCallback;
import com.dortemex.android.midlib.lanhu.permission.PermissionUtil;
import com.dortemex.android.midlib.lanhu.net.NetResponse;
import com.dortemex.android.midlib.lanhu.util.ActivityUtils;
import com.dortemex.android.midlib.lanhu.util.WatermarkUtils;
import com.dortemex.android.thbase.lanhu.DebugConfig;
import com.dortemex.android.platform.dialog.EditPicDialogUINew;
import com.dortemex.android.thbase.lanhu.model.Img;
import com.dortemex.android.thbase.lanhu.model.InquiryImg;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements OnClickListener so that one onClick serves the type row, the phone label, the submit
 * button and the photo dialog's pick and take buttons.
 */
public class QPLComplaintActivity extends BaseV2Activity implements View.OnClickListener {
    private final int maxPicCount = 5;
    private TextView tvOrderNo;
    private TextView tvLabelTel;
    private TextView tvSupplier;
    /**
     * 拍照/相册选择
     */
    private EditPicDialogUINew selectPicDialog;

    /**
     * Created in onCreate before any view exists. Both picking and capturing end in its take-photo
     * callback, and that callback is where every image enters the upload path.
     */
    private WatermarkUtils watermarkUtils;

    /**
     * Read from the "orderNo" extra. It is shown in the form, sent as qplOrderNo and passed on to
     * the detail screen after a successful submit.
     */
    private String orderNo;

    /**
     * 图片地址的集合
     */
    private List<InquiryImg> picList = new ArrayList<>();
    private InquiryImgAdapter imgAdapter;

    /**
     * Filled by getComplaintTypes with QPLComplaintTypeModel entries, which the language lets it
     * hold as ReasonModel. It stays empty until a fetch succeeds, and while it is empty a tap on
     * the type row fetches again instead of opening the picker.
     */
    private List<ReasonModel> reasonList = new ArrayList<>();

    /**
     * Null until the phone request succeeds, and the phone label ignores taps while it is null.
     */
    private ComplaintPhoneModel phoneModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qpl_complaint);
        initTitleBar();
        watermarkUtils = new WatermarkUtils(this, "order");
        // Hands the image path to upload for both picked and captured photos.
        watermarkUtils.setTakePhotoCallBack((imgPath, isFromPhoto) -> upload(imgPath));
        // Intent data must be read before initView, because initView writes orderNo and supplier
        // into their labels.
        initIntentData();
        initView();
        // Both requests start at creation. Their results only fill reasonList and the phone label,
        // so the form can be used before they return.
        getComplaintTypes();
        getComplaintPhone();
    }

    private void initIntentData() {
        orderNo = getIntent().getStringExtra("orderNo");
        supplier = getIntent().getStringExtra("supplier");
    }

    private void initTitleBar() {
        View titleBarView = findViewById(com.dortemex.android.business.live.R.id.title_bar);
        TitleBarHolder holder = new TitleBarHolder(titleBarView);
        holder.titleText.setText("投诉");
        holder.backView.setVisibility(View.VISIBLE);
        holder.backView.setOnClickListener(v -> {
            finishTransparent();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        setTitleBarColor(holder.titleBar, R.color.th_color_white);
    }

    private RecyclerView rvPhotos;
    private ImageView ivExpandReason;
    private LinearLayout llComplaintType;
    private TextView tvChooseType;

    private void initView() {
        rvPhotos = findViewById(R.id.rv_photos);
        ivExpandReason = findViewById(R.id.iv_expand_reason);
        llComplaintType = findViewById(R.id.ll_complaint_type);
        llComplaintType.setOnClickListener(this);
        ((QMUIRoundButton) findViewById(R.id.qrb_submit)).setOnClickListener(this);

        tvOrderNo = findViewById(R.id.tv_order_no);
        tvOrderNo.setText(orderNo);
        tvSupplier = findViewById(R.id.tv_supplier);
        tvSupplier.setText(supplier);
        tvNum = findViewById(R.id.tv_num);
        tvLabelTel = findViewById(R.id.tv_label_tel);
        tvLabelTel.setOnClickListener(this);
        tvChooseType = findViewById(R.id.tv_choose_type);
        etDes = findViewById(R.id.et_des);
        etDes.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text longer than 500 characters is cut to 500. That setText fires this listener
                // again with exactly 500 characters, and that second call updates the counter. For
                // example, a paste that brings the text to 520 characters leaves 500 and shows
                // 500/500.
                if (s.toString().length() > 500) {
                    etDes.setText(s.toString().substring(0, 500));
                } else {
                    tvNum.setText(s.toString().length() + "/500");
                }
            }
        });

        // Cell width is the screen width minus 32dp, split into four cells. For example, if 32dp
        // is 96px on a 1080px-wide screen, each cell is (1080 - 96) / 4 = 246px.
        int width = (ScreenUtils2.getScreenWidth(this) - DensityUtils2.dp2px(this, 32.0f)) / 4;

        imgAdapter = new InquiryImgAdapter(width, true);
        // The four columns match the divisor above, and vertical scrolling is turned off so the
        // grid does not scroll on its own inside the page.
        rvPhotos.setLayoutManager(new GridLayoutManager(this, 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        rvPhotos.setAdapter(imgAdapter);
        // A child click deletes the photo at that position from the list.
        imgAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            picList.remove(position);
            imgAdapter.notifyItemRemoved(position);
            // only add the "add picture" item back if it is not already at the end
            if (imgAdapter.getData().size() == 4 && !"10000".equals(imgAdapter.getData().get(3).getType())) {
                imgAdapter.getData().add(new InquiryImg("", "10000"));
                imgAdapter.notifyDataSetChanged();
            }
        });
        imgAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Type "10000" marks the add tile. Tapping it opens the photo source dialog, and
            // tapping any other tile opens the preview.
            boolean isAdd = imgAdapter.getData().get(position).getType().equals("10000");
            if (isAdd) {
                // The dialog is built once and then reused. The activity is passed as both
                // listeners, and its onClick dismisses the dialog for the pick and take photo
                // buttons.
                if (selectPicDialog == null) {
                    selectPicDialog = new EditPicDialogUINew(QPLComplaintActivity.this, R.style.AlertDialogStyle);
                    selectPicDialog.setView(8);
                    selectPicDialog.setSelectPicListener(QPLComplaintActivity.this);
                    selectPicDialog.setRedoListener(QPLComplaintActivity.this);
                }

                selectPicDialog.hideTitle();
                selectPicDialog.show();
            } else {
                previewPic(imgAdapter.getData(), position);
            }
        });
        // The grid starts with only the add tile. Its null url makes submit skip it.
        picList.add(new InquiryImg(null, "10000"));
        imgAdapter.setNewData(picList);
    }

    /**
     * Copies the list so that dropping the trailing add tile leaves the grid data untouched. The
     * tile is only ever at the end, so image positions stay valid. The preview opens read-only
     * under request code 8004, which onActivityResult does not forward.
     */
    public void previewPic(List<InquiryImg> imgList, int position) {
        try {
            ArrayList<InquiryImg> imglist = new ArrayList<>();
            imglist.addAll(imgList);
            // drop the trailing "add picture" item, if present
            if ("10000".equals(imgList.get(imgList.size() - 1).getType())) {
                imglist.remove(imgList.size() - 1);
            }
            Intent intent = new Intent(this, ShopServicePreviewActivity.class);
            intent.putExtra("position", position);
            intent.putExtra("editable", false);
            intent.putExtra("imglist", imglist);
            startActivityForResult(intent, 8004);
            openTransparent();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void submit() {
        // Both a description and a complaint type are required. The type counts as chosen only
        // after the picker has stored an id in the label's tag.
        if ((etDes.getText() != null && TextUtils.isEmpty(etDes.getText().toString())) || (tvChooseType.getTag() == null || TextUtils.isEmpty(tvChooseType.getTag().toString()))) {
            showToast("请填写必填项");
            return;
        }

        AnalyticsTracker.trackClickElement("handle_click", "/qpl/complaint", "创建投诉 - 提交", "clickElement");

        JSONObject param = new JSONObject();
        param.put("complainantContent", etDes.getText().toString());
        // Only entries with a URL are sent, which drops the add tile and keeps the images in grid
        // order.
        List<String> imgList = new ArrayList<>();
        for (Img img : picList) {
            if (!TextUtils.isEmpty(img.getUrl())) {
                imgList.add(img.getUrl());
            }
        }
        param.put("complainantImage", imgList);
        // The type is sent as the id kept in the tag, not as the displayed text.
        param.put("complainantType", tvChooseType.getTag());
        param.put("qplOrderNo", orderNo);
        param.put("qplSupplier", supplier);
        param.put("source", "lanhu");

        doPostJsonRequest(DebugConfig.getShopGateWayHost() + getResources().getString(R.string.API_QPL_Complaint_Add), "", param, true, false, false, new DownloadCallback() {
            @Override
            public void success(NetResponse response) {
                // On success the user goes to the detail screen for the same order and this form
                // closes, so pressing back does not return to a form already submitted.
                Intent intent = new Intent(QPLComplaintActivity.this, QPLComplaintDetailActivity.class);
                intent.putExtra("orderNo", orderNo);
                startActivity(intent);
                finishTransparent();
            }

            @Override
            public void failed(int code, String errMsg) {
                showToast(errMsg);
            }
        });
    }

    private void getComplaintTypes() {
        Map<String, String> requestDataMap = new HashMap<>();
        doGetFormRequest(DebugConfig.getShopGateWayHost() + getResources().getString(R.string.API_QPL_Complaint_Type), requestDataMap, true, false, new DownloadCallback() {
            @Override
            public void success(NetResponse response) {
                // The response is parsed as a list of type models and appended. A null parse
                // leaves reasonList unchanged.
                List<QPLComplaintTypeModel> list = JSONObject.parseArray(response.getStringValue(), QPLComplaintTypeModel.class);
                if (list != null) {
                    reasonList.addAll(list);
                }
            }

            @Override
            public void failed(int code, String errMsg) {
                showToast(errMsg);
            }
        });
    }

    /**
     * 获得投诉电话
     */
    private void getComplaintPhone() {
        Map<String, String> requestDataMap = new HashMap<>();
        doGetFormRequest(DebugConfig.getShopGateWayHost() + getResources().getString(R.string.API_QPL_Add_Phone), requestDataMap, false, false, new DownloadCallback() {
            @Override
            public void success(NetResponse response) {
                phoneModel = JSONObject.parseObject(response.getStringValue(), ComplaintPhoneModel.class);
                if (phoneModel != null) {
                    // The label text is a string resource formatted with the complaint text and
                    // phone number, then rendered as HTML.
                    tvLabelTel.setText(Html.fromHtml(getResources().getString(R.string.qpl_complaint_tel, phoneModel.getComplaintText(), phoneModel.getComplaintPhone())));
                }
            }

            @Override
            public void failed(int code, String errMsg) {

            }
        });
    }

    private void upload(String imgPath) {
        // A null path from the watermark callback is dropped without uploading.
        if (imgPath != null) {
            upLoadPicWR(imgPath);
        }
    }

    private void upLoadPicWR(String imgPath) {
        new PicUploader(this, imgPath, 3, new PicUploader.UploadListener() {
            @Override
            public void onUploadCompleted(org.json.JSONObject jsonObj) {
                // The grid only changes when the upload reply has a non-empty imageUrl.
                String imgurl = jsonObj.optString("imageUrl");
                if (!TextUtils.isEmpty(imgurl) && "10000".equals(imgAdapter.getData().get(imgAdapter.getData().size() - 1).getType())) {
                    // The new image goes in just before the last entry, which must be the add
                    // tile. Without the tile the grid is already full and the image is not added.
                    imgAdapter.getData().add(imgAdapter.getData().size() - 1, new InquiryImg(imgurl, ""));
                    // Once six entries exist, meaning five images plus the tile, the tile is
                    // removed so the grid holds at most five images. For example, four images plus
                    // the tile make five entries; a fifth upload makes six and the tile goes. A
                    // later upload then fails the tile check above and is discarded.
                    if (imgAdapter.getData().size() >= 6) {
                        imgAdapter.getData().remove(imgAdapter.getData().size() - 1);
                    }
                    imgAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onUploadFailed(String errMessaage) {
                // A failed upload only shows the message, and the grid stays as it was.
                showToast(errMessaage);
            }
        }).uploadPic();
    }

    /**
     * Read from the "supplier" extra. It is shown in tvSupplier and sent as qplSupplier.
     */
    private String supplier;

    /**
     * Counter label that shows the description length out of 500.
     */
    private TextView tvNum;
    private EditText etDes;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both photo buttons dismiss the dialog and set edit type 1 with a time watermark
            // before starting. The chosen image comes back through the take-photo callback set in
            // onCreate.
            case R.id.btn_pick_photo:
                selectPicDialog.dismiss();
                watermarkUtils.setEditType(1);
                watermarkUtils.setNeedWaterTime(true);
                watermarkUtils.pickPhoto();
                break;
            case R.id.btn_take_photo:
                selectPicDialog.dismiss();
                watermarkUtils.setEditType(1);
                watermarkUtils.setNeedWaterTime(true);
                // Capture waits for the camera permission check, and goToTakePic runs only from
                // the allowed callback.
                watermarkUtils.setPermissionAllowedCallBack(() -> goToTakePic());
                watermarkUtils.checkCameraPermission();
                break;
            case R.id.ll_complaint_type:
                // With no types loaded yet, the tap retries the fetch instead of opening an empty
                // picker, so the user has to tap again once the fetch returns.
                if (reasonList != null && reasonList.size() != 0) {
                    // The arrow points up while the picker is open, and the dialog's dismiss
                    // callback turns it back down.
                    ivExpandReason.setImageResource(R.drawable.arraw_up_gray);
                    ComplaintReasonDialog.getInstance().init(QPLComplaintActivity.this, "请选择投诉理由", "确定", reasonList, new ComplaintReasonListener() {
                        @Override
                        public void getValue(ReasonModel reason) {
                            tvChooseType.setText(reason.getValue());
                            tvChooseType.setTextColor(ContextCompat.getColor(QPLComplaintActivity.this, R.color.text_label_color));
                            // The id goes into the tag for submit to read, while the visible text
                            // is only the display value.
                            tvChooseType.setTag(reason.getId());
                        }

                        @Override
                        public void dismiss() {
                            ivExpandReason.setImageResource(R.drawable.arraw_down_gray);
                        }
                    });
                } else {
                    getComplaintTypes();
                }
                break;
            case R.id.tv_label_tel:
                // Calling needs the phone model loaded and the call permission granted; only then
                // is the call dialog shown with the complaint number.
                if (phoneModel != null) {
                    PermissionUtil.requestCallPhone(this, new PermissionCallback() {
                        @Override
                        public void onHasPermission() {
                            ActivityUtils.showCallDialog(QPLComplaintActivity.this, phoneModel.getComplaintPhone(), null);
                        }

                        @Override
                        public void onUserCancelPermission(String... permission) {
                        }
                    });
                }
                break;
            case R.id.qrb_submit:
                submit();
                break;
        }
        // The click is tracked for every view that reaches onClick, including ids that match no
        // case.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void goToTakePic() {
        watermarkUtils.takePhoto();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request codes used by the watermark helper are forwarded, and the preview's
        // 8004 is ignored. Exceptions from the helper are caught and printed so that a bad result
        // does not end the screen.
        switch (requestCode) {
            case 8001:
            case 8002:
            case 8003:
            case 8005:
                try {
                    if (watermarkUtils != null) {
                        watermarkUtils.onActivityResult(requestCode, resultCode, data);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The reason dialog is a shared instance that was initialized with this activity, so it is
        // cleaned when the screen is destroyed.
        ComplaintReasonDialog.getInstance().clean();
    }
}
