/*
 * Shows and edits the item list of an online vehicle check before the inspection starts, for the
 * reception record given by recId. On start it either posts recId to create a check and keeps the
 * returned checkId, or loads the given checkId directly. Each successful load replaces the model
 * fields, rebinds the customer-description, required, recommended and other-item sections plus the
 * car header, and then looks up common-fault documents. Toggling recommended items, select-all and
 * deleting other items each send a save request through OnlineCheckHelper and change local state
 * only after success. Adding or linking items, editing and plate recognition instead reload the
 * whole detail. The bottom buttons either finish, move on to the routine check list, or start a
 * refuse flow that differs by app channel.
 */
package com.dortemex.android.business.checkcar.online2;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.model.knowledge.KnowledgeDocDetail;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.base.tuhuutils.CarPlateUtil;
import com.dortemex.android.business.base.tuhuutils.PrivateNumberUtil;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.checkcar.R;
import com.dortemex.android.business.checkcar.config.CheckCarConfig;
import com.dortemex.android.business.checkcar.config.ShopUrlManager;
import com.dortemex.android.business.checkcar.dialog.CheckCarDialogs;
import com.dortemex.android.business.checkcar.online2.adapter.CheckCarCertainCheckAdapter;
import com.dortemex.android.business.checkcar.online2.adapter.CheckCarCustomDescriptionAdapter;
import com.dortemex.android.business.checkcar.online2.adapter.CheckCarOtherCheckAdapter;
import com.dortemex.android.business.checkcar.online2.adapter.CheckCarRecommendCheckAdapter;
import com.dortemex.android.business.checkcar.online2.dialog.SelectCheckItemDialog;
import com.dortemex.android.business.checkcar.online2.helper.OnlineCheckHelper;
import com.dortemex.android.business.checkcar.online2.model.MutableCustomerDescriptionItem;
import com.dortemex.android.business.checkcar.online2.model.OnlineCheckItemDetailModel;
import com.dortemex.android.business.checkcar.online2.model.UserAndCarInfoModel;
import com.dortemex.android.business.checkcar.threecheck.model.CarModel;
import com.dortemex.android.lib.dialog.base.BaseDialog;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;
import com.dortemex.android.lib.uikit.button.THButton;
import com.dortemex.android.lib.uikit.button.THButtonType;
import com.dortemex.android.lib.uikit.empty.THEmptyView;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.ScreenUtils2;
import com.dortemex.android.lib.util.ToastUtil2;
import com.dortemex.android.lib.util.android.titlebar.TitleBarHelper;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dialog.THCommonDialog;
import com.dortemex.android.platform.dialog.THDialogHelper;
import com.dortemex.android.platform.dialog.config.MsgConfig;
import com.dortemex.android.platform.dialog.config.TitleConfig;
import com.dortemex.android.platform.dispatch.document.IDocumentDispatch;
import com.dortemex.android.platform.dispatch.listener.IDispatchNotResultCallback;
import com.dortemex.android.platform.dispatch.listener.IDispatchOneResultCallback;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;
import com.dortemex.android.platform.dispatch.web.IWebDispatch;
import com.dortemex.android.platform.dispatch.welcome.IWelcomeComponentDispatch;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;
import com.dortemex.android.platform.widget.FloatImageView;

import app.checkcar2.SaveItemCallback;
import app.checkcar2.SelectCheckItemCallback;

import logging.Logger2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

@Route(path = "/receiveCheck/onlineCheckV2")
public class OnlineCheckMainActivityV2 extends TuhuShopBaseActivity {
    /**
     * Reception record id. It is posted when creating the check, passed to every dialog and routed
     * page, and used to fetch vehicle info for the common-fault lookup.
     */
    @Autowired(name = "recId")
    String recId;
    /**
     * Request code for the refuse page. An OK result closes this screen and opens the arrival
     * detail for recId.
     */
    public static final int CUSTOMER_REFUSE_CHECK = 7001;
    /**
     * Only forwarded to the routine check list in onBottomButtonClick.
     */
    @Autowired(name = "reportUrl")
    String reportUrl;
    /**
     * Id of the online check. When it is empty onCreate creates a check first, and several click
     * handlers return early while it stays empty.
     */
    @Autowired(name = "checkId")
    String checkId;
    /**
     * Label for the bottom check button. When it equals 确定 the button just finishes instead of
     * opening the routine check list.
     */
    @Autowired(name = "bottomButtonFlag")
    String bottomButtonFlag;
    /**
     * Looked up once in onCreate; fetchCommonFault skips the vehicle lookup when it is null.
     */
    private IWelcomeComponentDispatch welcomeDispatch;
    /**
     * An OK result for this request code reloads the check detail.
     */
    public static final int MANNUAL_ADD_OR_EDIT = 7002;
    /**
     * True when every recommended item is checked. It decides whether a select-all tap clears or
     * selects, and changes only after a save succeeds or inside updateSelectAllIcon.
     */
    boolean allRecommendChecked;
    /**
     * Copied from each loaded detail; updateRefuseButton reads it to show or hide the refuse
     * button.
     */
    private boolean canRefuse;
    LinearLayout selectAllLayout;
    ImageView selectAllIcon;
    NestedScrollView scrollView;
    THButton addCheckItemButton;
    FloatImageView addCheckItemFloat;
    ImageView backToTopButton;
    View mainLayout;
    View checkCarInfoView;
    View emptyStateView;
    ImageView carBrandLogo;
    TextView vehicleText;
    TextView salesNameText;
    TextView carPlateText;
    TextView mileageText;
    THButton contactCustomerButton;
    ConstraintLayout customDescriptionLayout;
    ConstraintLayout recommendCheckLayout;
    ConstraintLayout certainCheckLayout;
    ConstraintLayout otherCheckLayout;
    RecyclerView customDescriptionRecycler;
    RecyclerView recommendRecycler;
    RecyclerView certainCheckRecycler;
    RecyclerView otherCheckRecycler;
    CheckCarCustomDescriptionAdapter customDescriptionAdapter;
    CheckCarRecommendCheckAdapter recommendAdapter;
    CheckCarCertainCheckAdapter certainCheckAdapter;
    CheckCarOtherCheckAdapter otherCheckAdapter;
    TextView certainTitleText;
    TextView recommendTitleText;
    TextView otherTitleText;
    TextView commonTroubleView;
    View titleBarView;
    /**
     * Reused buffers for getLocationInWindow, so scroll events allocate nothing; index 1 holds the
     * y coordinate.
     */
    int[] checkLocation = new int[2];
    int[] titleLocation = new int[2];
    /**
     * Read once in initView; the scroll listener compares the scrolled distance against it.
     */
    int screenHeight = 0;
    THEmptyView emptyView;
    LinearLayout bottomButtonLayout;
    THButton refuseButton;
    THButton checkButton;
    //选择检查项弹框
    SelectCheckItemDialog selectDialog;
    /**
     * Last loaded detail. The list fields below are references taken from it on each successful
     * load.
     */
    OnlineCheckItemDetailModel checkItemDetail;
    List<OnlineCheckItemDetailModel.CustomerDescriptionItemList> customerDescriptionItems;
    List<OnlineCheckItemDetailModel.RecommendCheckItemList> recommendItems;
    List<OnlineCheckItemDetailModel.ForceCheckItemList> forceCheckItems;
    OnlineCheckItemDetailModel.OtherCheckItemList otherCheckItem;
    UserAndCarInfoModel userAndCarInfo;
    /**
     * Flattened list behind the other-items adapter: single items first, then packages, rebuilt on
     * every load. Adapter positions index straight into it, so every removal must update both the
     * list and the adapter in step.
     */
    List<MutableCustomerDescriptionItem> customItems = new ArrayList<>();

