/*
 * Hosts a three-page ViewPager of fragments under a title bar, and keeps the RadioGroup tab strip,
 * the pager page and the title text in step. Swiping fires onPageSelected and tapping a radio
 * fires onRadioChecked. Both end in selectTab, which checks the matching radio, moves the pager
 * and sets the title from two arrays indexed by page position. Those arrays must stay in the same
 * order as the fragments list. The back arrow and the hardware back key both finish the screen
 * with the transparent exit transition.
 */
package cn.dortemex.merchant.employee.carownerforhelpV2.ui.main;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.dortemex.merchant.R;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.lib.util.android.UiHelper;
import com.dortemex.android.midlib.lanhu.base.BaseV2Activity;
import com.dortemex.android.midlib.lanhu.businsee.MessageInboxViewHolder;
import com.dortemex.android.platform.tool.adapter.TabPagerAdapter;

import java.util.ArrayList;

public class CarHelpMainV2Activity extends BaseV2Activity {

    private ViewPager viewPager;
    private RadioGroup radioGroup;
    /**
     * A fragment's position in this list is the page index used by selectTab, titleResIds and
     * radioIds.
     */
    ArrayList<Fragment> fragments = new ArrayList<>();
    public TabPagerAdapter pageAdapter;
    public MainFragment mainFragment;
    public CarOwnerReplyFragment carOwnerReplyFragment;
    public PersonalCenterFragment personalCenterFragment;
    private MessageInboxViewHolder titleBar;
    private int[] titleResIds = new int[]{R.string.car_owner_for_help, R.string.car_owner_reply, R.string.car_owner_personal_center};
    private int[] radioIds = new int[]{R.id.radio_ask_me, R.id.radio_car_owner_reply, R.id.radio_car_owner_center};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_help_main);

        // Runs first so titleBar exists before the tab listeners can call selectTab, which
        // otherwise skips the title update.
        requestHasGuide();

        checkGuideIfNeeded();
    }

    private void checkGuideIfNeeded() {
        viewPager = findViewById(R.id.viewPager);
        radioGroup = findViewById(R.id.radio_group);

        mainFragment = new MainFragment();
        fragments.add(mainFragment);

        carOwnerReplyFragment = new CarOwnerReplyFragment();
        fragments.add(carOwnerReplyFragment);

        personalCenterFragment = new PersonalCenterFragment();
        fragments.add(personalCenterFragment);

        pageAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pageAdapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Checking a radio calls selectTab, which calls check again with the same id. RadioGroup
        // ignores an id that is already checked, so the two listeners do not loop.
        radioGroup.setOnCheckedChangeListener(this::onRadioChecked);

    }

    private void onRadioChecked(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.radio_ask_me:
                selectTab(0);
                break;
            case R.id.radio_car_owner_reply:
                selectTab(1);
                break;
            case R.id.radio_car_owner_center:
                selectTab(2);
                break;
            // Any other id, such as -1 after the check is cleared, leaves the page unchanged but
            // is still tracked.
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
    }

    private void requestHasGuide() {
        View view = findViewById(com.dortemex.android.thbase.lanhu.R.id.view_title_bar_ref);
        titleBar = new MessageInboxViewHolder(view);
        // A fixed starting title, which selectTab replaces from titleResIds once a tab is
        // selected.
        titleBar.titleView.setText("车主求助");
        titleBar.backView.setVisibility(View.VISIBLE);
        titleBar.backView.setOnClickListener(this::onBackClick);
        setTitleBarColor(titleBar.titleBarView, R.color.th_color_white);
    }

    private void onBackClick(View v) {
        finish();
        UiHelper.finishTransparent(CarHelpMainV2Activity.this);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    private void selectTab(int tab) {
        // tab must be 0 to 2, because both arrays hold three entries.
        radioGroup.check(radioIds[tab]);
        viewPager.setCurrentItem(tab);
        if (titleBar != null) {
            titleBar.titleView.setText(titleResIds[tab]);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only the key-down of back finishes the screen with the transparent exit, and every key,
        // back included, still goes to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            UiHelper.finishTransparent(CarHelpMainV2Activity.this);
        }
        return super.onKeyDown(keyCode, event);
    }

}
