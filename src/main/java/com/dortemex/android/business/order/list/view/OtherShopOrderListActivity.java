/*
 * Shows a single order list page under a tab strip, plus a side drawer that filters the list by
 * order creation date range. The drawer edits draft dates in mCreateStartTime and mCreateEndTime.
 * Each draft date is picked in a bottom dialog and checked against the other bound. Pressing
 * confirm copies the drafts into queryParams and forces the list fragment to refresh, but only
 * when the applied values change. The filter label turns red whenever any applied value is
 * non-null.
 */
package com.dortemex.android.business.order.list.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.order.R;
import com.dortemex.android.lib.uikit.button.THButton;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.widget.PagerSlidingTabStrip;
import com.dortemex.android.platform.dialog.SelectFastTimeDialog;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;
import com.dortemex.android.platform.tool.adapter.CustomFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The router opens this screen by this path rather than by an explicit class reference.
 */
@Route(path = "/order/otherShopOrder")
public class OtherShopOrderListActivity extends TuhuShopBaseActivity implements View.OnClickListener {
    private ViewPager viewPager;
    /**
     * This is the only page in the pager, and it is the target of forced refreshes when filters
     * change.
     */
    private WashCarOrderListFragment orderFragment;

    /**
     * Holds the applied filter, keyed by createOrderStartDate and createOrderEndDate. After a
     * confirm it always has both keys, and either value may be null.
     */
    private Map<String, String> queryParams = new HashMap<>();
    /**
     * Draft values edited in the drawer. They have no effect on the list until confirm copies them
     * into queryParams.
     */
    public String mCreateStartTime;
    public String mCreateEndTime;

    private TextView filterTextView;

    private LinearLayout filterDrawerPanel;
    private DrawerLayout drawerLayout;

    private QMUIRoundButton createStartButton;
    private QMUIRoundButton createEndButton;

