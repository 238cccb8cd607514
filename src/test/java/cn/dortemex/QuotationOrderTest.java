package cn.dortemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.base.view.fragment.BaseListFragment2;
import com.dortemex.android.business.homepage.homepagev1.MainActivity;
import com.dortemex.android.business.order.list.view.TireOrderListActivityV2;
import com.dortemex.android.business.order.model.OrderInfoModel;
import com.dortemex.android.business.quotation.quotationv2.QuotationListViewV2;
import com.dortemex.android.business.quotation.quotationv3.QuotationDetailViewV3;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import cn.dortemex.merchant.R;

/** A quotation the customer confirmed becomes an order from its detail (job 23's end), opened by route from home. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.HostedApplication.class)
public class QuotationOrderTest {

    private TestBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void aConfirmedQuotationBecomesAnOrderThatTheOrderListShows() throws Exception {
        MainActivity home = StartScreens.loginToFirstStore();
        RouterHelper.goAnyActivityByRouterWithBundle(home, "/quotation/quoteListV3", new Bundle());
        ActivityController<QuotationListViewV2> listScreen = Robolectric.buildActivity(QuotationListViewV2.class, StartScreens.awaitStarted()).setup();
        RecyclerView sheets = listScreen.get().findViewById(R.id.recyclerView);
        View confirmed = row(sheets, "378");
        assertTrue(StartScreens.texts(confirmed), StartScreens.texts(confirmed).contains("已确认报价"));

        QuotationDetailViewV3 detail = openDetail(confirmed);
        Screens.click(detail.findViewById(R.id.qrb_operation_name_right));
        View created = await(detail, "showOneButtonDialog");
        assertTrue(StartScreens.texts(created), StartScreens.texts(created).contains("创建订单成功"));
        // The quotation is now the order's: its detail offers no second order, but its order and a copy.
        TestBackend.awaitMain(() -> "查看订单".contentEquals(((android.widget.TextView) detail.findViewById(R.id.qrb_operation_name_right)).getText()));
        Screens.click(created.findViewById(R.id.btPos));
        Intent order = StartScreens.awaitStarted();
        // The app hands the order's detail to its Flutter page, with the number the backend gave.
        assertEquals("/th_flutter_router/businessOrder/detail", order.getStringExtra("url"));
        String orderNo = String.valueOf(((java.util.Map<?, ?>) order.getSerializableExtra("url_param")).get("orderNo"));
        assertTrue(orderNo, orderNo.startsWith("TH"));

        // Back on the quotation list: the quotation names its order.
        detail.finish();
        listScreen.pause().resume();
        TestBackend.awaitMain(() -> {
            layout(sheets);
            return StartScreens.texts(sheets).contains("已生成订单");
        });
        assertTrue(StartScreens.texts(row(sheets, "378")).contains("订单号：" + orderNo));

        // The order list shows the new order first, to install: the quotation's two lines at their sum.
        RouterHelper.goAnyActivityByRouterWithBundle(home, "/order/orderlist", new Bundle());
        TireOrderListActivityV2 list = StartScreens.open(TireOrderListActivityV2.class, StartScreens.awaitStarted());
        ViewPager pager = list.findViewById(R.id.pager);
        BaseListFragment2 all = (BaseListFragment2) ((FragmentPagerAdapter) pager.getAdapter()).getItem(0);
        TestBackend.awaitMain(() -> all.adapter != null && !all.isFirstPage);
        OrderInfoModel first = (OrderInfoModel) all.adapter.getData().get(0);
        assertEquals(orderNo, first.getOrderNo());
        layout(pager);
        String shown = StartScreens.texts(all.recyclerView.getChildAt(0));
        assertTrue(shown, shown.contains("待安装") && shown.contains("共2件") && shown.contains("¥378.00"));
    }

    static QuotationDetailViewV3 openDetail(View row) throws InterruptedException {
        shadowOf(StartScreens.app()).clearNextStartedActivities();
        Screens.click(row);
        QuotationDetailViewV3 detail = StartScreens.open(QuotationDetailViewV3.class, StartScreens.awaitStarted());
        TestBackend.awaitMain(() -> "生成订单".contentEquals(((android.widget.TextView) detail.findViewById(R.id.qrb_operation_name_right)).getText()));
        StartScreens.print("detail", detail.getWindow().getDecorView());
        return detail;
    }

    /** The view of the dialog fragment shown under the tag. */
    static View await(QuotationDetailViewV3 screen, String tag) throws InterruptedException {
        TestBackend.awaitMain(() -> screen.getSupportFragmentManager().findFragmentByTag(tag) != null
                && ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(tag)).getDialog() != null);
        return ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(tag)).getDialog().getWindow().getDecorView();
    }

    /** The row of the list that shows the text, once loaded. */
    static View row(RecyclerView list, String text) throws InterruptedException {
        TestBackend.awaitMain(() -> {
            layout(list);
            return StartScreens.texts(list).contains(text);
        });
        for (int i = 0; i < list.getChildCount(); i++) {
            if (StartScreens.texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(text);
    }

    private static void layout(View view) {
        for (int pass = 0; pass < 2; pass++) {
            view.getRootView().measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            view.getRootView().layout(0, 0, 1080, 1920);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
