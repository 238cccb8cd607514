/*
 * Shows one quotation sheet, identified by an offer sheet id. It fetches the sheet's detail from
 * the shop gateway and binds car info, status, action buttons, product and service lists, amounts
 * and optional areas. Bottom-button taps are routed to submit, review, sign or delete requests.
 * initData reads the intent extras, and initView wires both adapters to the field lists and starts
 * the first fetch through initTitleBar. Later refreshes from reloadData or from returning screens
 * call initTitleBar again. A successful submit or review reopens this screen for the same sheet
 * and finishes the current one, so the new state is loaded fresh.
 */
package cn.dortemex.merchant.order.quotation;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.order.quotation.adapter.QuotationDetailProductServiceAdapter;
import cn.dortemex.merchant.order.quotation.model.OpinionOperateModel;
import cn.dortemex.merchant.order.quotation.model.QuotationDetailModel;
import cn.dortemex.merchant.order.quotation.model.QuotationProductServiceModel;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.lib.util.CommonUtils2;
import com.dortemex.android.midlib.lanhu.base.TuhuShopBaseActivity;
import com.dortemex.android.midlib.lanhu.base.callback.ResponseCallback;
import com.dortemex.android.midlib.lanhu.net.NetResponse;
import com.dortemex.android.thbase.lanhu.AppConfig;
import com.dortemex.android.thbase.lanhu.image.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;

public class QuotationDetailActivity extends QuotationBaseActivity implements View.OnClickListener {

    /**
     * Identifies the sheet in every request and is passed to the edit, add and confirm screens.
     */
    private String offerSheetId;
    /**
     * Sent with the detail request and forwarded to the confirm screen; initData falls back to "1"
     * when the intent carries none or an empty value.
     */
    private String viewType;
    /**
     * Status code from the last detail response. bindStatus reads it to pick colors, and submit
     * and review requests echo it back.
     */
    private int offerSheetStatus;
    /**
     * When true, item taps are ignored and the click area is hidden; it is copied into both
     * adapters on every bind.
     */
    private boolean readOnly;
    private QuotationDetailProductServiceAdapter productAdapter;
    private QuotationDetailProductServiceAdapter serviceAdapter;

    /**
     * Request codes for the edit overlay and the customer confirm screen; the add-product screen
     * uses the literal 10001, and onActivityResult handles all three.
     */
    protected final int editRequestCode = 10002;
    protected final int confirmRequestCode = 10003;

    /**
     * Handed to the adapters once in initView, so bindDetail must clear and refill these same
     * instances and then notify, not replace them.
     */
    private List<QuotationProductServiceModel> productList = new ArrayList<>();
    private List<QuotationProductServiceModel> serviceList = new ArrayList<>();

    /**
     * Counts and raw total from the last bind, forwarded unchanged to the customer confirm screen.
     */
    private int productNumber;
    private int serviceNumber;
    private String totalAmount;
    /**
     * Kept after binding so the delete tracking label can be prefixed with the current status
     * name.
     */
    private String statusName = "";

    /**
     * Also used by this class to reopen itself after a successful submit or review;
     * openTransparent runs on the caller after the start.
     */
    public static void starActivity(@Nonnull TuhuShopBaseActivity activity, String viewType, String offerSheetId) {
        Intent intent = new Intent(activity, QuotationDetailActivity.class);
        intent.putExtra("viewType", viewType);
        intent.putExtra("offerSheetId", offerSheetId);
        activity.startActivity(intent);
        activity.openTransparent();
    }

    @Override
    protected void initData() {
        super.initData();

        offerSheetId = getIntent().getStringExtra("offerSheetId");
        viewType = getIntent().getStringExtra("viewType");
        // A missing extra and an empty string both become "1".
        if (TextUtils.isEmpty(viewType)) {
            viewType = "1";
        }
    }

