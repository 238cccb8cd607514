/*
 * Inquiry order list screen: a ViewPager with six tabs, each a QPLInquiryOrderListFragment bound
 * to one status code, plus a filter bar for account users and a start/end date range. Filter edits
 * are kept in activity state (users, startTime, endTime) and exposed through the public getters,
 * and every confirmed change calls refresh() on the fragment at currentIndex. The user list is
 * fetched from the server on the first tap of the owner filter, shown in a popup, and snapshotted
 * into backupUsers so that closing the popup without confirming restores the previous selection.
 * An "orderChanged" broadcast also refreshes the current tab, after a delay.
 */
package cn.dortemex.merchant.qipeilongv2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.dortemex.merchant.R;
import com.dortemex.android.business.purchase.util.QplCustomerServiceHelper;
import cn.dortemex.merchant.qipeilongv2.model.QPLUser;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qmuiteam.qmui.widget.QMUITabSegment;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.lib.util.ScreenUtils2;
import com.dortemex.android.lib.util.log.AppLog;
import com.dortemex.android.midlib.lanhu.analytics.AnalyticsTracker;
import com.dortemex.android.midlib.lanhu.base.BaseTabSegmentActivity;
import com.dortemex.android.midlib.lanhu.base.callback.DownloadCallback;
import com.dortemex.android.midlib.lanhu.net.NetResponse;
import com.dortemex.android.midlib.lanhu.util.HostUtil;
import com.dortemex.android.platform.dialog.SelectFastTimeDialog;
import com.dortemex.android.platform.tool.adapter.CustomFragmentPagerAdapter;
import com.dortemex.android.thbase.lanhu.user.UserManager;
import com.dortemex.android.lib.widget.popup.CommonPopupWindow;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

/**
 * 询价管理页面
 */
