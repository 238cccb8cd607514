/*
 * Lets the user choose a car and a product category, enter a cost and an optional freight, and
 * then ask the shop gateway for an advised sale price, which is shown in the result area. The car
 * can come from the launching intent, from a history entry, or from the car picker followed by the
 * car-type picker. The category comes from the search screen. Each of these arrives through
 * onActivityResult and is kept in fields. After every change, updateQueryButtonState enables the
 * query button only when a car, a category and a cost are all present. A query click first runs
 * checkCarInfoComplete and posts the price request only when that returns false.
 */
package com.dortemex.android.business.purchase.external_mining;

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

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONObject;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.UrlConfig;
import com.dortemex.android.business.base.model.CarBrandModel;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.purchase.R;
import com.dortemex.android.business.purchase.external_mining.model.ExternalMiningHistoryModel;
import com.dortemex.android.business.purchase.external_mining.model.MarkupPercentageModel;
import com.dortemex.android.business.purchase.external_mining.model.SubmitPurchaseOrderModel;
import com.dortemex.android.business.purchase.service.IBusinessPurchaseService;
import com.dortemex.android.lib.dialog.base.BaseDialog;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;
import com.dortemex.android.lib.util.FormatUtils;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.widget.recyclerview.QPLFlowLayoutManager;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dialog.THCommonDialog;
import com.dortemex.android.platform.dialog.THDialogHelper;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;
import com.dortemex.android.platform.widget.textview.TuhuRegularTextView;

import carlogo.CarLogoManager;

@Route(path = "/businessExternalMining/externalMiningQuotation")
public class ExternalMiningMainActivity extends TuhuShopBaseActivity implements View.OnClickListener {

