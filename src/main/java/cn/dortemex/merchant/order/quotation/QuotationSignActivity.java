/*
 * Lets a customer sign a quotation (offer sheet) on a drawing pad to confirm it, for either one
 * sheet or a batch of sheets. onCreate reads the sheet's id, status, counts and total from the
 * intent, binds the views and then loads the batch sign list. That response decides between a
 * selectable batch list and a single-sheet summary, and the result is kept in batchSignDetail. On
 * submit, the pad drawing is decoded to a bitmap, written to a file, compressed and uploaded. The
 * returned image URL is then posted together with the sheet ids, and the selection flags in
 * batchSignDetail decide which ids are sent.
 */
package cn.dortemex.merchant.order.quotation;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.quotationv2.QuotationManager;
import cn.dortemex.merchant.quotationv2.adapter.QuotationSignDetailAdapter;
import cn.dortemex.merchant.quotationv2.model.QuotationSimpleDetailModel;
import cn.dortemex.merchant.quotationv2.view.CustomerConfirmActivity;
import cn.dortemex.merchant.quotationv2.view.QuotationListView;
import cn.dortemex.merchant.shop_dispatch.arrive.BaseSignActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import app.image.compress.ImageCompressor;
import com.dortemex.android.lib.util.CommonUtils2;
import com.dortemex.android.lib.util.log.AppLog;
import com.dortemex.android.lib.widget.view.PaintView;
import com.dortemex.android.business.base.BaseApplication;
import com.dortemex.android.midlib.lanhu.base.callback.ResponseCallback;
import com.dortemex.android.midlib.lanhu.businsee.AttachmentUploadHandle;
import com.dortemex.android.midlib.lanhu.net.NetResponse;
import com.dortemex.android.midlib.lanhu.permission.PermissionCallback;
import com.dortemex.android.midlib.lanhu.permission.PermissionHelper;
import com.dortemex.android.platform.RequestBuilder;
import com.dortemex.android.platform.ResponseListener;
import com.dortemex.android.thbase.lanhu.AppConfig;
import com.dortemex.android.thbase.lanhu.login.CurrentLoginInfo;
import com.dortemex.android.thbase.lanhu.util.FilePathUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 报价单签字
 */
public class QuotationSignActivity extends BaseSignActivity implements View.OnClickListener {

    /**
     * Made visible once the batch list load succeeds. Its click action is set by showBatchSignList
     * or showSingleOfferSign, depending on the response.
     */
    private View detailLayout;
    private View confirmTipsLayout;

    private TextView nameText;
    private TextView moneyText;
    private TextView quotaListButton;
    private ImageView agreeCheckBox;
    private TextView confirmTipsText;

    private PaintView signPad;
    private RecyclerView quotaRecyclerView;

    /**
     * Starts collapsed and is flipped only by toggleQuotaList.
     */
    private boolean quotaListExpanded = false;
    /**
     * Starts true, so submitting is allowed unless the user unticks the agreement box.
     */
    private boolean agreeChecked = true;

    /**
     * These values come from the intent extras. If there are no extras they stay null or 0, and
     * offerSheetId is then null in the load request.
     */
    private String viewType;
    private String offerSheetId;
    private String totalAmount;
    private int offerSheetStatus;
    private int productNumber;
    private int serviceNumber;

    /**
     * Stays null until the list load succeeds, or if parsing returns null. submitConfirm and its
     * success handler then treat the confirmation as a single sheet.
     */
    private QuotationSimpleDetailModel batchSignDetail;
    private Bitmap signBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, because Android rejects
        // window feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_quatation_customer_sign);
        // An exception while reading extras or binding views is only printed. The activity stays
        // open and the list load below still runs.
        try {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                this.viewType = bundle.getString("viewType");
                this.offerSheetId = bundle.getString("offerSheetId");
                this.offerSheetStatus = bundle.getInt("offerSheetStatus");
                this.productNumber = bundle.getInt("productNumber");
                this.serviceNumber = bundle.getInt("serviceNumber");
                this.totalAmount = bundle.getString("totalAmount");
            }

            detailLayout = findViewById(R.id.ll_detail_layout);
            confirmTipsLayout = findViewById(R.id.ll_confirm_offer_tips);
            nameText = (TextView) findViewById(R.id.tv_name);
            moneyText = (TextView) findViewById(R.id.tv_money);
            quotaListButton = (TextView) findViewById(R.id.tv_see_watch);
            agreeCheckBox = (ImageView) findViewById(R.id.iv_check_box);
            confirmTipsText = (TextView) findViewById(R.id.tv_confirm_offer_tips);

