/*
 * Hosts three fragments in a ViewPager and keeps the pager, a RadioGroup of tabs and the title bar
 * text in step. A tab tap and a page swipe both go through selectTab, which checks the matching
 * radio button, moves the pager and sets the title. The fragments list, titleResIds and tabIds are
 * parallel, so position 0, 1 or 2 refers to the same page in all three. A back press from either
 * the title bar or the key closes the activity with the transparent exit.
 */
package com.dortemex.android.business.employee.carownerforhelpV2;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.employee.R;
import com.dortemex.android.business.employee.carownerforhelpV2.fragment.CarHelpPersonalCenterFragment;
import com.dortemex.android.business.employee.carownerforhelpV2.fragment.CarHelpReplyListFragment;
import com.dortemex.android.business.employee.carownerforhelpV2.fragment.CarHelpTechTopicsFragment;
import com.dortemex.android.lib.util.android.UiHelper;
import com.dortemex.android.platform.tool.adapter.CustomFragmentPagerAdapter;

import java.util.ArrayList;

@Route(path = "/employee/driverSeekHelp")
public class CarHelpMainV2Activity extends TuhuShopBaseActivity {

    /**
     * The order of insertion in initView sets each fragment's page index, so this order must match
     * tabIds and titleResIds.
     */
    ArrayList<Fragment> fragments = new ArrayList<>();

    public CarHelpTechTopicsFragment mainFragment;
    public CarHelpReplyListFragment carOwnerReplyFragment;
    public CarHelpPersonalCenterFragment personalCenterFragment;

    /**
     * Indexed by page position, the same as tabIds and the fragments list.
     */
    private int[] titleResIds = {R.string.car_owner_for_help, R.string.car_owner_reply, R.string.car_owner_personal_center};
    private int[] tabIds = {R.id.radio_ask_me, R.id.radio_car_owner_reply, R.id.radio_car_owner_center};
    private TitleBarViews titleBar;
    private RadioGroup tabGroup;
    private ViewPager viewPager;

    public CustomFragmentPagerAdapter pageAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_help_main);
        initTitleBar();
        initView();
    }

    private void selectTab(int index) {
        // index must be 0 to 2, the length of these arrays. Checking the tab and moving the pager
        // can call back into selectTab through the listeners, but that second pass targets the tab
        // that is already checked and the page that is already current.
        tabGroup.check(tabIds[index]);
        viewPager.setCurrentItem(index);
        if (titleBar != null) {
            // The title bar is set up before initView, so the title follows every tab change,
            // including the first swipe.
            titleBar.titleView.setText(titleResIds[index]);
        }

    }

    @SensorsDataInstrumented
    private void onTabChecked(RadioGroup radioGroup, int id) {
        if (id == R.id.radio_ask_me) {
            selectTab(0);
        } else if (id == R.id.radio_car_owner_reply) {
            selectTab(1);
        } else if (id == R.id.radio_car_owner_center) {
            selectTab(2);
        }
        SensorsDataAutoTrackHelper.trackRadioGroup(radioGroup, id);
    }

    private void initTitleBar() {
        View titleBarView = findViewById(R.id.view_title_bar_ref);
        titleBar = new TitleBarViews(titleBarView);
        // This literal stays as the title until the first tab selection replaces it from
        // titleResIds.
        titleBar.titleView.setText("车主求助");
        titleBar.backContainer.setVisibility(View.VISIBLE);
        titleBar.backContainer.setOnClickListener(v -> {
            this.finish();
            UiHelper.finishTransparent(this);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        setTitleBarColor(titleBar.statusBarView, R.color.th_color_white);
    }

    private void initView() {
        viewPager = findViewById(R.id.viewPager);
        tabGroup = findViewById(R.id.radio_group);

        mainFragment = new CarHelpTechTopicsFragment();
        fragments.add(mainFragment);
        carOwnerReplyFragment = new CarHelpReplyListFragment();
        fragments.add(carOwnerReplyFragment);
        //个人中心
        personalCenterFragment = new CarHelpPersonalCenterFragment();
        fragments.add(personalCenterFragment);

        // Built only after all three fragments have been added, so the pager has three pages.
        pageAdapter = new CustomFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pageAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // A swipe takes the same path as a tab tap, so the radio check and the title
                // follow the page.
                selectTab(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Registered after the pager has its adapter, so selectTab can always move the pager.
        tabGroup.setOnCheckedChangeListener((radioGroup, checkedId) -> onTabChecked(radioGroup,checkedId));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back key-down finishes the activity with the transparent exit, and the event is then
        // passed on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            this.finish();
            UiHelper.finishTransparent(this);
        }
        return super.onKeyDown(keyCode, event);
    }
}
