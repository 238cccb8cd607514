/*
 * Lets a customer sign on screen to confirm one or more quotation sheets. getData reads the sheet
 * id, counts and amount from the intent extras, plus stored flags. onPostInit then loads the sheet
 * list from one of two endpoints, chosen by flutterQuotation. A successful load fills detailModel
 * and renders either a single-sheet summary or a selectable batch list, then queryConfirmTips
 * fetches confirmParams, which gate the signature pad behind a notice dialog. On submit the
 * agreement checkbox is checked before the inherited save and upload run. onUploadSuccess sends
 * the uploaded signature URL to the offer or quote confirm endpoint and closes the flow when the
 * server answers TRUE.
 */
package com.dortemex.android.business.quotation.quotationv1;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.BaseApplication;
import com.dortemex.android.business.base.signboard.SignConfig;
import com.dortemex.android.business.base.signboard.TuhuBaseSignActivity;
import com.dortemex.android.business.quotation.R;
import com.dortemex.android.business.quotation.quotationv1.adapter.QuotationSignDetailAdapter;
import com.dortemex.android.business.quotation.quotationv1.model.QuotationSimpleDetailModel;
import com.dortemex.android.business.quotation.quotationv2.CustomerConfirmActivity;
import com.dortemex.android.business.quotation.quotationv2.helper.QuotationHelper;
import com.dortemex.android.business.quotation.service.IBusinessQuotationService;
import com.dortemex.android.lib.track.pageview.TrackPage;
import com.dortemex.android.lib.track.pageview.TrackablePage;
import com.dortemex.android.lib.track.pageview.lifecycle.PageLifecycle;
import com.dortemex.android.lib.uikit.dialog.THDialogContract;
import com.dortemex.android.lib.uikit.dialog.THDialogBuilder;
import com.dortemex.android.lib.uikit.dialog.model.THDialogButtonModel;
import com.dortemex.android.lib.uikit.empty.THEmptyStatusType;
import com.dortemex.android.lib.uikit.empty.THEmptyView;
import com.dortemex.android.lib.util.FileUtils2;
import com.dortemex.android.lib.util.FormatUtils;
import com.dortemex.android.lib.util.MmkvStore;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.ToastUtil2;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dispatch.base.IBusinessFlutterBaseDispatch;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;
import com.dortemex.android.platform.upload.model.UploadResultResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered with ARouter under this path, so other modules open the screen by the path string
 * rather than by class, passing the sheet data as intent extras read in getData.
 */
@Route(path = "/quotationDetail/userSign")
public class QuotationSignActivity extends TuhuBaseSignActivity implements TrackablePage {

    /**
     * Container of the signature area; hidden by showNetworkError and shown again by
     * showSignContent.
     */
    private FrameLayout signFrameLayout;
    private THEmptyView emptyView;

    /**
     * Copied from intent extras in getData; these stay null or 0 when the intent carries no
     * extras.
     */
    private String userId;
    private String viewType;
    private String offerSheetId;
    private int offerSheetStatus;
    /**
     * Sent as quoteSheetStatus by confirmQuoteSheet; defaults to an empty string when the extra is
     * missing.
     */
    private String offerSheetStatusNew;
    private int productNumber;
    private int serviceNumber;
    /**
     * Shown as the amount in single-sign mode on the native path only; the other path uses the
     * total price from detailModel.
     */
    private String totalAmount;

    /**
     * Latest response of queryConfirmTips; the pad's touch listener reads canConfirm, title and
     * content from it, and the notice button sets canConfirm to true in place.
     */
    private com.alibaba.fastjson.JSONObject confirmParams;
    /**
     * Tracks whether the batch list is expanded; flipped on each tap of the detail row in batch
     * mode.
     */
    private boolean quotaListExpanded = false;
    /**
     * Starts true, so the customer may submit unless they untick the agreement; toggled by
     * onSelectClick and checked in checkStoragePermissionAndSave.
     */
    private boolean agreementChecked = true;
    /**
     * Result of the last list load; its batch list also holds the selection state that the confirm
     * requests read.
     */
    private QuotationSimpleDetailModel detailModel;
    private TrackPage trackPage;
    /**
     * Page properties returned by getTrackProperties; it is the same instance that
     * putPagePublicPropertiesToJSONObj and removePagePublicPropertiesToJSONObj change.
     */
    private JSONObject trackProperties = new JSONObject();
    /**
     * Read from the key-value store in getData; when true the quote-sheet endpoints and the
     * flutter detail page are used, otherwise the offer-sheet endpoints and the native detail
     * view.
     */
    private boolean flutterQuotation = false;