            signPad = (PaintView) findViewById(R.id.paintView);
            quotaRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);

            // The back, save, clear and tv_title views used next are inherited fields, so they are
            // used only after initTitleView has run.
            initTitleView();
            back.setOnClickListener(this);
            save.setOnClickListener(this);
            clear.setOnClickListener(this);
            agreeCheckBox.setOnClickListener(this);
            signPad.setVisibility(View.VISIBLE);
            tv_title.setText("报价单确认（客户签字）");
            signPad.setHintText("请客户签字");
        } catch (Exception e) {
            e.printStackTrace();
        }
        loadBatchSignList();
    }

    /**
     * Resetting the drawn flag makes submitSignature refuse to submit until the customer draws
     * again.
     */
    private void clearSignPad() {
        signPad.setVisibility(View.VISIBLE);
        signPad.clear(true);
        signPad.setHasdraw(false);
        signPad.setIscandraw(true);
    }


    @Override
    public String getTrackPrefixName() {
        return "报价单签字 - ";
    }

    @Override
    public String getTrackUrl() {
        return "/quotedPrice/detail/sign";
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finishTransparent();
                break;
            case R.id.clear:
                clearSignPad();
                break;
            case R.id.save:
                onClickTrack("sign_click", "提交");
                // Breaking here leaves the switch without a submit, but the click tracking at the
                // end of onClick still runs.
                if (!agreeChecked) {
                    showToast(getString((R.string.quotation_confirm_check_info)));
                    break;
                }
                // Signing only proceeds once storage permission is granted, and a cancelled
                // request does nothing. onPermissionResult with request code 10 also leads to
                // submitSignature.
                PermissionHelper.requestStorage(this, new PermissionCallback() {
                    @Override
                    public void onHasPermission() {
                        submitSignature();
                    }

                    @Override
                    public void onUserCancelPermission(String... permissions) {
                    }
                });
                break;
            case R.id.iv_check_box:
                agreeChecked = !agreeChecked;
                agreeCheckBox.setImageResource(agreeChecked ? R.drawable.icon_checkbox_checked : R.drawable.icon_checkbox_uncheck);
                break;
        }
        // Runs for every clicked view, including the early break when the box is unticked.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void submitSignature() {
        // An empty pad stops the whole chain here, so no file is written and nothing is uploaded.
        if (!signPad.isHasdraw()) {
            showToast("请先签名");
            return;
        }
        byte[] bit = signPad.saveBmpToPngByte();
        // Uses integer division, so 150000 bytes are logged as 146kb.
        AppLog.i("bit.length " + bit.length / 1024 + "kb");
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A sample size of 2 halves each dimension. For example, an 800x400 drawing decodes to
        // 400x200, a quarter of the pixels.
        options.inSampleSize = 2;
        options.inJustDecodeBounds = false;
        if (signPad.isHasdraw()) {
            signBitmap = BitmapFactory
                    .decodeByteArray(bit, 0, bit.length, options);
        }

        String pa = FilePathUtil.generatePath(this, "other", ".jpg");
        // An empty path means there is nowhere to write the image, so the customer sees the
        // save-failure message and nothing else happens.
        if (TextUtils.isEmpty(pa)) {
            showToast("保存图片失败");
            return;
        }

        FileOutputStream out = null;
        File file = new File(pa);
        // Becomes true only when compress reports success, and it is reset if flushing or closing
        // the stream throws.
        boolean saved = false;
        try {
            out = new FileOutputStream(file);
            saved = signBitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Closing happens outside the first try, so the stream is closed even when compress threw
        // after it was opened.
        if (out != null) {
            try {
                out.flush();
                out.close();
            } catch (Exception e) {
                saved = false;
                e.printStackTrace();
            }
        }
        if (!saved) {
            showToast("保存图片失败");
            return;
        }

        // The compressor is given the same path as both input file and output path, and its
        // callback receives the path that is then uploaded.
        ImageCompressor.compress(Bitmap.Config.ARGB_8888, file, pa, (success, pImgUrl) -> onSignImageCompressed(success, pImgUrl));
    }

    private void onSignImageCompressed(boolean success, String signUrl) {
        AppLog.i("signUrl = " + signUrl);
        uploadSignImage(signUrl);
    }

    private void uploadSignImage(String signUrl) {
        // Uploads the local image file. Only a completion whose JSON carries a non-empty imageUrl
        // leads on to the confirm request, and a failure shows the upload error.
        AttachmentUploadHandle d5AttachmentUploadHandle = new AttachmentUploadHandle(this, signUrl, 3, new AttachmentUploadHandle.UploadListener() {
            @Override
            public void onUploadCompleted(JSONObject jsonObject) {
                String imageUrl = jsonObject.optString("imageUrl");
                if (!TextUtils.isEmpty(imageUrl)) {
                    submitConfirm(imageUrl);
                }
            }

            @Override
            public void onUploadFailed(String errorMsg) {
                showToast(errorMsg);
            }
        });
        d5AttachmentUploadHandle.uploadPic();
    }

    /**
     * Builds the confirm request in one of two shapes, matching the two endpoints chosen at the
     * end of the method. With quotation V2 on, a list of ids is sent; otherwise a single
     * offerSheetId is sent.
     */
    private void submitConfirm(String signUrl) {
        com.alibaba.fastjson.JSONObject request = new com.alibaba.fastjson.JSONObject();
        if (QuotationManager.Companion.isOpenQuotationV2()) {
            List<String> offerIds = new ArrayList<>();
            // With more than one batch entry, only the selected sheets are sent. For example,
            // three entries with two ticked send two ids, and none ticked sends an empty list.
            // Otherwise the intent's offerSheetId is the single id.
            if (batchSignDetail != null && batchSignDetail.getBatchSignList().size() > 1) {
                for (QuotationSimpleDetailModel.BatchSign batchSign : batchSignDetail.getBatchSignList()) {
                    if (batchSign.getSelected()) {
                        offerIds.add(batchSign.getOfferSheetId());
                    }
                }
            } else {
                offerIds.add(offerSheetId);
            }
            request.put("offerSheetIds", offerIds);
        } else {
            request.put("offerSheetId", offerSheetId);
        }
        request.put("offerSheetStatus", offerSheetStatus);
        request.put("confirmResult", "6");
        request.put("signUrl", signUrl);
        ResponseCallback callback = new ResponseCallback() {
            @Override
            public void success(NetResponse response) {
                // Only a true "data" flag in the body counts as success. A false flag leaves the
                // page open with no message.
                boolean success = response.body.optBoolean("data");
                if (success) {
                    if (QuotationManager.Companion.isOpenQuotationV2()) {
                        // Uses the same batch test as the request builder, so the screen reached
                        // afterwards matches what was submitted. A batch closes the pages above
                        // the quotation list, and a single sheet closes the confirm page and this
                        // page, then asks for the detail to refresh.
                        if (batchSignDetail != null && batchSignDetail.getBatchSignList().size() > 1) {
                            BaseApplication.getInstance().closePageBeforeActivity(QuotationListView.class);
                        } else {
                            BaseApplication.getInstance().finishTopActivity(CustomerConfirmActivity.class);
                            finishTransparent();
                            QuotationManager.Companion.getInstance().notifyRefreshOfferSheetDetail();
                        }
                    } else {
                        // Without V2, the detail page is opened and RESULT_OK is set before this
                        // page finishes.
                        QuotationDetailActivity.starActivity(QuotationSignActivity.this, viewType, offerSheetId);
                        setResult(RESULT_OK);
                        finishTransparent();
                    }
                }
            }

            @Override
            public void failed(int errorCode, String msg) {
                showToast(msg);
            }
        };
        // The endpoint follows the same V2 flag that chose between offerSheetIds and offerSheetId
        // above.
        if (QuotationManager.Companion.isOpenQuotationV2()) {
            doPostJsonRequestV2(AppConfig.getShopGateWayHost() + getResources().getString(R.string.API_confirm_offer_sheet), request, true, false, callback);
        } else {
            doPostJsonRequest(AppConfig.getShopGateWayHost() + getResources().getString(R.string.API_Quotation_User_Confirm), "", request, true, false, callback);
        }
    }

    /**
     * Posts the sheet id and the current shop id with a loading indicator. The response decides
     * which layout the summary area uses.
     */
    private void loadBatchSignList() {
        com.alibaba.fastjson.JSONObject params = new com.alibaba.fastjson.JSONObject();
        params.put("offerSheetId", offerSheetId);
        params.put("shopId", CurrentLoginInfo.getInstance().getShopId());
        RequestBuilder.builder(this,
                getApi(AppConfig.getShopGateWayHost(), R.string.batch_sign_offer_sheet_list))
                .loading(true)
                .response(new ResponseListener<String>() {
                    @Override
                    public void success(String result) {
                        // The detail area is shown even if parsing yields null. The tips and the
                        // layout choice are applied only when a model was parsed.
                        batchSignDetail = com.alibaba.fastjson.JSONObject.parseObject(result, QuotationSimpleDetailModel.class);
                        detailLayout.setVisibility(View.VISIBLE);
                        if (batchSignDetail != null) {
                            confirmTipsLayout.setVisibility(View.VISIBLE);
                            confirmTipsText.setText(batchSignDetail.getConfirmOfferTips());
                            // The layout is chosen by totalNum, while submitConfirm checks the
                            // size of the batch list. The two are separate fields of the model.
                            if (batchSignDetail.getTotalNum() > 1) {
                                showBatchSignList();
                            } else {
                                showSingleOfferSign();
                            }
                        }
                    }

                    @Override
                    public void failed(int code, String errorMsg, String errorCode) {
                        showToast(errorMsg);
                    }
                }).build().postBody(params);
    }

    private void showBatchSignList() {
        // The adapter shows the list held by batchSignDetail. Selection changes are written to
        // that list's items, which submitConfirm later reads to collect ids.
        QuotationSignDetailAdapter adapter = new QuotationSignDetailAdapter();
        adapter.setOnItemChildClickListener((baseQuickAdapter, view, i)
                -> onBatchItemChildClick(adapter, baseQuickAdapter, view, i));
        quotaRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        quotaRecyclerView.setAdapter(adapter);
        adapter.setNewData(batchSignDetail.getBatchSignList());

        nameText.setText(CommonUtils2.fromHtml(getString(R.string.quotation_sign_total_price_confirm_tip,
                String.valueOf(batchSignDetail.getTotalNum()), CommonUtils2.formatPrice(batchSignDetail.getTotalPrice()))));
        // Cleared because the batch total is already part of the name text.
        moneyText.setText(null);
        quotaListButton.setText(getString(R.string.quotation_show_quota_list));
        quotaListButton.setCompoundDrawablesWithIntrinsicBounds(null, null,
                ContextCompat.getDrawable(this, R.drawable.arrow_down_blue), null);
        // In batch mode, tapping the summary area expands or collapses the list instead of opening
        // a detail page.
        detailLayout.setOnClickListener(view -> toggleQuotaList(view));
    }

    /**
     * A tap on the item's checkbox flips that sheet's selection and redraws only that row. Any
     * other child click opens the detail page for that sheet.
     */
    private void onBatchItemChildClick(QuotationSignDetailAdapter adapter, BaseQuickAdapter baseQuickAdapter, View view, int i) {
        if (view.getId() == R.id.iv_check_box) {
            batchSignDetail.getBatchSignList().get(i)
                    .setSelected(!batchSignDetail.getBatchSignList().get(i).getSelected());
            adapter.notifyItemChanged(i);
        } else {
            openQuotationDetail(batchSignDetail.getBatchSignList().get(i).getOfferSheetId());
        }
    }

    /**
     * The expanded state drives the label, the arrow icon and the list's visibility together, and
     * the collapsed state uses GONE so the list takes no space.
     */
    private void toggleQuotaList(View view) {
        quotaListExpanded = !quotaListExpanded;
        if (quotaListExpanded) {
            quotaListButton.setText("收起");
            quotaRecyclerView.setVisibility(View.VISIBLE);
            quotaListButton.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    ContextCompat.getDrawable(this, R.drawable.arrow_up_blue), null);
        } else {
            quotaListButton.setText(getString(R.string.quotation_show_quota_list));
            quotaRecyclerView.setVisibility(View.GONE);
            quotaListButton.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    ContextCompat.getDrawable(this, R.drawable.arrow_down_blue), null);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * The single-sheet summary uses the product and service counts and the total from the intent,
     * with the total shown to two decimals.
     */
    private void showSingleOfferSign() {
        nameText.setText(getString(R.string.quotation_sign_hint,
                String.valueOf(productNumber),
                String.valueOf(serviceNumber)));
        moneyText.setText(getString(R.string.price_format, CommonUtils2.keepTwoDecimals(totalAmount)));
        quotaListButton.setText(getString(R.string.quotation_show_detail));
        quotaListButton.setCompoundDrawablesWithIntrinsicBounds(null, null,
                ContextCompat.getDrawable(this, R.drawable.icon_qpl_right), null);
        detailLayout.setOnClickListener(view -> onWatchReportClick(view));
    }

    private void onWatchReportClick(View view) {
        openQuotationDetail(offerSheetId);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Records a tracking event and then opens the V2 detail if V2 is on. Otherwise it opens the V1
     * detail page with view type "3".
     */
    private void openQuotationDetail(String offerSheetId) {
        onClickTrack("sign_click", "查看详情");
        if (!tryOpenQuotationV2Detail(offerSheetId)) {
            // go to v1 page
            QuotationDetailActivity.starActivity(this, "3", offerSheetId);
        }
    }

    private boolean tryOpenQuotationV2Detail(String offerId) {
        if (QuotationManager.Companion.isOpenQuotationV2()) {
            // The V2 detail takes a numeric id, so a null or non-numeric offer id makes parseInt
            // throw NumberFormatException.
            QuotationManager.Companion.getInstance().openQuotationDetailView(this, Integer.parseInt(offerId));
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void onPermissionResult(int requestCode, String[] permissions) {
        // Request code 10 triggers the same submit path as a granted storage permission, before
        // the base class handles the result.
        if (requestCode == 10) {
            submitSignature();
        }
        super.onPermissionResult(requestCode, permissions);
    }
}
