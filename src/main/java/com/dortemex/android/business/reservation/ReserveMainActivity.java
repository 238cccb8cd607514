/*
 * Hosts the reservation list screen as a tab pager. The reserved tab is always present, and the
 * wait-invite tab and the add button appear only when the config switch is on. onCreate injects
 * the route fields, registers for EventBus and then builds the views. positionHour is handed to
 * the reserved fragment, and positionIndex picks the starting tab. A StatusMessage with the
 * comment code only sets a flag; the next onResume shows the evaluate dialog half a second later
 * and clears the flag.
 */
package com.dortemex.android.business.reservation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.dialog.EvaluateDialog;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.reservation.fragment.ReserveWaitListFragment;
import com.dortemex.android.business.reservation.fragment.ReservedListFragment2;
import com.dortemex.android.business.reservation.helper.ReserveUtils;
import com.dortemex.android.lib.util.MmkvStore;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.widget.PagerSlidingTabStrip;
import com.dortemex.android.platform.tool.adapter.CustomFragmentPagerAdapter;

import java.util.ArrayList;

import event.StatusMessage;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 预约单列表页（已预约、待邀约）
 */
@Route(path = "/appointment/reserveMain")
public class ReserveMainActivity extends TuhuShopBaseActivity {
    /**
     * Matched against StatusMessage.code in onShowCommentDialog; other codes are ignored.
     */
    public static final int SHOW_COMMENT_DIALOG_CODE = 100100;

    /**
     * Stays null when the wait-invite tab is off, so the page listener checks it before use.
     */
    private ReserveWaitListFragment inviteFragment;

    @Autowired(name = "positionHour")
    public String positionHour;

    @Autowired(name = "index")
    public int positionIndex;

    /**
     * 评论弹窗,回到预约单列表页时打开评论弹窗
     */
    private boolean commentDialogPending;

    //添加预约
    @SensorsDataInstrumented
    private void onAddReserveClick(View view) {
        ReserveUtils.trackReserveClickItem("/appoint/home", "add", "新建", "");
        Intent intent = new Intent(this, ReserveAddInputPhoneActivity.class);
        startActivity(intent);
        openTransparent();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void initView() {
        View statusBar = findViewById(R.id.status_bar);
        setTitleBarColor(statusBar, R.color.th_color_white);
        PagerSlidingTabStrip tabs = findViewById(R.id.tabs);
        ViewPager pager = findViewById(R.id.pager);
        FrameLayout backButton = findViewById(R.id.fl_back);
        LinearLayout searchBtn = findViewById(R.id.ll_search);
        FrameLayout addBtn = findViewById(R.id.fl_add_reserve);

        ArrayList<Fragment> views = new ArrayList<>();
        ArrayList<String> titleStrings = new ArrayList<>();
        titleStrings.add("已预约");
        ReservedListFragment2 reservedListFragment = ReservedListFragment2.newInstance();
        // The argument bundle is attached only when positionHour passes the null check; otherwise
        // the fragment gets no arguments from here.
        if (ObjectUtil.checkNotNull(positionHour)) {
            Bundle bundle = new Bundle();
            bundle.putString("positionHour", positionHour);
            reservedListFragment.setArguments(bundle);
        }
        views.add(reservedListFragment);

        // Defaults to false, so the add button shows unless this stored flag has been set to true.
        boolean isClose = MmkvStore.getBoolean(this, "function_close_add_reserve", false);
        //待邀约开关和新建按钮开关
        if (AppConfig.enableWaitInvite) {
            titleStrings.add("待邀约");
            inviteFragment = ReserveWaitListFragment.newInstance();
            views.add(inviteFragment);
            tabs.setVisibility(View.VISIBLE);
            if (isClose) {
                addBtn.setVisibility(View.GONE);
            } else {
                addBtn.setVisibility(View.VISIBLE);
            }
        } else {
            // Without a second tab there is nothing to switch to, so the tab strip is hidden and
            // the add button is hidden as well.
            tabs.setVisibility(View.GONE);
            addBtn.setVisibility(View.GONE);
        }

        CustomFragmentPagerAdapter adapter = new CustomFragmentPagerAdapter(getSupportFragmentManager(), views);
        tabs.setIndicatorinFollower(true);
        tabs.setIconAndText(3);
        adapter.setTitle(titleStrings);
        pager.setAdapter(adapter);
        tabs.setViewPager(pager);

        // The index must name an existing tab. With wait-invite off there is one title, so index 1
        // falls back to page 0; with it on, index 1 opens the wait-invite tab.
        if (positionIndex > 0 && positionIndex < titleStrings.size()) {
            pager.setCurrentItem(positionIndex);
        } else {
            pager.setCurrentItem(0);
        }

        pager.setOffscreenPageLimit(1);
        tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int pos, float posOffset, int posOffsetPx) {
            }

            @Override
            public void onPageSelected(int pos) {
                // Selecting a page dismisses the popup of the other page's fragment, so a popup
                // opened on one tab does not stay over the next.
                if (pos == 0) {
                    if (inviteFragment != null) {
                        inviteFragment.dismissPopupWindow();
                    }
                } else if (pos == 1) {
                    if (reservedListFragment != null) {
                        reservedListFragment.dismissPopupWindow();
                    }
                }
                // Any page other than 0 is tracked as a wait-invite click.
                ReserveUtils.trackReserveClickItem("/appoint/home", "clickitem", pos == 0 ? "点击已预约项" : "点击待邀约记录", "");
            }

        });

        backButton.setOnClickListener(v -> {
            finishTransparent();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        searchBtn.setOnClickListener(v -> {
            Intent intent = new Intent(this, ReserveSearchActivity.class);
            startActivity(intent);
            openTransparent();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        addBtn.setOnClickListener(v -> {
            onAddReserveClick(v);
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before initView because initView reads positionHour and positionIndex.
        RouterHelper.inject(this);

        setContentView(R.layout.activity_reserve_main);
        // Registered here and unregistered in onDestroy, so events arriving while this screen is
        // in the back stack still set the pending flag.
        EventBus.getDefault().register(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (commentDialogPending) {
            // The dialog is created 500 ms after the resume rather than at once, and the flag is
            // cleared at that point.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    commentDialogPending = false;
                    EvaluateDialog.newInstance(ReserveMainActivity.this, "YYGL", null);
                }
            }, 500);
        }
    }

    @Subscribe
    public void onShowCommentDialog(StatusMessage statusMessage) {
        // Only the comment code marks the dialog as pending; it is not shown here but on the next
        // onResume.
        if (statusMessage.code == SHOW_COMMENT_DIALOG_CODE) {
            commentDialogPending = true;
        }
    }

}
