/*
 * Runs the external purchase quote screen. The user picks a car, a product category, a purchase
 * channel, and enters a cost and an optional freight. The screen then asks the shop gateway for a
 * suggested markup rate and sale price, and can submit a purchase order that opens the result
 * screen. The car model, category code, ids, display name and the adapter's selected channel index
 * are fields shared by every request. Child screens hand their choices back through
 * onActivityResult, which refreshes the car panel and the buttons. Any change to the cost, freight
 * or channel disables submit again until a new quote is fetched.
 */
package cn.dortemex.merchant.external_mining;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.external_mining.adapter.ChannelAdapter;
import cn.dortemex.merchant.external_mining.model.ChannelModel;
import cn.dortemex.merchant.external_mining.model.ExternalMiningHistoryModel;

import com.alibaba.fastjson.JSONObject;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.base.ApiUrlProvider;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.router.Router;
import com.dortemex.android.lib.dialog.base.BaseDialog;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.CommonUtils2;
import com.dortemex.android.lib.util.spelling.SpellingConverter;
import com.dortemex.android.lib.widget.recyclerview.QPLFlowLayoutManager;
import com.dortemex.android.midlib.lanhu.base.BaseV2Activity;
import com.dortemex.android.midlib.lanhu.base.callback.ResponseCallback;
import com.dortemex.android.midlib.lanhu.businsee.MessageInboxViewHolder;
import com.dortemex.android.midlib.lanhu.net.ApiResponse;
import com.dortemex.android.platform.dialog.DialogUtil;
import com.dortemex.android.platform.sensor.bury.SensorTracker;
import com.dortemex.android.platform.widget.textview.TuhuRegularTextView;
import com.dortemex.android.thbase.lanhu.model.CarBrandModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 外采报价
 */

public class ExternalMiningMainActivity extends BaseV2Activity implements View.OnClickListener {