    /**
     * Handle button click
     */
    @SensorsDataInstrumented
	private static void handleButtonClick(IDispatchNotResultCallback callback, View v) {
        if (callback != null) {
            callback.callback();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

	/**
	 * Order matters here: injection must run before initView, which reads bottomButtonFlag for the
	 * button text, and the intent extras are read afterwards to override checkId and
	 * bottomButtonFlag before choosing between create and load.
	 */
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_check_main_new);
        SensorBuryData.trackShowElement("loaded_show", "/onlineCheckV2/checkList", "上检清单页 - 加载", "showElement");
        RouterHelper.inject(OnlineCheckMainActivityV2.this);
		welcomeDispatch = THServiceManager.get(IWelcomeComponentDispatch.class);
        initTitleBar();
        initView();
        Bundle bundle = getIntent().getExtras();
        // A missing key makes getString return null, which sends the screen down the create path.
        if (bundle != null) {
            checkId = bundle.getString("checkId");
            bottomButtonFlag = bundle.getString("bottomButtonFlag");
        }
        // createOnlineCheck loads the detail by itself once the server returns the new id, so
        // neither branch needs a later load call.
        if (ObjectUtil.checkNull(checkId)) {
            createOnlineCheck();
        } else {
            loadCheckDetail(checkId);
        }
    }

    private void initTitleBar() {
        View view = findViewById(R.id.statusBar);
        // Channel 1 uses an immersive title bar. Any other channel paints the status bar with the
        // configured primary color; Color.parseColor throws if that string is not a valid color.
        if (CheckCarConfig.getInstance().getAppChannel() == 1) {
            TitleBarHelper.setImmersiveTitleBar(OnlineCheckMainActivityV2.this, view, false);
        } else {
            findViewById(R.id.statusBar).setBackgroundColor(Color.parseColor(CheckCarConfig.getInstance().getPrimaryColor()));
            setTitleBarColor(view, R.color.color_cb3737);
        }
    }

