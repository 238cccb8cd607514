/*
 * Shows tire orders as a tabbed ViewPager of list fragments. An optional storage tab, switched on
 * by a MmkvStore flag read in onCreate, shifts the index of every later tab. A side drawer edits
 * pending filter values (a store type and four dates) held in fields, and only the confirm button
 * copies them into filterMap. Fragments can read that map through getMap, and rewriting it forces
 * the lists to reload. Launch extras choose the starting tab and may pre-seed the map, and an
 * "orderChanged" broadcast moves the pager to a related tab and refreshes the lists an order can
 * move into.
 */
package com.dortemex.android.business.order.list.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.order.R;
import com.dortemex.android.business.order.model.ScreenModel;
import com.dortemex.android.business.order.scan.TireOrderScanActivity;
import com.dortemex.android.business.order.utils.OrderStatusUtils;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.util.MmkvStore;
import com.dortemex.android.lib.widget.PagerSlidingTabStrip;
import com.dortemex.android.platform.dialog.SelectFastTimeDialog;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;
import com.dortemex.android.platform.tool.adapter.CustomFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import logging.Logger2;

@Route(path = "/order/orderlist")
public class TireOrderListActivityV2 extends TuhuShopBaseActivity implements View.OnClickListener {

    /**
     * Page path sent with every click-tracking event from this screen.
     */
    private static final String ORDER_LIST_PATH = "/orderlist";

    private RelativeLayout searchLayout;
    private ImageView backButton;
    private ImageView scanButton;
    private View statusBarView;
    private TextView filterText;// 右上筛选 文字
    private LinearLayout filterLayout; // 筛选抽屉布局
    private DrawerLayout drawerLayout;
    private LinearLayout filterPanel; // 含筛选图标的整个控件 背景
    private SelectFastTimeDialog timeDialog;

    private QMUIRoundButton allOrderButton;        // 全部订单-筛选
    private QMUIRoundButton storeOrderButton;      // 门店-筛选
    private QMUIRoundButton createStartButton;     // 下单开始时间-筛选
    private QMUIRoundButton createEndButton;       // 下单结束时间-筛选
    private QMUIRoundButton installStartButton;    // 施工开始时间-筛选
    private QMUIRoundButton installEndButton;      // 施工结束时间-筛选
    private QMUIRoundButton confirmButton;         // 确认-筛选
    private QMUIRoundButton resetButton;           // 重置-筛选

    private ViewPager viewPager;
    private CustomFragmentPagerAdapter pagerAdapter;
    /**
     * Tab index shown first. onCreate sets it from the "id" extra or from screenParams, and it
     * must be set before initView, which applies it.
     */
    private int startItem;      // 开始的 item

    /**
     * Each list fragment is created once in initView and held here, so the receiver and
     * applyFilter can refresh tabs directly by reference.
     */
    private TireOrderPlainListFragment allOrdersFragment;                  // 全部订单-不带标签
    private TireOrderFlaggedBundleListFragment pendingOrdersFragment;      // 待上门-带标签-捆绑
    private TireOrderFlaggedListFragment shippedOrdersFragment;            // 待发货/已发货(轮胎共用)——带标签
    private TireOrderFromListFragment completedOrdersFragment;             // 已支付/已完成(轮胎共用)——带来源
    /**
     * Null unless hasStorageOrderList is true; every use of it sits inside a check of that flag.
     */
    private TireOrderSecondaryListFragment storageOrdersFragment;          // 寄存中
    private TireOrderBundleListFragment cancelledOrdersFragment;           // 已取消-捆绑
    private UnCheckedOrderListFragment refundOrdersFragment;               // 退款单
    private TireOrderSimpleListFragment closedOrdersFragment;              // 已关闭-不带标签、不带来源

    /**
     * Pending store choice in the drawer, "store" or "all", copied into filterMap only by
     * applyFilter. Any other value, including null, greys out both store buttons.
     */
    private String storeType; // 标识门店/所有
    /**
     * These four fields hold the drawer's pending dates as zero-padded year-month-day strings, or
     * null when unset. They are overwritten from filterMap each time the drawer opens.
     */
    public String mCreateStartTime; // 开始时间
    public String mCreateEndTime; // 结束时间
    public String mInstallStartTime; // 开始时间
    public String mInstallEndTime; // 结束时间
    /**
     * Read once in onCreate. It fixes the tab count at 8 with the storage tab or 7 without, and
     * with it the meaning of every tab index in this class.
     */
    private boolean hasStorageOrderList;//true：显示寄存中  false：不显示寄存中