    private View titleBarView;
    private LinearLayout brandLayout, carInfoLayout, addCarLayout, resultLayout;
    private QMUIRoundButton submitButton, queryButton;
    private QMUIRoundLinearLayout bgLayout;
    private TextView productText, brandText, saleNameText;
    private ImageView brandLogo, modifyIcon;
    private EditText costEdit, freightEdit;
    private TuhuRegularTextView markupRateText, salePriceText;
    /**
     * Filled only by search or history results. categoryCode and displayName decide whether the
     * query button is enabled, and all three are sent in the request bodies.
     */
    private String categoryCode, categoryIds, displayName;
    /**
     * Holds the current car; null means no car is chosen yet, and refreshCarInfo then shows the
     * add-car row instead of the car details.
     */
    private CarBrandModel carBrandModel;
    /**
     * Passed as the page path with every analytics click event sent from this screen.
     */
    private String quotedPricePath = "/quotedPrice";
    /**
     * Tell the returning screens apart in onActivityResult; the car-type picker is reached from
     * both editCar and the car-picker result.
     */
    private int historyRequestCode = 10001, searchRequestCode = 10002, selectCarRequestCode = 10003, selectCarTypeRequestCode = 10044;
    /**
     * True only when the screen was launched with a car; a successful submit then also closes this
     * screen.
     */
    private boolean isInitialCarGiven = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_external_mining_main);
        // The car extra is read before initView so that the edit-icon visibility and
        // refreshCarInfo inside initView already see the passed car.
        if (getIntent().getExtras() != null) {
            carBrandModel = (CarBrandModel) getIntent().getExtras().get("carBrandModels");
            if (carBrandModel != null) {
                isInitialCarGiven = true;
            }
        }
        // initView must run before initTitleBar, because initView assigns titleBarView, which
        // TitleBarViews wraps.
        initView();
        initTitleBar();
    }

    private void initTitleBar() {
        TitleBarViews viewHolders = new TitleBarViews(titleBarView);
        viewHolders.titleView.setVisibility(View.VISIBLE);
        viewHolders.titleView.setText("建议零售价查询");
        viewHolders.backContainer.setVisibility(View.VISIBLE);
        viewHolders.backContainer.setOnClickListener(v -> {
            finishTransparent();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        viewHolders.tvText.setText("历史记录");
        viewHolders.tvText.setVisibility(View.VISIBLE);
        // Opens history for a result; an entry chosen there comes back with RESULT_OK and refills
        // the whole form.
        viewHolders.tvText.setOnClickListener(v -> {
            SensorBuryData.trackClickElement("history_click", quotedPricePath, "外采报价 - 历史记录","clickElement");
            startActivityForResult(new Intent(this, ExternalMiningHistoryActivity.class), historyRequestCode);
            openTransparent();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        setTitleBarColor(viewHolders.statusBarView,R.color.white);
    }

    private void initView() {
        titleBarView = findViewById(R.id.title_bar);
        brandLayout = (LinearLayout) findViewById(R.id.ll_brand);
        carInfoLayout = (LinearLayout) findViewById(R.id.ll_car_info);
        addCarLayout = (LinearLayout) findViewById(R.id.ll_add_car);
        resultLayout = (LinearLayout) findViewById(R.id.ll_result);
        submitButton = (QMUIRoundButton) findViewById(R.id.qrb_submit);
        queryButton = (QMUIRoundButton) findViewById(R.id.qrb_query);
        bgLayout = (QMUIRoundLinearLayout) findViewById(R.id.qrl_bg);
        productText = (TextView) findViewById(R.id.tv_product);
        brandText = (TextView) findViewById(R.id.tv_brand);
        brandLogo = (ImageView) findViewById(R.id.iv_brand_logo);
        saleNameText = (TextView) findViewById(R.id.tv_saleName);
        modifyIcon = (ImageView) findViewById(R.id.iv_modify);
        costEdit = (EditText) findViewById(R.id.et_cost);
        freightEdit = (EditText) findViewById(R.id.et_freight);
        markupRateText = (TuhuRegularTextView) findViewById(R.id.tv_markup_rate);
        salePriceText = (TuhuRegularTextView) findViewById(R.id.tv_sale_price);
        bgLayout.setOnClickListener(this);
        queryButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        addCarLayout.setOnClickListener(this);
        modifyIcon.setOnClickListener(this);
        // Both watchers re-run updateQueryButtonState after each edit. Only cost takes part in the
        // enable rule, so a freight edit just re-evaluates the same state.
        costEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateQueryButtonState();
            }
        });
        freightEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateQueryButtonState();
            }
        });
        new QPLFlowLayoutManager(this, false);
        // The edit icon is made visible here only when the screen started without a car; otherwise
        // it keeps the visibility set by the layout.
        if (carBrandModel == null) {
            modifyIcon.setVisibility(View.VISIBLE);
        }
        // Picks between the add-car row and the car-info rows based on whether carBrandModel is
        // null.
        refreshCarInfo();
    }

    /**
     * 刷新车辆信息
     */
    private void refreshCarInfo() {
        if (carBrandModel == null) {
            addCarLayout.setVisibility(View.VISIBLE);
            carInfoLayout.setVisibility(View.GONE);
            brandLayout.setVisibility(View.GONE);
        } else {
            brandText.setText(carBrandModel.getVehicle());
            // The logo is reloaded only when splitting the brand on "-" gives exactly two parts.
            // For example, "A - Name" gives ["A ", " Name"], which trims to "Name". A brand with
            // no hyphen, or with two, leaves the previous logo in place.
            String[] array = carBrandModel.getBrand().split("-");
            if (array.length == 2) {
                String carName = array[1].trim();
                // The logo URL is the image host, a fixed logo path, the selling name from
                // CarLogoManager with "unknown" replaced, and ".png".
                String brandImageUrl = UrlConfig.getImgHost() + "/Images/Logo/"
                        + CarLogoManager.getInstance().getSelling(carName).replace("unknown", "%c2%b7") + ".png";
                ImageLoaderUtils.INSTANCE.displayIcon(brandLogo, brandImageUrl);
            }
            saleNameText.setText(carBrandModel.getSalesName());
            carInfoLayout.setVisibility(View.VISIBLE);
            brandLayout.setVisibility(View.VISIBLE);
            addCarLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Example: with a car set, a category picked and cost "120", the button is enabled, even if
     * freight is empty. Clearing the cost or having no car disables it again.
     */
    private void updateQueryButtonState() {
        // Assumes the query button's background is a QMUIRoundButtonDrawable; both the stroke and
        // the fill are switched together with the enabled flag.
        QMUIRoundButtonDrawable background = (QMUIRoundButtonDrawable) queryButton.getBackground();
        if (carBrandModel != null && !TextUtils.isEmpty(displayName) && !TextUtils.isEmpty(categoryCode) && !TextUtils.isEmpty(costEdit.getText().toString())) {
            background.setStrokeData(1, getResources().getColorStateList(R.color.th_lanhu_head_colors));
            background.setBgData(getResources().getColorStateList(R.color.th_lanhu_head_colors));
            queryButton.setEnabled(true);
        } else {
            background.setStrokeData(1, getResources().getColorStateList(R.color.button_bg_unEnabled));
            background.setBgData(getResources().getColorStateList(R.color.button_bg_unEnabled));
            queryButton.setEnabled(false);
        }
    }

    /**
     * Returns true (and shows a dialog) when no car is set or its information is incomplete.
     */
    private boolean checkCarInfoComplete() {
        // Starts as true, so a null car counts as incomplete and also shows the dialog.
        boolean isComplete = true;
        if (carBrandModel != null) {
            // True when any one of brand, vehicle, paiLiang, nian or TID is empty.
            isComplete = TextUtils.isEmpty(carBrandModel.getBrand()) || TextUtils.isEmpty(carBrandModel.getVehicle()) || TextUtils.isEmpty(carBrandModel.getPaiLiang()) || TextUtils.isEmpty(carBrandModel.getNian()) || TextUtils.isEmpty(carBrandModel.getTID());
        }
        if (isComplete) {
            // The re-edit button dismisses the dialog and calls editCar. With no car set, editCar
            // does nothing, so the dialog just closes.
            THCommonDialog.ButtonClickListener gotoResultBaseListener = new THCommonDialog.ButtonClickListener() {
                @Override
                public void onClick(BaseDialog dialog) {
                    dialog.dismiss();
                    editCar();
                }
            };
            THCommonDialog.ButtonClickListener getEditBaseListener = new THCommonDialog.ButtonClickListener() {
                @Override
                public void onClick(BaseDialog dialog) {
                    dialog.dismiss();
                }
            };
            THDialogHelper.showDialog(this, "", "请补全车型信息", "重新编辑", gotoResultBaseListener, "取消", getEditBaseListener);
        }
        // Callers treat true as "stop": onClick requests the price only when this returns false.
        return isComplete;
    }

    /**
     * Relies on checkCarInfoComplete having passed, so carBrandModel is non-null. Cost and freight
     * are sent as the raw text, and freight may be an empty string.
     */
    private void requestAdvicePrice() {
        JSONObject params = new JSONObject();
        params.put("brand", carBrandModel.getBrand());
        params.put("categoryCode",categoryCode);
        params.put("cost", costEdit.getText().toString());
        params.put("displayName", displayName);
        params.put("categoryIds", categoryIds);
        params.put("freight", freightEdit.getText().toString());
        params.put("paiLiang", carBrandModel.getPaiLiang());
        params.put("tid", carBrandModel.getTID());
        THHttpPlatFormRequest
                .builder(this, AppConfig.getShopGateWayHost() + getResources().getString(R.string.API_Calc))
                .response(new THHttpPlatFormResponse<MarkupPercentageModel>() {

                    @Override
                    public void failed(int ErrorCode, String ErrorMsg, String originalJson) {
                        // On failure, the server message is shown as a toast and any earlier
                        // result stays on screen.
                        ExternalMiningMainActivity.this.showToast(ErrorMsg);
                    }

                    @Override
                    public void success(MarkupPercentageModel markupPercentageModel) {
                        // Only a non-null model updates the screen: its advised sales price is
                        // formatted into salePriceText and the result area is revealed.
                        if (markupPercentageModel != null) {
                            salePriceText.setText(FormatUtils.formatPrice(markupPercentageModel.getAdviceSalesPrice()));
                            resultLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }).build().postBody(params);
    }

    /**
     * Sends the current car to the car-type picker, whose result returns under
     * selectCarTypeRequestCode. Nothing happens when there is no car or the service lookup returns
     * null.
     */
    public void editCar() {
        if (carBrandModel != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("car", carBrandModel);
            bundle.putBoolean("noTireSize", true);
            bundle.putBoolean("isHasCarInfo", false);
            IBusinessPurchaseService service = THServiceManager.get(IBusinessPurchaseService.class);
            if (service != null) {
                service.goSelectCarTypeActivity(this, bundle, selectCarTypeRequestCode);
                openTransparent();
            }
        }
    }

    /**
     * purchasePrice is cost plus freight, with an empty freight read as "0". For example, cost
     * "100" and freight "" give 100.0. Cost must parse as a number, or Double.parseDouble throws.
     * salesPrice is the shown price text with "¥" removed.
     */
    private void submitPurchaseOrder() {
        JSONObject params = new JSONObject();
        params.put("brand", carBrandModel.getBrand());
        params.put("categoryCode", categoryCode);
        params.put("purchasePrice", Double.parseDouble(costEdit.getText().toString()) + Double.parseDouble(TextUtils.isEmpty(freightEdit.getText().toString()) ? "0" : freightEdit.getText().toString()));
        params.put("salesPrice", salePriceText.getText().toString().replace("¥", ""));
        params.put("displayName", displayName);
        params.put("categoryIds", categoryIds);
        THHttpPlatFormRequest
                .builder(this, AppConfig.getShopGateWayHost() + getResources().getString(R.string.API_Submit_Purchase_Order))
                .response(new THHttpPlatFormResponse<SubmitPurchaseOrderModel>() {

                    @Override
                    public void failed(int ErrorCode, String ErrorMsg, String originalJson) {
                        ExternalMiningMainActivity.this.showToast(ErrorMsg);
                    }

                    @Override
                    public void success(SubmitPurchaseOrderModel submitPurchaseOrderModel) {
                        if (submitPurchaseOrderModel != null) {
                            Intent intent = new Intent(ExternalMiningMainActivity.this, ExternalMiningResultActivity.class);
                            intent.putExtra("isSuccess",submitPurchaseOrderModel.getResult());
                            intent.putExtra("reason",submitPurchaseOrderModel.getMessage());
                            startActivity(intent);
                            openTransparent();
                            // Closes this screen only after a successful submit on a screen that
                            // was launched with a car, so leaving the result page then returns to
                            // the launcher.
                            if (isInitialCarGiven && submitPurchaseOrderModel.getResult()) {
                                finishTransparent();
                            }
                        }
                    }
                }).build().postBody(params);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored for every request code.
        if (resultCode == RESULT_OK) {
            if (requestCode == historyRequestCode) {
                // The edit icon is hidden on any OK history result, before the returned entry is
                // checked for null.
                modifyIcon.setVisibility(View.GONE);
                ExternalMiningHistoryModel model = (ExternalMiningHistoryModel) data.getExtras().get("exModel");
                if (model != null) {
                    // An existing car object is reused and its six fields are overwritten; a new
                    // one is made only when none exists.
                    if (carBrandModel == null) {
                        carBrandModel = new CarBrandModel();
                    }
                    carBrandModel.setSalesName(model.getSalesName());
                    carBrandModel.setBrand(model.getBrand());
                    carBrandModel.setTID(model.getTid());
                    carBrandModel.setPaiLiang(model.getPaiLiang());
                    carBrandModel.setVehicle(model.getVehicle());
                    carBrandModel.setNian(model.getNian());

                    categoryCode = model.getCategoryCode();
                    displayName = model.getDisplayName();
                    categoryIds = model.getCategoryIds();
                    productText.setText(displayName);
                    // The category box turns white once a non-empty name is known; otherwise it
                    // keeps its current background.
                    if (!TextUtils.isEmpty(displayName)) {
                        QMUIRoundButtonDrawable background = (QMUIRoundButtonDrawable) bgLayout.getBackground();
                        background.setBgData(getResources().getColorStateList(R.color.white));
                        background.setStrokeData(1, getResources().getColorStateList(R.color.white));
                    }
                    // Setting the text fires the watchers. setSelection puts the cursor at the end
                    // of each restored value.
                    costEdit.setText(model.getCost());
                    costEdit.setSelection(model.getCost().length());
                    freightEdit.setText(model.getFreight());
                    freightEdit.setSelection(model.getFreight().length());
                    refreshCarInfo();
                    // Runs the same query path as a user tap, so a restored history entry is
                    // checked and priced at once.
                    queryButton.performClick();
                }
            } else if (requestCode == 10010) {
                // A result under this code replaces the car with the "car" extra and redraws the
                // car rows and the button state.
                Bundle bundle = data.getExtras();
                carBrandModel = (CarBrandModel) bundle.get("car");
                refreshCarInfo();
                updateQueryButtonState();
            } else if (requestCode == searchRequestCode) {
                // All three category values are replaced; any of them is null if its extra is
                // absent.
                categoryCode = data.getStringExtra("code");
                categoryIds = data.getStringExtra("ids");
                displayName = data.getStringExtra("name");
                if (!TextUtils.isEmpty(displayName)) {
                    QMUIRoundButtonDrawable background = (QMUIRoundButtonDrawable) bgLayout.getBackground();
                    background.setBgData(getResources().getColorStateList(R.color.white));
                    background.setStrokeData(1, getResources().getColorStateList(R.color.white));
                }
                productText.setText(displayName);
                updateQueryButtonState();
            } else if (requestCode == selectCarRequestCode) {
                Bundle bundle = data.getExtras();
                carBrandModel = (CarBrandModel) bundle.get("model");
                if (carBrandModel != null) {
                    // A scanned car is used as is. Any other car is passed on to the car-type
                    // picker, and the final car arrives under selectCarTypeRequestCode.
                    boolean isScan = false;
                    if (data.getExtras().containsKey("isScan")) {
                        isScan = data.getExtras().getBoolean("isScan");
                    }
                    if (isScan) {
                        refreshCarInfo();
                        updateQueryButtonState();
                    } else {
                        // Falls back to the product ID when the vehicle ID is empty, and clears
                        // both car numbers before handing the car on.
                        if (TextUtils.isEmpty(carBrandModel.getVehicleId())) {
                            carBrandModel.setVehicleId(carBrandModel.getProductID());
                        }
                        carBrandModel.setCarNumber("");
                        carBrandModel.setCarNo("");
                        Bundle carTypeBundle = new Bundle();
                        carTypeBundle.putSerializable("car", carBrandModel);
                        carTypeBundle.putBoolean("noTireSize", true);
                        IBusinessPurchaseService service = THServiceManager.get(IBusinessPurchaseService.class);
                        if (service != null) {
                            service.goSelectCarTypeActivity(this, carTypeBundle, selectCarTypeRequestCode);
                            openTransparent();
                        }
                    }
                }
            } else if (requestCode == selectCarTypeRequestCode) {
                // This is the last step of both the edit and the add flows; the returned "car"
                // replaces the current one.
                carBrandModel = (CarBrandModel) data.getSerializableExtra("car");
                refreshCarInfo();
                updateQueryButtonState();
            }
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        int id = view.getId();
        // Opens the category search with the current displayName as "value"; the choice comes back
        // under searchRequestCode.
        if (id == R.id.qrl_bg || id == R.id.tv_product) {
            SensorBuryData.trackClickElement("search_click", quotedPricePath, "外采报价 - 品类搜索","clickElement");
            updateQueryButtonState();
            Intent intent = new Intent(this, ExternalMiningSearchActivity.class);
            intent.putExtra("value", displayName);
            startActivityForResult(intent, searchRequestCode);
            openTransparent();
        } else if (id == R.id.qrb_query) {
            SensorBuryData.trackClickElement("quotePrice_click", quotedPricePath, "外采报价 - 查报价","clickElement");
            // When checkCarInfoComplete returns true, its dialog is shown instead of sending the
            // request.
            if (!checkCarInfoComplete()) {
                requestAdvicePrice();
            }
        } else if (id == R.id.qrb_submit) {
            // no action on submit
        } else if (id == R.id.ll_add_car || id == R.id.iv_modify) {
            if (carBrandModel != null) {
                SensorBuryData.trackClickElement("opration_car_click", quotedPricePath, "外采报价 - 车 - 编辑", "clickElement");
            } else {
                SensorBuryData.trackClickElement("opration_car_click", quotedPricePath, "外采报价 - 车 - 添加", "clickElement");
            }
            // The car picker receives only a source label; its result comes back under
            // selectCarRequestCode.
            Bundle bundle = new Bundle();
            bundle.putString("source", "外采报价");
            IBusinessPurchaseService service = THServiceManager.get(IBusinessPurchaseService.class);
            if (service != null) {
                service.goSelectCarView(this, bundle, selectCarRequestCode);
            }
        }
        // Every click is reported to the autotrack helper after the branch has run, whichever view
        // was tapped.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
