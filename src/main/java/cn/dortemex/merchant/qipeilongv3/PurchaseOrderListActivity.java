/*
 * Shows purchase orders as six tabs, one PurchaseOrderFragmentV3 for each status 0 to 5. It reuses
 * the inquiry list layout and the shared tab, pager and count helpers from BaseQPLActivity. The
 * index extra picks the starting tab, and an operate button opens the payout list page in the H5
 * container. Order counts reload on creation and whenever an EventBus event with operation 13
 * arrives. The activity registers on the EventBus in onCreate and unregisters in onDestroy.
 */
package cn.dortemex.merchant.qipeilongv3;

import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.auto_parts_one_stop.util.FreightRuleDialogUtil;
import cn.dortemex.merchant.qipeilongv3.fragment.PurchaseOrderFragmentV3;
import cn.dortemex.merchant.qipeilongv3.model.QPLEventDataV3;

import com.qmuiteam.qmui.widget.QMUITabSegment;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.util.ScreenUtils2;
import com.dortemex.android.midlib.lanhu.router.RouterHelper;
import com.dortemex.android.midlib.lanhu.util.HostUtil;
import com.dortemex.android.thbase.lanhu.FragmentListPagerAdapter;
import com.dortemex.android.business.base.model.H5Config;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PurchaseOrderListActivity extends BaseQPLActivity {

    public int currentIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qpl_v3_inquiry_list);
        EventBus.getDefault().register(this);
        // Router injection sets currentIndex from the index extra, which initFragment then reads
        // again with a default of 0.
        RouterHelper.inject(this);
        initBaseView();
        initFragment();

        findViewById(R.id.tv_operate).setOnClickListener(this::openPayOutList);

        tv_title.setText("采购订单");
        tv_jump.setText("询价列表");

        //判断是否是5.0以上版本
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // Draws the layout under a transparent status bar, so the status_bar spacer is sized
            // to the bar height to keep the header uncovered.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            status_bar.setVisibility(View.VISIBLE);
            status_bar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils2.getStatusHeight(this)));
        } else {
            status_bar.setVisibility(View.GONE);
        }

        setTitleBarColor(status_bar, R.color.th_color_white);
        getPurchaseOrderCount();
        // Asks the freight rule dialog helper singleton to load its function status when the list
        // opens.
        FreightRuleDialogUtil.getInstance().getFunctionStatus();
    }

    private void openPayOutList(View view) {
        // The same payout URL fills all three URL slots of the config, so the page opened does not
        // depend on which slot the container reads.
        String url = HostUtil.getQPLH5Host()+"/wx/pages/payout/payOutList";
        H5Config config = new H5Config();
        config.setNeedBar(true);
        config.setReleaseUrl(url);
        config.setWorkUrl(url);
        config.setUtUrl(url);
        RouterHelper.goActivityByRouterWithH5Config(this, Uri.parse("/common/h5"), config);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public void initFragment() {

        // Tells the shared parent logic that this screen lists purchases, not inquiries.
        isPurchase = true;
        if (getIntent() != null) {
            currentIndex = getIntent().getIntExtra("index", 0);
        }
        mFragments = new ArrayList<>();
        // The array must hold at least six titles, since titles 0 to 5 are read below.
        String[] titles = getResources().getStringArray(R.array.purchase_order_status);
        tabSegment = (QMUITabSegment) findViewById(R.id.tabSegment);
        pager = (ViewPager) findViewById(R.id.pager);

        mFragments.add(PurchaseOrderFragmentV3.newInstance(0));
        addTab(titles[0]);
        mFragments.add(PurchaseOrderFragmentV3.newInstance(1));
        addTab(titles[1]);
        mFragments.add(PurchaseOrderFragmentV3.newInstance(2));
        addTab(titles[2]);
        mFragments.add(PurchaseOrderFragmentV3.newInstance(3));
        addTab(titles[3]);
        mFragments.add(PurchaseOrderFragmentV3.newInstance(4));
        addTab(titles[4]);
        mFragments.add(PurchaseOrderFragmentV3.newInstance(5));
        addTab(titles[5]);

        FragmentListPagerAdapter adapter = new FragmentListPagerAdapter(getSupportFragmentManager(), mFragments);
        pager.setAdapter(adapter);
        initTabSegment(true, false);
        // After the two-flag initTabSegment setup, tabs get 16dp spacing and 16dp side padding;
        // for example, on a density-3 screen dp2px gives 48 pixels.
        int prePadding = DensityUtils2.dp2px(this, 16.0F);
        tabSegment.setItemSpaceInScrollMode(prePadding);
        tabSegment.setPadding(prePadding, 0, prePadding, 0);
        // ViewPager clamps an index past the last tab to tab 5, so an out-of-range extra opens the
        // final status.
        pager.setCurrentItem(currentIndex);
    }

    @Subscribe
    public void onSubscriptEvent(QPLEventDataV3 event) {
        // Only operation 13 triggers a count reload; null events and all other operations are
        // ignored.
        if (event != null && event.getOperation() == 13) {
            getPurchaseOrderCount();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
