package cn.dortemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.homepage.homepagev1.MainActivity;
import com.dortemex.android.business.purchase.eventdata.QPLEventData;
import com.dortemex.android.business.purchase.purchase.PurchaseOrderDetailActivity;
import com.dortemex.android.business.purchase.purchase.PurchaseOrderListActivity;
import com.dortemex.android.business.purchase.qpl.InquiryPurchaseMainActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.dortemex.merchant.R;

/** Parts purchase (job 27): a received order's detail shows its receipts: who received, how many and when. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.HostedApplication.class)
public class PurchaseReceiptRecordsTest {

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
    public void aReceivedOrderShowsItsReceipts() throws Exception {
        MainActivity home = StartScreens.loginToFirstStore();
        shadowOf(StartScreens.app()).clearNextStartedActivities();
        RouterHelper.goAnyActivityByRouterWithBundle(home, "/qpl/main", new Bundle());
        InquiryPurchaseMainActivity main = StartScreens.open(InquiryPurchaseMainActivity.class, StartScreens.awaitStarted());
        shadowOf(StartScreens.app()).clearNextStartedActivities();
        Screens.click(main.findViewById(R.id.tv_finished));
        PurchaseOrderListActivity orders = StartScreens.open(PurchaseOrderListActivity.class, StartScreens.awaitStarted());
        View list = Screens.await(orders, "卤素大灯灯泡 H7");
        shadowOf(StartScreens.app()).clearNextStartedActivities();
        Screens.tapRow(list, "卤素大灯灯泡 H7");
        PurchaseOrderDetailActivity detail = StartScreens.open(PurchaseOrderDetailActivity.class, StartScreens.awaitStarted());

        // CG2026022800004's one receipt, as the records hold it: 李师傅 took both bulbs in
        String shown = StartScreens.texts(Screens.await(detail, "收货记录1"));
        assertTrue(shown, shown.contains("收货人 | 李师傅") && shown.contains("收货数量 | 2个")
                && shown.contains("签收时间 | 2026-03-01 09:15:00"));

        // reloaded (the refresh event a payment or receipt sends), the receipts keep the one gap between them
        RecyclerView records = detail.findViewById(R.id.rv_receive_records);
        RecyclerView.Adapter<?> firstLoad = records.getAdapter();
        EventBus.getDefault().post(new QPLEventData(true));
        TestBackend.awaitMain(() -> records.getAdapter() != firstLoad);
        assertEquals(1, records.getItemDecorationCount());
    }
}