    /**
     * Finds every view and wires all listeners. The item handlers read list fields that only
     * loadCheckDetail fills, so they rely on a detail having loaded before the user can tap an
     * item.
     */
    private void initView() {
        titleBarView = findViewById(R.id.rl_title_bar);
        checkCarInfoView = findViewById(R.id.layout_business_checkcar_layout_check_car_info);
        screenHeight = ScreenUtils2.getScreenHeight(this);
        selectAllLayout = findViewById(R.id.ll_recommend_check_item_select_all);
        selectAllIcon = findViewById(R.id.iv_recommend_check_item_select_all);
        // Select-all sends one batch request for the whole recommended section. The clearing
        // branch passes 0 as the first value and the selecting branch passes 1. Flags, icon, items
        // and title change only when the callback reports success, so a failed request leaves the
        // screen as it was.
        selectAllLayout.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                if (allRecommendChecked) {
                    SensorBuryData.trackClickElement("select_all_click", "/onlineCheckV2/checkList", "上检清单页 - 全选 - 取消", "clickelement");
                    OnlineCheckHelper.getInstance().batchAddItem(OnlineCheckMainActivityV2.this, 0, 2, checkId, 2, new SaveItemCallback() {
                        @Override
                        public void onSaveItemCallBack(boolean aBoolean) {
                            if (aBoolean) {
                                allRecommendChecked = false;
                                selectAllIcon.setImageDrawable(getResources().getDrawable(R.drawable.business_checkcar_click_no_grey));
                                setAllRecommendChecked(allRecommendChecked);
                                // After clearing all, the title reads 0 checked out of the list
                                // size.
                                recommendTitleText.setText(getString(R.string.business_check_car_online_check_recommend_check_item_title,
                                        "0", String.valueOf(recommendItems.size())));
                            }
                        }
                    });
                } else {
                    SensorBuryData.trackClickElement("select_all_click", "/onlineCheckV2/checkList", "上检清单页 - 全选 - 选中", "clickelement");
                    OnlineCheckHelper.getInstance().batchAddItem(OnlineCheckMainActivityV2.this, 1, 2, checkId, 2, new SaveItemCallback() {
                        @Override
                        public void onSaveItemCallBack(boolean aBoolean) {
                            if (aBoolean) {
                                allRecommendChecked = true;
                                // Channel 0 uses the red checked icon and every other channel the
                                // blue one; updateSelectAllIcon makes the same choice.
                                if (CheckCarConfig.getInstance().getAppChannel() == 0) {
                                    selectAllIcon.setImageDrawable(getResources().getDrawable(R.drawable.business_checkcar_click_yes_red));
                                } else {
                                    selectAllIcon.setImageDrawable(getResources().getDrawable(R.drawable.business_checkcar_click_yes_blue));
                                }
                                setAllRecommendChecked(allRecommendChecked);
                                // Every item is now checked, so both numbers are the list size,
                                // for example 6 of 6.
                                recommendTitleText.setText(getString(R.string.business_check_car_online_check_recommend_check_item_title,
                                        String.valueOf(recommendItems.size()), String.valueOf(recommendItems.size())));
                            }
                        }
                    });
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        scrollView = findViewById(R.id.nsv);
        // Compares the window y of the car info header, which scrolls away, with the fixed title
        // bar. Example: title bar at y 80 and header scrolled to y -2000 give disY 2080; on a
        // screen 1920 pixels high that exceeds screenHeight, so the back-to-top button appears.
        // Math.abs keeps the distance positive whichever view is higher.
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView nestedScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                checkCarInfoView.getLocationInWindow(checkLocation);
                titleBarView.getLocationInWindow(titleLocation);
                int disY = Math.abs(checkLocation[1] - titleLocation[1]);
                Logger2.e("morgan:" + disY);
                Logger2.e("morgan:" + screenHeight);
                if (disY > screenHeight) {
                    backToTopButton.setVisibility(View.VISIBLE);
                } else {
                    backToTopButton.setVisibility(View.INVISIBLE);
                }
            }
        });
        carBrandLogo = findViewById(R.id.iv_car_brand_logo);
        vehicleText = findViewById(R.id.tv_vehicle);
        salesNameText = findViewById(R.id.tv_car_vehicle_and_sales_name);
        carPlateText = findViewById(R.id.tv_car_plate);
        mileageText = findViewById(R.id.tv_total_millage);
        contactCustomerButton = findViewById(R.id.btn_bclcci_contact_customer);
        // Calls the customer only when the loaded info carries an encrypted or plain phone number.
        // Before any detail loads, userAndCarInfo is null and the tap is only recorded.
        contactCustomerButton.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                SensorBuryData.trackClickElement("callphone_click", "/onlineCheckV2/checkList", "上检清单页 - 联系车主 - 点击", "clickelement");
                if (userAndCarInfo != null) {
                    if (ObjectUtil.checkNotNull(userAndCarInfo.userEncryptTel) || ObjectUtil.checkNotNull(userAndCarInfo.userTel)) {
                        PrivateNumberUtil privateNumberUtil = new PrivateNumberUtil();
                        privateNumberUtil.getVirtualNumByDecrypt(OnlineCheckMainActivityV2.this, userAndCarInfo.userEncryptTel, userAndCarInfo.userTel, "", 9);
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mainLayout = findViewById(R.id.layout_check_main);
        commonTroubleView = findViewById(R.id.tv_common_trouble_detail);
        // Back closes the screen through finishTransparent, the same exit used after a refusal
        // succeeds.
        findViewById(R.id.iv_back).setOnClickListener(v -> {
            SensorBuryData.trackClickElement("back_click", "/onlineCheckV2/checkList", "上检清单页 - 返回", "clickelement");
            finishTransparent();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        emptyView = findViewById(R.id.ev_aocmn_empty);
        bottomButtonLayout = findViewById(R.id.ll_btn);
        refuseButton = findViewById(R.id.btn_aocmn_refuse);
        checkButton = findViewById(R.id.btn_aocmn_check);
        // Uses the injected label, because the extras are read in onCreate only after initView
        // returns.
        if (bottomButtonFlag != null) {
            checkButton.setText(bottomButtonFlag);
        }
        checkButton.setOnClickListener(this::onBottomButtonClick);
        refuseButton.setOnClickListener(this::onRefuseClick);
        emptyStateView = findViewById(R.id.layout_check_main_empty);
        addCheckItemButton = findViewById(R.id.btn_bclefci_add_check_item);
        addCheckItemButton.setOnClickListener(this::onAddCheckItemClick);
        addCheckItemFloat = findViewById(R.id.fv_add_check_item);
        // Channel 0 gets its own floating add icon; every other channel shares the default one.
        if (CheckCarConfig.getInstance().getAppChannel() == 0) {
            addCheckItemFloat.setImageResource(R.drawable.icon_add_check_item_zq);
        } else {
            addCheckItemFloat.setImageResource(R.drawable.icon_add_check_item);
        }
        addCheckItemFloat.setOnClickListener(this::onFloatAddClick);
        backToTopButton = findViewById(R.id.fv_back_to_top);
        backToTopButton.setOnClickListener(this::onBackToTopClick);

		//自定义描述
        customDescriptionLayout = findViewById(R.id.cl_custom_description);
        customDescriptionRecycler = findViewById(R.id.rv_custom_description);
        customDescriptionRecycler.setNestedScrollingEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(OnlineCheckMainActivityV2.this);
        customDescriptionRecycler.setLayoutManager(layoutManager);
        customDescriptionAdapter = new CheckCarCustomDescriptionAdapter();
        customDescriptionRecycler.setAdapter(customDescriptionAdapter);
        // Only the link text of a description row reacts. It opens the selection dialog with 1 and
        // that description's id. Whatever action comes back, the dialog closes and the whole
        // detail reloads; only ADD and DELETE also show the updated toast.
        customDescriptionAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.tv_relate_check_item) {
                    SensorBuryData.trackClickElement("add_associated_check__item_click", "/onlineCheckV2/checkList", "上检清单页 - 关联检查项", "clickelement");
                    // selectDialog is a single field shared with both add handlers, so each
                    // callback dismisses whichever dialog was created last.
                    selectDialog = SelectCheckItemDialog.newInstance();
                    selectDialog.setData(OnlineCheckMainActivityV2.this, 1, customerDescriptionItems.get(position).id.toString(),
                            checkId, recId, false, false,
                            new SelectCheckItemCallback() {
                                @Override
                                public void onSelectCheckItemCallBack(String action) {
                                    if (TextUtils.equals(action, "ADD")
                                            || TextUtils.equals(action, "DELETE")) {
                                        ToastUtil2.getInstance().showShort(context, getString(R.string.business_check_car_online_check_have_been_updated));
                                    }
                                    selectDialog.dismiss();
                                    loadCheckDetail(checkId);
                                }
                            });
                    selectDialog.setCancelable(true);
                    selectDialog.show();
                }
            }
        });

		//推荐检查项
        recommendTitleText = findViewById(R.id.tv_recommend_check_item_title);
        recommendCheckLayout = findViewById(R.id.cl_recommend_check_item);
        recommendRecycler = findViewById(R.id.rv_recommend_check_item);
        recommendRecycler.setNestedScrollingEnabled(false);
        GridLayoutManager layoutManager1 = new GridLayoutManager(OnlineCheckMainActivityV2.this, 2);
        recommendRecycler.setLayoutManager(layoutManager1);
        recommendAdapter = new CheckCarRecommendCheckAdapter();
        recommendRecycler.setAdapter(recommendAdapter);
        // Toggles one recommended item through saveItem with the item's type, id and sv. It passes
        // 0 to clear a checked item and 1 to check an unchecked one. Only on success is the local
        // flag flipped, the single row refreshed with the checkbox id as payload, and the count
        // title recomputed.
        recommendAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                OnlineCheckItemDetailModel.RecommendCheckItemList item = recommendItems.get(position);
                if (item.checked) {
                    SensorBuryData.trackClickElement("select_check_item_click", "/onlineCheckV2/checkList", "上检清单页 - 选择检查项 - 取消", "clickelement");
                    OnlineCheckHelper.getInstance().saveItem(OnlineCheckMainActivityV2.this, 0, item.type, item.id, item.sv,
                            checkId, "",2, new SaveItemCallback() {
                                @Override
                                public void onSaveItemCallBack(boolean aBoolean) {
                                    if (aBoolean) {
                                        recommendItems.get(position).checked = false;
                                        recommendAdapter.setData(position, recommendItems.get(position));
                                        recommendAdapter.notifyItemChanged(position, R.id.cb_recommend_check_item);
                                        recommendTitleText.setText(getString(R.string.business_check_car_online_check_recommend_check_item_title,
                                                String.valueOf(countCheckedRecommend()), String.valueOf(recommendItems.size())));
                                        // Unchecking one item means not all are checked, so no
                                        // scan is needed. Checking one (below) has to rescan the
                                        // whole list.
                                        updateSelectAllIcon(true);
                                    }
                                }
                            });
                } else {
                    SensorBuryData.trackClickElement("select_check_item_click", "/onlineCheckV2/checkList", "上检清单页 - 选择检查项 - 选中", "clickelement");
                    OnlineCheckHelper.getInstance().saveItem(OnlineCheckMainActivityV2.this, 1, item.type, item.id, item.sv,
                            checkId, "",2, new SaveItemCallback() {
                                @Override
                                public void onSaveItemCallBack(boolean aBoolean) {
                                    if (aBoolean) {
                                        recommendItems.get(position).checked = true;
                                        recommendAdapter.setData(position, recommendItems.get(position));
                                        recommendAdapter.notifyItemChanged(position, R.id.cb_recommend_check_item);
                                        recommendTitleText.setText(getString(R.string.business_check_car_online_check_recommend_check_item_title,
                                                String.valueOf(countCheckedRecommend()), String.valueOf(recommendItems.size())));
                                        updateSelectAllIcon(false);
                                    }
                                }
                            });
                }
            }
        });

		//必检项
        certainTitleText = findViewById(R.id.tv_certain_check_item_title);
        certainCheckLayout = findViewById(R.id.cl_certain_check_item);
        certainCheckRecycler = findViewById(R.id.rv_certain_check_item);
        certainCheckRecycler.setNestedScrollingEnabled(false);
        GridLayoutManager layoutManager2 = new GridLayoutManager(OnlineCheckMainActivityV2.this, 2);
        certainCheckRecycler.setLayoutManager(layoutManager2);
        certainCheckAdapter = new CheckCarCertainCheckAdapter();
        certainCheckRecycler.setAdapter(certainCheckAdapter);
        certainCheckAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Required items cannot be toggled; any tap only shows a toast saying they cannot
                // be cancelled.
                showToast("必检项不可取消");
            }
        });

		//其他检查项
        otherTitleText = findViewById(R.id.tv_other_check_item_title);
        otherCheckLayout = findViewById(R.id.cl_other_check_item);
        otherCheckRecycler = findViewById(R.id.rv_other_check_item);
        otherCheckRecycler.setNestedScrollingEnabled(false);
        GridLayoutManager layoutManager3 = new GridLayoutManager(OnlineCheckMainActivityV2.this, 2);
        otherCheckRecycler.setLayoutManager(layoutManager3);
        otherCheckAdapter = new CheckCarOtherCheckAdapter();
        otherCheckRecycler.setAdapter(otherCheckAdapter);
        otherCheckAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only items whose type is 9 open the customised item detail for editing. Other
                // items and packages ignore the tap.
                if (ObjectUtil.checkNotNull(customItems)) {
                    MutableCustomerDescriptionItem item = customItems.get(position);
                    if (item != null && item.type.intValue() == 9) {
                        SensorBuryData.trackClickElement("edit_check_click", "/onlineCheckV2/checkList", "上检清单页 - 编辑检查项", "clickelement");
                        OnlineCheckHelper.getInstance().getCustomizedCheckItemDetail(OnlineCheckMainActivityV2.this, item.id + "", checkId, recId);
                    }
                }
            }
        });
        otherCheckAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Two child views react: the detail icon shows the package content, and the delete
                // icon removes the item on the server first.
                MutableCustomerDescriptionItem item = customItems.get(position);
                if (view.getId() == R.id.iv_other_check_item_detail) {
                    SensorBuryData.trackClickElement("view_package_detail_click", "/onlineCheckV2/checkList", "上检清单页 - 检查包 - 检查项详情列表", "clickelement");
                    // Builds one line per entry with no trailing newline. Entries A, B, C give A,
                    // newline, B, newline, C.
                    StringBuilder msg = new StringBuilder();
                    for (int i = 0; i < customItems.get(position).checkItemList.size(); i++) {
                        msg.append(customItems.get(position).checkItemList.get(i));
                        if (i != customItems.get(position).checkItemList.size() - 1) {
                            msg.append("\n");
                        }
                    }
                    THCommonDialog dialog = THCommonDialog.newInstance()
                            .setTitle(item.name)
                            .setMsg(msg.toString())
                            .setPositiveButton("知道了", new THCommonDialog.ButtonClickListener() {
                                @Override
                                public void onClick(BaseDialog dialog) {
                                    dialog.dismiss();
                                }
                            })
                            .setCancel(true);
                    // Message and title use black text at sizes 14 and 16. The align values are
                    // passed through to the dialog as given.
                    dialog.setMsgConfig(new MsgConfig() {
                        @Override
                        public int color() {
                            return context.getResources().getColor(R.color.black);
                        }

                        @Override
                        public int align() {
                            return 5;
                        }

                        @Override
                        public int size() {
                            return 14;
                        }
                    });
                    dialog.setTitleConfig(new TitleConfig() {
                        @Override
                        public int color() {
                            return context.getResources().getColor(R.color.black);
                        }

                        @Override
                        public int align() {
                            return 4;
                        }

                        @Override
                        public int size() {
                            return 16;
                        }
                    });
                    dialog.show();
                } else if (view.getId() == R.id.iv_delete_other_check_item) {
                    SensorBuryData.trackClickElement("delete_check_item_click", "/onlineCheckV2/checkList", "上检清单页 - 删除检查项", "clickelement");
                    // Deletes with 0 as the first value and 9 as the list value. The item is
                    // removed locally only after the server reports success.
                    OnlineCheckHelper.getInstance().saveItem(OnlineCheckMainActivityV2.this, 0, item.type, item.id, item.sv,
                            checkId, "", 9, new SaveItemCallback() {
                                @Override
                                public void onSaveItemCallBack(boolean aBoolean) {
                                    if (aBoolean) {
                                        // The removal is applied to the backing list before the
                                        // adapter is told, so positions stay matched.
                                        customItems.remove(position);
                                        otherCheckAdapter.notifyItemRemoved(position);
                                        otherTitleText.setText(getString(R.string.business_check_car_online_check_other_check_item_title, String.valueOf(customItems.size())));
                                        // Rebinds the rows after the removed one so their stored
                                        // positions shift down. Example: removing position 1 of 5
                                        // leaves 4 items and refreshes positions 1 to 3. Removing
                                        // the last row skips this, because position then equals
                                        // the new size.
                                        if (position != customItems.size()) {
                                            otherCheckAdapter.notifyItemRangeChanged(position, customItems.size() - position);
                                        }
                                        // Hides the whole section once the last item is gone.
                                        if (ObjectUtil.checkNull(customItems)) {
                                            otherCheckLayout.setVisibility(View.GONE);
                                        } else {
                                            otherCheckLayout.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }
                            });
                }
            }
        });
    }

	/**
	 * Handle bottom check button click
	 */
	@SensorsDataInstrumented
	private void onBottomButtonClick(View view) {
		// With the 確定-style label 确定 the screen simply closes. Otherwise a check id is required:
		// without one the tap is only recorded; with one the routine check list opens with
		// checkId, reportUrl and recId, and this screen finishes so back does not return here.
		if (bottomButtonFlag != null && TextUtils.equals(bottomButtonFlag, "确定")) {
			SensorBuryData.trackClickElement("go_check_confirm_click", "/onlineCheckV2/checkList", "上检清单页 - 确定", "clickelement");
			finish();
		} else {
			if (ObjectUtil.checkNull(checkId)) {
				SensorsDataAutoTrackHelper.trackViewOnClick(view);
				return;
			}
			SensorBuryData.trackClickElement("go_check_confirm_click", "/onlineCheckV2/checkList", "上检清单页 - 去检查", "clickelement");
			Bundle bundle = new Bundle();
			bundle.putString("checkId", checkId);
			bundle.putString("reportUrl", reportUrl);
			bundle.putString("recId", recId);
			Intent intent = new Intent(this, OnlineCheckRoutineCheckListActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
			finish();
		}
		SensorsDataAutoTrackHelper.trackViewOnClick(view);
	}

	/**
	 * Confirm skip check via API
	 */
	private void confirmSkipCheck(BaseDialog dialog) {
		// Closes the confirm dialog before sending the refuse request. The screen finishes only if
		// that request succeeds.
		dialog.dismiss();
		requestRefuseCheck();
	}

    /**
     * Negative action of the skip dialog; closes it without any request.
     */
    private static void dismissDialog(BaseDialog dialog) {
        dialog.dismiss();
    }

	@SensorsDataInstrumented
	private void onRefuseClick(View view) {
		// Refusal needs an existing check. Channel 0 asks for confirmation and then refuses
		// through the API. Other channels open the refuse page and wait for its result under
		// CUSTOMER_REFUSE_CHECK.
		if (ObjectUtil.checkNull(checkId)) {
			SensorsDataAutoTrackHelper.trackViewOnClick(view);
			return;
		}
		if (CheckCarConfig.getInstance().getAppChannel() == 0) {
			CheckCarDialogs.showDialog("确认跳过上检？", "",
					false, "是", "否", this::confirmSkipCheck,
					OnlineCheckMainActivityV2::dismissDialog, getSupportFragmentManager());
		} else {
			openCustomerRefuse();
		}
		SensorsDataAutoTrackHelper.trackViewOnClick(view);
	}

    @SensorsDataInstrumented
    private void onAddCheckItemClick(View view) {
        // Opens the selection dialog with 9 and no description id to add other items. Any result
        // closes the dialog and reloads the detail. Unlike onFloatAddClick, no empty-checkId check
        // comes before it.
        SensorBuryData.trackClickElement("add_check_item_click", "/onlineCheckV2/checkList", "上检清单页 - 新增检查项", "clickelement");
        selectDialog = SelectCheckItemDialog.newInstance();
        selectDialog.setData(OnlineCheckMainActivityV2.this, 9,
                "",
                checkId, recId, false, false,
                new SelectCheckItemCallback() {
                    @Override
                    public void onSelectCheckItemCallBack(String action) {
                        if (TextUtils.equals(action, "ADD")
                                || TextUtils.equals(action, "DELETE")) {
                            ToastUtil2.getInstance().showShort(context, getString(R.string.business_check_car_online_check_have_been_updated));
                        }
                        selectDialog.dismiss();
                        loadCheckDetail(checkId);
                    }
                });
        selectDialog.setCancelable(true);
        selectDialog.show();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
	private void onFloatAddClick(View view) {
		// The floating button does nothing but record the tap until a check id exists.
		if (ObjectUtil.checkNull(checkId)) {
			SensorsDataAutoTrackHelper.trackViewOnClick(view);
			return;
		}
        SensorBuryData.trackClickElement("add_check_item_click", "/onlineCheckV2/checkList", "上检清单页 - 新增检查项", "clickelement");
        selectDialog = SelectCheckItemDialog.newInstance();
        selectDialog.setData(OnlineCheckMainActivityV2.this, 9,
                "",
                checkId, recId, false, false,
                new SelectCheckItemCallback() {
                    @Override
                    public void onSelectCheckItemCallBack(String action) {
                        if (TextUtils.equals(action, "ADD")
                                || TextUtils.equals(action, "DELETE")) {
                            ToastUtil2.getInstance().showShort(context, getString(R.string.business_check_car_online_check_have_been_updated));
                        }
                        selectDialog.dismiss();
                        loadCheckDetail(checkId);
                    }
                });
        selectDialog.setCancelable(true);
        selectDialog.show();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
	private void onBackToTopClick(View view) {
		// Scrolls to the top and hides the button at once. The scroll listener hides it as well
		// once the distance falls below one screen height.
		SensorBuryData.trackClickElement("back_to_top_click", "/onlineCheckV2/checkList", "上检清单页 - 返回顶部", "clickelement");
		scrollView.fullScroll(View.FOCUS_UP);
		backToTopButton.setVisibility(View.INVISIBLE);
		SensorsDataAutoTrackHelper.trackViewOnClick(view);
	}

    @Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
        // Hands every touch event of the window to the floating button before normal dispatch, so
        // it also sees touches aimed at other views.
        addCheckItemFloat.setDispatchTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results act. The refuse page result closes this screen and opens the arrival
        // detail for recId. MANNUAL_ADD_OR_EDIT and 7004, the code used for plate recognition in
        // loadCheckDetail, both reload the detail with the current checkId.
        if (resultCode == RESULT_OK) {
            if (requestCode == CUSTOMER_REFUSE_CHECK) {
                finishTransparent();
				Bundle bundle = new Bundle();
				bundle.putString("recId", recId);
				RouterHelper.goAnyActivityByRouterWithBundle(OnlineCheckMainActivityV2.this, "/welcome/arriveShopDetail", bundle);
            } else if (requestCode == MANNUAL_ADD_OR_EDIT) {
                loadCheckDetail(checkId);
            }else if (requestCode==7004){
				loadCheckDetail(checkId);
			}
        }
    }

    /**
     * Sets every recommended item to the same state and rebinds the whole list. It runs after a
     * batch request succeeds, so recommendItems must already be loaded.
     */
    private void setAllRecommendChecked(boolean selected) {
        for (int i = 0; i < recommendItems.size(); i++) {
            recommendItems.get(i).checked = selected;
        }
        recommendAdapter.setNewData(recommendItems);
        recommendAdapter.notifyItemRangeChanged(0, recommendItems.size());
    }

    /**
     * true means an item was just unchecked, so the flag drops without a scan. false rescans the
     * list: the first unchecked item sets the grey icon and returns. If nothing is unchecked,
     * including an empty list, the flag becomes true and the channel's checked icon is shown.
     */
    private void updateSelectAllIcon(boolean isUnChecked) {
        if (isUnChecked) {
            allRecommendChecked = false;
            selectAllIcon.setImageDrawable(getResources().getDrawable(R.drawable.business_checkcar_click_no_grey));
        } else {
            for (OnlineCheckItemDetailModel.RecommendCheckItemList item : recommendItems) {
                if (!item.checked) {
                    allRecommendChecked = false;
                    selectAllIcon.setImageDrawable(getResources().getDrawable(R.drawable.business_checkcar_click_no_grey));
                    return;
                }
            }
            allRecommendChecked = true;
            if (CheckCarConfig.getInstance().getAppChannel() == 0) {
                selectAllIcon.setImageDrawable(getResources().getDrawable(R.drawable.business_checkcar_click_yes_red));
            } else {
                selectAllIcon.setImageDrawable(getResources().getDrawable(R.drawable.business_checkcar_click_yes_blue));
            }
        }
    }

    /**
     * When refusal is allowed, the check button takes the capsule-right shape next to the refuse
     * button. Otherwise it becomes a single one-level button on its own.
     */
    private void updateRefuseButton() {
        if (canRefuse) {
            refuseButton.setVisibility(View.VISIBLE);
            checkButton.setButtonType(THButtonType.CAPSULE_RIGHT);
        } else {
            refuseButton.setVisibility(View.GONE);
            checkButton.setButtonType(THButtonType.ONE_LEVEL);
        }
    }

    /**
     * 展示内容容器或空视图
     */
    private void showEmptyState(boolean isDisplayLayout, String title, IDispatchNotResultCallback callback) {
        // true shows the content, the bottom buttons and the floating add button. false swaps all
        // three for the empty view with the given text, whose button runs callback; callers pass a
        // retry of the request that failed.
        if (isDisplayLayout) {
            emptyView.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);
            bottomButtonLayout.setVisibility(View.VISIBLE);
            addCheckItemFloat.setVisibility(View.VISIBLE);
        } else {
            emptyView.setEmptyText(title);
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setButtonListener(view -> handleButtonClick(callback, view));
            scrollView.setVisibility(View.GONE);
            bottomButtonLayout.setVisibility(View.GONE);
            addCheckItemFloat.setVisibility(View.GONE);
        }
    }

    /**
     * 有检查项时展示检查内容并启用底部按钮，否则展示无检查项视图
     */
    private void updateCheckMainLayout(boolean hasCheckItems) {
        // The check button is switched both in its enabled look and in clickability.
        if (hasCheckItems) {
            emptyStateView.setVisibility(View.GONE);
            mainLayout.setVisibility(View.VISIBLE);
            checkButton.setButtonEnable(true);
            checkButton.setClickable(true);
        } else {
            emptyStateView.setVisibility(View.VISIBLE);
            mainLayout.setVisibility(View.GONE);
            checkButton.setButtonEnable(false);
            checkButton.setClickable(false);
        }
    }

    /**
     * Does nothing when the loaded detail has no user and car info, so earlier text stays.
     * Example: a totalMileage of 12000 displays as 行驶里程：12000公里.
     */
    private void bindUserAndCarInfo() {
        if (userAndCarInfo != null) {
			ImageLoaderUtils.INSTANCE.displayIcon(carBrandLogo, userAndCarInfo.carBrandUrl);
            vehicleText.setText(userAndCarInfo.vehicle);
            salesNameText.setText(userAndCarInfo.salesName);
            carPlateText.setText(userAndCarInfo.carPlate);
            mileageText.setText("行驶里程：" + userAndCarInfo.totalMileage + "公里");
        }
    }

    /**
     * Hides the section when checkNull reports no descriptions. Otherwise the adapter gets checkId
     * and recId before its data.
     */
    private void bindCustomDescription() {
        if (ObjectUtil.checkNull(customerDescriptionItems)) {
            customDescriptionLayout.setVisibility(View.GONE);
        } else {
            customDescriptionLayout.setVisibility(View.VISIBLE);
            customDescriptionAdapter.setCheckId(checkId);
            customDescriptionAdapter.setRecId(recId);
            customDescriptionAdapter.setNewData(customerDescriptionItems);
        }
    }

    /**
     * The title shows how many required items there are.
     */
    private void bindCertainCheckItems() {
        if (ObjectUtil.checkNull(forceCheckItems)) {
            certainCheckLayout.setVisibility(View.GONE);
        } else {
            certainCheckLayout.setVisibility(View.VISIBLE);
            certainTitleText.setText(getString(R.string.business_check_car_online_check_certain_check_item_title,
                    String.valueOf(forceCheckItems.size())));
            certainCheckAdapter.setNewData(forceCheckItems);
        }
    }

    /**
     * Binds the flattened customItems list and puts its size in the title.
     */
    private void bindOtherCheckItems() {
        if (ObjectUtil.checkNull(customItems)) {
            otherCheckLayout.setVisibility(View.GONE);
        } else {
            otherCheckLayout.setVisibility(View.VISIBLE);
            otherTitleText.setText(getString(R.string.business_check_car_online_check_other_check_item_title, String.valueOf(customItems.size())));
            otherCheckAdapter.setNewData(customItems);
        }
    }

    /**
     * The title is checked over total, for example 2 of 5 when two items come back checked.
     */
    private void bindRecommendItems() {
        if (ObjectUtil.checkNull(recommendItems)) {
            recommendCheckLayout.setVisibility(View.GONE);
        } else {
            recommendCheckLayout.setVisibility(View.VISIBLE);
            recommendTitleText.setText(getString(R.string.business_check_car_online_check_recommend_check_item_title,
                    String.valueOf(countCheckedRecommend()), String.valueOf(recommendItems.size())));
            recommendAdapter.setNewData(recommendItems);
        }
    }

	/**
	 * Counts checked recommended items in a linear pass. It is recomputed after every single
	 * toggle instead of tracked as a running total.
	 */
	private int countCheckedRecommend() {
        int count = 0;
        for (OnlineCheckItemDetailModel.RecommendCheckItemList item : recommendItems) {
            if (item.checked) {
                count++;
            }
        }
        return count;
    }

    /**
     * Posts recId to create a check. The response body is the new check id, and an empty body
     * counts as failure. Both failure paths show the empty view whose button retries creation;
     * success stores the id and loads its detail.
     */
    private void createOnlineCheck() {
        HashMap<String, String> params = new HashMap<>(1);
		params.put("recId", recId);
        // The builder stays in a variable so the optional header can be added before build.
        THHttpPlatFormRequest.THHttpPlatFormRequestBuilder httpRequest = THHttpPlatFormRequest.builder(OnlineCheckMainActivityV2.this, ((ShopUrlManager) CheckCarConfig.getInstance().getUrlManager(1)).getCreateOnlineCheckPathUrl())
                .loading(true)
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void failed(int code, String msg, String bizException) {
                        showEmptyState(false,
                                "上检创建失败", () -> createOnlineCheck());
                    }

                    @Override
                    public void success(String result) {
                        if (ObjectUtil.checkNull(result)) {
							showEmptyState(false,
									"上检创建失败", () -> createOnlineCheck());
                            return;
                        }
                        checkId = result;
						loadCheckDetail(checkId);
					}
				});
		// When the URL manager reports the swim lane switch on, a routing header is added. Every
		// request in this screen takes the same step.
		if (((ShopUrlManager) CheckCarConfig.getInstance().getUrlManager(1)).isOpenSwimLane()) {
            httpRequest.addHeader("orion_swimlane", "zhuque-online-check");
        }
        httpRequest.build()
				.postBody(params);
	}

	/**
	 * Posts checkId with refuseWay App as JSON to the URL manager's refuse endpoint. Success
	 * finishes this screen. Failure keeps it open and shows the server message in a one-button
	 * dialog that only closes.
	 */
	private void requestRefuseCheck() {
		JSONObject json = new JSONObject();
        json.put("checkId", checkId);
		json.put("refuseWay", "App");
        THHttpPlatFormRequest.THHttpPlatFormRequestBuilder httpRequest = THHttpPlatFormRequest.builder(OnlineCheckMainActivityV2.this,
				((ShopUrlManager) CheckCarConfig.getInstance().getUrlManager(1)).getRefundOnlineCheck()).response(new THHttpPlatFormResponse<Boolean>() {
			@Override
			public void failed(int code, String msg, String bizException) {
				THDialogHelper.showOneButtonDialog(OnlineCheckMainActivityV2.this, "", msg, "我知道了", false, BaseDialog::dismiss);
			}

			@Override
			public void success(Boolean result) {
				OnlineCheckMainActivityV2.this.finish();
			}
		});
        if (((ShopUrlManager) CheckCarConfig.getInstance().getUrlManager(1)).isOpenSwimLane()) {
            httpRequest.addHeader("orion_swimlane", "zhuque-online-check");
        }
        httpRequest.build()
				.postBody(json);
	}

	/**
	 * Fetches the full check detail by GET with onlineCheckId. The parameter shadows the field, so
	 * the retries inside read this.checkId, which holds the current id when the retry runs.
	 */
	private void loadCheckDetail(String checkId) {
        HashMap<String, String> params = new HashMap<>(1);
        params.put("onlineCheckId", checkId);
        THHttpPlatFormRequest.THHttpPlatFormRequestBuilder httpRequest = THHttpPlatFormRequest.builder(OnlineCheckMainActivityV2.this, ((ShopUrlManager) CheckCarConfig.getInstance().getUrlManager(1)).getQueryItems())
                .params(params)
                .loading(true)
                .loadingCanCancel(true)
                .response(new THHttpPlatFormResponse<OnlineCheckItemDetailModel>() {
                    @Override
                    public void failed(int code, String msg, String bizException) {
                        // The loading view is closed before the empty state shows the server
                        // message with a retry.
                        dismissLoading();
                        showEmptyState(false, msg, () -> loadCheckDetail(OnlineCheckMainActivityV2.this.checkId));
                        Logger2.d(msg);
                    }

                    @Override
                    public void success(OnlineCheckItemDetailModel onlineCheckItemDetailModel) {
                        dismissLoading();
                        // A null model shows a no-data empty view with retry and leaves the
                        // sections untouched.
                        if (ObjectUtil.checkNull(onlineCheckItemDetailModel)) {
                            showEmptyState(false, "暂无数据", () -> loadCheckDetail(OnlineCheckMainActivityV2.this.checkId));
                            return;
                        }
                        showEmptyState(true, "", null);
                        // customItems is cleared before refilling; otherwise each reload would
                        // append the other items again and positions would no longer match the
                        // adapter.
                        customItems.clear();
                        checkItemDetail = onlineCheckItemDetailModel;
                        customerDescriptionItems = onlineCheckItemDetailModel.customerDescriptionItemList;
                        forceCheckItems = onlineCheckItemDetailModel.forceCheckItemList;
                        recommendItems = onlineCheckItemDetailModel.recommendCheckItemList;
                        otherCheckItem = onlineCheckItemDetailModel.otherItem;
                        // This order defines adapter positions: single items first, then packages.
                        // Two items and one package give positions 0 and 1 to the items and 2 to
                        // the package. otherItem and both of its lists are dereferenced without
                        // checks, so the response must carry them.
                        customItems.addAll(otherCheckItem.checkItemList);
                        customItems.addAll(otherCheckItem.checkPackageList);
                        userAndCarInfo = checkItemDetail.userAndCarInfo;
                        canRefuse = checkItemDetail.canRefuse;
                        // The refuse button and the check button shape follow canRefuse on each
                        // load.
                        updateRefuseButton();

                        bindCustomDescription();
                        bindCertainCheckItems();
                        bindRecommendItems();
                        bindOtherCheckItems();

						// Runs after the sections are bound. Its result arrives asynchronously and
						// only toggles the common-fault entry.
						fetchCommonFault();

                        bindUserAndCarInfo();

						// Main content shows when any of the four sections has data. Otherwise the
						// no-items view shows and the check button is disabled.
						updateCheckMainLayout(ObjectUtil.checkNotNull(customerDescriptionItems)
                                || ObjectUtil.checkNotNull(forceCheckItems)
                                || ObjectUtil.checkNotNull(recommendItems)
                                || ObjectUtil.checkNotNull(customItems));
                        // Syncs the select-all icon with the loaded checked flags through a full
                        // scan.
                        if (recommendItems != null) {
                            updateSelectAllIcon(false);
                        }
                        // Checks the plate of the loaded car. The first callback reloads the
                        // detail. The second opens plate photo recognition with request code 7004,
                        // whose OK result reloads through onActivityResult.
                        if(userAndCarInfo!=null){
                            CarPlateUtil.getReceiveCarPlateAbnormalWarn(OnlineCheckMainActivityV2.this,"2",userAndCarInfo.carPlate,recId,()->{
                                loadCheckDetail(OnlineCheckMainActivityV2.this.checkId);
                            },()->{
                                Bundle bundle=new Bundle();
                                bundle.putString("processChannel","INTELLIGENT_CAR_PLATE_RECOGNITION_PROCESS");
                                bundle.putString("scene","2");
                                bundle.putString("recId",recId);
                                RouterHelper.goAnyActivityByRouterWithBundle(OnlineCheckMainActivityV2.this, "/checkCar/plateTakePhotoRecognition",bundle,7004);
                            });
                        }
                    }
                });
        if (((ShopUrlManager) CheckCarConfig.getInstance().getUrlManager(1)).isOpenSwimLane()) {
            httpRequest.addHeader("orion_swimlane", "zhuque-online-check");
        }
        httpRequest.build()
                    .get();
	}

	/**
	 * Asks the welcome component for this reception's vehicle info as a JSON string, parses it
	 * into CarModel and passes it on. A null string does nothing. A parse failure is printed and
	 * reported to the usability tracker when one is registered.
	 */
	private void fetchCommonFault() {
		if (welcomeDispatch != null) {
			welcomeDispatch.getVehicleInfo(recId, this, new IDispatchOneResultCallback<String>() {
				@Override
				public void callback(String s) {
					if (s != null) {
						try {
							CarModel carModel = JSON.parseObject(s, CarModel.class);
							getCommonFault(carModel);
						} catch (Exception e) {
							e.printStackTrace();
							if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
								THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
							}
						}
					}
				}
			});
		}
	}

	/**
	 * Sends the car model as JSON to the document component to find common-fault documents. A
	 * non-empty parsed list shows the common-fault entry and wires its tap to the knowledge
	 * document page. A null or empty list hides the entry.
	 */
	public void getCommonFault(CarModel carModel) {
		IDocumentDispatch documentDispatch = THServiceManager.get(IDocumentDispatch.class);
		documentDispatch.getCommonFault(OnlineCheckMainActivityV2.this,
				JSON.toJSONString(carModel),
				new IDispatchOneResultCallback<String>() {
					// Builds a JSON object from the car's fields and collects the ids of all
					// non-null documents, then opens the knowledge document page. With no car
					// model the object passed is null. Without a web component only the click is
					// recorded.
					@SensorsDataInstrumented
					private void onQuestionClick(CarModel carModel, List it, View v) {
						SensorBuryData.trackClickElement("question_btn_click", "/onlineCheckV2/checkList", "上检清单页 - 常见故障 - 点击", "clickelement");
						IWebDispatch web = THServiceManager.get(IWebDispatch.class);
						if (web != null) {
							org.json.JSONObject jsonObject = null;
							if (carModel != null) {
								jsonObject = new org.json.JSONObject();

								try {
									jsonObject.put("salesName", carModel.getSalesName());
									jsonObject.put("brand", carModel.getBrand());
									jsonObject.put("vehicleId", carModel.getVehicleId());
									jsonObject.put("capacity", carModel.getPaiLiang());
									jsonObject.put("tid", carModel.getTid());
									jsonObject.put("year", carModel.getNian());
									jsonObject.put("vehicle", carModel.getVehicle());
									jsonObject.put("properties", carModel.getProperties());
								} catch (JSONException e) {
									e.printStackTrace();
										if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
											THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
										}
								}
							}

							List<String> docs = new ArrayList<>();
							// it is the parsed document list from callback, cast back to its
							// element type.
							for (KnowledgeDocDetail detail : (List<KnowledgeDocDetail>) it) {
								if (detail != null) {
									docs.add(detail.getDocId());
								}
							}
							web.goToH5KnowledgeDocPage(OnlineCheckMainActivityV2.this, jsonObject, docs, null, "上检首页", null);
						}
						SensorsDataAutoTrackHelper.trackViewOnClick(v);
					}

					// The click listener captures carModel and the parsed list, so a later tap
					// uses this response's data even if another lookup runs afterwards.
					@Override
					public void callback(String s) {
						List<KnowledgeDocDetail> knowledgeDetails = JSON.parseArray(s, KnowledgeDocDetail.class);
						if (knowledgeDetails != null && knowledgeDetails.size() > 0) {
							SensorBuryData.trackShowElement("question_btn_show", "/onlineCheckV2/checkList", "上检清单页 - 常见故障 - 显示", "showElement");
							commonTroubleView.setVisibility(View.VISIBLE);
							commonTroubleView.setOnClickListener(view -> onQuestionClick(carModel, knowledgeDetails, view));
						} else {
							commonTroubleView.setVisibility(View.GONE);
						}
					}
				});
	}

	/**
	 * Open customer refuse page
	 */
	private void openCustomerRefuse() {
		// Opens the refuse page with checkId for a result under CUSTOMER_REFUSE_CHECK.
		// openTransparent runs right after starting it and pairs with the finishTransparent call
		// made when that result comes back OK.
		SensorBuryData.trackClickElement("customer_refuse_click", "/onlineCheckV2/checkList", "上检清单页 - 客户拒绝检查", "clickelement");
        Intent intent = new Intent(this, OnlineCheckRefuseActivityV2.class);
        intent.putExtra( "checkId", checkId);
        startActivityForResult(intent, CUSTOMER_REFUSE_CHECK);
        openTransparent();
    }

}