    /**
     * Chooses how onUploadSuccess deletes the local signature file: on a worker thread when true
     * (the default), or directly on the calling thread when false.
     */
    private boolean openChildDeleteFile;

    /**
     * Loads the offer-sheet list by offerSheetId and shop id. On success it parses the body into
     * detailModel, fills the tip text, and picks batch mode when totalNum exceeds 1 (for example 3
     * sheets gives the list, 1 gives the single summary). queryConfirmTips runs even when parsing
     * yields null. On failure the server message is toasted and the retry view replaces the pad.
     */
    private void loadOfferBatchSignList() {
        com.alibaba.fastjson.JSONObject param = new com.alibaba.fastjson.JSONObject();
        param.put("offerSheetId", offerSheetId);
        param.put("shopId", THServiceManager.get(IBusinessQuotationService.class).getShopId());
        THHttpPlatFormRequest.builder(this, getApi(AppConfig.getShopGateWayHost(), R.string.batch_sign_offer_sheet_list))
                .loading(true).response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void failed(int code, String msg, String responseText) {
                        showToast(msg);
                        showNetworkError();
                    }

                    @Override
                    public void success(String content) {
                        detailModel = JSON.parseObject(content, QuotationSimpleDetailModel.class);
                        detailLayout.setVisibility(View.VISIBLE);
                        if (detailModel != null) {
                            offerTipsLayout.setVisibility(View.VISIBLE);
                            // A delegate signature replaces the server tip text with a fixed HTML
                            // hint.
                            if (detailModel.getNeedDelegate()) {
                                offerTipsText.setText(FormatUtils.fromHtml(getString(R.string.business_quotation_sign_delegate_hint)));
                            } else {
                                offerTipsText.setText(detailModel.getConfirmOfferTips());
                            }
                            if (detailModel.getTotalNum() > 1) {
                                showBatchSignList();
                            } else {
                                showSingleSign();
                            }
                        }
                        // Called after rendering so the tips request uses the loaded batch list,
                        // or falls back to offerSheetId.
                        queryConfirmTips();
                    }
                })
                .build()
                .postBody(param);
    }

    /**
     * Same flow as loadOfferBatchSignList, but posts to the quote-sheet batch endpoint with
     * quoteSheetId and a fixed source of APP, for the flutterQuotation path.
     */
    private void loadQuoteBatchSignList() {
        com.alibaba.fastjson.JSONObject param = new com.alibaba.fastjson.JSONObject();
        param.put("quoteSheetId", offerSheetId);
        param.put("source", "APP");
        THHttpPlatFormRequest.builder(this, getApi(AppConfig.getShopGateWayHost(), R.string.API_push_quote_access_quote_sheet_batch_sign))
                .loading(true).response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void failed(int code, String msg, String responseText) {
                        showToast(msg);
                        showNetworkError();
                    }

                    @Override
                    public void success(String content) {
                        detailModel = JSON.parseObject(content, QuotationSimpleDetailModel.class);
                        detailLayout.setVisibility(View.VISIBLE);
                        if (detailModel != null) {
                            offerTipsLayout.setVisibility(View.VISIBLE);
                            if (detailModel.getNeedDelegate()) {
                                offerTipsText.setText(FormatUtils.fromHtml(getString(R.string.business_quotation_sign_delegate_hint)));
                            } else {
                                offerTipsText.setText(detailModel.getConfirmOfferTips());
                            }
                            if (detailModel.getTotalNum() > 1) {
                                showBatchSignList();
                            } else {
                                showSingleSign();
                            }
                        }
                        queryConfirmTips();
                    }
                })
                .build()
                .postBody(param);
    }

    /**
     * The SPECIAL layout type selects the inherited layout that provides the views this screen
     * uses.
     */
    @Override
    protected LayoutType getLayoutType() {
        return LayoutType.SPECIAL;
    }

    /**
     * Sets up titles and the pad listener, then starts the list load. onRetryClick calls this
     * again, so the whole setup, including the listener and the request, is repeated on each
     * retry.
     */
    @Override
    protected void onPostInit() {
        super.onPostInit();
        signFrameLayout = findViewById(R.id.sign_frameLayout);
        emptyView = findViewById(R.id.thEmptyView);
        titleView.setText("报价单确认（客户签字）");
        setPaintText("请客户签字");
        // The notice gate is only attached when the app channel is not 0.
        if (SignConfig.getInstance().getAppChannel() != 0) {
            if (paintView != null) {
                // On each first touch of a stroke, if the last tips response says the customer
                // cannot confirm yet, it shows a non-cancellable notice. Returning false leaves
                // the event unconsumed, so the pad still draws the stroke.
                paintView.setOnTouchListener(new View.OnTouchListener() {
                    private void onKnowClick(THDialogBuilder builder, THDialogContract dialog, THDialogButtonModel button) {
                        if (builder != null) {
                            builder.dismiss();
                        }
                        // Marks the notice as seen on the current confirmParams; a later
                        // queryConfirmTips response replaces the object, so the notice can appear
                        // again.
                        confirmParams.put("canConfirm", Boolean.TRUE);
                    }

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (confirmParams != null && event.getAction() == MotionEvent.ACTION_DOWN) {
                            try {
                                // fastjson's getBoolean returns a Boolean; when the key is absent,
                                // unboxing throws and the catch below swallows it, so no dialog
                                // appears.
                                if (!confirmParams.getBoolean("canConfirm")) {
                                    THDialogBuilder builder = new THDialogBuilder();
                                    builder.setTitleText(confirmParams.getString("title"));
                                    builder.setContentLongText(confirmParams.getString("content"));
                                    List<THDialogButtonModel> buttonList = new ArrayList<>();
                                    buttonList.add(new THDialogButtonModel("已知晓", (dialog, button) -> {
                                        onKnowClick(builder, dialog, button);
                                    }));
                                    builder.setButtonList(buttonList);
                                    // Both flags are false, so the dialog can only be closed with
                                    // its single button, which is the only place canConfirm is
                                    // set.
                                    builder.setCancelable(false);
                                    builder.setCanceledOnTouchOutside(false);
                                    builder.show(QuotationSignActivity.this);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        return false;
                    }
                });
            }
        }
        // Both loaders render the result and then request the confirm tips.
        if (flutterQuotation) {
            loadQuoteBatchSignList();
        } else {
            loadOfferBatchSignList();
        }
    }

    /**
     * Batch mode: binds the sheets to the list, shows the sheet count and the total price in the
     * currency, and turns the detail row into an expand or collapse toggle. The list starts in the
     * state set by the layout until the first toggle.
     */
    private void showBatchSignList() {
        QuotationSignDetailAdapter adapter = new QuotationSignDetailAdapter();
        // Taps on the select icon toggle that sheet, and any other child tap opens that sheet's
        // detail.
        adapter.setOnItemChildClickListener((quickAdapter, view, position) -> onBatchItemChildClick(adapter, quickAdapter, view, position));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        adapter.setNewData(detailModel.getBatchSignList());
        String quoteTotalPrice = FormatUtils.formatPrice(Double.valueOf(detailModel.getTotalPrice()), detailModel.getCurrency());
        nameView.setText(FormatUtils.fromHtml(getString(R.string.quotation_sign_total_price_confirm_tip, String.valueOf(detailModel.getTotalNum()), quoteTotalPrice)));
        // Cleared because the total price is already part of nameView's text in batch mode.
        money.setText(null);
        detailView.setText(getString(R.string.quotation_show_quota_list));
        detailView.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.drawable.business_quotation_arrow_down_blue), null);
        detailLayout.setOnClickListener(v -> onQuotaListToggleClick(v));
    }

    /**
     * Flips the expanded state and updates the label, arrow and list visibility. Collapsing
     * re-runs queryConfirmTips, so the notice reflects the sheets selected while the list was
     * open.
     */
    @SensorsDataInstrumented
    private void onQuotaListToggleClick(View v) {
        quotaListExpanded = !quotaListExpanded;
        // The inherited reset runs on both expand and collapse.
        reset();
        if (quotaListExpanded) {
            detailView.setText("收起");
            recyclerView.setVisibility(View.VISIBLE);
            detailView.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.drawable.business_quotation_arrow_up_blue), null);
        } else {
            queryConfirmTips();
            detailView.setText(getString(R.string.quotation_show_quota_list));
            recyclerView.setVisibility(View.GONE);
            detailView.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.drawable.business_quotation_arrow_down_blue), null);
        }
        // Reports the click to the analytics SDK, as the other click handlers do.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Builds the flutter route for the quotation detail; with id 123 it becomes
     * /th_flutter_router/businessQuotation/detail?offerOrderId=123, and with an empty id the query
     * part is left out.
     */
    private void openFlutterDetail(String quoteSheetId) {
        StringBuilder builder = new StringBuilder();
        builder.append("/th_flutter_router/businessQuotation/detail");
        if (!TextUtils.isEmpty(quoteSheetId)) {
            builder.append("?offerOrderId=" + quoteSheetId);
        }
        THServiceManager.get(IBusinessFlutterBaseDispatch.class).startFlutterPage(builder.toString());
    }

    /**
     * Calls reset, then opens the native detail view. The id must be a decimal integer string,
     * because parseInt throws NumberFormatException otherwise.
     */
    private void openNativeDetail(String offerSheetId) {
        reset();
        QuotationHelper.Companion.getInstance().openQuotationDetailView(this, Integer.parseInt(offerSheetId));
    }

    /**
     * Single-sheet mode: shows the product and service counts from the extras, the amount with a
     * currency sign, and makes the detail row open the full sheet.
     */
    @SuppressLint("SetTextI18n")
    private void showSingleSign() {
        String unit = "";
        // Only HKD gets the HK$ sign; every other currency, including a null one, gets ¥.
        if ("HKD".equals(detailModel.getCurrency())) {
            unit = "HK$";
        } else {
            unit = "¥";
        }
        nameView.setText(getString(R.string.quotation_sign_hint, String.valueOf(productNumber), String.valueOf(serviceNumber)));
        // The flutter path takes the amount from the loaded model, while the native path uses the
        // totalAmount extra passed in by the caller.
        if (flutterQuotation) {
            money.setText(unit + FormatUtils.keepTwoDecimals(String.valueOf(detailModel.getTotalPrice())));
        } else {
            money.setText(unit + FormatUtils.keepTwoDecimals(totalAmount));
        }
        detailView.setText(getString(R.string.quotation_show_detail));
        detailView.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.drawable.business_quotation_icon_qpl_right), null);
        detailLayout.setOnClickListener(v -> onDetailClick(v));
    }

    /**
     * Opens the full detail of the current sheet, flutter or native according to flutterQuotation.
     */
    @SensorsDataInstrumented
    private void onDetailClick(View v) {
        reset();
        if (flutterQuotation) {
            openFlutterDetail(offerSheetId);
        } else {
            openNativeDetail(offerSheetId);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Posts the sheet ids to be confirmed and stores the response in confirmParams for the pad's
     * notice gate. In V2 with more than one sheet, only selected ones are sent; for example 3
     * sheets with 2 ticked send 2 ids. Otherwise offerSheetId alone is sent.
     */
    private void queryConfirmTips() {
        com.alibaba.fastjson.JSONObject param = new com.alibaba.fastjson.JSONObject();
        param.put("source", "APP");
        List<String> quoteSheetIds = new ArrayList<>();
        if (QuotationHelper.Companion.isOpenQuotationV2()) {
            if (detailModel != null && detailModel.getBatchSignList().size() > 1) {
                for (QuotationSimpleDetailModel.BatchSignItem item : detailModel.getBatchSignList()) {
                    if (item.getSelected()) {
                        quoteSheetIds.add(item.getQuoteSheetId());
                    }
                }
            } else {
                quoteSheetIds.add(offerSheetId);
            }
        } else {
            quoteSheetIds.add(offerSheetId);
        }
        param.put("quoteSheetIds", quoteSheetIds);
        THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() + getResources().getString(R.string.API_Quotation_query_confirm_tips))
                .loading(true).response(new THHttpPlatFormResponse<com.alibaba.fastjson.JSONObject>() {
                    @Override
                    public void failed(int code, String msg, String responseText) {
                        showToast(msg);
                        showNetworkError();
                    }

                    @Override
                    public void success(com.alibaba.fastjson.JSONObject content) {
                        // The pad and tips are shown, and the error view hidden, only after the
                        // tips arrive.
                        showSignContent();
                        confirmParams = content;
                    }
                })
                .build()
                .postBody(param);
    }

    /**
     * Retry from the error view re-runs the whole initialisation, including the list load.
     */
    @SensorsDataInstrumented
    private void onRetryClick(View view) {
        onPostInit();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Replaces the pad and tips with the network error view; its button leads to onRetryClick.
     */
    private void showNetworkError() {
        emptyView.setEmptyText("网络开小差了");
        emptyView.setButton("重新加载", v -> QuotationSignActivity.this.onRetryClick(v));
        emptyView.setStatusType(THEmptyStatusType.NETWORK);
        emptyView.setVisibility(View.VISIBLE);
        offerTipsLayout.setVisibility(View.GONE);
        signFrameLayout.setVisibility(View.GONE);
    }

    private void showSignContent() {
        emptyView.setVisibility(View.GONE);
        signFrameLayout.setVisibility(View.VISIBLE);
        offerTipsLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Runs when the customer submits the signature. The click is tracked first, so it is recorded
     * even when submission is blocked. An unticked agreement stops here with a toast; otherwise
     * the inherited permission check and save continue.
     */
    @Override
    protected void checkStoragePermissionAndSave() {
        onClickTrack("sign_click", "提交");
        com.alibaba.fastjson.JSONObject json = new com.alibaba.fastjson.JSONObject();
        json.put("offerSheetId", offerSheetId);
        if (getBuryData() != null) {
            // The page instance id from the tracking data is added only when that data exists.
            json.put("pageinstanceid", getBuryData().getString("pageinstanceid"));
        }
        SensorBuryData.trackClickElement("user_signature_submission_button_click", "/quotedPrice/signature", json.toJSONString(), "clickElement");
        if (!agreementChecked) {
            showToast(getString(R.string.quotation_confirm_check_info));
            return;
        }
        super.checkStoragePermissionAndSave();
    }

    /**
     * Toggles the agreement after the inherited handling and swaps the checkbox image to match.
     */
    @Override
    protected void onSelectClick() {
        super.onSelectClick();
        agreementChecked = !agreementChecked;
        selectImage.setImageResource(agreementChecked ? R.drawable.business_base_icon_checkbox_checked : R.drawable.business_base_icon_checkbox_uncheck);
    }

    /**
     * Copies the launch extras into fields after the inherited handling; the flutter flag and the
     * user id tracking property are set only when extras exist.
     */
    @Override
    protected void getData() {
        super.getData();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            userId = extras.getString("userId");
            viewType = extras.getString("viewType");
            offerSheetId = extras.getString("offerSheetId");
            offerSheetStatus = extras.getInt("offerSheetStatus");
            offerSheetStatusNew = extras.getString("mOfferSheetStatusNew", "");
            productNumber = extras.getInt("productNumber");
            serviceNumber = extras.getInt("serviceNumber");
            totalAmount = extras.getString("totalAmount");
            // Read from the key-value store, not from the intent, so it follows the app-wide
            // setting and defaults to false.
            flutterQuotation = MmkvStore.getBoolean(context, "isOpenFlutterQuotation", false);
            putPagePublicPropertiesToJSONObj("cuserid", ObjectUtil.checkNotNull(userId) ? userId : "");
        }
        // Read whether or not extras exist; defaults to true.
        openChildDeleteFile = MmkvStore.getBoolean(this, "openChildDeleteFile", true);
    }

    /**
     * Supplies the user id to page tracking, with an empty string when it is null.
     */
    @Override
    public Bundle getTrackBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("userId", ObjectUtil.checkNotNull(userId) ? userId : "");
        return bundle;
    }

    @Override
    public TrackPage getTrackPage() {
        return trackPage;
    }

    @Override
    public JSONObject getTrackProperties() throws JSONException {
        return trackProperties;
    }

    /**
     * After the inherited handling, the local file path is shown as the toast text.
     */
    @Override
    protected void onUploadFailed(String path, String responseText) {
        super.onUploadFailed(path, responseText);
        showToast(path);
    }

    /**
     * Called with the uploaded signature. Loading is dismissed, the local image file is deleted in
     * the mode set by openChildDeleteFile, and a non-empty URL is sent to the matching confirm
     * endpoint. An empty URL ends the flow with no further request.
     */
    @Override
    protected void onUploadSuccess(UploadResultResponse response, String localPath) {
        super.onUploadSuccess(response, localPath);
        dismissLoading();
        if (openChildDeleteFile) {
            FileUtils2.deleteFileInWorkerThread(localPath, null);
        } else {
            FileUtils2.deleteFile(localPath);
        }
        String url = response.getUrl();
        if (!TextUtils.isEmpty(url)) {
            if (flutterQuotation) {
                confirmQuoteSheet(url);
            } else {
                confirmOfferSheet(url);
            }
        }
    }

    /**
     * Confirms offer sheets with the signature URL. In V2 the ids go as an offerSheetIds list,
     * filled from the selected batch items when there are more than one, otherwise from
     * offerSheetId. Without V2 a single offerSheetId is sent.
     */
    private void confirmOfferSheet(String url) {
        com.alibaba.fastjson.JSONObject param = new com.alibaba.fastjson.JSONObject();
        if (QuotationHelper.Companion.isOpenQuotationV2()) {
            List<String> offerSheetIds = new ArrayList<>();
            if (detailModel != null && detailModel.getBatchSignList().size() > 1) {
                for (QuotationSimpleDetailModel.BatchSignItem item : detailModel.getBatchSignList()) {
                    if (item.getSelected()) {
                        offerSheetIds.add(item.getOfferSheetId());
                    }
                }
            } else {
                offerSheetIds.add(offerSheetId);
            }
            param.put("offerSheetIds", offerSheetIds);
        } else {
            param.put("offerSheetId", offerSheetId);
        }
        param.put("offerSheetStatus", offerSheetStatus);
        param.put("confirmResult", "6");
        param.put("signUrl", url);
        THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() + getResources().getString(R.string.API_confirm_offer_sheet))
                .response(new THHttpPlatFormResponse<Boolean>() {
                    @Override
                    public void failed(int code, String msg, String responseText) {
                        showToast(msg);
                    }

                    @Override
                    public void success(Boolean content) {
                        // Only an explicit TRUE closes the confirm screen and this one and
                        // triggers a detail refresh; FALSE or null leaves the page open without a
                        // message.
                        if (Boolean.TRUE.equals(content)) {
                            // 关闭上一级界面
                            BaseApplication.getInstance().finishTopActivity(CustomerConfirmActivity.class);
                            QuotationSignActivity.this.finishTransparent();
                            QuotationHelper.Companion.getInstance().notifyRefreshOfferSheetDetail();
                        }
                    }
                })
                .build()
                .postBody(param);
    }

    /**
     * Confirms quote sheets with the signature URL, always sending a quoteSheetIds list along with
     * the status, fixed confirm values and the shop id. When V2 batch selection leaves the list
     * empty, it toasts and returns without a request.
     */
    private void confirmQuoteSheet(String url) {
        com.alibaba.fastjson.JSONObject param = new com.alibaba.fastjson.JSONObject();
        List<String> offerSheetIds = new ArrayList<>();
        if (QuotationHelper.Companion.isOpenQuotationV2()) {
            if (detailModel != null && detailModel.getBatchSignList().size() > 1) {
                for (QuotationSimpleDetailModel.BatchSignItem item : detailModel.getBatchSignList()) {
                    if (item.getSelected()) {
                        offerSheetIds.add(item.getQuoteSheetId());
                    }
                }
            } else {
                offerSheetIds.add(offerSheetId);
            }
            param.put("quoteSheetIds", offerSheetIds);
        } else {
            offerSheetIds.add(offerSheetId);
            param.put("quoteSheetIds", offerSheetIds);
        }
        // Only the V2 batch branch can produce an empty list; the other branches always add
        // offerSheetId.
        if (offerSheetIds.size() <= 0) {
            ToastUtil2.getInstance().showShort(context, "请至少选择一个报价单！");
            return;
        }
        param.put("quoteSheetStatus", offerSheetStatusNew);
        param.put("confirmResult", 6);
        param.put("signUrl", url);
        param.put("confirmType", 2);
        param.put("shopId", THServiceManager.get(IBusinessQuotationService.class).getShopId());
        THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() + getResources().getString(R.string.API_confirm_quoteSheet_confirm))
                .response(new THHttpPlatFormResponse<Boolean>() {
                    @Override
                    public void failed(int code, String
                            msg, String responseText) {
                        showToast(msg);
                    }

                    @Override
                    public void success(Boolean content) {
                        // On TRUE it closes the confirm screen, finishes this one and asks the
                        // helper to refresh the sheet detail.
                        if (Boolean.TRUE.equals(content)) {
                            // 关闭上一级界面
                            BaseApplication.getInstance().finishTopActivity(CustomerConfirmActivity.class);
                            QuotationSignActivity.this.finishTransparent();
                            QuotationHelper.Companion.getInstance().notifyRefreshOfferSheetDetail();
                        }
                    }
                })
                .build()
                .postBody(param);
    }

    /**
     * Handles taps inside a batch row. The select icon flips that item's selected flag in
     * detailModel and redraws only that row, so later tips and confirm requests see the new
     * selection. Any other child opens that sheet's detail by its quote or offer id.
     */
    private void onBatchItemChildClick(QuotationSignDetailAdapter adapter, BaseQuickAdapter quickAdapter, View view, int position) {
        if (view.getId() == R.id.iv_select) {
            detailModel.getBatchSignList().get(position).setSelected(!detailModel.getBatchSignList().get(position).getSelected());
            adapter.notifyItemChanged(position);
        } else {
            if (flutterQuotation) {
                openFlutterDetail(detailModel.getBatchSignList().get(position).getQuoteSheetId());
            } else {
                openNativeDetail(detailModel.getBatchSignList().get(position).getOfferSheetId());
            }
        }
    }

    /**
     * For request code 10 only, the signature is saved before the inherited handling runs.
     */
    @Override
    protected void permissionAllowed(int requestCode, String[] deniedPermissions) {
        if (requestCode == 10) {
            save();
        }
        super.permissionAllowed(requestCode, deniedPermissions);
    }

    /**
     * Screen path reported to tracking; the same path is used for the submit click event.
     */
    @Override
    public String getScreenUrl() {
        return "/quotedPrice/signature";
    }

    /**
     * No lifecycle object is supplied to page tracking.
     */
    @Override
    public PageLifecycle getPageLifecycle() {
        return null;
    }

    @Override
    public String getTrackPrefixName() {
        return "报价单签字 - ";
    }

    @Override
    public String getTrackUrl() {
        return "/quotedPrice/detail/sign";
    }


    /**
     * public properties
     *
     * @param key
     * @param value
     */
    public void putPagePublicPropertiesToJSONObj(String key, Object value) {
        try {
            trackProperties.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * public properties remove
     *
     * @param key
     */
    public void removePagePublicPropertiesToJSONObj(String key) {
        trackProperties.remove(key);
    }

    /**
     * Stores the page object handed in by tracking; getTrackPage returns it, and it stays null
     * until this is called.
     */
    @Override
    public void setTrackPage(TrackPage page) {
        this.trackPage = page;
    }

}