    private LinearLayout                  brandLayout, carInfoLayout, addCarLayout, resultLayout;
    private QMUIRoundButton               submitButton;
    private QMUIRoundButton               queryButton;
    private QMUIRoundLinearLayout         qrl_qll_product;
    private View                          title_bar;
    /**
     * Page path sent with every click-tracking event on this screen.
     */
    private String                        pagePath = "/quotedPrice";
    private CarBrandModel                 carBrandModel;
    private RecyclerView                  rv_channel;
    private TextView                      tv_product, tv_brand, tv_saleName;
    private ImageView                     iv_modify, iv_brand_logo;
    private EditText                      et_cost, et_freight;
    private TuhuRegularTextView           tv_markup_rate, tv_sale_price;
    /**
     * These codes tell onActivityResult which child screen is returning: history, category search,
     * brand selection or configuration selection.
     */
    private int                           historyRequestCode = 10001, searchRequestCode = 10002,
        selectBrandRequestCode = 10003, selectConfigRequestCode = 10044;
    private ChannelAdapter                channelAdapter;
    private String                        categoryCode, categoryIds, displayName;
    /**
     * True only when the screen was started with a car in its extras. After a successful submit,
     * that case also closes this screen.
     */
    private boolean                       hasInitialCar = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_external_mining_main);
        // A car passed under "carBrandModels" skips the add-car step. The views are bound only
        // after this, so later setup can test carBrandModel.
        if (null != getIntent().getExtras()) {
            carBrandModel = (CarBrandModel) getIntent().getExtras().get("carBrandModels");
            if (carBrandModel != null) {
                hasInitialCar = true;
            }
        }
        checkGuideIfNeeded();
        setupTitleBar();
        loadChannels();
    }

    /**
     * 初始化控件
     */
    private void checkGuideIfNeeded() {
        // Binds all views and wires the listeners. This must run before setupTitleBar, because
        // that method wraps title_bar.
        title_bar = findViewById(com.dortemex.kefu.R.id.title_bar);
        brandLayout = findViewById(R.id.ll_brand);
        carInfoLayout = findViewById(R.id.ll_car_info);
        addCarLayout = findViewById(R.id.ll_add_car);
        resultLayout = findViewById(R.id.ll_result);
        submitButton = findViewById(R.id.qrb_submit);
        queryButton = findViewById(R.id.qrb_query);
        qrl_qll_product = findViewById(R.id.qrl_bg);
        rv_channel = findViewById(com.dortemex.android.midlib.lanhu.R.id.recyclerView);
        tv_product = findViewById(R.id.tv_product);
        tv_brand = findViewById(R.id.tv_brand);
        iv_brand_logo = findViewById(R.id.iv_brand_logo);
        tv_saleName = findViewById(R.id.tv_saleName);
        iv_modify = findViewById(R.id.iv_modify);
        et_cost = findViewById(R.id.et_cost);
        et_freight = findViewById(R.id.et_freight);
        tv_markup_rate = findViewById(R.id.tv_markup_rate);
        tv_sale_price = findViewById(R.id.tv_sale_price);
        qrl_qll_product.setOnClickListener(this);
        queryButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        addCarLayout.setOnClickListener(this);
        iv_modify.setOnClickListener(this);
        // Cost is required for querying, so each edit re-evaluates the query button and
        // invalidates a shown quote.
        et_cost.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateButtons();
            }
        });
        // 运费
        et_freight.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateButtons();
            }
        });
        // 采购渠道
        QPLFlowLayoutManager manager = new QPLFlowLayoutManager(this, false);
        rv_channel.setLayoutManager(manager);
        channelAdapter = new ChannelAdapter();
        rv_channel.setAdapter(channelAdapter);
        // Reacts only when a different chip is tapped. Re-tapping the selected channel leaves an
        // enabled submit button untouched.
        channelAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (position != channelAdapter.getCurrentIndex()) {
                channelAdapter.setCurrentIndex(position);
                channelAdapter.notifyDataSetChanged();
                updateButtons();
            }
        });
        if (null == carBrandModel) {
            iv_modify.setVisibility(View.VISIBLE);
        }
        requestHasGuide();
    }

    /**
     * 判断是否录入车型
     */
    private void requestHasGuide() {
        // Without a car, only the add-car entry is shown. With a car, the vehicle, sales name and
        // brand logo replace it.
        if (null == carBrandModel) {
            addCarLayout.setVisibility(View.VISIBLE);
            carInfoLayout.setVisibility(View.GONE);
            brandLayout.setVisibility(View.GONE);
        } else {
            tv_brand.setText(carBrandModel.getVehicle());
            // The logo is only loaded when the brand splits into exactly two parts on "-". For
            // example, "X - Y" gives ["X ", " Y"], and the trimmed "Y" is converted and placed
            // into the logo path.
            String[] brand = carBrandModel.getBrand().split("-");
            if (brand.length == 2) {
                String iconUrl = ApiUrlProvider.getImgHost() + "/Images/Logo/"
                                 + SpellingConverter.getInstance().getSelling(brand[1].trim()).replace("unknown", "%c2%b7")
                                 + ".png";
                ImageLoaderUtils.INSTANCE.displayIcon(iv_brand_logo, iconUrl);
            }
            tv_saleName.setText(carBrandModel.getSalesName());
            carInfoLayout.setVisibility(View.VISIBLE);
            brandLayout.setVisibility(View.VISIBLE);
            addCarLayout.setVisibility(View.GONE);
        }


    }


    /**
     * 初始化标题栏
     */
    private void setupTitleBar() {
        // Wraps the title bar view to show the title, a back arrow and a right-side history link
        // on a white bar.
        MessageInboxViewHolder titleBarViewController = new MessageInboxViewHolder(title_bar);
        titleBarViewController.titleTextView.setVisibility(View.VISIBLE);
        titleBarViewController.titleTextView.setText("加价率查询");
        titleBarViewController.backView.setVisibility(View.VISIBLE);
        titleBarViewController.backView.setOnClickListener(v -> onBackClick(v));

        titleBarViewController.rightTextView.setText("历史记录");
        titleBarViewController.rightTextView.setVisibility(View.VISIBLE);
        titleBarViewController.rightTextView.setOnClickListener(v -> onHistoryClick(v));
        setTitleBarColor(titleBarViewController.titleBarRoot, R.color.white);
    }

    private void onBackClick(View view) {
        // Closes the screen first, then records the click for analytics.
        finishTransparent();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


    private void onHistoryClick(View view) {
        SensorTracker.trackClickElement("history_click", pagePath, "外采报价 - 历史记录", "clickElement");
        // The history screen's result arrives under historyRequestCode and can refill the whole
        // form.
        startActivityForResult(new Intent(this, ExternalMiningHistoryActivity.class), historyRequestCode);
        openTransparent();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


    /**
     * 渠道接口
     */
    private void loadChannels() {
        Map<String, String> map = new HashMap<>();
        // Requests base data of type "3", which supplies the channel list. A null or empty list
        // leaves the adapter unchanged, and a failure only shows a toast.
        map.put("type", "3");
        doGetFormRequest(AppConfig.getShopGateWayHost() + this.getResources().getString(R.string.API_GetBase), map,
            true, false,
            new ResponseCallback() {
                @Override
                public void success(ApiResponse response) {
                    List<ChannelModel> models = JSONObject.parseArray(response.getStringValue(), ChannelModel.class);
                    if (null != models && models.size() > 0) {
                        channelAdapter.setNewData(models);
                    }
                }

                @Override
                public void failed(int errorCode, String errorMessage) {
                    showToast(errorMessage);
                }
            });
    }


    /**
     * 报价接口
     */
    private void requestQuote() {
        // Builds the quote request from the current car, category, cost and freight. carBrandModel
        // is non-null here because the only caller runs it after checkCarInfo returns false.
        JSONObject param = new JSONObject();
        param.put("brand", carBrandModel.getBrand());
        param.put("categoryCode", categoryCode);
        List<ChannelModel> models = channelAdapter.getData();
        int index = channelAdapter.getCurrentIndex();
        // The channel is sent only when the adapter holds data and its index points inside it.
        // Otherwise the key is left out.
        if (!ObjectUtil.checkNull(models) && index != -1 && index < models.size()) {
            param.put("channel", models.get(index).getParamName());
        }
        param.put("cost", et_cost.getText().toString());
        param.put("displayName", displayName);
        param.put("categoryIds", categoryIds);
        param.put("freight", et_freight.getText().toString());
        param.put("paiLiang", carBrandModel.getPaiLiang());
        param.put("tid", carBrandModel.getTID());
        doPostJsonRequestV2(AppConfig.getShopGateWayHost() + this.getResources().getString(R.string.API_Calc), param,
            true, false, new ResponseCallback() {
                @Override
                public void success(ApiResponse response) {
                    // Shows data.adviceMarkupRate as returned and data.adviceSalesPrice through
                    // formatPrice. It then reveals the result block and restyles submit as active.
                    tv_markup_rate.setText(response.jsonObject.optJSONObject("data").optString("adviceMarkupRate"));
                    tv_sale_price.setText(CommonUtils2.formatPrice(response.jsonObject.optJSONObject("data").optString("adviceSalesPrice")));
                    resultLayout.setVisibility(View.VISIBLE);
                    submitButton.setVisibility(View.VISIBLE);
                    //可点击按钮样式
                    QMUIRoundButtonDrawable bg = (QMUIRoundButtonDrawable) submitButton.getBackground();
                    bg.setStrokeData(1, getResources().getColorStateList(R.color.th_lanhu_head_colors));
                    submitButton.setTextColor(getResources().getColor(R.color.th_lanhu_head_colors));
                    //设置为可点击
                    submitButton.setEnabled(true);
                }

                @Override
                public void failed(int errorCode, String errorMessage) {
                    showToast(errorMessage);
                }
            });
    }

    /**
     * 提交接口
     */
    private void submitPurchaseOrder() {
        // Sends the same car, category and channel fields as the quote, plus the summed purchase
        // price and the quoted sale price.
        JSONObject param = new JSONObject();
        param.put("brand", carBrandModel.getBrand());
        param.put("categoryCode", categoryCode);
        List<ChannelModel> models = channelAdapter.getData();
        int index = channelAdapter.getCurrentIndex();
        if (!ObjectUtil.checkNull(models) && index != -1 && index < models.size()) {
            param.put("channel", models.get(index).getParamName());
        }
        // Purchase price is cost plus freight, with empty freight counted as zero. For example,
        // cost "120.5" and freight "" give 120.5 + 0 = 120.5. parseDouble throws
        // NumberFormatException if the cost text is not a number.
        double purchasePrice = (double) Double.parseDouble(et_cost.getText().toString())
                               + (double) Double.parseDouble(TextUtils.isEmpty(et_freight.getText().toString()) ? "0" :
                                   et_freight.getText().toString());
        param.put("purchasePrice", purchasePrice);
        // The sale price is read back from the displayed text with the "¥" sign removed.
        param.put("salesPrice", tv_sale_price.getText().toString().replace("¥", ""));
        param.put("displayName", displayName);
        param.put("categoryIds", categoryIds);

        doPostJsonRequestV2(
            AppConfig.getShopGateWayHost() + this.getResources().getString(R.string.API_Submit_Purchase_Order), param,
            true, false, new ResponseCallback() {
                @Override
                public void success(ApiResponse response) {
                    // The result screen always opens with the data.result flag and data.message.
                    // This screen closes as well only when it was started with a car and the
                    // result is true.
                    Intent intent = new Intent(ExternalMiningMainActivity.this, ExternalMiningResultActivity.class);
                    intent.putExtra("isSuccess", response.jsonObject.optJSONObject("data").optBoolean("result"));
                    intent.putExtra("reason", response.jsonObject.optJSONObject("data").optString("message"));
                    startActivity(intent);
                    openTransparent();
                    if (hasInitialCar && response.jsonObject.optJSONObject("data").optBoolean("result")) {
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
     * 校验车型信息
     */
    private boolean checkCarInfo() {
        // Returns true when car information is incomplete, which is the opposite of what
        // isHasGuide holds. Brand, vehicle, displacement, year and TID are checked in order, and
        // the first empty one stops further checks.
        boolean isHasGuide = carBrandModel != null;
        if (carBrandModel != null) {
            if (TextUtils.isEmpty(carBrandModel.getBrand())) {
                isHasGuide = false;
            }
            if (isHasGuide && TextUtils.isEmpty(carBrandModel.getVehicle())) {
                isHasGuide = false;
            }
            if (isHasGuide && TextUtils.isEmpty(carBrandModel.getPaiLiang())) {
                isHasGuide = false;
            }
            if (isHasGuide && TextUtils.isEmpty(carBrandModel.getNian())) {
                isHasGuide = false;
            }
            if (isHasGuide && TextUtils.isEmpty(carBrandModel.getTID())) {
                isHasGuide = false;
            }
        }
        // On incomplete data, a dialog offers to re-edit the car, which goes to editCar, or to
        // cancel, which only dismisses.
        if (!isHasGuide) {
            DialogUtil.showDialog(this, "", "请补全车型信息", "重新编辑", dialog -> onEditCarConfirm(dialog), "取消",
                dialog -> openUnknownSourcesSettings(dialog));
        }
        return !isHasGuide;
    }


    /**
     * 编辑车型接口
     */
    public void editCar() {
        // Sends the current car to configuration selection with tire size suppressed. It does
        // nothing when no car is set, and the result returns under selectConfigRequestCode.
        if (null != carBrandModel) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("car", carBrandModel);
            bundle.putBoolean("noTireSize", true);
            bundle.putBoolean("isHasCarInfo", false);
            Router.goActivityByRouterWithBundle(this, "/selectCar/selectCarConfigs", bundle, selectConfigRequestCode);
            openTransparent();
        }
    }


    /**
     * 更新按钮状态
     */
    private void updateButtons() {
        // Query is enabled only when a car, display name, category code, selected channel and
        // non-empty cost are all present. Freight is not required.
        QMUIRoundButtonDrawable bg = (QMUIRoundButtonDrawable) queryButton.getBackground();
        if (carBrandModel != null && !TextUtils.isEmpty(displayName) && !TextUtils.isEmpty(
            categoryCode) && channelAdapter.getCurrentIndex() != -1 && !TextUtils.isEmpty(et_cost.getText().toString())) {
            //可点击按钮样式
            bg.setStrokeData(1, getResources().getColorStateList(R.color.th_lanhu_head_colors));
            bg.setBgData(getResources().getColorStateList(R.color.th_lanhu_head_colors));
            //设置为可点击
            queryButton.setEnabled(true);
        } else {
            //不可点击按钮样式
            bg.setStrokeData(1, getResources().getColorStateList(R.color.button_bg_unEnabled));
            bg.setBgData(getResources().getColorStateList(R.color.button_bg_unEnabled));
            //设置为不可点击
            queryButton.setEnabled(false);
        }
        // A visible submit button is always reset to disabled, because any input change makes the
        // last quote stale. It becomes active again only after a successful requestQuote.
        if (submitButton.getVisibility() != View.GONE) {
            QMUIRoundButtonDrawable submitBg = (QMUIRoundButtonDrawable) submitButton.getBackground();
            submitBg.setStrokeData(1, getResources().getColorStateList(R.color.button_bg_unEnabled));
            submitButton.setTextColor(getResources().getColor(R.color.button_bg_unEnabled));
            submitButton.setEnabled(false);
        }

    }

    /**
     * 对话框Yes
     */
    private void onEditCarConfirm(BaseDialog dialog) {
        // Dismisses first so the dialog does not stay over the configuration screen that editCar
        // opens.
        dialog.dismiss();
        editCar();
    }


    /**
     * 对话框No
     */
    private static void openUnknownSourcesSettings(BaseDialog dialog) {
        // The cancel action only dismisses the dialog.
        dialog.dismiss();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both the add-car entry and the edit icon go to brand selection. Only the tracking
            // label differs, depending on whether a car is already set.
            case R.id.ll_add_car:
            case R.id.iv_modify:
                if (carBrandModel != null) {
                    SensorTracker.trackClickElement("opration_car_click", pagePath, "外采报价 - 车 - 编辑", "clickElement");
                } else {
                    SensorTracker.trackClickElement("opration_car_click", pagePath, "外采报价 - 车 - 添加", "clickElement");
                }
                Bundle bundle = new Bundle();
                bundle.putString("source", "外采报价");
                Router.goActivityByRouterWithBundle(this, "/selectCar/selectCarBrands", bundle, selectBrandRequestCode);
                break;
            // Opens category search seeded with the current display name. The chosen code, ids and
            // name return under searchRequestCode.
            case R.id.qrl_bg:
            case R.id.tv_product:
                SensorTracker.trackClickElement("search_click", pagePath, "外采报价 - 品类搜索", "clickElement");
                updateButtons();
                Intent intent = new Intent(this, ExternalMiningSearchActivity.class);
                intent.putExtra("value", displayName);
                startActivityForResult(intent, searchRequestCode);
                openTransparent();
                break;
            case R.id.qrb_query:
                SensorTracker.trackClickElement("quotePrice_click", pagePath, "外采报价 - 查报价", "clickElement");
                // The quote is requested only when checkCarInfo reports nothing missing. Otherwise
                // it has already shown its dialog.
                if (!checkCarInfo()) {
                    requestQuote();
                }
                break;
            case R.id.qrb_submit:
                SensorTracker.trackClickElement("submit_click", pagePath, "外采报价 - 提交前台", "clickElement");
                submitPurchaseOrder();
                break;
            default:
                break;
        }
        // Every click, including unmatched ids, is reported to the analytics helper.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored, so a cancelled child screen leaves the form
        // unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == historyRequestCode) {
                iv_modify.setVisibility(View.GONE);
                // A history entry overwrites the car, category and inputs, creating a car model if
                // none exists. The matching channel is selected and a quote is requested straight
                // away.
                ExternalMiningHistoryModel exModel = (ExternalMiningHistoryModel) data.getExtras().get("exModel");
                if (exModel != null) {
                    if (this.carBrandModel == null) {
                        carBrandModel = new CarBrandModel();
                    }
                    carBrandModel.setSalesName(exModel.getSalesName());
                    carBrandModel.setBrand(exModel.getBrand());
                    carBrandModel.setTID(exModel.getTid());
                    carBrandModel.setPaiLiang(exModel.getPaiLiang());
                    carBrandModel.setVehicle(exModel.getVehicle());
                    carBrandModel.setNian(exModel.getNian());
                    categoryCode = exModel.getCategoryCode();
                    displayName = exModel.getDisplayName();
                    categoryIds = exModel.getCategoryIds();
                    // Selects the first channel whose paramName equals the history channel. If
                    // none matches, the current selection is kept, and the adapter is redrawn only
                    // on a real change.
                    for (int i = 0; i < channelAdapter.getData().size(); i++) {
                        if (channelAdapter.getData().get(i).getParamName().equals(exModel.getChannel())) {
                            if (channelAdapter.getCurrentIndex() != i) {
                                channelAdapter.setCurrentIndex(i);
                                channelAdapter.notifyDataSetChanged();
                            }
                            break;
                        }
                    }

                    tv_product.setText(displayName);
                    if (!TextUtils.isEmpty(displayName)) {
                        QMUIRoundButtonDrawable bg = (QMUIRoundButtonDrawable) qrl_qll_product.getBackground();
                        bg.setBgData(this.getResources().getColorStateList(R.color.white));
                        bg.setStrokeData(1, this.getResources().getColorStateList(R.color.white));
                    }

                    // Setting the text fires the TextWatchers, which run updateButtons. The cursor
                    // is then moved to the end of each restored value.
                    et_cost.setText(exModel.getCost());
                    et_cost.setSelection(exModel.getCost().length());
                    et_freight.setText(exModel.getFreight());
                    et_freight.setSelection(exModel.getFreight().length());
                    requestHasGuide();
                    // Goes through onClick, so the car-completeness check runs before the quote
                    // request.
                    queryButton.performClick();
                }
            } else if (requestCode == 10010) {
                // Takes the car from the "car" extra, then redraws the car panel and buttons.
                carBrandModel = (CarBrandModel) data.getExtras().get("car");
                requestHasGuide();
                updateButtons();
            } else if (requestCode == searchRequestCode) {
                categoryCode = data.getStringExtra("code");
                categoryIds = data.getStringExtra("ids");
                displayName = data.getStringExtra("name");
                // A chosen category turns the product box white in both fill and stroke.
                if (!TextUtils.isEmpty(displayName)) {
                    QMUIRoundButtonDrawable bg = (QMUIRoundButtonDrawable) qrl_qll_product.getBackground();
                    bg.setBgData(this.getResources().getColorStateList(R.color.white));
                    bg.setStrokeData(1, this.getResources().getColorStateList(R.color.white));
                }
                tv_product.setText(displayName);
                updateButtons();
            } else if (requestCode == selectBrandRequestCode) {
                // A car from a scan is used as is. Any other choice fills an empty vehicleId from
                // productID, clears the car number fields and goes on to configuration selection.
                carBrandModel = (CarBrandModel) data.getExtras().get("model");
                if (null != carBrandModel) {
                    boolean isScan = false;
                    if (data.getExtras().containsKey("isScan")) {
                        isScan = data.getExtras().getBoolean("isScan");
                    }
                    if (isScan) {
                        requestHasGuide();
                        updateButtons();
                    } else {
                        if (TextUtils.isEmpty(carBrandModel.getVehicleId())) {
                            carBrandModel.setVehicleId(carBrandModel.getProductID());
                        }
                        carBrandModel.setCarNumber("");
                        carBrandModel.setCarNo("");
                        Bundle extras = new Bundle();
                        extras.putSerializable("car", carBrandModel);
                        extras.putBoolean("noTireSize", true);
                        Router.goActivityByRouterWithBundle(this, "/selectCar/selectCarConfigs", extras,
                            selectConfigRequestCode);
                        openTransparent();
                    }
                }
            } else if (requestCode == selectConfigRequestCode) {
                // The configured car from the last selection step replaces the current one.
                carBrandModel = (CarBrandModel) data.getSerializableExtra("car");
                requestHasGuide();
                updateButtons();
            }
        }
    }


}