    @Override
    protected void initView() {
        super.initView();

        productAdapter = new QuotationDetailProductServiceAdapter();
        // Both adapters wrap the field lists directly. Later clear and addAll calls in bindDetail
        // show up after notifyDataSetChanged, without another setNewData.
        productAdapter.setOnItemClickListener(this::onEditProductClick);
        productAdapter.setNewData(productList);
        productRecycler.setAdapter(productAdapter);

        serviceAdapter = new QuotationDetailProductServiceAdapter();
        serviceAdapter.setOnItemClickListener(this::onEditServiceClick);
        serviceAdapter.setNewData(serviceList);
        serviceRecycler.setAdapter(serviceAdapter);

        // initTitleBar fetches and binds the detail. It runs last because bindDetail dereferences
        // both adapters, so they must exist before the first response arrives.
        initTitleBar();
    }

    /**
     * Ignored in read-only mode. The size check skips a position that is not in the current list.
     * The edit overlay opens with isProduct true, and its RESULT_OK comes back under
     * editRequestCode, which triggers a refetch.
     */
    private void onEditProductClick(BaseQuickAdapter adapter, View view, int position) {
        if (readOnly) {
            return;
        }
        if (productList != null && productList.size() > position) {
            onClickTrack("btns_click", "编辑商品");

            QuotationProductServiceModel model = productList.get(position);
            QuotationDetailEditProductServiceActivity.startEditProductServiceActivity(this, editRequestCode,
                    true, offerSheetId, model);
        }
    }

    /**
     * Same flow as the product tap but without tracking, and with isProduct false so the overlay
     * edits a service.
     */
    private void onEditServiceClick(BaseQuickAdapter adapter, View view, int position) {
        if (readOnly) {
            return;
        }
        if (serviceList != null && serviceList.size() > position) {
            QuotationProductServiceModel model = serviceList.get(position);
            QuotationDetailEditProductServiceActivity.startEditProductServiceActivity(this, editRequestCode,
                    false, offerSheetId, model);
        }
    }

    /**
     * A null model leaves the screen as it was. hideOptionalViews runs before bindAreas so that
     * areas not named in this response stay hidden after a refresh. offerSheetStatus is assigned
     * before bindStatus because bindStatus reads the field, not the model.
     */
    private void bindDetail(QuotationDetailModel model) {
        if (model == null) {
            return;
        }

        hideOptionalViews();

        bindCarInfo(model.getCarInfo());

        offerSheetStatus = model.getOfferSheetStatus();
        bindStatus(model.getStatusName());
        bindButtons(model);

        readOnly = model.isReadOnly();
        productAdapter.setReadOnly(readOnly);
        serviceAdapter.setReadOnly(readOnly);

        clickArea.setVisibility(readOnly ? View.GONE : View.VISIBLE);

        productList.clear();
        List<QuotationProductServiceModel> list = model.getProductList();
        // The count resets to 0 so a null or empty list from the response shows zero items instead
        // of the previous count.
        productNumber = 0;

        if (list != null && list.size() > 0) {
            productList.addAll(list);
            productNumber = list.size();
        }

        productAdapter.notifyDataSetChanged();

        serviceList.clear();
        serviceNumber = 0;
        list = model.getServiceList();
        if (list != null && list.size() > 0) {
            serviceList.addAll(list);
            serviceNumber = list.size();
        }

        serviceAdapter.notifyDataSetChanged();
        // The service header is shown only when at least one service came back.
        setServiceHeaderVisible(serviceNumber > 0);

        // Each amount string goes through keepTwoDecimals before the price_format resource. The
        // raw total is kept separately in totalAmount for the confirm screen.
        String amount = CommonUtils2.keepTwoDecimals(model.getProductAmount());
        productPriceText.setText(getString(R.string.price_format, amount));

        amount = CommonUtils2.keepTwoDecimals(model.getServiceAmount());
        servicePriceText.setText(getString(R.string.price_format, amount));

        totalAmount = model.getTotalAmount();
        amount = CommonUtils2.keepTwoDecimals(totalAmount);
        totalPriceText.setText(getString(R.string.price_format, amount));

        priceLayout.setVisibility(View.VISIBLE);

        bindAreas(model);
    }

