/*
 * Base screen for the purchase-order and inquiry-order lists. It wires a header with owner and
 * date-range filters, a tab bar with badge counts, a vertical drawer of shortcuts, and the actions
 * that list fragments request through PurchaseListCallback: cancel, pay, receive, logistics and
 * evaluation. Filter state lives in mUsers, mAccountId, mStartTime, mEndTime and currentIndex.
 * Each change is broadcast as a QPLEventDataV3 over EventBus, carrying the selected owner ids from
 * getUsers(). isPurchase switches track paths, labels and request sources between the two list
 * kinds. Subclasses must call initBaseView() and assign tabSegment and pager before
 * initTabSegment(), since the click and tab handlers use those views.
 */
package com.dortemex.android.business.purchase.qpl;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.customview.widget.ViewDragHelper;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qmuiteam.qmui.widget.QMUITabSegment;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.base.toolkit.FunctionSwitchManager;
import com.dortemex.android.business.purchase.R;
import com.dortemex.android.business.purchase.eventdata.QPLEventDataV3;
import com.dortemex.android.business.purchase.purchase.PurchaseOrderListActivity;
import com.dortemex.android.business.purchase.purchase.model.QPLSubscriptModel;
import com.dortemex.android.business.purchase.qpl.adapter.EvaluationDetailAdapter;
import com.dortemex.android.business.purchase.qpl.adapter.InquiryPurchaseOwnerAdapter;
import com.dortemex.android.business.purchase.qpl.adapter.PurchaseReasonAdapter;
import com.dortemex.android.business.purchase.qpl.model.EvaluationDetailItemModel;
import com.dortemex.android.business.purchase.qpl.model.InquiryPurchaseEmployeesModel;
import com.dortemex.android.business.purchase.qpl.model.PurchaseReasonModel;
import com.dortemex.android.business.purchase.qpl.model.QPLReceiveResultModel;
import com.dortemex.android.business.purchase.qpl.model.QPLUserV3;
import com.dortemex.android.business.purchase.service.IBusinessPurchaseService;
import com.dortemex.android.business.purchase.util.QplFreightRuleHelper;
import com.dortemex.android.lib.dialog.base.BaseDialog;
import com.dortemex.android.lib.uikit.button.THButton;
import com.dortemex.android.lib.uikit.choosebutton.THCheckBoxView;
import com.dortemex.android.lib.uikit.dialog.THDialogBuilder;
import com.dortemex.android.lib.uikit.dialog.THDialogContract;
import com.dortemex.android.lib.uikit.dialog.THDialogHelper2;
import com.dortemex.android.lib.uikit.dialog.model.THDialogButtonModel;
import com.dortemex.android.lib.util.android.UiHelper;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.util.ScreenUtils2;
import com.dortemex.android.lib.widget.group.VerticalDrawerLayout;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dialog.SelectFastTimeDialog;
import com.dortemex.android.platform.dialog.THDialogHelper;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;
import com.dortemex.android.platform.util.THHttpRequestParamsExpansionHelper;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import logging.Logger2;
import com.dortemex.android.business.purchase.callback.PurchaseListCallback;
import tip.FilterPopupWindow;

/**
 * Abstract so that a subclass supplies the layout, pager and fragments; this class only finds the
 * shared header and drawer views by id and reacts to them.
 */
public abstract class BaseQPLActivity extends BaseQPLKefuActivity implements View.OnClickListener, PurchaseListCallback {
    protected THCheckBoxView selectAllCheckBox;
    public THButton qrb_pay_for_all;
    private List<PurchaseReasonModel> purchaseReasons;
    public List<Fragment> mFragments;
    public ViewPager pager;
    public TextView tv_end_time;
    public TextView tv_jump;
    public TextView tv_start_time;
    public TextView tv_title;
    public TextView tv_user;
    public ImageView back;
    public ImageView iv_close;
    public ImageView iv_end;
    public ImageView iv_more;
    public ImageView iv_search;
    public ImageView iv_start;
    public ImageView iv_user;
    public LinearLayout ll_end_time;
    public LinearLayout ll_owner;
    public LinearLayout ll_pay_for_all;
    public LinearLayout ll_qpl_kefu;
    public LinearLayout ll_qpl_purchase;
    public LinearLayout ll_start_time;
    public QMUITabSegment tabSegment;
    public VerticalDrawerLayout mDrawer;
    /**
     * Index of the selected tab, updated by the tab listener and sent with every QPLEventDataV3 so
     * that receivers know which tab the filter applies to.
     */
    public int currentIndex;
    /**
     * Chooses between purchase and inquiry behaviour: track path, click labels, owner query
     * source, badge margins and whether the pay-for-all bar follows the tab.
     */
    public boolean isPurchase;
    public View status_bar;
    protected boolean replaceInquiryEnabled = false;
    /**
     * Function-switch key queried when jumping from the purchase list to the inquiry list; its
     * boolean result picks the router path or the web page in openInquiryList.
     */
    private String switchRouterKey = "switch-replace-inquiry-router";
    // 备份用户，弹窗取消的时候需要取原始值
    List<QPLUserV3> backupUsers = new LinkedList<>();
    /**
     * Created together with techPopup and bound to mUsers, so selection flags toggled in the grid
     * change the same QPLUserV3 objects that getUsers() reads.
     */
    private InquiryPurchaseOwnerAdapter ownerAdapter;
    private FilterPopupWindow techPopup;
    //当前时间弹窗是否用于选择开始时间
    private boolean isStartTimePicked = false;
    /**
     * Owner candidates loaded by getOrderOwner; each item's isSelect flag is the live owner
     * filter, and an empty list makes the owner header reload from the server.
     */
    public List<QPLUserV3> mUsers = new ArrayList<>();
    private SelectFastTimeDialog timeDialog;
    /**
     * Filter bounds as zero-padded year-month-day strings so they compare correctly as text; empty
     * at start, and set to null by the reset button.
     */
    public String mStartTime = "";
    public String mEndTime = "";
    /**
     * Default owner id from the server; -1 means no single default, and getUsers() and
     * syncSelectedUsers() then select every owner.
     */
    public int mAccountId;
    private QMUIBottomSheet cancelReasonSheet;