@Deprecated
public class QPLInquiryOrderListActivity extends BaseTabSegmentActivity implements
        View.OnClickListener {

    private LinearLayout ownerLayout;  //车主
    private LinearLayout startTimeLayout;  //开始时间
    private LinearLayout endTimeLayout;  //结束时间
    private TextView startTimeText;  //开始时间
    private TextView endTimeText;  //结束时间
    private ImageView startArrow;
    private ImageView endArrow;
    private View statusBar;

    /**
     * Initial tab index. It is public so the ARouter injector can assign it, and onCreate may
     * overwrite it again.
     */
    public int mSelectPos ;

    private SelectFastTimeDialog timePicker;
    private TextView userText;
    private ImageView userArrow;
    private CommonPopupWindow techPopup;
    private QPLInquiryOrderListActivity.OwnerAdapter ownerAdapter;

    private RelativeLayout searchLayout;

    private LinearLayout inquiryLayout;
    /**
     * Each tab fragment is created with a different status code (-1, 0, 1, 7, 10, 8), in the same
     * order as the tab titles.
     */
    private QPLInquiryOrderListFragment allFragment;
    private QPLInquiryOrderListFragment firstFragment;
    private QPLInquiryOrderListFragment secondFragment;
    private QPLInquiryOrderListFragment thirdFragment;
    private QPLInquiryOrderListFragment fourthFragment;
    private QPLInquiryOrderListFragment fifthFragment;

    /**
     * Empty until the first successful user request. Once filled, index 0 is always the "全部"
     * entry, which onItemClick relies on.
     */
    private List<QPLUser> users = new ArrayList<>();
    /**
     * List order equals tab order, so currentIndex picks the fragment of the visible tab.
     */
    private ArrayList<Fragment> fragments;
    /**
     * Dates are held as zero-padded "yyyy-MM-dd" strings, so String.compareTo orders them
     * chronologically. Null means no bound, and the getters turn null into "".
     */
    private String startTime, endTime;


    // 返回
    private ImageView backButton;
    /**
     * The logged-in account. Its entry is the default and fallback selection in the user filter.
     */
    private int accountId;

    private BroadcastReceiver orderChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, final Intent intent) {
            String action = intent.getAction();
            if ("orderChanged".equals(action)) {
                // The Handler is created inside onReceive, so the refresh is posted 500 ms later
                // on the thread that delivered the broadcast, which is the main thread for a
                // receiver registered this way.
                new Handler().postDelayed(this::refreshCurrent, 500);
            }
        }
        private void refreshCurrent() {
            ((QPLInquiryOrderListFragment) fragments.get(currentIndex)).refresh();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qpl_inquiry_list);
        IntentFilter filter = new IntentFilter();
        filter.addAction("orderChanged");
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the activity.
        registerReceiver(orderChangedReceiver, filter);
        ARouter.getInstance().inject(this);
        // This runs after injection: when the intent has any extras but no "index", mSelectPos is
        // reset to 0 rather than keeping the injected value.
        if (getIntent().getExtras() != null) {
            mSelectPos = getIntent().getIntExtra("index", 0);
        }
        // Read before the views are built so the default user selection and fallbacks can compare
        // against it.
        accountId = UserManager.getInstance().getAccountId();
        initViewPager();
        initViews();
    }

    private void initViews() {
        ownerLayout = findViewById(R.id.ll_owner);
        ownerLayout.setOnClickListener(this);
        startTimeLayout = findViewById(R.id.ll_start_time);
        startTimeLayout.setOnClickListener(this);
        endTimeLayout = findViewById(R.id.ll_end_time);
        endTimeLayout.setOnClickListener(this);
        inquiryLayout = findViewById(R.id.ll_inquiry);
        // Only ACTION_UP triggers the action, and returning true consumes every touch event on
        // this layout, so one tap opens customer service once.
        inquiryLayout.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                AnalyticsTracker.trackClickElement(
                        "click_kefu_enquiry",
                        "/qpl/enquiry/list",
                        "询价客服",
                        "");
                // The callback marks the current tab's fragment as prepared once the service
                // screen has opened.
                QplCustomerServiceHelper.getInstance().open(this, 0, this::onServiceOpened);
            }
            return true;
        });
        searchLayout = findViewById(R.id.rl_search);
        startTimeText = findViewById(R.id.tv_start_time);
        endTimeText = findViewById(R.id.tv_end_time);
        userText = findViewById(R.id.tv_user);
        // The label starts as the current user's name, matching the default selection applied
        // after the list loads.
        userText.setText(UserManager.getInstance().getUserName());
        userArrow = findViewById(R.id.iv_user);
        startArrow = findViewById(R.id.iv_start);
        endArrow = findViewById(R.id.iv_end);
        searchLayout.setOnClickListener(v -> {
            AnalyticsTracker.trackClickElement(
                    "serach",
                    "/qpl/enquiry/list",
                    "搜索框",
                    "");
            startActivity(new Intent(QPLInquiryOrderListActivity.this, QPLInquiryOrderSearchActivity.class));
            // Zero animation resources make the search screen appear with no transition.
            overridePendingTransition(0, 0);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // 返回
        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(v -> {
            finishTransparent();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        statusBar = findViewById(R.id.status_bar);
        setTitleBarColor(statusBar,R.color.th_color_white);
    }

    /**
     * Kotlin-style callback for QplCustomerServiceHelper.open, which sets the prepared flag on the
     * fragment of the visible tab.
     */
    private Unit onServiceOpened() {
        ((QPLInquiryOrderListFragment) fragments.get(currentIndex)).setPrepared(true);
        return null;
    }


    /**
     * 初始化viewpager
     */
    private void initViewPager() {
        pager = findViewById(R.id.pager);
        tabSegment = findViewById(R.id.tabSegment);
        fragments = new ArrayList<>();
        // The string array needs at least six entries; titles[5] is read below.
        String[] titles = getResources().getStringArray(R.array.inquiry_order_status);
        allFragment = QPLInquiryOrderListFragment.newInstance(-1);
        addTab(titles[0]);
        fragments.add(allFragment);

        firstFragment = QPLInquiryOrderListFragment.newInstance(0);
        addTab(titles[1]);
        fragments.add(firstFragment);

        secondFragment = QPLInquiryOrderListFragment.newInstance(1);
        addTab(titles[2]);
        fragments.add(secondFragment);

        thirdFragment = QPLInquiryOrderListFragment.newInstance(7);
        addTab(titles[3]);
        fragments.add(thirdFragment);

        fourthFragment = QPLInquiryOrderListFragment.newInstance(10);
        addTab(titles[4]);
        fragments.add(fourthFragment);

        fifthFragment = QPLInquiryOrderListFragment.newInstance(8);
        addTab(titles[5]);
        fragments.add(fifthFragment);

        CustomFragmentPagerAdapter pagerAdapter = new CustomFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        pager.setAdapter(pagerAdapter);
        initTabSegment();
        // ViewPager clamps an out-of-range item to the valid range, so an "index" of 9 would open
        // the last tab (index 5).
        pager.setCurrentItem(mSelectPos);
    }

    /**
     * 请求门店下的用户列表
     */
    private void requestUsers() {
        JSONObject params = new JSONObject();
        // The request is scoped by the current shop id, and the callbacks below run when it
        // succeeds or fails.
        params.put("shopId", UserManager.getInstance().getShopId());
        doPostJsonRequest(getApi(HostUtil.getQPLHost(), R.string.API_QPL_GetUsersByShopId), "", params, true, false,
                new DownloadCallback() {

                    @Override
                    public void success(NetResponse response) {
                        org.json.JSONObject object = response.jsonBody.optJSONObject("data");
                        List<QPLUser> listTemp = JSONObject.parseArray(object.optString("users"), QPLUser.class);
                        // When the server returns no users, nothing is added and no popup appears,
                        // so users stays empty and the next owner tap requests again.
                        if (listTemp != null && listTemp.size() > 0) {
                            // The "全部" entry is prepended so it always sits at index 0.
                            users.add(new QPLUser("全部"));
                            users.addAll(listTemp);
                            // Only the first entry whose account id equals the logged-in account
                            // is preselected.
                            for(int i=0; i<users.size();i++){
                                if(TextUtils.equals(users.get(i).getAccountId(),String.valueOf(accountId))){
                                    users.get(i).setIsSelect(true);
                                    break;
                                }
                            }
                            showOwnerPopup();
                        }
                    }

                    @Override
                    public void failed(int code, String msg) {
                        showToast(msg);
                    }
                });
    }

    /**
     * A snapshot of the selection taken when the popup opens. onPopupDismiss restores it unless
     * onConfirmClick has cleared it first.
     */
    List<QPLUser> backupUsers = new ArrayList<>();

    private void showOwnerPopup() {

        for (int i = 0; i < users.size(); i++) {
            // Clones are stored so that toggling entries in users while the popup is open does not
            // alter the snapshot.
            backupUsers.add((QPLUser) users.get(i).clone());

        }
        userArrow.setBackgroundResource(R.drawable.icon_qpl_up);
        userText.setTextColor(Color.parseColor("#FF1B88EE"));
        try {
            // The popup and its adapter are built once and then reused, and the adapter stays
            // bound to the same users list instance.
            if (techPopup == null) {
                initPopup();
            }
            techPopup.showAsDropDown(ownerLayout);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void initPopup() {
        if (techPopup == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_qpl_choose_tech, null);
            techPopup = new CommonPopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            techPopup.setFocusable(true);
            techPopup.setOutsideTouchable(true);
            techPopup.setOnDismissListener(this::onPopupDismiss);

            RecyclerView rvTechnician = view.findViewById(R.id.rv_techs);
            view.findViewById(R.id.root_view).setOnClickListener(this::onPopupRootClick);
            view.findViewById(R.id.bt_reset).setOnClickListener(this::onResetClick);
            view.findViewById(R.id.bt_confirm).setOnClickListener(this::onConfirmClick);
            // The grid is fixed at 30% of the screen height; for example, a 2000 px screen gives a
            // 600 px list.
            rvTechnician.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (ScreenUtils2.getScreenHeight(this) * 0.3)));
            // Users are laid out three per row.
            rvTechnician.setLayoutManager(new GridLayoutManager(this, 3));
            ownerAdapter = new QPLInquiryOrderListActivity.OwnerAdapter();
            ownerAdapter.setNewData(users);
            rvTechnician.setAdapter(ownerAdapter);
        } else if (ownerAdapter != null) {
            ownerAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Tapping the popup's background closes it without confirming, so the dismiss listener
     * restores the snapshot.
     */
    private void onPopupRootClick(View v) {
        techPopup.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Reset changes the selection only while the popup is open. The snapshot is untouched, so
     * closing without confirming still restores the earlier choice.
     */
    private void onResetClick(View v) {
        resetUserSelection();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void onConfirmClick(View v) {
        // The snapshot must be cleared before dismiss(): the dismiss listener then finds it empty
        // and keeps the edited selection instead of reverting it.
        backupUsers.clear();
        techPopup.dismiss();
        ((QPLInquiryOrderListFragment) fragments.get(currentIndex)).refresh();
        AnalyticsTracker.trackClickElement(
                "sift_ok",
                "/qpl/enquiry/list",
                "技师确定",
                "");
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Tells the shared date dialog's callbacks whether they are editing the start or the end date.
     * onClick sets it before showing the picker.
     */
    private boolean pickingStartTime = false;

    /**
     * 显示时间选择器
     */
    private void showTimePicker() {
        try {
            if (timePicker == null) {
                initTimePicker();
            }
            if (timePicker.getWindow() != null) {
                timePicker.getWindow().setGravity(Gravity.BOTTOM);
            }
            // Closing an open owner popup here fires its dismiss listener, which discards any
            // unconfirmed user selection.
            if (techPopup != null && techPopup.isShowing()) {
                techPopup.dismiss();
            }
            timePicker.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initTimePicker() {
        try {
            // If construction or initialisation throws, timePicker may remain null; the check
            // below then skips attaching listeners and logs the failure.
            timePicker = new SelectFastTimeDialog(this, R.style.AlertDialogStyle);
            timePicker.initDefaultListener();
            timePicker.initTime();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (timePicker != null) {
            timePicker.setOncompleteListener(this::onTimeConfirm);
            // The cast selects the View.OnClickListener overload, because Dialog also declares
            // setOnCancelListener(DialogInterface.OnCancelListener).
            timePicker.setOnCancelListener((View.OnClickListener) this::onTimeCancel);
            timePicker.setOnDismissListener(this::onTimeDismiss);
            timePicker.setOnResetListener(this::onTimeReset);
        } else {
            AppLog.i("time", "创建失败");
        }


    }

    private void onTimeConfirm(View v){
        if (timePicker != null) {
            AppLog.i("time", timePicker.getYear() + "-" + (timePicker.getMonth()) + "-" + timePicker.getDay());
            int month = timePicker.getMonth();
            int day = timePicker.getDay();
            // Month and day are zero-padded so the strings compare correctly. Unpadded, month 3
            // ("3") would sort after month 11 ("11"); padded, "03" sorts before "11".
            String time = timePicker.getYear() + "-" + (month < 10 ? "0" + month : month) + "-" + (day < 10 ? "0" + day : day);
            AppLog.d("time.compareTo(mEndTime) :" + (endTime != null ? time.compareTo(endTime) : "") + "==" + startTime + "==" + endTime);
            // A start date after the current end, or an end date before the current start, is
            // rejected and the dialog stays open. Equal dates pass, and an empty opposite bound
            // skips the check.
            if (pickingStartTime && !TextUtils.isEmpty(endTime) && time.compareTo(endTime) > 0) {
                showToast("开始时间不能大于结束时间");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            } else if(!pickingStartTime && !TextUtils.isEmpty(startTime) && time.compareTo(startTime) < 0){
                showToast("结束时间不能小于开始时间");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            } else if (pickingStartTime) {
                startTimeText.setText(time);
                startTime = time;
                AnalyticsTracker.trackClickElement(
                        "sift_ok",
                        "/qpl/enquiry/list",
                        "开始时间确定",
                        "");
            } else {
                endTimeText.setText(time);
                endTime = time;
                AnalyticsTracker.trackClickElement(
                        "sift_ok",
                        "/qpl/enquiry/list",
                        "结束时间确定",
                        "");
            }
            // Dismissing fires onTimeDismiss, which resets the arrow and colour of the side being
            // edited, before the current tab reloads with the new range.
            timePicker.dismiss();
            ((QPLInquiryOrderListFragment) fragments.get(currentIndex)).refresh();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void onTimeCancel(View v) {
        if (timePicker != null) {
            timePicker.dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void onTimeDismiss(DialogInterface dialog) {
        // Returns only the side that onClick highlighted to its idle arrow and grey text.
        if(pickingStartTime){
            startArrow.setBackgroundResource(R.drawable.down_arrow);
            startTimeText.setTextColor(Color.parseColor("#FF6E7681"));
        }else {
            endArrow.setBackgroundResource(R.drawable.down_arrow);
            endTimeText.setTextColor(Color.parseColor("#FF6E7681"));
        }
    }

    /**
     * Clears only the bound being edited and restores its placeholder text, then reloads the
     * current tab.
     */
    private void onTimeReset(View v) {
        if (timePicker != null) {
            if (pickingStartTime) {
                startTimeText.setText("开始时间");
                startTime = null;
            } else {
                endTimeText.setText("结束时间");
                endTime = null;
            }
            timePicker.dismiss();
            ((QPLInquiryOrderListFragment) fragments.get(currentIndex)).refresh();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 全选/全不选
     *
     * @param isAll
     */
    private void selectAllUsers(boolean isAll) {
        // Every entry is set, including "全部" at index 0, so tapping "全部" selects or clears the
        // whole list.
        for (int i = 0; i < users.size(); i++) {
            users.get(i).setIsSelect(isAll);
        }
        ownerAdapter.notifyDataSetChanged();
    }

    /**
     * Restores the default state: only entries whose id equals the logged-in account are selected,
     * and the label shows the current user's name.
     */
    private void resetUserSelection() {
        for (int i = 0; i < users.size(); i++) {
            if(TextUtils.equals(users.get(i).getAccountId(),String.valueOf(accountId))){
                users.get(i).setIsSelect(true);
            }else {
                users.get(i).setIsSelect(false);
            }
        }
        userText.setText(UserManager.getInstance().getUserName());
        ownerAdapter.notifyDataSetChanged();
    }


    private void onPopupDismiss() {
        // A non-empty snapshot means the popup closed without confirming. Fresh clones are copied
        // back into the same users list, so the snapshot objects are not shared with the adapter.
        if (backupUsers.size() != 0) {
            users.clear();
            for (int i = 0; i < backupUsers.size(); i++) {
                users.add((QPLUser) backupUsers.get(i).clone());
            }
            backupUsers.clear();
            ownerAdapter.setNewData(users);
        }

        userArrow.setBackgroundResource(R.drawable.down_arrow);
        userText.setTextColor(Color.parseColor("#FF6E7681"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_owner:
                // The list is empty before the first successful load. In that case the popup is
                // opened from the request's success callback instead.
                if (users == null || users.size() == 0) {
                    requestUsers();
                } else {
                    showOwnerPopup();
                }
                break;
            case R.id.ll_start_time:
                // The flag must be set before showTimePicker so the dialog's callbacks edit the
                // start date.
                pickingStartTime = true;
                startArrow.setBackgroundResource(R.drawable.icon_qpl_up);
                startTimeText.setTextColor(Color.parseColor("#FF1B88EE"));
                showTimePicker();
                break;
            case R.id.ll_end_time:
                pickingStartTime = false;
                endArrow.setBackgroundResource(R.drawable.icon_qpl_up);
                endTimeText.setTextColor(Color.parseColor("#FF1B88EE"));
                showTimePicker();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(orderChangedReceiver);
    }

    public String getStartTime() {
        // A null value is replaced by "" and stored, so later checks in onTimeConfirm treat it as
        // no bound through TextUtils.isEmpty.
        if(startTime == null) {
            return startTime = "";
        }
        return startTime;
    }

    public String getEndTime() {
        if(endTime == null) {
            return endTime = "";
        }
        return endTime;
    }

    /**
     * Collects the account ids of selected entries with a non-empty id, and as a side effect
     * updates the owner label. With nothing selected, it falls back to the logged-in account,
     * reselects it, and shows that user's name. With one id, the label shows the first selected
     * name. With several, the label shows the first selected name plus "..." (for example "A..."
     * for A and B), or "全部" alone when that entry is selected.
     */
    public List<String> getUsers() {
        List<String> userList = new ArrayList<>();
        for (int i = 0; i < users.size(); i++) {
            if (users.get(i).isSelect() && !TextUtils.isEmpty(users.get(i).getAccountId())) {
                userList.add(users.get(i).getAccountId());
            }
        }
        if (userList.size() == 0) {
            userText.setText(UserManager.getInstance().getUserName());
            userList.add(String.valueOf(accountId));
            for (int i = 0; i < users.size(); i++) {
                if (TextUtils.equals(users.get(i).getAccountId(), String.valueOf(accountId))) {
                    users.get(i).setIsSelect(true);
                    break;
                }
            }
        } else if (userList.size() == 1) {
            for (int i = 0; i < users.size(); i++) {
                if (users.get(i).isSelect() ) {
                    userText.setText(users.get(i).getUserName());
                    break;
                }
            }
        } else {
            for (int i = 0; i < users.size(); i++) {
                if (users.get(i).isSelect() ) {
                    if("全部".equals(users.get(i).getUserName())){
                        userText.setText(users.get(i).getUserName());
                    }else {
                        userText.setText(users.get(i).getUserName()+"...");
                    }
                    break;
                }
            }
        }
        return userList;
    }


    /**
     * An inner class, so it reads the activity's users list and calls selectAllUsers directly.
     * Each row shows a tick and blue text when selected.
     */
    class OwnerAdapter extends BaseQuickAdapter<QPLUser, BaseViewHolder> {

        private OwnerAdapter() {
            super(R.layout.item_qpl_select_owner);
        }

        @Override
        protected void convert(BaseViewHolder helper, QPLUser item) {
            if (item.isSelect()) {
                helper.getView(R.id.iv_confirm).setVisibility(View.VISIBLE);
                helper.setTextColor(R.id.tv_name, Color.parseColor("#FF1B88EE"));
            } else {
                helper.getView(R.id.iv_confirm).setVisibility(View.INVISIBLE);
                helper.setTextColor(R.id.tv_name, Color.parseColor("#FF6E7681"));
            }
            helper.setText(R.id.tv_name, item.getUserName());
            // The listener is set again on every bind so it captures the item and holder currently
            // shown in that row.
            helper.getView(R.id.ll_item).setOnClickListener(v -> onItemClick(item, helper, v));
        }

        private void onItemClick(QPLUser item, BaseViewHolder helper, View v) {
            // Tapping "全部" flips the whole list according to its own current state.
            if ("全部".equals(item.getUserName())) {
                if(item.isSelect()) {
                    selectAllUsers(false);
                }else {
                    selectAllUsers(true);
                }
            } else {
                if (item.isSelect()) {
                    item.setIsSelect(false);
                    // Deselecting any single user also clears "全部" at index 0. Selecting every
                    // user one by one does not reselect it.
                    if (users.get(0).isSelect()) {
                        users.get(0).setIsSelect(false);
                        notifyItemChanged(0);
                    }
                } else {
                    item.setIsSelect(true);
                }
                // Only the tapped row is redrawn, at the holder's current adapter position.
                notifyItemChanged(helper.getAdapterPosition());
            }
        }
    }
}