    /**
     * 1 is create start, 2 create end, 3 install start and 4 install end. onClick sets it just
     * before opening the dialog, and onTimePicked reads it to pick which field the date fills.
     */
    private int timePickerType; // 选择不同的开始、结束日期
    /**
     * Applied filters, keyed StoreType, CreateOrderStartDate, CreateOrderEndDate, InstallStartDate
     * and InstallEndDate; values may be null. An empty map means no filter has been applied.
     */
    private Map<String, String> filterMap = new HashMap<>();
    /**
     * Optional JSON launch parameter, parsed into ScreenModel in onCreate; it is empty or null for
     * plain launches.
     */
    @Autowired(name = "params")
    String screenParams;


    /**
     * 监听订单状态变更广播
     */
    private BroadcastReceiver orderChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The analytics hook runs for every broadcast, before the action is checked.
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            // Only "orderChanged" is handled; onCreate registers the receiver for this single
            // action.
            if ("orderChanged".equals(intent.getAction())) {
                Logger2.e("TireOrderListActivityV2", "收到订单状态改变的广播，重新加载列表");
                // Tab index the sender was working on. The -1 default means no specific tab, so no
                // switch case runs and only the adapter is notified below.
                int currentItem = intent.getIntExtra("currentItem", -1);// 当前操作需要刷新的 fragment
                // 带寄存中
                if (hasStorageOrderList) {
                    // The bounds match the eight tabs of the storage layout. Example: currentItem
                    // 4 is the storage tab here, so the pager moves to tab 5 (cancelled) and the
                    // shipped, completed and storage lists reload.
                    if (currentItem > -1 && currentItem < 8) {
                        try {
                            // Each case moves the pager to a related tab and refreshes the lists
                            // an order from the operated tab can appear in.
                            switch (currentItem) {
                                case 0// 全部订单
                                        :
                                    viewPager.setCurrentItem(1);
                                    pendingOrdersFragment.refresh();
                                    shippedOrdersFragment.refresh();
                                    break;
                                case 1// 待上门
                                        :
                                    viewPager.setCurrentItem(2); // 跳转到待发货，需要刷新 待发货，已取消，寄存3个列表
                                    shippedOrdersFragment.refresh();
                                    cancelledOrdersFragment.refresh();
                                    storageOrdersFragment.refresh();
                                    break;
                                case 2// 待发货
                                        :
                                    viewPager.setCurrentItem(3); // 需要刷新 待发货，已完成，寄存3个列表
                                    shippedOrdersFragment.refresh();
                                    completedOrdersFragment.refresh();
                                    storageOrdersFragment.refresh();
                                    break;
                                case 3// 待完成/已完成
                                        :
                                    viewPager.setCurrentItem(4); // 需要刷新 待发货，已完成，寄存，已取消，退款单
                                    shippedOrdersFragment.refresh();
                                    completedOrdersFragment.refresh();
                                    storageOrdersFragment.refresh();
                                    cancelledOrdersFragment.refresh();
                                    refundOrdersFragment.refresh();
                                    break;
                                case 4// 寄存中
                                        :
                                    viewPager.setCurrentItem(5);
                                    shippedOrdersFragment.refresh();
                                    completedOrdersFragment.refresh();
                                    storageOrdersFragment.refresh();
                                    break;
                                case 5 // 已取消
                                        :
                                    viewPager.setCurrentItem(6); // 需要刷新 退款单
                                    refundOrdersFragment.refresh();
                                    break;
                                case 6 // 退款
                                        :
                                    viewPager.setCurrentItem(0);
                                    allOrdersFragment.refresh(); // 需要刷新 全部订单
                                    break;
                                case 7 // 已关闭
                                        :
                                    viewPager.setCurrentItem(0);
                                    allOrdersFragment.refresh(); // 需要刷新 已关闭 和 全部订单
                                    closedOrdersFragment.refresh();
                                    break;
                                default:
                                    break;
                            }
                        } catch (Exception e) {
                            // Exceptions are printed and reported to the usability tracker when
                            // that service is registered, so a failed refresh does not propagate
                            // out of onReceive.
                            e.printStackTrace();
                            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
                            }
                        }

                    }
                } else {// 不带寄存中
                    // Without storage there are seven tabs, so from 4 on each index names the tab
                    // one place later than in the branch above. For example, 4 is cancelled here,
                    // not storage.
                    if (currentItem > -1 && currentItem < 7) {
                        try {
                            switch (currentItem) {
                                case 0// 全部订单
                                        :
                                    viewPager.setCurrentItem(1);
                                    pendingOrdersFragment.refresh();
                                    shippedOrdersFragment.refresh();
                                    break;
                                case 1// 待上门
                                        :
                                    viewPager.setCurrentItem(2); // 跳转到待发货，需要刷新 待发货，已取消两个列表
                                    shippedOrdersFragment.refresh();
                                    cancelledOrdersFragment.refresh();
                                    break;
                                case 2// 待发货
                                        :
                                    viewPager.setCurrentItem(3); // 待发货，已完成两个列表
                                    shippedOrdersFragment.refresh();
                                    completedOrdersFragment.refresh();
                                    break;
                                case 3// 待完成/已完成
                                        :
                                    viewPager.setCurrentItem(4); // 待发货，已完成，已取消，退款单
                                    shippedOrdersFragment.refresh();
                                    completedOrdersFragment.refresh();
                                    cancelledOrdersFragment.refresh();
                                    refundOrdersFragment.refresh();
                                    break;
                                // Same handling as case 5 of the storage branch; only the index
                                // differs.
                                case 4 // 已取消
                                        :
                                    viewPager.setCurrentItem(5); // 需要刷新 退款单
                                    refundOrdersFragment.refresh();
                                    break;
                                case 5 // 退款
                                        :
                                    viewPager.setCurrentItem(0);
                                    allOrdersFragment.refresh(); // 需要刷新 全部订单
                                    break;
                                case 6 // 已关闭
                                        :
                                    viewPager.setCurrentItem(0);
                                    allOrdersFragment.refresh(); // 需要刷新 已关闭 和 全部订单
                                    closedOrdersFragment.refresh();
                                    break;
                                default:
                                    break;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
                            }
                        }


                    }
                }
                // Runs for every orderChanged broadcast, even when currentItem was out of range
                // and no tab changed.
                pagerAdapter.notifyDataSetChanged();
            }
        }
    };

    // 刷新筛选tab的状态
    private void refreshFilterViews() {
        // Both backgrounds are cast to QMUIRoundButtonDrawable, so the layout must give these
        // buttons that drawable or the cast throws.
        QMUIRoundButtonDrawable storeButtonBg = (QMUIRoundButtonDrawable) storeOrderButton.getBackground();
        QMUIRoundButtonDrawable allOrderButtonBg = (QMUIRoundButtonDrawable) allOrderButton.getBackground();
        // The selected button gets the light blue fill with head-colour stroke and text. The other
        // gets a grey fill, a matching grey stroke and the non-editable text colour.
        if (TextUtils.equals("store", storeType)) {
            storeButtonBg.setBgData(getResources().getColorStateList(R.color.color_EEF7FF));
            storeButtonBg.setStrokeData(DensityUtils2.dip2px(1.0F), getResources().getColorStateList(R.color.th_lanhu_head_colors));
            storeOrderButton.setTextColor(getResources().getColorStateList(R.color.th_lanhu_head_colors));

            allOrderButtonBg.setBgData(getResources().getColorStateList(R.color.color_F7F7F7));
            allOrderButtonBg.setStrokeData(DensityUtils2.dip2px(1.0F), getResources().getColorStateList(R.color.color_F7F7F7));
            allOrderButton.setTextColor(getResources().getColorStateList(R.color.text_non_editable_color));
        } else if (TextUtils.equals("all", storeType)) {
            allOrderButtonBg.setBgData(getResources().getColorStateList(R.color.color_EEF7FF));
            allOrderButtonBg.setStrokeData(DensityUtils2.dip2px(1.0F), getResources().getColorStateList(R.color.th_lanhu_head_colors));
            allOrderButton.setTextColor(getResources().getColorStateList(R.color.th_lanhu_head_colors));

            storeButtonBg.setBgData(getResources().getColorStateList(R.color.color_F7F7F7));
            storeButtonBg.setStrokeData(DensityUtils2.dip2px(1.0F), getResources().getColorStateList(R.color.color_F7F7F7));
            storeOrderButton.setTextColor(getResources().getColorStateList(R.color.text_non_editable_color));
        } else {// 既不是门店也不是全部
            storeButtonBg.setBgData(getResources().getColorStateList(R.color.color_F7F7F7));
            storeButtonBg.setStrokeData(DensityUtils2.dip2px(1.0F), getResources().getColorStateList(R.color.color_F7F7F7));
            allOrderButtonBg.setBgData(getResources().getColorStateList(R.color.color_F7F7F7));
            allOrderButtonBg.setStrokeData(DensityUtils2.dip2px(1.0F), getResources().getColorStateList(R.color.color_F7F7F7));
            allOrderButton.setTextColor(getResources().getColorStateList(R.color.text_non_editable_color));
            storeOrderButton.setTextColor(getResources().getColorStateList(R.color.text_non_editable_color));
        }
        // 刷新筛选 右上样式
        if (filterMap.size() > 0) {
            filterText.setTextColor(ContextCompat.getColor(this, R.color.text_home_num_color));
            Drawable sxImage = ContextCompat.getDrawable(this, R.drawable.icon_shaixuan_red);
            filterText.setCompoundDrawablesWithIntrinsicBounds(null, null, sxImage, null);
        } else {
            filterText.setTextColor(ContextCompat.getColor(this, R.color.text_label_color));
            Drawable sxImage = ContextCompat.getDrawable(this, R.drawable.business_order_icon_shaixuan_gray);
            filterText.setCompoundDrawablesWithIntrinsicBounds(null, null, sxImage, null);
        }

        // Shows the pending dates; a null time leaves its button with empty text, as after a
        // reset.
        createStartButton.setText(mCreateStartTime);
        createEndButton.setText(mCreateEndTime);
        installStartButton.setText(mInstallStartTime);
        installEndButton.setText(mInstallEndTime);
    }

    /**
     * Compares the drawer's pending values with filterMap, and only when they differ rewrites the
     * map and reloads lists.
     */
    private void applyFilter() {
        // 检测条件
        boolean contains = filterMap.containsKey("StoreType");
        boolean strType = false;
        if (contains) {
            // TextUtils.equals treats two nulls as equal, so an unset pending date matches a key
            // stored with a null value.
            strType = TextUtils.equals(filterMap.get("StoreType"), storeType);
        }
        boolean hasCreateStartTime = filterMap.containsKey("CreateOrderStartDate");
        boolean startTime = false;
        if (hasCreateStartTime) {
            startTime = TextUtils.equals(filterMap.get("CreateOrderStartDate"), mCreateStartTime);
        }
        boolean hasCreateEndTime = filterMap.containsKey("CreateOrderEndDate");
        boolean endTime = false;
        if (hasCreateEndTime) {
            endTime = TextUtils.equals(filterMap.get("CreateOrderEndDate"), mCreateEndTime);
        }

        boolean hasInstallStartTime = filterMap.containsKey("InstallStartDate");
        boolean installStart = false;
        if (hasInstallStartTime) {
            installStart = TextUtils.equals(filterMap.get("InstallStartDate"), mInstallStartTime);
        }
        boolean hasInstallEndTime = filterMap.containsKey("InstallEndDate");
        boolean installEnd = false;
        if (hasInstallEndTime) {
            installEnd = TextUtils.equals(filterMap.get("InstallEndDate"), mInstallEndTime);
        }
        // Every key must be present and match for the lists to keep their current data. Example: a
        // reset clears the map, so containsKey is false and the next confirm always takes the
        // rewrite path, even if the values are unchanged.
        if (contains && strType && hasCreateStartTime && startTime && hasCreateEndTime && endTime && hasInstallStartTime && installStart && hasInstallEndTime && installEnd) {

        } else {
            // The map is cleared before the five keys are written, with nulls stored for unset
            // dates, so it never keeps keys from an older filter.
            filterMap.clear();
            filterMap.put("StoreType", storeType);
            filterMap.put("CreateOrderStartDate", mCreateStartTime);
            filterMap.put("CreateOrderEndDate", mCreateEndTime);
            filterMap.put("InstallStartDate", mInstallStartTime);
            filterMap.put("InstallEndDate", mInstallEndTime);
            // Fragment 重新加载
            pendingOrdersFragment.setmForceRefresh(true);       // 待上门
            // Every fragment, including those not on screen, gets the force-refresh flag set. The
            // storage fragment is flagged only when it exists, since the field is null otherwise.
            shippedOrdersFragment.setmForceRefresh(true);       // 待发货
            completedOrdersFragment.setmForceRefresh(true);     // 已完成
            if (hasStorageOrderList) {// 寄存中
                storageOrdersFragment.setmForceRefresh(true);
            }
            cancelledOrdersFragment.setmForceRefresh(true);
            refundOrdersFragment.setmForceRefresh(true);        // 退款
            allOrdersFragment.setmForceRefresh(true);           // 全部订单
            closedOrdersFragment.setmForceRefresh(true);       // 已关闭——刷新 所有fragment


            // Only the visible tab refreshes right away. From index 4 on, the index-to-fragment
            // mapping differs by one between the two branches.
            if (hasStorageOrderList) {// 带寄存中
                switch (viewPager.getCurrentItem()) {
                    case 0:
                        allOrdersFragment.refresh();
                        break;
                    case 1:
                        pendingOrdersFragment.refresh();
                        break;
                    case 2:
                        shippedOrdersFragment.refresh();
                        break;
                    case 3:
                        completedOrdersFragment.refresh();
                        break;
                    case 4:// 寄存中，新增的列表
                        storageOrdersFragment.refresh();
                        break;
                    case 5:
                        cancelledOrdersFragment.refresh();
                        break;
                    case 6:
                        refundOrdersFragment.refresh();
                        break;
                    case 7:
                        closedOrdersFragment.refresh();
                        break;
                    default:
                        break;
                }
            } else {// 不带寄存中
                switch (viewPager.getCurrentItem()) {
                    case 0:
                        allOrdersFragment.refresh();
                        break;
                    case 1:
                        pendingOrdersFragment.refresh();
                        break;
                    case 2:
                        shippedOrdersFragment.refresh();
                        break;
                    case 3:
                        completedOrdersFragment.refresh();
                        break;
                    case 4:
                        cancelledOrdersFragment.refresh();
                        break;
                    case 5:
                        refundOrdersFragment.refresh();
                        break;
                    case 6:
                        closedOrdersFragment.refresh();
                        break;
                    default:
                        break;
                }
            }
        }
        // 刷新筛选标识红色
        if (filterMap.size() > 0) {
            // Same label styling as in refreshFilterViews, based on the map as it stands after the
            // step above.
            filterText.setTextColor(ContextCompat.getColor(this, R.color.text_home_num_color));
            Drawable sxImage = ContextCompat.getDrawable(this, R.drawable.icon_shaixuan_red);
            filterText.setCompoundDrawablesWithIntrinsicBounds(null, null, sxImage, null);
        } else {
            filterText.setTextColor(ContextCompat.getColor(this, R.color.text_label_color));
            Drawable sxImage = ContextCompat.getDrawable(this, R.drawable.business_order_icon_shaixuan_gray);
            filterText.setCompoundDrawablesWithIntrinsicBounds(null, null, sxImage, null);
        }
    }

    @SensorsDataInstrumented
    private void onTimePicked(View view) {// 右上筛选的选择时间
        int month = timeDialog.getMonth(), day = timeDialog.getDay();
        // Example: month 9 becomes "09". Without padding, "-9-" would sort after "-10-" because
        // '9' > '1', which would make September later than October.
        String strMonth = month < 10 ? "0" + month : "" + month, strDay = day < 10 ? "0" + day : "" + day;
        String selectTime = timeDialog.getYear() + "-" + strMonth + "-" + strDay;
        if (timePickerType == 1) {// 下单开始时间
            // A start later than the chosen end is rejected with a toast and the dialog stays
            // open. Equal dates pass because compareTo returns 0, and a null end skips the check.
            if (mCreateEndTime != null && selectTime.compareTo(mCreateEndTime) > 0) {
                showToast("起始时间不能大于终止时间！");
                // Each exit path, early or not, calls trackViewOnClick exactly once.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            mCreateStartTime = selectTime;
        } else if (timePickerType == 2) {// 下单结束时间
            // Mirror rule for an end date: it may equal the start but must not precede it.
            if (mCreateStartTime != null && selectTime.compareTo(mCreateStartTime) < 0) {
                showToast("终止时间不能小于起始时间！");
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            mCreateEndTime = selectTime;
        } else if (timePickerType == 3) {// 施工开始时间
            if (mInstallEndTime != null && selectTime.compareTo(mInstallEndTime) > 0) {
                showToast("起始时间不能大于终止时间！");
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            mInstallStartTime = selectTime;
        } else if (timePickerType == 4) {// 施工结束时间
            if (mInstallStartTime != null && selectTime.compareTo(mInstallStartTime) < 0) {
                showToast("终止时间不能小于起始时间！");
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            mInstallEndTime = selectTime;
        }
        // Only the pending fields change here; filterMap is left alone until confirm runs
        // applyFilter.
        refreshFilterViews();
        timeDialog.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onTimeDialogCancel(View view) {
        timeDialog.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Builds the dialog and wires completion to onTimePicked and cancel to onTimeDialogCancel. The
     * cast fixes the method reference's target type as View.OnClickListener.
     */
    private void initTimeDialog() {
        try {
            timeDialog = new SelectFastTimeDialog(this, R.style.AlertDialogStyle);
            timeDialog.initDefaultListener();
            timeDialog.initDefaultValue();
            timeDialog.setOncompleteListener(this::onTimePicked);
            timeDialog.setOnCancelListener((View.OnClickListener) this::onTimeDialogCancel);
        } catch (Exception e) {
            // On failure timeDialog stays null; the error is printed and reported if the tracking
            // service exists.
            e.printStackTrace();
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
            }
        }

    }

    /**
     * Binds search and scan to onClick, sends back to finishTransparent, then colours the status
     * bar view white.
     */
    private void initTitleBar() {
        // 初始化控件
        searchLayout = findViewById(R.id.rl_search);
        backButton = findViewById(R.id.back);
        scanButton = findViewById(R.id.iv_scan);
        searchLayout.setOnClickListener(this);
        scanButton.setOnClickListener(this);
        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(view -> {
            finishTransparent();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        statusBarView = findViewById(R.id.status_bar);
        setTitleBarColor(statusBarView, R.color.th_color_white);
    }

    private void initView() {
        filterText = findViewById(R.id.tv_shaixuan);
        filterLayout = findViewById(R.id.ll_shaixuan);
        filterPanel = findViewById(R.id.ll_sx);
        drawerLayout = findViewById(R.id.dl_drawer);
        // Locked closed, so the user cannot swipe the drawer open; the openDrawer call in onClick
        // still opens it from code when the filter panel is tapped.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        allOrderButton = findViewById(R.id.qrb_all_order);
        allOrderButton.setOnClickListener(this);
        storeOrderButton = findViewById(R.id.qrb_md_order);
        storeOrderButton.setOnClickListener(this);
        createStartButton = findViewById(R.id.qrb_create_start);
        createStartButton.setOnClickListener(this);
        createEndButton = findViewById(R.id.qrb_create_end);
        createEndButton.setOnClickListener(this);
        installStartButton = findViewById(R.id.qrb_install_start);
        installStartButton.setOnClickListener(this);
        installEndButton = findViewById(R.id.qrb_install_end);
        installEndButton.setOnClickListener(this);
        confirmButton = findViewById(R.id.qrb_confirm);
        confirmButton.setOnClickListener(this);
        resetButton = findViewById(R.id.qrb_reset);
        resetButton.setOnClickListener(this);
        filterPanel.setOnClickListener(this);

        PagerSlidingTabStrip tabStrip = findViewById(R.id.tabs);
        viewPager = findViewById(R.id.pager);
        ArrayList<Fragment> fragments = new ArrayList<>();
        ArrayList<String> titles = new ArrayList<>();
        // The titles come from a string array that includes the storage title. It is removed below
        // when that tab is off, so titles line up with fragments by position.
        Collections.addAll(titles, getResources().getStringArray(R.array.order_tire_title));
        // 全部订单列表
        allOrdersFragment = new TireOrderPlainListFragment();
        fragments.add(allOrdersFragment);

        // 待上门
        pendingOrdersFragment = new TireOrderFlaggedBundleListFragment();
        fragments.add(pendingOrdersFragment);

        shippedOrdersFragment = new TireOrderFlaggedListFragment();     // 待发货/已发货(轮胎共用)——带标签
        fragments.add(shippedOrdersFragment);

        completedOrdersFragment = new TireOrderFromListFragment();      // 已支付/已完成(轮胎共用)——带来源
        fragments.add(completedOrdersFragment);

        if (!hasStorageOrderList) {// 是否显示寄存中
            titles.remove("寄存中");
            // setOffscreenPageLimit keeps that many pages on each side of the current one. A limit
            // of 7 with seven tabs (or 8 with eight) covers every other tab, so pages are not torn
            // down while swiping.
            viewPager.setOffscreenPageLimit(7);
        } else {// 寄存中
            storageOrdersFragment = new TireOrderSecondaryListFragment();   // 寄存中
            fragments.add(storageOrdersFragment);
            viewPager.setOffscreenPageLimit(8);
        }

        // 已取消
        cancelledOrdersFragment = new TireOrderBundleListFragment();
        fragments.add(cancelledOrdersFragment);

        // 退款
        refundOrdersFragment = new UnCheckedOrderListFragment();
        fragments.add(refundOrdersFragment);

        // 已关闭
        closedOrdersFragment = new TireOrderSimpleListFragment();
        fragments.add(closedOrdersFragment);

        // Any change to the tab order here needs the same change in both index switches of the
        // receiver and applyFilter.
        pagerAdapter = new CustomFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        pagerAdapter.setTitle(titles);
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setIndicatorinFollower(true);
        tabStrip.setViewPager(viewPager);
        // ViewPager clamps an out-of-range startItem to the nearest valid tab.
        viewPager.setCurrentItem(startItem);
    }

    /**
     * Creates the dialog on first use and reuses the same instance afterwards. If creation failed,
     * the call below throws and is reported by the same catch.
     */
    private void showTimeDialog() {
        try {
            if (timeDialog == null) {
                initTimeDialog();
            }
            // Pins the dialog window to the bottom before showing; getWindow may be null, hence
            // the check.
            if (timeDialog.getWindow() != null) {
                timeDialog.getWindow().setGravity(Gravity.BOTTOM);
            }
            timeDialog.show();
            SensorBuryData.trackClickElement("sift_time_click", ORDER_LIST_PATH, "订单列表 - 筛选时间", "clickElement");
        } catch (Exception e) {
            e.printStackTrace();
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
            }
        }
    }

    /**
     * Returns the live map, not a copy. Callers see later confirm and reset changes, and anything
     * they change affects this screen.
     */
    public Map<String, String> getMap() {
        return filterMap;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Search and scan open other screens with the transparent transition.
        if (v.getId() == R.id.rl_search) {
            SensorBuryData.trackClickElement("search_click", ORDER_LIST_PATH, "订单列表 - 搜索框", "clickElement");
            startActivity(new Intent(TireOrderListActivityV2.this, SearchOrderActivity.class));
            openTransparent();
        } else if (v.getId() == R.id.iv_scan) {
            SensorBuryData.trackClickElement("scanCode_click", ORDER_LIST_PATH, "订单列表 - 扫码", "clickElement");
            startActivity(new Intent(this, TireOrderScanActivity.class));
            openTransparent();
        } else if (v.getId() == R.id.ll_sx) {
            SensorBuryData.trackClickElement("sift_click", ORDER_LIST_PATH, "订单列表 - 筛选", "clickElement");
            drawerLayout.openDrawer(filterLayout);
            // Opening the drawer reloads the pending values from the applied map, so edits left
            // unconfirmed last time are discarded. A missing store type defaults to "all".
            storeType = filterMap.get("StoreType");
            if (TextUtils.isEmpty(storeType)) {
                storeType = "all";
            }
            mCreateStartTime = filterMap.get("CreateOrderStartDate");
            mCreateEndTime = filterMap.get("CreateOrderEndDate");
            mInstallStartTime = filterMap.get("InstallStartDate");
            mInstallEndTime = filterMap.get("InstallEndDate");
            refreshFilterViews();
        } else if (v.getId() == R.id.qrb_all_order) {
            // The store buttons only change the pending choice; the lists reload after confirm.
            storeType = "all";
            refreshFilterViews();
        } else if (v.getId() == R.id.qrb_md_order) {
            SensorBuryData.trackClickElement("sift_shoporder_click", ORDER_LIST_PATH, "订单列表 - 筛选门店订单", "clickElement");
            storeType = "store";
            refreshFilterViews();
        } else if (v.getId() == R.id.qrb_create_start) {// 下单开始时间
            // timePickerType must be set before showTimeDialog, because onTimePicked reads it when
            // a date is picked.
            timePickerType = 1;
            showTimeDialog();
        } else if (v.getId() == R.id.qrb_create_end) {// 下单结束时间
            timePickerType = 2;
            showTimeDialog();
        } else if (v.getId() == R.id.qrb_install_start) {// 施工开始时间
            timePickerType = 3;
            showTimeDialog();
        } else if (v.getId() == R.id.qrb_install_end) {// 施工结束时间
            timePickerType = 4;
            showTimeDialog();
        } else if (v.getId() == R.id.qrb_confirm) {
            // Closes the drawer only if it is open, then applies the filter. applyFilter reloads
            // nothing when the values already match.
            if (drawerLayout.isDrawerOpen(filterLayout)) {
                drawerLayout.closeDrawer(filterLayout);
            }
            applyFilter();
        } else if (v.getId() == R.id.qrb_reset) {// 重置
            // Reset empties the applied map at once, turning the label grey, but reloads no lists.
            // On the next confirm, applyFilter finds no StoreType key and rewrites the map with
            // "all" and null dates.
            filterMap.clear();
            storeType = "all";
            mInstallStartTime = mInstallEndTime = mCreateStartTime = mCreateEndTime = null;
            refreshFilterViews();
        }
        // Runs after every branch, including clicks whose id matches none of them.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tire_order_list_v2);
        // This injection fills screenParams, so it must run before the check below.
        RouterHelper.inject(this);

        // Read before startItem and initView because it decides the tab count and which type-code
        // mapping is used. The default false hides the storage tab.
        hasStorageOrderList = MmkvStore.getBoolean(this, "hasStorageOrderList", false);// 是否显示寄存中

        if (TextUtils.isEmpty(screenParams)) {
            // Without params, the "id" extra is used as the tab index directly, defaulting to 0
            // (all orders).
            startItem = getIntent().getIntExtra("id", 0);
        } else {
            if (hasStorageOrderList) {// 带寄存中
                // The type code maps to a tab index for the eight-tab layout. filterMap is
                // pre-seeded with store type "all" and the install dates, so the drawer opens
                // showing them. The create-date keys stay absent, so the first confirm always
                // rewrites the map.
                ScreenModel model = JSON.parseObject(screenParams, ScreenModel.class);
                startItem = OrderStatusUtils.obtainOrderIdNew(model.getTypeCode());
                filterMap.put("StoreType", "all");
                filterMap.put("InstallStartDate", model.getStartDate());
                filterMap.put("InstallEndDate", model.getEndDate());
            } else {
                ScreenModel model = JSON.parseObject(screenParams, ScreenModel.class);
                // Same as the storage branch, but the type code is mapped for the seven-tab
                // layout.
                startItem = OrderStatusUtils.obtainOrderId(model.getTypeCode());
                filterMap.put("StoreType", "all");
                filterMap.put("InstallStartDate", model.getStartDate());
                filterMap.put("InstallEndDate", model.getEndDate());
            }
        }
        // initView needs startItem and hasStorageOrderList already set, since it builds and
        // selects tabs from both.
        initTitleBar();
        initView();

        IntentFilter filter = new IntentFilter();
        filter.addAction("orderChanged");
        // Registered only after initView, so the pager and fragments the receiver touches exist
        // when a broadcast arrives.
        registerReceiver(orderChangedReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate.
        unregisterReceiver(orderChangedReceiver);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On key down, back closes the screen with finishTransparent, and the event is still
        // passed on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finishTransparent();
        }
        return super.onKeyDown(keyCode, event);
    }
}