    private SelectFastTimeDialog timeDialog;
    /**
     * Set to 1 for the start button and 2 for the end button before the dialog opens. It starts at
     * 0, and onDatePicked then stores nothing.
     */
    private int dateTarget; // 当前日期控件

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_activity_other_shop_order_list);
        initTitleBar();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing a still-visible dialog here keeps its window from outliving the activity.
        if (timeDialog != null && timeDialog.isShowing()) {
            timeDialog.dismiss();
        }
    }

    /**
     * Returns the live map, so callers see later changes made by confirm and reset.
     */
    public Map<String, String> getMap() {
        return queryParams;
    }

    private void initTitleBar() {
        LinearLayout llSearch = findViewById(R.id.ll_search);
        FrameLayout flBack = findViewById(R.id.fl_back);
        llSearch.setOnClickListener(this);
        flBack.setOnClickListener(v -> { finishTransparent(); SensorsDataAutoTrackHelper.trackViewOnClick(v); });

        setTitleBarColor(findViewById(R.id.status_bar), R.color.th_color_white);
    }

    private void initView() {
        LinearLayout llSearch = findViewById(R.id.ll_search);
        llSearch.setOnClickListener(this);

        filterTextView = findViewById(R.id.tv_sx);
        filterDrawerPanel = findViewById(R.id.ll_shaixuan);
        LinearLayout llShaixuan = findViewById(R.id.ll_sx);

        // With the lock set to closed, the user cannot swipe the drawer open, but openDrawer in
        // onClick still opens it from code.
        drawerLayout = findViewById(R.id.dl_drawer);

        // 初始不开启下拉手势
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        createStartButton = findViewById(R.id.qrb_create_start);
        createStartButton.setOnClickListener(this);
        createEndButton = findViewById(R.id.qrb_create_end);
        createEndButton.setOnClickListener(this);

        THButton btnConfirm = findViewById(R.id.btn_oaosol_confirm);
        btnConfirm.setOnClickListener(this);
        THButton btnReset = findViewById(R.id.btn_oaosol_reset);
        btnReset.setOnClickListener(this);

        llShaixuan.setOnClickListener(this);


        PagerSlidingTabStrip tabLayout =  findViewById(R.id.tabs);
        ArrayList<String> titles = new ArrayList<>();
        // The titles come from a string array resource, while the adapter gets exactly one
        // fragment.
        Collections.addAll(titles, getResources().getStringArray(R.array.order_other_shop_title));
        viewPager = findViewById(R.id.pager);

        ArrayList<Fragment> orderFragments = new ArrayList<>();
        orderFragment = new WashCarOrderListFragment();
        orderFragments.add(orderFragment);
        CustomFragmentPagerAdapter adapter = new CustomFragmentPagerAdapter(getSupportFragmentManager(), orderFragments);

        adapter.setTitle(titles);

        viewPager.setAdapter(adapter);

        tabLayout.setIndicatorinFollower(true);
        tabLayout.setViewPager(viewPager);
        viewPager.setCurrentItem(0);

    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_search) {
            Intent intent = new Intent(OtherShopOrderListActivity.this, SearchOtherShopOrderActivity.class);
            startActivity(intent);
            openTransparent();
        } else if (id == R.id.ll_sx) {
            drawerLayout.openDrawer(filterDrawerPanel);
            // Reloading the drafts from the applied map drops any picks from an earlier drawer
            // session that was closed without confirm.
            mCreateStartTime = queryParams.get("createOrderStartDate");
            mCreateEndTime = queryParams.get("createOrderEndDate");
            updateFilterViews();
        } else if (id == R.id.qrb_create_start) {
            // The dialog is shared by both buttons, so this flag tells onDatePicked which draft to
            // write.
            dateTarget = 1;
            showTimeDialog();
        } else if (id == R.id.qrb_create_end) {
            dateTarget = 2;
            showTimeDialog();
        } else if (id == R.id.btn_oaosol_confirm) {
            if (drawerLayout.isDrawerOpen(filterDrawerPanel)) {
                drawerLayout.closeDrawer(filterDrawerPanel);
            }
            applyFilters();
        } else if (id == R.id.btn_oaosol_reset) {
            // Reset clears the applied map at once, which turns the label gray, but the list is
            // reloaded only on the next confirm. The keys are then missing, so applyFilters stores
            // two nulls and refreshes.
            queryParams.clear();
            mCreateStartTime = mCreateEndTime = null;
            updateFilterViews();
        }
        // Every click is reported to the analytics helper, whichever branch ran.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the down action of the back key starts the transparent finish. The event is still
        // passed on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finishTransparent();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void applyFilters() {
        // The list is reloaded only if a key is missing or a draft differs from its applied value.
        // Confirming unchanged dates does nothing beyond recolouring the label.
        if (!queryParams.containsKey("createOrderStartDate") || !TextUtils.equals(queryParams.get("createOrderStartDate"), mCreateStartTime)
                || !queryParams.containsKey("createOrderEndDate") || !TextUtils.equals(queryParams.get("createOrderEndDate"), mCreateEndTime)) {
            // Clearing first keeps the map to exactly these two keys, even if other entries had
            // been put in through getMap.
            queryParams.clear();
            queryParams.put("createOrderStartDate", mCreateStartTime);
            queryParams.put("createOrderEndDate", mCreateEndTime);

            if (orderFragment != null) {
                // The force flag is set before refresh so the fragment reloads even if it would
                // otherwise skip the request.
                orderFragment.setmForceRefresh(true);
            }
            if (orderFragment != null) {
                orderFragment.refresh();
            }
        }


        if (hasActiveFilter()) {
            filterTextView.setTextColor(ContextCompat.getColor(this, R.color.text_home_num_color));
            filterTextView.setCompoundDrawablesWithIntrinsicBounds(null , null, ContextCompat.getDrawable(this, R.drawable.icon_shaixuan_red), null);
        } else {
            filterTextView.setTextColor(ContextCompat.getColor(this, R.color.text_label_color));
            filterTextView.setCompoundDrawablesWithIntrinsicBounds(null , null, ContextCompat.getDrawable(this, R.drawable.business_order_icon_shaixuan_gray), null);
        }
    }

    /**
     * Returns false for an empty map, such as after a reset, and also when both dates are null,
     * such as after confirming with nothing picked.
     */
    private boolean hasActiveFilter() {
        for (String value : queryParams.values()) {
            if (value != null) {
                return true;
            }
        }
        return false;
    }

    private void updateFilterViews() {
        // The label colour follows the applied map, while the button texts below follow the
        // drafts. A newly picked date shows on its button but does not turn the label red until
        // confirm.
        if (hasActiveFilter()) {
            filterTextView.setTextColor(ContextCompat.getColor(this, R.color.text_home_num_color));
            filterTextView.setCompoundDrawablesWithIntrinsicBounds(null , null, ContextCompat.getDrawable(this, R.drawable.icon_shaixuan_red), null);
        } else {
            filterTextView.setTextColor(ContextCompat.getColor(this, R.color.text_label_color));
            filterTextView.setCompoundDrawablesWithIntrinsicBounds(null , null, ContextCompat.getDrawable(this, R.drawable.business_order_icon_shaixuan_gray), null);
        }

        // A null draft sets the button text to null, which shows as blank.
        createStartButton.setText(mCreateStartTime);
        createEndButton.setText(mCreateEndTime);
    }


    private void showTimeDialog() {
        try {
            // The dialog is built only on first use and reused afterwards, so its last position
            // persists between picks.
            if (timeDialog == null) {
                initTimeDialog();
            }
            if (timeDialog.getWindow() != null) {
                timeDialog.getWindow().setGravity(Gravity.BOTTOM);
            }
            timeDialog.show();
        } catch (Exception e) {
            // Failures are printed and, if the usability service is registered, reported to it
            // instead of crashing the screen.
            e.printStackTrace();
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
            }
        }
    }

    private void initTimeDialog() {
        try {
            timeDialog = new SelectFastTimeDialog(this, R.style.AlertDialogStyle);
            // Default listeners and values are set up before the custom complete and cancel
            // handlers are attached.
            timeDialog.initDefaultListener();
            timeDialog.initDefaultValue();
            timeDialog.setOncompleteListener(view -> onDatePicked(view));
            timeDialog.setOnCancelListener((View.OnClickListener) view -> onDatePickCancelled(view));
        } catch (Exception e) {
            e.printStackTrace();
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
            }
        }
    }

    @SensorsDataInstrumented
    private void onDatePicked(View view) {
        int month = timeDialog.getMonth();
        int day = timeDialog.getDay();
        // Zero padding gives a fixed year-month-day layout, so the String comparisons below order
        // dates correctly. Month 9 becomes "09", which sorts before "10", whereas an unpadded "9"
        // would sort after "10".
        String pickedDate = timeDialog.getYear() + "-" + (month < 10 ? "0" + month : month) + "-"
                + (day < 10 ? "0" + day : day);

        if (dateTarget == 1) { // 创建开始
            // 检查与终止时间的大小
            if (mCreateEndTime != null && pickedDate.compareTo(mCreateEndTime) > 0) {
                showToast("起始时间不能大于终止时间！");
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            mCreateStartTime = pickedDate;
        } else if (dateTarget == 2) { // 创建结束
            // An end date is rejected only when it falls strictly before an existing start, and it
            // is accepted freely if no start is set.
            if (mCreateStartTime != null && pickedDate.compareTo(mCreateStartTime) < 0) {
                showToast("终止时间不能小于起始时间！");
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            mCreateEndTime = pickedDate;
        }
        // Only a valid pick reaches here, so the button text updates before the dialog closes.
        updateFilterViews();
        timeDialog.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onDatePickCancelled(View view) {
        // Cancelling closes the dialog without touching either draft date.
        timeDialog.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