    /**
     * 发起取消采购请求
     *
     * @param purchaseId      采购单 id
     * @param finishOnSuccess 取消成功后是否去 finish 页面
     * @param model           取消原因 model
     */
    private void cancelPurchase(int purchaseId, boolean finishOnSuccess, PurchaseReasonModel model) {
        // Sends the order id together with the id and name of the chosen reason; the reason model
        // comes from the list that getPurchaseReasons loaded.
        JSONObject params = new JSONObject();
        params.put("purId", purchaseId);
        params.put("dictionaryId", model.getDictionaryId());
        params.put("dictionaryName", model.getDictionaryName());
        THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() + getResources().getString(R.string.cancel_qpl_purchase)).response(new THHttpPlatFormResponse<String>() {
            @Override
            public void failed(int code, String errorMsg, String remark) {
                showToast(errorMsg);

            }

            @Override
            public void success(String response) {
                showToast("取消成功");
                // In detail mode the page closes after success; on a list it posts a type-1 event
                // with the current filters so that the list reloads without the cancelled order.
                if (finishOnSuccess) {
                    finishTransparent();
                } else {
                    EventBus.getDefault().post(new QPLEventDataV3(1, currentIndex, mStartTime, mEndTime, getUsers()));
                }
                // Refreshes the tab badges after either path, since a cancelled order changes the
                // per-tab counts.
                getPurchaseOrderCount();
            }
        }).build().postBody(params);


    }

    /**
     * Snapshots the owner selection before showing the popup, so that closing it without
     * confirming can restore the previous flags in onTechPopupDismiss.
     */
    private void showOwnerPopup() {
        // Clones are needed because the grid toggles isSelect on the objects held in mUsers;
        // copying references would let the backup change together with the live list.
        for (int i = 0; i < mUsers.size(); i++) {
            backupUsers.add((QPLUserV3) mUsers.get(i).clone());
        }
        iv_user.setBackgroundResource(R.drawable.business_purchase_icon_blue_up);
        tv_user.setTextColor(Color.parseColor("#FF1B88EE"));
        try {
            if (techPopup == null) {
                initTechPopup();
            }
            // Drops down below the owner header; any exception while building or showing the popup
            // is printed and reported to the usability tracker rather than crashing the screen.
            techPopup.showAsDropDown(ll_owner);
        } catch (Exception e) {
            e.printStackTrace();
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
            }
        }
    }

    /**
     * Lazily builds the owner popup once and keeps it in techPopup; later calls only ask the
     * adapter to redraw.
     */
    private void initTechPopup() {
        if (techPopup == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_qpl_choose_tech, null);
            techPopup = new FilterPopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            techPopup.setFocusable(true);
            techPopup.setOutsideTouchable(true);
            // Dismiss is where the unconfirmed selection is rolled back, so it covers outside
            // taps, the root-view tap and the confirm button alike.
            techPopup.setOnDismissListener(() -> onTechPopupDismiss());
            RecyclerView recyclerView = view.findViewById(R.id.rv_techs);
            // The root view fills the popup area around the grid, so tapping it dismisses the
            // popup; the reset and confirm buttons get their own handlers.
            view.findViewById(R.id.root_view).setOnClickListener(v -> onTechRootClick(v));
            view.findViewById(R.id.bt_reset).setOnClickListener(v -> onTechResetClick(v));
            view.findViewById(R.id.bt_confirm).setOnClickListener(v -> onTechConfirmClick(v));
            // The grid height is fixed at 30% of the screen height, so a long owner list scrolls
            // inside the popup instead of stretching it.
            recyclerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (ScreenUtils2.getScreenHeight(this) * 0.3)));

            recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
            recyclerView.setAdapter(ownerAdapter = new InquiryPurchaseOwnerAdapter());
            // The adapter receives the mUsers list itself, so toggles in the grid change the
            // selection flags that getUsers() reads.
            ownerAdapter.setNewData(mUsers);
        } else {
            if (ownerAdapter != null) {
                ownerAdapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * Reset action: returns the selection to the server default. With mAccountId -1 every owner is
     * selected; otherwise only the owner whose id equals mAccountId, whose name also becomes the
     * header label.
     */
    private void syncSelectedUsers() {
        for (int i = 0; i < mUsers.size(); i++) {
            if (mAccountId == -1) {
                mUsers.get(i).setIsSelect(true);
            } else {
                // Ids are strings while mAccountId is an int, so the int is turned into text
                // before comparing; for example 42 matches an owner id of "42".
                if (TextUtils.equals(mUsers.get(i).getId(), String.valueOf(mAccountId))) {
                    mUsers.get(i).setIsSelect(true);
                    tv_user.setText(mUsers.get(i).getEmployeeName());
                } else {
                    mUsers.get(i).setIsSelect(false);
                }
            }
        }
        // ownerAdapter exists here because the reset button lives inside the popup that created
        // it.
        ownerAdapter.notifyDataSetChanged();
    }

    /**
     * Loads the purchase tab badges for the current date range and selected owners, using the same
     * filter values the list events carry.
     */
    @Override
    public void getPurchaseOrderCount() {
        // Starts from the expanded common parameters, then adds the date range and the owner id
        // list returned by getUsers().
        JSONObject params = THHttpRequestParamsExpansionHelper.getExpandedParams(new JSONObject(), true);
        params.put("startDate", mStartTime);
        params.put("endDate", mEndTime);
        List<String> objectList = getUsers();
        params.put("purPersonIds", objectList);
        THHttpPlatFormRequest.builder(null, AppConfig.getShopGateWayHost() + getResources().getString(R.string.API_QPL_Get_Pur_Num)).response(new THHttpPlatFormResponse<QPLSubscriptModel>() {
            @Override
            public void failed(int code, String errorMsg, String remark) {
                Logger2.d(errorMsg);
            }

            @Override
            public void success(QPLSubscriptModel model) {
                if (model != null) {
                    // A badge is drawn for any count of zero or more, so a zero count still
                    // replaces an older badge; tabs 1, 2 and 3 get pending payment, to-deliver and
                    // to-stock counts in turn.
                    if (model.getPendingPaymentNum() >= 0) {
                        tabSegment.showSignCountView(BaseQPLActivity.this, 1, model.getPendingPaymentNum());
                    }
                    if (model.getToDeliveryNum() >= 0) {
                        tabSegment.showSignCountView(BaseQPLActivity.this, 2, model.getToDeliveryNum());
                    }
                    if (model.getToInStockNum() >= 0) {
                        tabSegment.showSignCountView(BaseQPLActivity.this, 3, model.getToInStockNum());
                    }
                }
            }
        }).build().postBody(params);
    }


    /**
     * Page path used as the page argument of every SensorBuryData click event sent from this
     * screen.
     */
    @Override
    public String getTrackUrl() {
        if (isPurchase) {
            return "/qpl/purchase/list";
        } else {
            return "/qpl/enquiry/list";
        }
    }

    /**
     * Called by the time dialog's complete button; builds the picked date, checks it against the
     * other bound, stores it and broadcasts the new range.
     */
    @SensorsDataInstrumented
    private void onTimeConfirmClick(View view) {
        if (timeDialog != null) {
            int month = timeDialog.getMonth();
            int day = timeDialog.getDay();
            // Month and day are padded to two digits, so month 3 and day 5 give "-03-05". Without
            // padding, "3" would sort after "12" in the string comparisons below.
            String date = timeDialog.getYear() + "-" + (month < 10 ? ("0" + month) : month) + "-" + (day < 10 ? ("0" + day) : day);
            // When picking the start, a date later than a non-empty end is rejected with a toast
            // and the dialog stays open; the click is still tracked before the early return.
            if (isStartTimePicked && !TextUtils.isEmpty(mEndTime) && date.compareTo(mEndTime) > 0) {
                showToast("开始时间不能大于结束时间");
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            // The mirror check for the end bound: it may not be earlier than a non-empty start. A
            // null or empty bound skips the check, so either bound can be set first.
            if (!isStartTimePicked && !TextUtils.isEmpty(mStartTime) && date.compareTo(mStartTime) < 0) {
                showToast("结束时间不能小于开始时间");
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            if (isStartTimePicked) {
                tv_start_time.setText(date);
                mStartTime = date;
                SensorBuryData.trackClickElement("sift_ok", getTrackUrl(), "开始时间确定", "");
            } else {
                tv_end_time.setText(date);
                mEndTime = date;
                SensorBuryData.trackClickElement("sift_ok", getTrackUrl(), "结束时间确定", "");
            }
            timeDialog.dismiss();
            // The dialog is dismissed before the event is posted, so onTimeDialogDismiss resets
            // the arrow; the event then carries both bounds and the current owner ids.
            EventBus.getDefault().post(new QPLEventDataV3(1, currentIndex, mStartTime, mEndTime, getUsers()));
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onTimeCancelClick(View view) {
        if (timeDialog != null) {
            timeDialog.dismiss();
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Restores the normal arrow and text color on whichever date field opened the dialog;
     * isStartTimePicked still holds the field set by the last header click.
     */
    private void onTimeDialogDismiss(DialogInterface dialog) {
        if (isStartTimePicked) {
            iv_start.setBackgroundResource(R.drawable.business_base_down_arrow);
            tv_start_time.setTextColor(Color.parseColor("#FF6E7681"));
        } else {
            iv_end.setBackgroundResource(R.drawable.business_base_down_arrow);
            tv_end_time.setTextColor(Color.parseColor("#FF6E7681"));
        }
    }

    /**
     * Clears only the bound being edited: the label returns to its placeholder and the value
     * becomes null, which the confirm checks and the event treat as no limit.
     */
    @SensorsDataInstrumented
    private void onTimeResetClick(View view) {
        if (timeDialog != null) {
            if (isStartTimePicked) {
                tv_start_time.setText("开始时间");
                mStartTime = null;
            } else {
                tv_end_time.setText("结束时间");
                mEndTime = null;
            }

            timeDialog.dismiss();
            EventBus.getDefault().post(new QPLEventDataV3(1, currentIndex, mStartTime, mEndTime, getUsers()));
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * switchOpen is the function-switch result: true routes to the enhanced web view with the
     * URL-encoded inquiry path, false opens the inquiry web page through the purchase service when
     * it is available.
     */
    private void openInquiryList(boolean switchOpen) {
        if (switchOpen) {
            RouterHelper.goActivityByRouter("exampleshop:///common/enhancedWebView?id=qpl&path=" + URLEncoder.encode("/InquiryList"));
        } else {
            IBusinessPurchaseService service = THServiceManager.get(IBusinessPurchaseService.class);
            if (service != null) {
                service.goWebActivity(this, QplFreightRuleHelper.getInstance().getH5HostV2() + "/ew/inquiry3/#/InquiryList", "", true);
            }
        }
    }

    /**
     * Static helper used by the evaluation dialog's confirm button; it closes the dialog and
     * reports the click.
     */
    @SensorsDataInstrumented
    private static void dismissDialog(QMUIDialog dialog, View view) {
        dialog.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Lazily creates the shared date dialog, anchors it to the bottom of the window and closes the
     * owner popup first, so the two filter pickers are never open together.
     */
    private void showTimeDialog() {
        try {
            if (timeDialog == null) {
                initTimeDialog();
            }
            if (timeDialog.getWindow() != null) {
                timeDialog.getWindow().setGravity(Gravity.BOTTOM);
            }
            if (techPopup != null && techPopup.isShowing()) {
                techPopup.dismiss();
            }
            // The same dialog serves both bounds; the onClick branch sets isStartTimePicked before
            // this call, and the confirm, reset and dismiss handlers read it.
            timeDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
            }
        }
    }

    /**
     * Central click handler for the header, drawer and pay-for-all button views that initBaseView
     * registers; each branch logs a purchase or inquiry variant of its label, and the click is
     * reported to the analytics SDK once at the end.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_more) {
            if (!mDrawer.isDrawerOpen()) {
                mDrawer.openDrawerView();
            }
        } else if (id == R.id.iv_cart) {
            onClickTrack("function_click", isPurchase ? "采购单列表 - 购物车" : "询价单列表 - 购物车");
            new Intent(this, InquiryPurchaseMainActivity.class);
            IBusinessPurchaseService shopService = THServiceManager.get(IBusinessPurchaseService.class);
            // Users for whom the purchase service reports a supervisor employee get a one-button
            // notice instead of the shopping cart page.
            if (shopService != null && shopService.currentIsTHEmployee()) {
                THDialogHelper.showOneButtonDialog("提示",
                        "抱歉，当前督导角色无权限使用", "我知道了", true, BaseDialog::dismiss);
            } else {
                if (shopService != null) {
                    shopService.goWebActivity(this, AppConfig.getQplMH5Host() + "/lanhu/#/ShoppingCart", "", true);
                }
            }
        } else if (id == R.id.iv_close) {
            if (mDrawer.isDrawerOpen()) {
                mDrawer.closeDrawer();
            }
        } else if (id == R.id.ll_qpl_kefu) {
            onClickTrack("function_click", isPurchase ? "采购单列表 - 直达客服" : "询价单列表 - 直达客服");
            if (mDrawer.isDrawerOpen()) {
                mDrawer.closeDrawer();
            }
            // The drawer is closed before contacting service, so it is not left open when the user
            // returns.
            contactService(0);
        } else if (id == R.id.ll_qpl_purchase) {
            if (mDrawer.isDrawerOpen()) {
                mDrawer.closeDrawer();
            }
            // The shortcut points to the other list kind: the inquiry list starts the purchase
            // list with REORDER_TO_FRONT, bringing an existing instance forward instead of
            // stacking a new one.
            if (!isPurchase) {
                onClickTrack("function_click", "询价单列表 - 直达采购单");
                Intent intent = new Intent(this, PurchaseOrderListActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                openTransparent();
            } else {
                onClickTrack("function_click", "采购单列表 - 直达询价单");
                // The target is decided asynchronously by the function switch; openInquiryList
                // runs in the callback with its result.
                FunctionSwitchManager.getInstance().queryFunctionState(switchRouterKey, (replaced) -> {
                    openInquiryList(replaced);
                });
            }
        } else if (id == R.id.ll_owner) {
            onClickTrack("function_click", isPurchase ? "采购单列表 - 技师选择" : "询价单列表 - 技师选择");
            // Without loaded owners the first tap only fetches them (and posts a list event); the
            // popup opens on a later tap once mUsers is filled.
            if (mUsers == null || mUsers.size() == 0) {
                getOrderOwner();
            } else {
                showOwnerPopup();
            }
        } else if (id == R.id.ll_start_time) {
            onClickTrack("function_click", isPurchase ? "采购单列表 - 开始时间" : "询价单列表 - 开始时间");
            // Marks which bound the shared dialog edits and highlights that field until
            // onTimeDialogDismiss restores it.
            isStartTimePicked = true;
            iv_start.setBackgroundResource(R.drawable.business_purchase_icon_blue_up);
            tv_start_time.setTextColor(Color.parseColor("#FF1B88EE"));
            showTimeDialog();

        } else if (id == R.id.ll_end_time) {
            onClickTrack("function_click", isPurchase ? "采购单列表 - 结束时间" : "询价单列表 - 结束时间");
            isStartTimePicked = false;
            iv_end.setBackgroundResource(R.drawable.business_purchase_icon_blue_up);
            tv_end_time.setTextColor(Color.parseColor("#FF1B88EE"));
            showTimeDialog();
        } else if (id == R.id.iv_search) {
            onClickTrack("function_click", isPurchase ? "采购单列表 - 搜索" : "询价单列表 - 搜索");
            Intent intent = new Intent(this, InquiryPurchaseSearchActivity.class);
            // The search screen gets isPurchase so that it searches the same list kind.
            intent.putExtra("isPurchase", isPurchase);
            startActivity(intent);
            openTransparent();
        } else if (id == R.id.back) {
            finishTransparent();
        } else if (id == R.id.qrb_pay_for_all) {
            // Type-2 event with the current tab and filters, sent by the pay-for-all button to the
            // list fragments.
            EventBus.getDefault().post(new QPLEventDataV3(2, currentIndex, mStartTime, mEndTime, getUsers()));
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Empty hook that the tab listener calls after currentIndex is updated; subclasses override it
     * to react to tab changes.
     */
    public void onTabClick(int index) {

    }

    /**
     * Finds the shared header, drawer and filter views by id and sets this activity as their click
     * listener; it must run before any click or filter method that uses these fields.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void initBaseView() {
        status_bar = findViewById(R.id.status_bar);
        tv_title = findViewById(R.id.tv_title);
        tv_jump = findViewById(R.id.tv_jump);
        ll_pay_for_all = findViewById(R.id.ll_pay_for_all);
        selectAllCheckBox = findViewById(R.id.tHCheckBoxView_all_select);
        qrb_pay_for_all = findViewById(R.id.qrb_pay_for_all);
        qrb_pay_for_all.setOnClickListener(this);

        mDrawer = findViewById(R.id.drawer);
        mDrawer.setDrawerListener(new VerticalDrawerLayout.DrawerListener() {
            @Override
            @SensorsDataInstrumented
            public void onDrawerClosed(View drawerView) {
                // The status bar turns white when the drawer closes and translucent while the
                // drawer settles, so it matches the dim overlay shown while the drawer is open.
                status_bar.setBackgroundResource(R.color.th_color_white);
                SensorsDataAutoTrackHelper.trackDrawerClosed(drawerView);
            }

            @Override
            @SensorsDataInstrumented
            public void onDrawerOpened(View drawerView) {
                SensorsDataAutoTrackHelper.trackDrawerOpened(drawerView);
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {
                if (newState == ViewDragHelper.STATE_SETTLING) {
                    status_bar.setBackgroundResource(R.color.transparent65);
                }
            }
        });
        ll_qpl_kefu = findViewById(R.id.ll_qpl_kefu);
        ll_qpl_kefu.setOnClickListener(this);
        ll_qpl_purchase = findViewById(R.id.ll_qpl_purchase);
        ll_qpl_purchase.setOnClickListener(this);
        iv_more = findViewById(R.id.iv_more);
        // The more button is hidden when AppConfig disables the more entry, but it still gets the
        // listener.
        if (!AppConfig.moreEntryEnabled) {
            iv_more.setVisibility(View.GONE);
        }
        iv_more.setOnClickListener(this);
        iv_close = findViewById(R.id.iv_close);
        iv_close.setOnClickListener(this);

        ll_owner = findViewById(R.id.ll_owner);
        ll_owner.setOnClickListener(this);
        ll_start_time = findViewById(R.id.ll_start_time);
        ll_start_time.setOnClickListener(this);
        ll_end_time = findViewById(R.id.ll_end_time);
        ll_end_time.setOnClickListener(this);
        findViewById(R.id.iv_cart).setOnClickListener(this);
        iv_search = findViewById(R.id.iv_search);
        iv_search.setOnClickListener(this);
        back = findViewById(R.id.back);
        back.setOnClickListener(this);
        tv_start_time = findViewById(R.id.tv_start_time);
        tv_end_time = findViewById(R.id.tv_end_time);
        tv_user = findViewById(R.id.tv_user);
        iv_user = findViewById(R.id.iv_user);
        iv_start = findViewById(R.id.iv_start);
        iv_end = findViewById(R.id.iv_end);

        // Returning true consumes every touch on the shortcut area, so taps on its empty space do
        // not pass to views beneath it.
        findViewById(R.id.ll_shortcut).setOnTouchListener((v, event) -> {
            return true;
        });
    }

    @SensorsDataInstrumented
    private void onTechRootClick(View view) {
        techPopup.dismiss();

        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onTechResetClick(View view) {
        syncSelectedUsers();

        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * The backup is cleared before dismissing, because dismissal restores from a non-empty backup;
     * reversing these steps would undo the user's confirmed choice.
     */
    @SensorsDataInstrumented
    private void onTechConfirmClick(View view) {
        backupUsers.clear();
        techPopup.dismiss();
        EventBus.getDefault().post(new QPLEventDataV3(1, currentIndex, mStartTime, mEndTime, getUsers()));

        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Runs on every dismissal. A non-empty backup means the popup closed without confirm, so the
     * cloned snapshot replaces the selection.
     */
    private void onTechPopupDismiss() {
        // 未确认就关闭时，用备份恢复原来的选择
        if (backupUsers.size() != 0) {
            // mUsers is cleared and refilled instead of reassigned, so the adapter and other
            // holders of this list see the restored flags.
            mUsers.clear();
            for (int i = 0; i < backupUsers.size(); i++) {
                mUsers.add((QPLUserV3) backupUsers.get(i).clone());
            }
            backupUsers.clear();
            ownerAdapter.setNewData(mUsers);
            // Called for its side effect of updating the owner label from the restored flags; its
            // returned list is not used.
            getUsers();
        }
        iv_user.setBackgroundResource(R.drawable.business_base_down_arrow);
        tv_user.setTextColor(Color.parseColor("#FF6E7681"));
    }

    public void initTabSegment() {
        initTabSegment(true, true);
    }

    /**
     * fixed makes the indicator as wide as the tab text; mode picks fixed tabs when true and
     * scrollable tabs when false. The pager is linked before the listener is added.
     */
    public void initTabSegment(boolean fixed, boolean mode) {
        tabSegment.setupWithViewPager(pager, false);
        tabSegment.setHasIndicator(true);
        tabSegment.setIndicatorWidthAdjustContent(fixed); //指示器的宽度是否随着Item文字长度变化
        if (mode) {
            tabSegment.setMode(QMUITabSegment.MODE_FIXED);
        } else {
            tabSegment.setMode(QMUITabSegment.MODE_SCROLLABLE);
        }
        tabSegment.addOnTabSelectedListener(new QMUITabSegment.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int index) {
                // currentIndex is updated before onTabClick, so overrides and later events see the
                // new tab.
                currentIndex = index;
                onTabClick(index);
                if (isPurchase) {
                    // On purchase lists the pay-for-all bar shows only on tab 1, the same tab that
                    // getPurchaseOrderCount badges with the pending-payment count.
                    ll_pay_for_all.setVisibility(index == 1 ? View.VISIBLE : View.GONE);
                }

            }

            @Override
            public void onTabUnselected(int index) {

            }

            @Override
            public void onTabReselected(int index) {

            }

            @Override
            public void onDoubleTap(int index) {

            }
        });
    }

    /**
     * Adds a titled tab with normal and selected text colors; it does nothing while tabSegment is
     * null, so subclasses must assign it first.
     */
    public void addTab(String title) {
        if (tabSegment != null) {
            QMUITabSegment.Tab tab = new QMUITabSegment.Tab(title);
            tab.setTextColor(getResources().getColor(R.color.text_label_color), getResources().getColor(R.color.th_lanhu_head_colors));

            // Badge offset: purchase tabs keep 0 horizontal and -8dp vertical, inquiry tabs shift
            // the badge 8dp left as well.
            tab.setSignCountMargin(isPurchase ? 0 : -DensityUtils2.dip2px(8), -DensityUtils2.dip2px(8));
            tabSegment.addTab(tab);
        }

    }

    /**
     * Cancels an inquiry using the expanded common parameters; isDetail closes the page on
     * success, otherwise the list is refreshed, and the inquiry badge is reloaded in both cases.
     */
    @Override
    public void cancelInquiryOrder(String enquiryOrderId, boolean isDetail) {
        JSONObject params = new JSONObject();
        params.put("enquiryId", enquiryOrderId);

        THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() + getResources().getString(R.string.API_QPL_Cancel_Inquiry)).response(new THHttpPlatFormResponse<String>() {
            @Override
            public void failed(int code, String errorMsg, String remark) {
                showToast(errorMsg);
            }

            @Override
            public void success(String response) {
                showToast("取消成功");
                if (isDetail) {
                    finishTransparent();
                } else {
                    EventBus.getDefault().post(new QPLEventDataV3(1, currentIndex, mStartTime, mEndTime, getUsers()));
                }
                getInquiryOrderCount();
            }
        }).build().postBody(THHttpRequestParamsExpansionHelper.getExpandedParams(params, true));
    }

    /***
     * 获取询价单待报价数量角标
     */
    @Override
    public void getInquiryOrderCount() {
        JSONObject postData = new JSONObject();
        postData.put("startTime", mStartTime);
        postData.put("endTime", mEndTime);
        postData.put("shopOperatorIdList", getUsers());
        THHttpPlatFormRequest.builder(null, AppConfig.getShopGateWayHost() + getResources().getString(R.string.API_QPL_Get_Inquiry_Num)).response(new THHttpPlatFormResponse<QPLSubscriptModel>() {
            @Override
            public void success(QPLSubscriptModel response) {
                if (response != null) {
                    // Unlike the purchase badges, this one is updated only for a positive count; a
                    // zero result leaves the existing badge as it is, and failures are silent.
                    if (response.getPendingQuoteNum() > 0) {
                        tabSegment.showSignCountView(BaseQPLActivity.this, 1, response.getPendingQuoteNum());
                    }
                }
            }

            @Override
            public void failed(int code, String errorMsg, String remark) {

            }
        }).build().postBody(postData);
    }

    /***
     * 复制
     */
    public void copy(String data) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
        try {
            //获取剪贴板管理器：
            ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            // 创建普通字符型ClipData
            ClipData mClipData = ClipData.newPlainText("Label", data);
            // 将ClipData内容放到系统剪贴板里。

            if (cm != null) {
                cm.setPrimaryClip(mClipData);
            }
            // The success toast is shown even when the clipboard service is null; only a
            // NullPointerException is caught, printed and reported to the usability tracker.
            showToast("复制单号成功");
        } catch (NullPointerException e) {
            e.printStackTrace();
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
            }
        }
    }

    /***
     * 查询技师
     */
    public void getOrderOwner() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("sourceType", isPurchase ? "purchase" : "enquiryOrder");
        THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() + getResources().getString(R.string.API_QPL_Get_Emplyee_Info_List)).response(new THHttpPlatFormResponse<InquiryPurchaseEmployeesModel>() {
            @Override
            public void failed(int code, String errorMsg, String remark) {
                showToast(errorMsg);
            }

            @Override
            public void success(InquiryPurchaseEmployeesModel response) {
                List<QPLUserV3> itemList = null;
                if (response != null) {
                    itemList = response.getEmployeesList();
                    mAccountId = response.getDefaultValue();
                }
                if (itemList != null && itemList.size() > 0) {
                    // The server list replaces mUsers, and only the owner matching a default other
                    // than -1 is marked and shown in the label.
                    mUsers = itemList;
                    for (int i = 0; i < mUsers.size(); i++) {
                        if (TextUtils.equals(mUsers.get(i).getId(), String.valueOf(mAccountId)) && mAccountId != -1) {
                            mUsers.get(i).setIsSelect(true);
                            tv_user.setText(mUsers.get(i).getEmployeeName());
                            break;
                        }
                    }
                    // The posted event calls getUsers(), which fills in the selection: with no
                    // default matched it selects everyone and shows the all label.
                    EventBus.getDefault().post(new QPLEventDataV3(1, currentIndex, mStartTime, mEndTime, getUsers()));
                }

            }
        }).build().get(map);
    }

    /**
     * 刷新列表，没有技师数据时先查询技师
     */
    @Override
    public void getOwnerList() {
        if (mUsers != null && mUsers.size() > 0) {
            // 只发送刷新命令
            EventBus.getDefault().post(new QPLEventDataV3(1, currentIndex, mStartTime, mEndTime, getUsers()));
        } else {
            getOrderOwner();
        }
    }


    /**
     * 获取选择的id
     */
    public List<String> getUsers() {
        List mSelectIds = new ArrayList<String>();
        for (int i = 0; i < mUsers.size(); i++) {
            // Owners with an empty id are skipped in the first pass, so they never count toward
            // the single- or multi-selection label.
            if (mUsers.get(i).isSelect() && !TextUtils.isEmpty(mUsers.get(i).getId()))
                mSelectIds.add(mUsers.get(i).getId());
        }
        // If mAccountId is not -1 and no owner has that id, the result stays empty and the label
        // is unchanged.
        if (mSelectIds.size() == 0) {
            if (mAccountId != -1) {
                for (int i = 0; i < mUsers.size(); i++) {
                    if (TextUtils.equals(mUsers.get(i).getId(), String.valueOf(mAccountId))) {
                        mUsers.get(i).setIsSelect(true);
                        tv_user.setText(mUsers.get(i).getEmployeeName());
                        mSelectIds.add(String.valueOf(mAccountId));
                        break;
                    }
                }
            } else {
                tv_user.setText("全部");
                for (int i = 0; i < mUsers.size(); i++) {
                    mUsers.get(i).setIsSelect(true);
                    mSelectIds.add(String.valueOf(mUsers.get(i).getId()));
                }
            }
        } else if (mSelectIds.size() == 1) {
            for (int i = 0; i < mUsers.size(); i++) {
                if (mUsers.get(i).isSelect()) {
                    tv_user.setText(mUsers.get(i).getEmployeeName());
                    break;
                }
            }
        } else {
            for (int i = 0; i < mUsers.size(); i++) {
                if (mUsers.get(i).isSelect()) {
                    if ("全部".equals(mUsers.get(i).getEmployeeName())) {
                        tv_user.setText(mUsers.get(i).getEmployeeName());
                    } else {
                        tv_user.setText(mUsers.get(i).getEmployeeName() + "...");
                    }
                    break;
                }
            }
        }
        return mSelectIds;
    }

    /**
     * Opens the logistics web page for one order; isSubscriptFinish becomes the isReceived query
     * flag, and the page title comes from a string resource.
     */
    @Override
    public void goLogisticsDetail(String orderNo, boolean isSubscriptFinish) {
        String url = "/h5/lanhu/#/order-logistics?isReceived=" + isSubscriptFinish + "&orderNo=" + orderNo;
        IBusinessPurchaseService shopService = THServiceManager.get(IBusinessPurchaseService.class);
        if (shopService != null) {
            shopService.goWebActivity(this, getH5Host() + url, getString(R.string.qpl_delivery_info), true);
        }
    }

    /**
     * 支付一个采购单
     *
     * @param purId 采购单号
     */
    @Override
    public void goPay(String purId) {
        ArrayList<String> poNoList = new ArrayList<>();
        poNoList.add(purId);
        QPLPay(poNoList);
    }

    public void goPay(ArrayList<String> poNoList) {
        QPLPay(poNoList);
    }

    @Override
    public void payForAll(ArrayList<String> purchaseOrderNoList) {
        if (purchaseOrderNoList == null || purchaseOrderNoList.size() == 0) {
            showToast("请至少选择一个采购单");
            return;
        }
        QPLPay(purchaseOrderNoList);
    }


    /**
     * 查询采购订单对应的评价详情
     *
     * @param orderNo 采购订单号
     */
    @Override
    public void getEvaluationDetail(String orderNo) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("orderNo", orderNo);
        THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() + getResources().getString(R.string.API_QPL_Comment_Detail)).response(new THHttpPlatFormResponse<List<EvaluationDetailItemModel>>() {
            @Override
            public void failed(int code, String errorMsg, String remark) {
                showToast(errorMsg);
            }

            @Override
            public void success(List<EvaluationDetailItemModel> response) {
                if (response != null && response.size() > 0) {
                    showEvaluationDialog(response);
                }
            }
        }).build().get(map);
    }

    /**
     * Cancelling a purchase first loads the allowed reasons; the request is sent only after a
     * reason is chosen in showCancelReasonSheet.
     */
    @Override
    public void cancelPurchaseOrder(int purId, boolean isDetail) {
        getPurchaseReasons(purId, isDetail);
    }

    /**
     * 查询取消采购原因列表
     *
     * @param purId 采购单 id
     */
    public void getPurchaseReasons(int purId, boolean isDetail) {
        String purReasonListUrl = AppConfig.getShopGateWayHost() + getResources().getString(R.string.cancel_qpl_purchase_reason_list);
        THHttpPlatFormRequest.builder(this, purReasonListUrl + "?purId=" + purId).response(new THHttpPlatFormResponse<List<PurchaseReasonModel>>() {
            @Override
            public void failed(int code, String errorMsg, String remark) {
                showToast(errorMsg);
            }

            @Override
            public void success(List<PurchaseReasonModel> response) {
                // The reasons are stored in a field because the sheet's confirm button later picks
                // the chosen one by adapter index.
                purchaseReasons = response;
                showCancelReasonSheet(purId, isDetail);
            }
        }).build().get();
    }

    /**
     * 展示取消原因列表
     *
     * @param purId    采购单 id
     * @param isDetail 取消成功后是否去 finish 页面
     */
    private void showCancelReasonSheet(int purId, boolean isDetail) {
        // A new sheet is built on every call and kept in cancelReasonSheet, so that the button
        // handlers can dismiss it.
        cancelReasonSheet = new QMUIBottomSheet(this);
        View view = getLayoutInflater().inflate(R.layout.business_purchase_layout_tire_order_select_gift, null);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        TextView tv_title = view.findViewById(R.id.tv_title);
        tv_title.setText("请选择取消的原因");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        PurchaseReasonAdapter adapter = new PurchaseReasonAdapter();
        // A tap marks that row as the current choice and redraws, so only one reason appears
        // selected.
        adapter.setOnItemClickListener((baseQuickAdapter, view1, i) -> {
            adapter.setCurrentIndex(i);
            adapter.notifyDataSetChanged();
        });
        recyclerView.setAdapter(adapter);
        adapter.setNewData(purchaseReasons);
        QMUIRoundButton q_rb_confirm = view.findViewById(R.id.qrb_confirm);
        q_rb_confirm.setText("确定");
        q_rb_confirm.setOnClickListener(v -> {
            // Confirm does nothing until a row is picked (index -1); the index maps straight into
            // purchaseReasons, the list the adapter was given.
            if (adapter.getCurrentIndex() != -1) {
                cancelPurchase(purId, isDetail, purchaseReasons.get(adapter.getCurrentIndex()));
                cancelReasonSheet.dismiss();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        view.findViewById(R.id.iv_cancel).setOnClickListener(v -> {
            cancelReasonSheet.dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        cancelReasonSheet.addContentView(view);
        cancelReasonSheet.show();
    }

    /**
     * Posts a type-10 event with the current filters, then opens the product chooser with the
     * order number, type, purchase id and supplier name.
     */
    @Override
    public void partialReceive(String orderNo, int purId, String orderType, String orderName) {
        EventBus.getDefault().post(new QPLEventDataV3(10, currentIndex, mStartTime, mEndTime, getUsers()));
        Intent intent = new Intent(BaseQPLActivity.this, QPLChooseProductActivity.class);
        intent.putExtra("IsFromFragment", true);
        intent.putExtra("OrderType", orderType);
        intent.putExtra("OrderNo", orderNo);
        intent.putExtra("purchaseId", purId);
        intent.putExtra("supplier", orderName);
        startActivity(intent);
        UiHelper.alphaOpenTransparent(this);
    }

    /**
     * Asks for confirmation first, because confirming completes stock-in automatically; only the
     * confirm button sends the request.
     */
    @Override
    public void wholeReceive(String orderNo, int purId, String orderName, String sendNo) {
        THDialogHelper2.showTHDialog(this, false, true, "整单收货确认", "确认后，会自动完成入库，请谨慎操作", "再想想", new THDialogBuilder.DialogButtonClickListener() {
            @Override
            public void OnDialogButtonClick(THDialogContract iThDialog, THDialogButtonModel tDialogButtonModel) {
                iThDialog.dismiss();
            }
        }, "确认收货", new THDialogBuilder.DialogButtonClickListener() {
            @Override
            public void OnDialogButtonClick(THDialogContract iThDialog, THDialogButtonModel tDialogButtonModel) {
                wholeReceiveRequest(orderNo, purId, orderName, sendNo);
                iThDialog.dismiss();
            }
        });
    }

    public void wholeReceiveRequest(String orderNo, int purId, String orderName, String sendNo) {
        JSONObject paramsJson = new JSONObject();
        paramsJson.put("qplOrderNo", orderNo);

        IBusinessPurchaseService shopService = THServiceManager.get(IBusinessPurchaseService.class);
        if (shopService != null) {
            // shopId is added only when the purchase service is available; otherwise the body
            // holds only the order number.
            paramsJson.put("shopId", shopService.getShopId());
        }
        THHttpPlatFormRequest.builder(this, getApi(AppConfig.getShopGateWayHost(), R.string.qpl_pur_receipted)).response(new THHttpPlatFormResponse<QPLReceiveResultModel>() {
            @Override
            public void failed(int code, String errorMsg, String remark) {
                // Code 10002 shows the server message in a modal alert and refreshes the list; any
                // other failure is a plain toast with no refresh.
                if (code == 10002) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(BaseQPLActivity.this);
                    builder.setTitle("提示").setMessage(errorMsg)
                            .setPositiveButton("我知道了", (dialog, which) -> {
                                dialog.dismiss();
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            })
                            .show();
                    EventBus.getDefault().post(new QPLEventDataV3(1, currentIndex, mStartTime, mEndTime, getUsers()));
                } else {
                    showToast(errorMsg);
                }
            }

            @Override
            public void success(QPLReceiveResultModel response) {
                // On success the result screen gets the response model and the order details, and
                // the list is refreshed after the screen is started.
                Intent intent = new Intent(BaseQPLActivity.this, QPLReceptionResultActivity.class);
                intent.putExtra("model", response);
                intent.putExtra("receiptedFinish", true);
                intent.putExtra("supplier", orderName);
                intent.putExtra("traderId", sendNo);
                intent.putExtra("purchaseId", purId);
                BaseQPLActivity.this.startActivity(intent);

                EventBus.getDefault().post(new QPLEventDataV3(1, currentIndex, mStartTime, mEndTime, getUsers()));
            }
        }).build().postBody(paramsJson);
    }

    /**
     * 弹出每个评价详情列表
     *
     * @param list 评价详情列表
     */
    private void showEvaluationDialog(List<EvaluationDetailItemModel> list) {
        // Builds a custom dialog from the evaluation layout; the list view and confirm button are
        // found inside the created dialog.
        final QMUIDialog dialog = new QMUIDialog.CustomDialogBuilder(this).setLayout(R.layout.dialog_qpl_evaluation_detail).create();
        RecyclerView recyclerView = dialog.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        BaseQuickAdapter<EvaluationDetailItemModel, BaseViewHolder> adapter = new EvaluationDetailAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setNewData(list);
        dialog.findViewById(R.id.qrb_confirm).setOnClickListener(v -> dismissDialog(dialog, v));
        // Touching outside also closes it, besides the confirm button.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Lets a list fragment show or hide the pay-for-all bar directly, in addition to the
     * tab-driven rule in initTabSegment.
     */
    @Override
    public void showPayForAllBt(boolean isShow) {
        ll_pay_for_all.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Builds the shared date dialog and links its complete, cancel, dismiss and reset callbacks to
     * this activity's handlers. Errors during construction are reported, not thrown.
     */
    public void initTimeDialog() {
        try {
            timeDialog = new SelectFastTimeDialog(BaseQPLActivity.this, R.style.AlertDialogStyle);
            timeDialog.initDefaultListener();
            timeDialog.initTime();
        } catch (Exception e) {
            e.printStackTrace();
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
            }
        }

        // Listeners are attached whenever the dialog object exists, even if a later init step
        // threw; only a failed construction skips them and logs the failure.
        if (timeDialog != null) {
            timeDialog.setOncompleteListener(v -> {
                onTimeConfirmClick(v);
            });
            // The cast picks the View.OnClickListener overload of setOnCancelListener, since the
            // lambda alone would not say which one to use.
            timeDialog.setOnCancelListener((View.OnClickListener) v -> {
                onTimeCancelClick(v);
            });
            timeDialog.setOnDismissListener(dialog -> {
                onTimeDialogDismiss(dialog);
            });
            timeDialog.setOnResetListener(v -> {
                onTimeResetClick(v);
            });
        } else {
            Logger2.i("time", "创建失败");
        }


    }
}