    /**
     * No buttons hides the bar. One entry fills the right button and hides the left. Two or more
     * entries put the first on the left and the second on the right, and the rest are ignored.
     * Each tag keeps the raw action name for onOptionClick. Example: ["delete","submit"] gives
     * left "删除" and right "提交".
     */
    private void bindButtons(QuotationDetailModel model) {
        List<String> list = model.getButtonList();
        if (list == null || list.size() == 0) {
            twoButtonArea.setVisibility(View.GONE);
            return;
        }

        String elementName;

        if (list.size() == 1) {
            elementName = list.get(0);

            rightButton.setTag(elementName);
            rightButton.setText(buttonText(elementName));

            leftButton.setVisibility(View.GONE);
            rightButton.setVisibility(View.VISIBLE);
            twoButtonArea.setVisibility(View.VISIBLE);

        } else {
            elementName = list.get(0);

            leftButton.setTag(elementName);
            leftButton.setText(buttonText(elementName));

            elementName = list.get(1);

            rightButton.setTag(elementName);
            rightButton.setText(buttonText(elementName));

            leftButton.setVisibility(View.VISIBLE);
            rightButton.setVisibility(View.VISIBLE);
            twoButtonArea.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each area name becomes an index, and the index reveals or binds its section. Names outside
     * the six known ones map to -1 and show nothing. Sections are independent, so the list order
     * does not change the result.
     */
    private void bindAreas(QuotationDetailModel model) {
        if (model == null) {
            return;
        }
        List<String> areaList = model.getAreaList();
        if (areaList == null || areaList.size() <= 0) {
            return;
        }

        String name;
        for (String area : areaList) {
            name = area;
            int type = -1;
            switch (name) {
                case "auditTips":
                    type = 0;
                    break;
                case "auditArea":
                    type = 1;
                    break;
                case "auditOpinion":
                    type = 2;
                    break;
                case "customerOpinion":
                    type = 3;
                    break;
                case "signArea":
                    type = 4;
                    break;
                case "createInfo":
                    type = 5;
                    break;
                default:
                    break;
            }

            switch (type) {
                case 0:
                    tipsArea.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    textArea.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    bindAuditOpinion(model.getAuditOpinion());
                    break;
                case 3:
                    bindCustomerOpinion(model.getCustomerOpinion());
                    break;
                case 4:
                    showSignImage(model.getSignUrl());
                    break;
                case 5:
                    showCreator(model.getCreatedUser(), model.getCreatedTime());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * A null opinion leaves the audit area hidden. Empty advice is shown as "无".
     */
    private void bindAuditOpinion(OpinionOperateModel model) {
        if (model == null) {
            return;
        }

        auditOpinionTime.setText(model.getOperatingTime());
        String content = model.getOperationalAdvice();
        if (TextUtils.isEmpty(content)) {
            content = "无";
        }
        auditOpinionContent.setText(content);
        auditOpinionName.setText("审核人：" + model.getOperator());
        auditOpinionArea.setVisibility(View.VISIBLE);
    }

    /**
     * Same null and empty handling as the audit opinion. Here the operating time is written into
     * customerOpinionName.
     */
    private void bindCustomerOpinion(OpinionOperateModel model) {
        if (model == null) {
            return;
        }

        customerOpinionName.setText(model.getOperatingTime());

        String content = model.getOperationalAdvice();
        if (TextUtils.isEmpty(content)) {
            content = "无";
        }
        customerOpinionContent.setText(content);
        customerOpinionArea.setVisibility(View.VISIBLE);
    }

    /**
     * Loads the signature from the URL into its image view and reveals the signature area,
     * whatever the URL holds.
     */
    private void showSignImage(String signUrl) {
        ImageLoaderUtils.INSTANCE.displayBanner(customerSignImage, signUrl);
        customerSignArea.setVisibility(View.VISIBLE);
    }

    private void showCreator(String user, String time) {
        createQuotationName.setText("创建人：" + user);
        createTimeText.setText(time);
        createInfoArea.setVisibility(View.VISIBLE);
    }

    /**
     * The title puts the status name in parentheses. Status 4 and 7 use the red color and card, 6
     * uses green, and every other code keeps dark blue. One color drives the title bar and the
     * container background. Example: status 6 gives text_green_ok and shadow_green_card.
     */
    private void bindStatus(String statusName) {
        this.statusName = statusName;
        setTitleText("报价单（" + statusName + "）");

        int textColor = R.color.dark_blue;
        int drawable = R.drawable.shadow_dark_blue_card;
        switch (offerSheetStatus) {
            case 4:
                textColor = R.color.text_home_num_color;
                drawable = R.drawable.shadow_red_card;
                break;
            case 6:
                textColor = R.color.text_green_ok;
                drawable = R.drawable.shadow_green_card;
                break;
            case 7:
                textColor = R.color.text_home_num_color;
                drawable = R.drawable.shadow_red_card;
                break;
            default:
                break;
        }
        setTitleBarColorRes(textColor);
        cardLayout.setBackgroundResource(drawable);
        cardContainer.setBackgroundColor(ContextCompat.getColor(this, textColor));
    }

    /**
     * Maps the action names that onOptionClick understands to button labels; any other name is
     * labeled "确定".
     */
    private String buttonText(String type) {
        String text = "确定";
        switch (type) {
            case "delete":
                text = "删除";
                break;
            case "submit":
                text = "提交";
                break;
            case "reSubmit":
                text = "重新提交";
                break;
            case "toSign":
                text = "客户确认签字";
                break;
            case "audit_failed":
                text = "不通过";
                break;
            case "audit_pass":
                text = "审核通过";
                break;
            default:
                break;
        }
        return text;
    }

    /**
     * Sends offerSheetId and viewType as form parameters to the detail API. On success it parses
     * the response string into QuotationDetailModel and binds it when parsing yields an object.
     * The refresh spinner stops in both outcomes, and a failure also toasts the error message.
     */
    private void initTitleBar() {
        Map<String, String> param = new HashMap<>();
        param.put("offerSheetId", offerSheetId);
        param.put("viewType", viewType);

        doGetFormRequest(AppConfig.getShopGateWayHost() + getResources().getString(R.string.API_Quotation_Detail),
                param, true, false, new ResponseCallback() {
                    @Override
                    public void success(NetResponse response) {
                        QuotationDetailModel model = JSON.parseObject(response.getStringValue(), QuotationDetailModel.class);
                        if (model != null) {
                            bindDetail(model);
                        }
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void failed(int errorCode, String errorMessage) {
                        refreshLayout.setRefreshing(false);
                        showToast(errorMessage);
                    }
                });
    }

    /**
     * The add button opens the add-product screen under request code 10001. Every click, that one
     * included, still goes to super.onClick before auto-tracking.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_add_product_service) {
            onClickTrack("btns_click", "添加商品");
            QuotationAddProductActivity.startActivity(this, 10001, offerSheetId, null);
        }
        super.onClick(v);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * The tag set in bindButtons becomes an action index, and the action is then dispatched.
     * Rejecting needs a non-empty commentText; without one, a non-cancelable dialog explains the
     * rule and nothing is sent. Reviews send auditResult "4" for reject and "5" for pass. Submit
     * and reSubmit share one request.
     */
    @Override
    protected void onOptionClick(View v) {
        String tag = (String) v.getTag();

        int type = -1;
        switch (tag) {
            case "delete":
                type = 5;
                break;
            case "submit":
                type = 0;
                break;
            case "reSubmit":
                type = 1;
                break;
            case "toSign":
                type = 2;
                break;
            case "audit_failed":
                type = 3;
                break;
            case "audit_pass":
                type = 4;
                break;
            default:
                break;
        }
        switch (type) {
            case 0:
                onClickTrack("bottoms_click", "提交");
                submitQuotation();
                break;
            case 1:
                onClickTrack("bottoms_click", "重新提交");
                submitQuotation();
                break;
            case 2:
                onClickTrack("bottoms_click", "客户确认签字");
                onSignClick();
                break;
            case 3:
                onClickTrack("bottoms_click", "不通过");
                if (TextUtils.isEmpty(commentText)) {
                    QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(this);
                    builder.setTitle("提示");
                    builder.setMessage("审核不通过，必须填写审核意见");
                    builder.addAction("我知道了", (dialog, index) -> dismissDialog(dialog, index));

                    QMUIDialog dialog = builder.create();
                    dialog.setCancelable(false);
                    dialog.show();
                } else {
                    submitReview("4");
                }
                break;
            case 4:
                onClickTrack("bottoms_click", "审核通过");
                submitReview("5");
                break;
            case 5:
                onClickTrack("bottoms_click", statusName + "删除");
                deleteQuotation();
                break;
            default:
                break;
        }
    }

    /**
     * Dialog action handler; the index is not used.
     */
    private static void dismissDialog(QMUIDialog dialog, int index) {
        dialog.dismiss();
    }

    /**
     * Passes the status, counts and total captured by the last bindDetail. RESULT_OK under
     * confirmRequestCode finishes this screen.
     */
    private void onSignClick() {
        Intent intent = new Intent(this, QuotationCustomerConfirmActivity.class);
        intent.putExtra("viewType", viewType);
        intent.putExtra("offerSheetId", offerSheetId);
        intent.putExtra("offerSheetStatus", offerSheetStatus);
        intent.putExtra("productNumber", productNumber);
        intent.putExtra("serviceNumber", serviceNumber);
        intent.putExtra("totalAmount", totalAmount);
        startActivityForResult(intent, confirmRequestCode);
        openTransparent();
    }

    /**
     * The opinion comes from commentText. Nothing happens unless the response's data field is
     * true; then the screen is reopened and the current one finished. Only a pass ("5") shows a
     * toast first. A false result leaves the screen unchanged with no message.
     */
    private void submitReview(String auditResult) {
        JSONObject param = new JSONObject();
        param.put("offerSheetId", offerSheetId);
        param.put("offerSheetStatus", offerSheetStatus);
        param.put("opinion", commentText);
        param.put("auditResult", auditResult);

        doPostJsonRequest(AppConfig.getShopGateWayHost() + getResources().getString(R.string.API_Quotation_Review),
                "", param, true, false, new ResponseCallback() {
                    @Override
                    public void success(NetResponse response) {
                        boolean result = response.json.optBoolean("data");
                        if (result) {
                            if ("5".equals(auditResult)) {
                                showToast("审核通过");
                            }
                            QuotationDetailActivity.starActivity(QuotationDetailActivity.this, viewType, offerSheetId);
                            finishTransparent();
                        }
                    }

                    @Override
                    public void failed(int errorCode, String errorMessage) {
                        showToast(errorMessage);
                    }
                });
    }

    /**
     * Refetches the detail after the base reload.
     */
    @Override
    protected void reloadData() {
        super.reloadData();
        initTitleBar();
    }

    /**
     * Used for both submit and reSubmit. On a true data result it reopens this screen to load the
     * new state.
     */
    private void submitQuotation() {
        JSONObject param = new JSONObject();
        param.put("offerSheetId", offerSheetId);
        param.put("offerSheetStatus", offerSheetStatus);

        doPostJsonRequest(AppConfig.getShopGateWayHost() + getResources().getString(R.string.API_Quotation_Submit),
                "", param, true, false, new ResponseCallback() {
                    @Override
                    public void success(NetResponse response) {
                        boolean result = response.json.optBoolean("data");
                        if (result) {
                            QuotationDetailActivity.starActivity(QuotationDetailActivity.this, viewType, offerSheetId);
                            finishTransparent();
                        }
                    }

                    @Override
                    public void failed(int errorCode, String errorMessage) {
                        showToast(errorMessage);
                    }
                });
    }

    /**
     * On a true data result it closes the screen without reopening it, because the sheet no longer
     * exists to show.
     */
    private void deleteQuotation() {
        JSONObject param = new JSONObject();
        param.put("offerSheetId", offerSheetId);

        doPostJsonRequest(AppConfig.getShopGateWayHost() + getResources().getString(R.string.API_Quotation_Delete),
                "", param, true, false, new ResponseCallback() {
                    @Override
                    public void success(NetResponse response) {
                        boolean result = response.json.optBoolean("data");
                        if (result) {
                            showToast("删除成功");
                            finishTransparent();
                        }
                    }

                    @Override
                    public void failed(int errorCode, String errorMessage) {
                        showToast(errorMessage);
                    }
                });
    }

    /**
     * Results other than RESULT_OK are ignored. From add-product (10001) it refetches unless the
     * "createQuotation" extra is true, and a null data intent for 10001 does nothing. An edit
     * result refetches, and a confirm result closes this screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 10001 && data != null) {
            boolean submit = data.getBooleanExtra("createQuotation", false);
            if (!submit) {
                initTitleBar();
            }
        } else if (requestCode == editRequestCode) {
            initTitleBar();
        } else if (requestCode == confirmRequestCode) {
            finishTransparent();
        }
    }
}
