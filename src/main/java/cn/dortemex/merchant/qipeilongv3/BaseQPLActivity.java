/*
 * Abstract base activity for the inquiry-order and purchase-order list screens; `isPurchase` picks
 * which kind it acts as. It wires the header, a tab strip bound to a ViewPager, a side drawer and
 * two filters: an employee multi-select popup and a start/end date dialog. The filter state is
 * shared by every path: `mStartTime`, `mEndTime`, `mUsers` and `mAccountId`. Each filter change
 * posts a `QPLEventDataV3` on EventBus carrying the current tab, both dates and the ids from
 * `getUsers`. The `QPLOrderActions` methods send gateway requests for cancelling, receiving,
 * paying, badge counts and evaluations, and then post the same event or finish the screen.
 * Subclasses must call `initBaseView` after their layout is set, and must assign `pager` and
 * `tabSegment` before `initTabSegment`.
 */
package cn.dortemex.merchant.qipeilongv3;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.qipeilong.QPLChooseProductActivity;
import cn.dortemex.merchant.qipeilong.QPLReceptionResultActivity;
import cn.dortemex.merchant.qipeilong.model.QPLReceiveResultModel;
import cn.dortemex.merchant.qipeilongv3.adapter.EvaluationDetailAdapter;
import cn.dortemex.merchant.qipeilongv3.adapter.InquiryPurchaseOwnerAdapter;
import cn.dortemex.merchant.qipeilongv3.adapter.PurchaseReasonAdapter;
import cn.dortemex.merchant.qipeilongv3.model.EvaluationDetailItemModel;
import cn.dortemex.merchant.qipeilongv3.model.PurchaseReasonModel;
import cn.dortemex.merchant.qipeilongv3.model.QPLEventDataV3;
import cn.dortemex.merchant.qipeilongv3.model.QPLSubscriptModel;
import cn.dortemex.merchant.qipeilongv3.model.QPLUserV3;

