/*
 * Shows inquiry orders as four tabs, one InquiryOrderFragmentV3 for each status 0 to 3, filtered
 * by an optional vinCode from the intent. The tab and pager views and the helpers addTab,
 * initTabSegment and getInquiryOrderCount come from the BaseQPLActivity parent. initBaseView must
 * run before initFragment and before the title texts are set. The activity listens on the
 * EventBus, refreshes the order counts whenever an event with operation 13 arrives, and
 * unregisters when destroyed.
 */
package cn.dortemex.merchant.qipeilongv3;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import cn.dortemex.merchant.R;
import com.dortemex.android.business.purchase.qpl.BaseQPLActivity;
import cn.dortemex.merchant.qipeilongv3.fragment.InquiryOrderFragmentV3;
import com.dortemex.android.business.purchase.eventdata.QPLEventDataV3;

import com.alibaba.android.arouter.launcher.ARouter;
import com.qmuiteam.qmui.widget.QMUITabSegment;
import com.dortemex.android.lib.util.ScreenUtils2;
import com.dortemex.android.platform.tool.adapter.CustomFragmentPagerAdapter;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 询报价V3列表
 */
public class InquiryOrderListActivityV3 extends BaseQPLActivity {
    public int currentIndex;

    private String vinCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qpl_v3_inquiry_list);
        EventBus.getDefault().register(this);
        // Router injection reads the index extra into currentIndex; initFragment then reads the
        // same extra again with a default of 0.
        ARouter.getInstance().inject(this);

        initBaseView();
        initFragment();

        tv_jump.setText("采购列表");
        tv_title.setText("询报价");

        //判断是否是5.0以上版本
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // Draws the layout under a transparent status bar, so the status_bar view is sized to
            // the bar height to keep the header content below it.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            status_bar.setVisibility(View.VISIBLE);
            status_bar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils2.getStatusHeight(this)));
        } else {
            status_bar.setVisibility(View.GONE);
        }

        setTitleBarColor(status_bar, R.color.th_color_white);
        getInquiryOrderCount();
    }

    public void initFragment() {

        // Tells the shared parent logic that this screen lists inquiries, not purchases.
        isPurchase = false;
        if (getIntent() != null) {
            currentIndex = getIntent().getIntExtra("index", 0);
            // vinCode stays null when the extra is absent, and each tab fragment is created with
            // that value.
            vinCode = getIntent().getStringExtra("vinCode");
        }
        mFragments = new ArrayList<>();

        // The array must hold at least four titles, since titles 0 to 3 are read below.
        String[] titles = getResources().getStringArray(R.array.inquiry_order_status_v2);
        tabSegment = findViewById(R.id.tabSegment);
        pager = findViewById(R.id.pager);
        mFragments.add(InquiryOrderFragmentV3.newInstance(0, vinCode));
        addTab(titles[0]);
        mFragments.add(InquiryOrderFragmentV3.newInstance(1, vinCode));
        addTab(titles[1]);
        mFragments.add(InquiryOrderFragmentV3.newInstance(2, vinCode));
        addTab(titles[2]);
        mFragments.add(InquiryOrderFragmentV3.newInstance(3, vinCode));
        addTab(titles[3]);

        CustomFragmentPagerAdapter adapter = new CustomFragmentPagerAdapter(getSupportFragmentManager(), mFragments);
        pager.setAdapter(adapter);
        initTabSegment();
        // Selects the starting tab from the index extra; for example, index 2 opens the third
        // status tab.
        pager.setCurrentItem(currentIndex);
    }

    @Subscribe
    public void onSubcriptEvent(QPLEventDataV3 event) {
        // Only operation 13 refreshes the counts; null events and all other operations are
        // ignored.
        if (event != null && event.getOperation() == 13) {
            getInquiryOrderCount();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
