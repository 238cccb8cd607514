package cn.dortemex;

import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dortemex.android.business.homepage.homepagev1.MainActivity;
import com.dortemex.android.business.welcome.arrive.ArriveShopInfoActivity;
import com.dortemex.android.business.welcome.arrive.v4.ArriveShopListV4Activity;
import com.dortemex.android.business.welcome.arrive.v4.ArriveShopSearchV4Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.dortemex.merchant.R;

/** The day's arrival records from home: the queues, a record's detail with its orders bound, and the search. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.HostedApplication.class)
public class ArrivalRecordsTest {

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
    public void queuesDetailOrdersAndSearch() throws Exception {
        MainActivity home = StartScreens.loginToFirstStore();
        ArriveShopListV4Activity list = ReceptionScreens.openRoute(home, "/welcome/arriveShopListV3", new Bundle(), ArriveShopListV4Activity.class);
        String shown = ReceptionScreens.awaitText(list, "沪C24680");
        assertTrue(shown, shown.contains("王强 本田 思域") && !shown.contains("沪B67890"));

        // the working queue: the car in the workshop with its one order
        ((ViewPager) findPager(list.getWindow().getDecorView(), 1)).setCurrentItem(1);
        shown = ReceptionScreens.awaitText(list, "沪B67890");
        assertTrue(shown, shown.contains("李娜 丰田 卡罗拉") && shown.contains("| 5001"));

        // the record's detail lists the customer's orders; the free one is bound to the record
        clickCard(list, "5001");
        ArriveShopInfoActivity detail = ReceptionScreens.openStarted(ArriveShopInfoActivity.class);
        shown = ReceptionScreens.awaitText(detail, "到店记录(编号:5001)");
        assertTrue(shown, shown.contains("9101") && shown.contains("9102") && shown.contains("李娜"));
        RecyclerView orders = detail.findViewById(R.id.rv_order_list);
        orders.getChildAt(1).findViewById(R.id.iv_select).performClick();
        ReceptionScreens.settle(detail);

        list = ReceptionScreens.openRoute(home, "/welcome/arriveShopListV3", new Bundle(), ArriveShopListV4Activity.class);
        ((ViewPager) findPager(list.getWindow().getDecorView(), 1)).setCurrentItem(1);
        shown = ReceptionScreens.awaitText(list, "沪B67890");
        assertTrue("both orders bound: " + shown, shown.contains("-/- | 2 | -/-"));

        // search by the customer's mobile
        list.findViewById(R.id.tv_search).performClick();
        ArriveShopSearchV4Activity search = ReceptionScreens.openStarted(ArriveShopSearchV4Activity.class);
        ((EditText) search.findViewById(R.id.search_edit)).setText("13900000013");
        search.findViewById(R.id.tv_search).performClick();
        shown = ReceptionScreens.awaitText(search, "沪C24680");
        assertTrue(shown, !shown.contains("沪B67890"));
    }

    /** The pager of the queues: the second pager down the tree (the first holds the record types). */
    private static View findPager(View root, int index) {
        java.util.List<View> pagers = new java.util.ArrayList<>();
        collectPagers(root, pagers);
        return pagers.get(index);
    }

    private static void collectPagers(View view, java.util.List<View> pagers) {
        if (view instanceof ViewPager) {
            pagers.add(view);
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collectPagers(((android.view.ViewGroup) view).getChildAt(i), pagers);
            }
        }
    }

    /** Taps the card of the shown queue whose record number is the given one. */
    private static void clickCard(ArriveShopListV4Activity list, String recId) {
        View number = ReceptionScreens.viewWithText(list.getWindow().getDecorView(), recId);
        View card = number;
        while (card.findViewById(R.id.ll_item_root) == null) {
            card = (View) card.getParent();
        }
        card.findViewById(R.id.ll_item_root).performClick();
    }
}