import com.alibaba.fastjson.JSONObject;
import com.qmuiteam.qmui.widget.QMUITabSegment;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.util.ScreenUtils2;
import com.dortemex.android.lib.util.log.AppLog;
import com.dortemex.android.lib.widget.group.VerticalDrawerLayout;
import com.dortemex.android.midlib.lanhu.analytics.AnalyticsTracker;
import com.dortemex.android.midlib.lanhu.base.callback.ResponseCallback;
import com.dortemex.android.midlib.lanhu.net.BaseResponse;
import com.dortemex.android.midlib.lanhu.router.RouterHelper;
import com.dortemex.android.midlib.lanhu.util.ActivityUtils;
import com.dortemex.android.thbase.lanhu.AppConfig;
import com.dortemex.android.thbase.lanhu.dialog.TimeSelectDialog;
import com.dortemex.android.business.base.model.H5Config;
import com.dortemex.android.thbase.lanhu.widgets.DropDownPopupWindow;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseQPLActivity extends BaseQPLKefuActivity implements View.OnClickListener, QPLOrderActions {

    public ImageView back, iv_close, iv_more, iv_search, iv_start, iv_end, iv_user;
    public TextView tv_title, tv_user, tv_jump, tv_start_time, tv_end_time;
    public QMUITabSegment tabSegment;
    public ViewPager pager;
    /**
     * Index of the last selected tab. The tab listener updates it, and every posted event carries
     * it. It stays 0 until a tab is selected.
     */
    public int currentIndex;
    public VerticalDrawerLayout mDrawer;
    public LinearLayout ll_start_time, ll_end_time, ll_owner, ll_qpl_kefu, ll_qpl_purchase;
    /**
     * Deep copies of `mUsers` taken when the owner popup opens. On dismiss they are copied back,
     * so unconfirmed ticks are discarded. The confirm button empties this list first, which keeps
     * the new selection.
     */
    List<QPLUserV3> backupUsers = new ArrayList<>();
    public QMUIRoundButton qrb_pay_for_all;
    public LinearLayout ll_pay_for_all;
    public View status_bar;
    /**
     * Switches request parameters, the tab badge offset, the pay-for-all bar, tracking labels and
     * which list screen the shortcut opens.
     */
    public boolean isPurchase;
    public List<Fragment> mFragments;

    /**
     * Adds a tab with separate normal and selected text colours. The badge is pulled 8dp up in
     * both modes, but only pulled 8dp left on inquiry screens. If `tabSegment` is not yet bound,
     * the call is ignored.
     */
    public void addTab(String title) {
        if (tabSegment != null) {
            QMUITabSegment.Tab tab = new QMUITabSegment.Tab(title);
            tab.setTextColor(getResources().getColor(R.color.text_label_color), getResources()
                    .getColor(R.color.th_lanhu_head_colors));
            tab.setSignCountMargin(isPurchase ? 0 : -DensityUtils2.dip2px(8.0f), -DensityUtils2.dip2px(8.0f));
            tabSegment.addTab(tab);
        }
    }

    public void initTabSegment() {
        initTabSegment(true, true);
    }

    /**
     * `hasIndicator` only chooses the layout: true gives fixed-width tabs and false gives
     * scrollable ones. The indicator itself is switched on in both cases.
     */
    public void initTabSegment(boolean indicatorWidthAdjustContent, boolean hasIndicator) {
        // With false, tabs are not built from the adapter's page titles, so the tab list comes
        // from `addTab` calls.
        tabSegment.setupWithViewPager(pager, false);
        tabSegment.setHasIndicator(true);
        tabSegment.setIndicatorWidthAdjustContent(indicatorWidthAdjustContent);
        if (hasIndicator) {
            tabSegment.setMode(QMUITabSegment.MODE_FIXED);
        } else {
            tabSegment.setMode(QMUITabSegment.MODE_SCROLLABLE);
        }
        tabSegment.addOnTabSelectedListener(new QMUITabSegment.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int index) {
                // `currentIndex` is stored before `onTabClick` runs, so the subclass hook and any
                // event it posts see the new tab. On purchase screens the pay-for-all bar shows
                // only on tab 1.
                currentIndex = index;
                onTabClick(index);
                if (isPurchase) {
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
     * Loads the employee list for this order kind. `data.employeesList` becomes `QPLUserV3`
     * objects and `data.defaultValue` becomes `mAccountId`. Only a non-empty list replaces
     * `mUsers`; it then marks and labels the default account and posts the filter event. An empty
     * or missing list leaves the old users in place and posts nothing.
     */
    public void getOrderOwner() {
        Map<String, Object> formPars = new HashMap<>();
        formPars.put("sourceType", isPurchase ? "purchase" : "enquiryOrder");
        doGetFormRequest(AppConfig.getShopGateWayHost() + getResources().getString(R.string.API_QPL_Get_Emplyee_Info_List),
                formPars, true, false, new ResponseCallback() {
                    @Override
                    public void failed(int i, String s) {
                        showToast(s);
                    }

                    @Override
                    public void success(BaseResponse baseResponse) {
                        List<QPLUserV3> users = JSONObject.parseArray(
                                baseResponse.jsonObject.optJSONObject("data").optString("employeesList"),
                                QPLUserV3.class);
                        mAccountId = JSONObject.parseObject(baseResponse.jsonObject.optJSONObject("data")
                                        .optString("defaultValue"),
                                Integer.class);

                        if (users != null && users.size() > 0) {
                            mUsers = users;
                            for (int i = 0; i < mUsers.size(); i++) {
                                // When `mAccountId` is -1 nobody is marked here. The `getUsers`
                                // call in the post below then takes its select-everyone branch.
                                if (TextUtils.equals(mUsers.get(i).getId(), String.valueOf(mAccountId))
                                        && mAccountId != -1) {
                                    mUsers.get(i).setIsSelect(true);
                                    tv_user.setText(mUsers.get(i).getEmployeeName());
                                    break;
                                }
                            }
                            EventBus.getDefault()
                                    .post(new QPLEventDataV3(1, currentIndex, mStartTime, mEndTime, getUsers()));
                        }
                    }
                });
    }
    /**
     * Default employee id returned by the server. The value -1 drives the select-everyone branches
     * in `syncOwnerSelection` and `getUsers`.
     */
    public int mAccountId;
    /**
     * Dates are kept as zero-padded year-month-day text. Empty means no bound, and the reset
     * button sets a bound to null instead. `TextUtils.isEmpty` treats both the same, so neither
     * triggers the ordering checks.
     */
    public String mStartTime = "";
    public String mEndTime = "";
    /**
     * Set by the start or end row before the single shared date dialog opens. It tells the
     * complete, reset and dismiss listeners which bound they are editing.
     */
    private boolean isPickingStartTime = false;
    public List<QPLUserV3> mUsers = new ArrayList<>();

    /**
     * Opens the owner popup. Clones of every user are snapshotted first, so closing without
     * confirming rolls back the edits. The list is appended to, which relies on confirm or restore
     * having emptied it after the previous opening. The popup is built on first use, and any
     * exception while showing it is printed and swallowed.
     */
    private void startNormalPay() {
        for (int i = 0; i < mUsers.size(); i++) {
            backupUsers.add((QPLUserV3) mUsers.get(i).clone());
        }
        iv_user.setBackgroundResource(R.drawable.icon_qpl_up);
        tv_user.setTextColor(Color.parseColor("#FF1B88EE"));
        try {
            if (ownerPopup == null) {
                initOwnerPopup();
            }
            ownerPopup.showAsDropDown(ll_owner);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private DropDownPopupWindow ownerPopup;
    private InquiryPurchaseOwnerAdapter ownerAdapter;

    /**
     * Builds the popup once. The adapter is handed the `mUsers` list itself, so it displays the
     * same objects that `getUsers` reads. A tap on the root view closes the popup. Reset goes back
     * to the server default, and confirm keeps the edits and posts the filter event.
     */
    private void initOwnerPopup() {
        if (ownerPopup == null) {
            View popupview = LayoutInflater.from(this).inflate(R.layout.dialog_qpl_choose_tech, null);
            ownerPopup = new DropDownPopupWindow(popupview,
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            ownerPopup.setFocusable(true);
            ownerPopup.setOutsideTouchable(true);
            // Runs on every close path, whether by outside touch, root tap or confirm. This makes
            // it the single place where unconfirmed changes are rolled back and the arrow is
            // reset.
            ownerPopup.setOnDismissListener(() -> {
                restoreBackupUsers();
            });

            RecyclerView recyclerView = popupview.findViewById(R.id.rv_techs);
            popupview.findViewById(R.id.root_view).setOnClickListener(v -> {
                ownerPopup.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            popupview.findViewById(R.id.bt_reset).setOnClickListener(v -> {
                syncOwnerSelection();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            popupview.findViewById(R.id.bt_confirm).setOnClickListener(v -> {
                // The order here matters. Clearing the snapshot before dismissing makes the
                // dismiss listener skip the rollback; otherwise the confirmed picks would be
                // overwritten by the old copies.
                backupUsers.clear();
                ownerPopup.dismiss();
                EventBus.getDefault().post(new QPLEventDataV3(1, currentIndex, mStartTime, mEndTime, getUsers()));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            // The list is fixed at 30% of the screen height in a 3-column grid; a 2000px screen,
            // for example, gives a 600px list.
            recyclerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (ScreenUtils2.getScreenHeight(this) * 0.3)));
            recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
            ownerAdapter = new InquiryPurchaseOwnerAdapter();
            recyclerView.setAdapter(ownerAdapter);
            ownerAdapter.setNewData(mUsers);

        } else {
            if (ownerAdapter != null) {
                ownerAdapter.notifyDataSetChanged();
            }
        }
    }


    private TimeSelectDialog timeDialog;

    /**
     * Shows the date dialog at the bottom of the screen. If the owner popup is open it is closed
     * first, so only one filter UI is visible. That dismissal also rolls back unconfirmed owner
     * edits. Exceptions are printed and swallowed.
     */
    private void showTimeDialog() {
        try {
            if (timeDialog == null) {
                initTimeDialog();
            }
            if (timeDialog.getWindow() != null) {
                timeDialog.getWindow().setGravity(Gravity.BOTTOM);
            }
            if (ownerPopup != null && ownerPopup.isShowing()) {
                ownerPopup.dismiss();
            }
            timeDialog.show();

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Binds the shared header, drawer and filter views and makes this activity their click
     * handler. It must run after the layout containing all of these ids has been set. Most other
     * methods here use these fields without checking for null.
     */
    public void initBaseView() {
        status_bar = findViewById(R.id.status_bar);
        tv_title = findViewById(R.id.tv_title);
        tv_jump = findViewById(R.id.tv_jump);
        ll_pay_for_all = findViewById(R.id.ll_pay_for_all);
        qrb_pay_for_all = findViewById(R.id.qrb_pay_for_all);
        qrb_pay_for_all.setOnClickListener(this);
        mDrawer = findViewById(R.id.drawer);
        mDrawer.setDrawerListener(new VerticalDrawerLayout.DrawerListener() {
            @Override
            public void onDrawerOpened(View drawerView) {
                SensorsDataAutoTrackHelper.trackDrawerOpened(drawerView);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                // The status bar turns white again when the drawer closes, undoing the tint
                // applied in the state change below.
                status_bar.setBackgroundResource(R.color.th_color_white);
                SensorsDataAutoTrackHelper.trackDrawerClosed(drawerView);
            }

            @Override
            public void onDrawerStateChanged(int newState) {
                // When the drawer reports state 2, the status bar is tinted with `transparent65`.
                if (newState == 2) {
                    status_bar.setBackgroundResource(R.color.transparent65);
                }
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }
        });
        ll_qpl_kefu = this.findViewById(R.id.ll_qpl_kefu);
        ll_qpl_kefu.setOnClickListener(this);
        ll_qpl_purchase = this.findViewById(R.id.ll_qpl_purchase);
        ll_qpl_purchase.setOnClickListener(this);
        iv_more = this.findViewById(R.id.iv_more);
        // When the menu is disabled the icon is hidden, but it still gets a listener, so showing
        // it again later needs no extra wiring.
        if (!AppConfig.showMoreMenu) {
            iv_more.setVisibility(View.GONE);
        }
        iv_more.setOnClickListener(this);
        iv_close = this.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(this);
        ll_owner = this.findViewById(R.id.ll_owner);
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
        LinearLayout ll_shortcut = findViewById(R.id.ll_shortcut);
        // Returning true consumes every touch on the shortcut area, so touches never fall through
        // to the views beneath it.
        ll_shortcut.setOnTouchListener((view, motionEvent) -> {
            return true;
        });
    }

    /**
     * Creates and configures the date dialog. If construction throws, `timeDialog` stays null,
     * none of the listeners are attached, and only a log line records the failure.
     */
    public void initTimeDialog() {
        try {
            timeDialog = new TimeSelectDialog(this, R.style.AlertDialogStyle);
            timeDialog.initDefaultListener();
            timeDialog.initTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (timeDialog != null) {
            timeDialog.setOncompleteListener(v -> {
                if (timeDialog != null) {
                    int month = timeDialog.getMonth();
                    int day = timeDialog.getDay();
                    // Month and day are zero-padded so that plain string comparison orders dates
                    // correctly. For example, month 9 becomes "09" and sorts before "10";
                    // unpadded, "9" would sort after "1".
                    String time =
                            (timeDialog.getYear() + "-" + (month < 10 ? ("0" + month) : month) + "-" + (day < 10 ?
                                    ("0" + day) : day));

                    // A start date later than the current end, or an end date earlier than the
                    // current start, is refused with a toast. The dialog stays open so the user
                    // can pick again. Equal dates are accepted.
                    if (isPickingStartTime && !TextUtils.isEmpty(mEndTime) && time.compareTo(
                            mEndTime)
                            > 0) {
                        showToast("开始时间不能大于结束时间");
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }

                    if (!isPickingStartTime && !TextUtils.isEmpty(mStartTime) && time.compareTo(
                            mStartTime) < 0) {
                        showToast("结束时间不能小于开始时间");
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }

                    // An accepted date updates the matching label and field and is tracked. The
                    // dialog then closes and the filter event is posted with the new range.
                    if (isPickingStartTime) {
                        tv_start_time.setText(time);
                        mStartTime = time;
                        AnalyticsTracker.trackClickElement("sift_ok", getTrackUrl(),"开始时间确定","");
                    } else {
                        tv_end_time.setText(time);
                        mEndTime = time;
                        AnalyticsTracker.trackClickElement("sift_ok", getTrackUrl(),"结束时间确定","");
                    }
                    timeDialog.dismiss();
                    EventBus.getDefault().post(new QPLEventDataV3(1, currentIndex, mStartTime, mEndTime, getUsers()));
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            // The cast selects the dialog's `View.OnClickListener` overload rather than the
            // `DialogInterface.OnCancelListener` one that Dialog already declares.
            timeDialog.setOnCancelListener((View.OnClickListener) v -> {
                if (timeDialog != null) {
                    timeDialog.dismiss();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            // Runs after accept, cancel, reset or an outside dismiss alike. It restores the grey
            // label and down arrow on whichever side was being picked.
            timeDialog.setOnDismissListener(dialog -> {
                if (isPickingStartTime) {
                    iv_start.setBackgroundResource(R.drawable.down_arrow);
                    tv_start_time.setTextColor(Color.parseColor("#FF6E7681"));
                } else {
                    iv_end.setBackgroundResource(R.drawable.down_arrow);
                    tv_end_time.setTextColor(Color.parseColor("#FF6E7681"));
                }
            });
            // Reset clears only the side being picked: it sets that field to null and restores the
            // placeholder text. The event is then posted with that bound removed.
            timeDialog.setOnResetListener(v -> {
                if (timeDialog != null) {
                    if (isPickingStartTime) {
                        tv_start_time.setText("开始时间");
                        mStartTime = null;
                    } else {
                        tv_end_time.setText("结束时间");
                        mEndTime = null;
                    }
                    timeDialog.dismiss();
                    EventBus.getDefault().post(new QPLEventDataV3(1, currentIndex, mStartTime, mEndTime, getUsers()));
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        } else {
            AppLog.i("time", "创建失败");
        }
    }


    /**
     * Reset button of the owner popup. It selects everyone when the default is -1; otherwise it
     * selects only the default account and shows that account's name. `backupUsers` is left
     * untouched, so closing without confirm still restores the state from before the popup opened.
     */
    private void syncOwnerSelection() {
        for (int i = 0; i < mUsers.size(); i++) {
            if (mAccountId == -1) {
                mUsers.get(i).setIsSelect(true);
            } else if (TextUtils.equals(mUsers.get(i).getId(), String.valueOf(mAccountId))) {
                mUsers.get(i).setIsSelect(true);
                tv_user.setText(mUsers.get(i).getEmployeeName());
            } else {
                mUsers.get(i).setIsSelect(false);
            }
        }
        ownerAdapter.notifyDataSetChanged();
    }

    /**
     * Called when the owner popup closes. A non-empty snapshot means the edits were not confirmed.
     * `mUsers` is then refilled with fresh clones while keeping the same list object, the adapter
     * is rebound, and `getUsers` is called only for its label update. The arrow and colour are
     * reset in every case.
     */
    private void restoreBackupUsers() {
        if (backupUsers.size() != 0) {
            mUsers.clear();
            for (int i = 0; i < backupUsers.size(); i++) {
                mUsers.add((QPLUserV3) backupUsers.get(i).clone());
            }
            backupUsers.clear();
            ownerAdapter.setNewData(mUsers);
            getUsers();
        }
        iv_user.setBackgroundResource(R.drawable.down_arrow);
        tv_user.setTextColor(Color.parseColor("#FF6E7681"));
    }


    /**
     * Returns the ids of selected users that have a non-empty id, and rewrites the owner label as
     * a side effect. With one id selected the label is that user's name. With several it is the
     * first selected name plus "...", so selecting A and B shows "A...", unless that first name is
     * "全部". Because of the label update, `tv_user` must already be bound.
     */
    public List<String> getUsers() {
        List<String> tempUsers = new ArrayList<>();
        for (int i = 0; i < mUsers.size(); i++) {
            if (mUsers.get(i).isSelect()) {
                if (!TextUtils.isEmpty(mUsers.get(i).getId())) {
                    tempUsers.add(mUsers.get(i).getId());
                }
            }
        }
        if (tempUsers.size() != 0) {
            if (tempUsers.size() == 1) {
                for (int j = 0; j < mUsers.size(); j++) {
                    if (mUsers.get(j).isSelect()) {
                        tv_user.setText(mUsers.get(j).getEmployeeName());
                        break;
                    }
                }
            } else {
                for (int j = 0; j < mUsers.size(); j++) {
                    if (mUsers.get(j).isSelect()) {
                        if ("全部".equals(mUsers.get(j).getEmployeeName())) {
                            tv_user.setText(mUsers.get(j).getEmployeeName());
                        } else {
                            tv_user.setText(mUsers.get(j).getEmployeeName() + "...");
                        }
                        break;
                    }
                }
            }
            return tempUsers;
        } else {
            // When nothing is selected, the selection is rebuilt from the default. A known account
            // is re-selected and returned alone, and an unmatched one yields an empty list. With
            // -1 every user is selected, labelled "全部" and returned.
            if (mAccountId != -1) {
                for (int i = 0; i < mUsers.size(); i++) {
                    if (TextUtils.equals(mUsers.get(i).getId(), String.valueOf(mAccountId))) {
                        mUsers.get(i).setIsSelect(true);
                        tv_user.setText(mUsers.get(i).getEmployeeName());
                        tempUsers.add(String.valueOf(mAccountId));
                        break;
                    }
                }
            } else {
                tv_user.setText("全部");
                for (int i = 0; i < mUsers.size(); i++) {
                    mUsers.get(i).setIsSelect(true);
                    tempUsers.add(String.valueOf(mUsers.get(i).getId()));
                }
            }
            return tempUsers;
        }
    }

    /**
     * Single click handler for all header and filter controls. Every branch is followed by the
     * click-tracking call.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finishTransparent();
                break;
            case R.id.ll_qpl_purchase:
                if (mDrawer.isDrawerOpen()) {
                    mDrawer.closeDrawer();
                }
                Intent intent;
                if (!isPurchase) {
                    onClickTrack("function_click","询价单列表 - 直达采购单");
                    // 跳转到采购列表页
                    intent = new Intent(this, PurchaseOrderListActivity.class);
                } else {
                    onClickTrack("function_click","采购单列表 - 直达询价单");
                    intent = new Intent(this, InquiryOrderListActivityV3.class);
                }
                // `REORDER_TO_FRONT` brings an existing instance of the other list screen forward
                // instead of stacking a new copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                openTransparent();
                break;
            case R.id.ll_qpl_kefu:
                onClickTrack("function_click",isPurchase?"采购单列表 - 直达客服":"询价单列表 - 直达客服");
                if (mDrawer.isDrawerOpen()) {
                    mDrawer.closeDrawer();
                }
                contactService(0);
                break;
            case R.id.iv_more:
                if (!mDrawer.isDrawerOpen()) {
                    mDrawer.openDrawerView();
                }
                break;
            case R.id.iv_close:
                if (mDrawer.isDrawerOpen()) {
                    mDrawer.closeDrawer();
                }
                break;
            case R.id.iv_cart:
                // 跳转到购物车列表页
                onClickTrack("function_click",isPurchase?"采购单列表 - 购物车":"询价单列表 - 购物车");
                Intent cartIntent = new Intent(this,InquiryPurchaseMainActivity.class);
                // Opens the main screen with index 1.
                cartIntent.putExtra("index",1);
                cartIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(cartIntent);
                openTransparent();
                break;
            case R.id.iv_search:
                onClickTrack("function_click",isPurchase?"采购单列表 - 搜索":"询价单列表 - 搜索");
                Intent searchIntent = new Intent(this, InquiryPurchaseSearchActivity.class);
                searchIntent.putExtra("isPurchase",isPurchase);
                startActivity(searchIntent);
                openTransparent();
                break;
            case R.id.ll_owner:
                onClickTrack("function_click",isPurchase?"采购单列表 - 技师选择":"询价单列表 - 技师选择");
                // When no users are loaded yet, this click only fetches them. The popup opens on a
                // later click once `mUsers` is filled.
                if (mUsers == null || mUsers.size() == 0) {
                    getOrderOwner();
                } else {
                    startNormalPay();
                }
                break;
            case R.id.ll_start_time:
                onClickTrack("function_click",isPurchase?"采购单列表 - 开始时间":"询价单列表 - 开始时间");
                // 开始时间
                isPickingStartTime = true;
                iv_start.setBackgroundResource(R.drawable.icon_qpl_up);
                tv_start_time.setTextColor(Color.parseColor("#FF1B88EE"));
                showTimeDialog();
                break;
            case R.id.ll_end_time:
                onClickTrack("function_click",isPurchase?"采购单列表 - 结束时间":"询价单列表 - 结束时间");
                // 结束时间
                isPickingStartTime = false;
                iv_end.setBackgroundResource(R.drawable.icon_qpl_up);
                tv_end_time.setTextColor(Color.parseColor("#FF1B88EE"));
                showTimeDialog();
                break;
            case R.id.qrb_pay_for_all:
                // 打包付款
                EventBus.getDefault().post(new QPLEventDataV3(2, currentIndex, mStartTime, mEndTime, getUsers()));
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Empty hook for subclasses. The tab listener calls it after `currentIndex` is updated.
     */
    public void onTabClick(int index) {
    }

    /**
     * Wraps the single order number in a one-element list so that single and batch payment share
     * `QPLPay`.
     */
    @Override
    public void goPay(String orderNumber) {
        ArrayList<String> codes = new ArrayList<>();
        codes.add(orderNumber);
        QPLPay(codes);
    }

    /**
     * A null or empty selection only shows a toast and makes no payment call.
     */
    @Override
    public void payForAll(ArrayList<String> codes) {
        if (codes != null && codes.size() != 0) {
            QPLPay(codes);
        } else {
            showToast("请至少选择一个采购单");
        }
    }

    /**
     * Holds the most recent cancel-reason sheet so the success callback can dismiss it. The
     * reasons list is cached after its first load and reused by later cancellations.
     */
    private QMUIBottomSheet bottomSheet;
    private List<PurchaseReasonModel> purchaseReasons;
    @Override
    public void cancelPurchaseOrder(int purId, boolean isDetail) {
        // Fetches the reasons only while the cache is null or empty; otherwise the sheet opens
        // straight away.
        if (purchaseReasons == null || purchaseReasons.size() <= 0) {
            // 未加载过取消原因列表
            getPurchaseReasons(purId, isDetail);
        } else {
            showCancelReasonSheet(purId,isDetail);
        }
    }

    /**
     * Sends the order id with the chosen reason's dictionary id and name. On success it closes the
     * sheet, then either finishes a detail screen or posts the list refresh event. In both cases
     * it finally reloads the purchase badges.
     */
    private void doCancelPurchase(int purId, boolean isDetail, PurchaseReasonModel reason) {
        // 选择了对应的取消原因
        JSONObject pars = new JSONObject();
        pars.put("purId",purId);
        pars.put("dictionaryId",reason.getDictionaryId());
        pars.put("dictionaryName",reason.getDictionaryName());
        doPostJsonRequestV2(AppConfig.getShopGateWayHost() + getResources()
                .getString(R.string.cancel_qpl_purchase), pars, true, false,
                new ResponseCallback() {
                    @Override
                    public void failed(int i, String s) {
                        showToast(s);
                    }

                    @Override
                    public void success(BaseResponse object) {
                        showToast("取消成功");
                        if (bottomSheet != null) {
                            bottomSheet.dismiss();
                        }
                        if (isDetail) {
                            finishTransparent();
                        } else {
                            EventBus.getDefault()
                                    .post(new QPLEventDataV3(1, currentIndex, mStartTime, mEndTime,
                                            getUsers()));
                        }
                        getPurchaseOrderCount();
                    }
                });
    }


    /**
     * Loads and caches the cancel reasons, then opens the sheet for the same order. On failure
     * only a toast is shown, and the next cancel tries the request again.
     */
    public void getPurchaseReasons(int purId, boolean isDetail) {
        doGetFormRequest(AppConfig.getShopGateWayHost() + getResources().getString(R.string.cancel_qpl_purchase_reason_list),
                new HashMap<String, Object>(), true, false, new ResponseCallback() {
                    @Override
                    public void failed(int i, String s) {
                        showToast(s);
                    }

                    @Override
                    public void success(BaseResponse baseResponse) {
                        purchaseReasons = JSONObject.parseArray(baseResponse.getStringValue(), PurchaseReasonModel.class);
                        showCancelReasonSheet(purId, isDetail);
                    }
                });
    }

    /**
     * Builds a new sheet on every call. Tapping a row records its position in the adapter. Confirm
     * does nothing while that position is -1; otherwise it cancels with the reason at the same
     * position in `purchaseReasons`, which is the list the adapter was given.
     */
    private void showCancelReasonSheet(int purId, boolean isDetail) {
        // 显示取消原因sheet
        bottomSheet = new QMUIBottomSheet(this);
        View view = getLayoutInflater().inflate(R.layout.layout_tire_order_select_gift, null);
        RecyclerView giftListView = view.findViewById(com.dortemex.android.business.live.R.id.recyclerView);
        TextView title = view.findViewById(R.id.tv_title);
        title.setText("请选择取消的原因");
        giftListView.setLayoutManager(new LinearLayoutManager(this));
        PurchaseReasonAdapter reasonAdapter = new PurchaseReasonAdapter();
        reasonAdapter.setOnItemClickListener((adapter, view1, position) -> {
            reasonAdapter.setCurrentIndex(position);
            reasonAdapter.notifyDataSetChanged();
        });
        giftListView.setAdapter(reasonAdapter);
        reasonAdapter.setNewData(purchaseReasons);
        QMUIRoundButton qrb_confirm = view.findViewById(com.example.lib_dialog.R.id.qrb_confirm);
        qrb_confirm.setText("确定");
        qrb_confirm.setOnClickListener(v1 -> {
            if (reasonAdapter.getCurrentIndex() != -1) {
                doCancelPurchase(purId, isDetail, purchaseReasons.get(reasonAdapter.getCurrentIndex()));
            }
        });
        ImageView iv_cancel = view.findViewById(R.id.iv_cancel);
        iv_cancel.setOnClickListener(v -> {
            bottomSheet.dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        bottomSheet.setContentView(view);
        bottomSheet.show();
    }

    /**
     * If users are already loaded, the filter event is posted at once. Otherwise they are fetched,
     * and that fetch posts the event only if the list comes back non-empty.
     */
    @Override
    public void getOwnerList() {
        if (mUsers != null && mUsers.size() > 0) {
            EventBus.getDefault().post(new QPLEventDataV3(1, currentIndex, mStartTime, mEndTime, getUsers()));
        } else {
            getOrderOwner();
        }
    }

    /**
     * On success, a true `withoutCellPhone` finishes this screen; otherwise the list refresh event
     * is posted. The inquiry badge is reloaded either way.
     */
    @Override
    public void cancelInquiryOrder(String enquiryId, boolean withoutCellPhone) {
        JSONObject params = new JSONObject();
        params.put("enquiryId",enquiryId);
        doPostJsonRequest(AppConfig.getShopGateWayHost() + getResources().getString(R.string.API_QPL_Cancel_Inquiry), "",
                params, true, false, new ResponseCallback() {
                    @Override
                    public void failed(int i, String s) {
                        showToast(s);
                    }

                    @Override
                    public void success(BaseResponse baseResponse) {
                        showToast("取消成功");
                        if (withoutCellPhone){
                            finishTransparent();
                        }else{
                            EventBus.getDefault().post(new QPLEventDataV3(1, currentIndex, mStartTime, mEndTime, getUsers()));
                        }
                        getInquiryOrderCount();
                    }
                });
    }

    /**
     * Posts a type-10 event first, then opens the product chooser. The extras keys do not mirror
     * the parameter names: `supplier` is sent as `OrderType` and `dataShopProduct` as `supplier`.
     */
    @Override
    public void partialReceive(String purId, int purchaseId, String supplier, String dataShopProduct) {
        EventBus.getDefault().post(new QPLEventDataV3(10, currentIndex, mStartTime, mEndTime, getUsers()));
        Intent intent = new Intent(this, QPLChooseProductActivity.class);
        intent.putExtra("IsFromFragment", true);
        intent.putExtra("OrderType", supplier);
        intent.putExtra("OrderNo", purId);
        intent.putExtra("purchaseId", purchaseId);
        intent.putExtra("supplier", dataShopProduct);
        startActivity(intent);
        ActivityUtils.alphaOpenTransparent(this);
    }

    /**
     * Marks the whole order as received. On success the result model from `data` is sent to the
     * result page with `receiptedFinish` set, and the list is refreshed.
     */
    @Override
    public void wholeReceive(String purId, int purchaseId, String supplier, String dataShopProduct) {
        JSONObject params = new JSONObject();
        params.put("qplOrderNo",purId);
        doPostJsonRequestV2(getApi(AppConfig.getShopGateWayHost(), R.string.qpl_pur_receipted), params, true, false, new ResponseCallback() {
            @Override
            public void failed(int i, String s) {
                // Error code 10002 shows the server message in a dialog and still refreshes the
                // list. Other errors only show a toast.
                if (i == 10002) {
                    new AlertDialog.Builder(BaseQPLActivity.this).setTitle("提示").setMessage(s).setPositiveButton("我知道了", (dialog, which) -> {
                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }).show();
                    EventBus.getDefault().post(new QPLEventDataV3(1, currentIndex, mStartTime, mEndTime, getUsers()));
                } else {
                    showToast(s);
                }
            }

            @Override
            public void success(BaseResponse object) {
                // 全单收完
                QPLReceiveResultModel model = JSONObject.parseObject(object.jsonObject.optString("data"),
                        QPLReceiveResultModel.class);
                // 跳转到收货结果页
                Intent intent = new Intent(BaseQPLActivity.this, QPLReceptionResultActivity.class);
                intent.putExtra("model", model);
                intent.putExtra("receiptedFinish", true);
                intent.putExtra("supplier", supplier);
                intent.putExtra("traderId", dataShopProduct);
                intent.putExtra("purchaseId", purchaseId);
                startActivity(intent);
                EventBus.getDefault().post(new QPLEventDataV3(1, currentIndex, mStartTime, mEndTime, getUsers()));
            }
        });
    }

    /**
     * Requests the inquiry badge counts without a loading indicator. A failure is ignored. The
     * badge on tab 1 is set only when the count is positive; a zero count does not hide an earlier
     * badge. Calling `getUsers` here can also change the owner selection and label.
     */
    @Override
    public void getInquiryOrderCount() {
        // 获取询价单的订单角标
        JSONObject params = new JSONObject();
        params.put("startTime", mStartTime);
        params.put("endTime", mEndTime);
        params.put("shopOperatorIdList", getUsers());
        doPostJsonRequestV2(AppConfig.getShopGateWayHost() + getResources().getString(R.string.API_QPL_Get_Inquiry_Num), params, false, false, new ResponseCallback() {
            @Override
            public void failed(int i, String s) {

            }

            @Override
            public void success(BaseResponse object) {
                QPLSubscriptModel item = JSONObject.parseObject(object.getStringValue(), QPLSubscriptModel.class);
                if (item != null) {
                    if (item.getPendingQuoteNum() > 0) {
                        // 报价
                        tabSegment.showSignCountView(BaseQPLActivity.this,1,item
                                .getPendingQuoteNum());
                    }
                }
            }
        });

    }

    @Override
    public void goLogisticsDetail(String purId, boolean isWhole) {
        // For example, `isWhole` true and order "P1" produce
        // `...order-logistics?isReceived=true&orderNo=P1`. The same URL is used for all three
        // environment fields of the config.
        String path = "/h5/lanhu/#/order-logistics?isReceived=" + isWhole + "&orderNo=" + purId;
        H5Config config = new H5Config();
        config.setNeedBar(true);
        config.setReleaseUrl(getH5Host() + path);
        config.setWorkUrl(getH5Host() + path);
        config.setUtUrl(getH5Host() + path);
        config.setTitle(getString(R.string.qpl_delivery_info));
        RouterHelper.goActivityByRouterWithH5Config(this, Uri.parse("/common/h5"), config);
    }

    /**
     * Same flow as the inquiry badges, but the purchase endpoint uses different keys
     * (`inquiryBegin`, `inquiryEnd`, `technician`). Failures are only logged.
     */
    @Override
    public void getPurchaseOrderCount() {
        // 获取采购单的订单角标
        JSONObject params = new JSONObject();
        params.put("inquiryBegin", mStartTime);
        params.put("inquiryEnd", mEndTime);
        params.put("technician", getUsers());
        doPostJsonRequest(AppConfig.getShopGateWayHost() + getResources().getString(R.string.API_QPL_Get_Pur_Num), "", params, false, false, new ResponseCallback() {
            @Override
            public void failed(int i, String s) {
                AppLog.d(s);
            }

            @Override
            public void success(BaseResponse object) {
                QPLSubscriptModel item = JSONObject.parseObject(object.getStringValue(), QPLSubscriptModel.class);
                if (item != null) {
                    // Tabs 1, 2 and 3 get the pending-payment, to-deliver and to-receive counts. A
                    // zero count hides that badge.
                    if (item.getPendingPaymentNum() > 0) {
                        // 待支付
                        tabSegment.showSignCountView(BaseQPLActivity.this,1,item
                                .getPendingPaymentNum());
                    } else {
                        tabSegment.hideSignCountView(1);
                    }
                    if (item.getToDeliveryNum() > 0) {
                        // 待发货
                        tabSegment.showSignCountView(BaseQPLActivity.this,2,item
                                .getToDeliveryNum());
                    } else {
                        tabSegment.hideSignCountView(2);
                    }
                    if (item.getToInStockNum() > 0) {
                        // 待收货
                        tabSegment.showSignCountView(BaseQPLActivity.this,3,item
                                .getToInStockNum());
                    } else {
                        tabSegment.hideSignCountView(3);
                    }
                }
            }
        });
    }

    /**
     * Lets fragments show or hide the pay-for-all bar directly, independently of the tab
     * listener's rule.
     */
    @Override
    public void showPayForAllBt(boolean show) {
        ll_pay_for_all.setVisibility(show?View.VISIBLE:View.GONE);
    }

    /**
     * Loads the evaluation entries for an order. The dialog opens only when at least one entry is
     * returned; an empty result does nothing silently.
     */
    @Override
    public void getEvaluationDetail(String purId) {
        Map<String, Object> pars = new HashMap<>();
        pars.put("orderNo", purId);
        doGetFormRequest(AppConfig.getShopGateWayHost() + getResources().getString(R.string.API_QPL_Comment_Detail), pars, true, false, new ResponseCallback() {
            @Override
            public void failed(int i, String s) {
                showToast(s);
            }

            @Override
            public void success(BaseResponse baseResponse) {
                List<EvaluationDetailItemModel> models =
                        JSONObject.parseArray(baseResponse.getStringValue(), EvaluationDetailItemModel.class);
                if (models != null && models.size() > 0) {
                    showEvaluationDialog(models);
                }
            }
        });
    }

    /**
     * Views are looked up after `create()` because that is when the custom layout is inflated.
     * Either the confirm button or a tap outside closes the dialog.
     */
    private void showEvaluationDialog(List<EvaluationDetailItemModel> models) {
        // 弹出评价信息
        QMUIDialog dialog = new QMUIDialog.CustomDialogBuilder(this).setLayout(R.layout.dialog_qpl_evaluation_detail).create();
        RecyclerView recyclerView = dialog.findViewById(com.dortemex.android.business.live.R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        EvaluationDetailAdapter detailAdapter = new EvaluationDetailAdapter();
        recyclerView.setAdapter(detailAdapter);
        detailAdapter.setNewData(models);
        View close = dialog.findViewById(com.example.lib_dialog.R.id.qrb_confirm);
        close.setOnClickListener(v -> {
            dialog.dismiss();
        });
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Null or empty text is ignored. If the clipboard service is unavailable nothing is copied,
     * but the success toast is still shown.
     */
    public void copy(String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        try {
            ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Label", content);
            if (cmb != null) cmb.setPrimaryClip(clip);
            showToast("复制单号成功");
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Page path sent with the date-picker tracking events; it differs between purchase and inquiry
     * screens.
     */
    @Override
    public String getTrackUrl(){
        if (isPurchase){
            return "/qpl/purchase/list";
        } else{
            return "/qpl/enquiry/list";
        }
    }
}
