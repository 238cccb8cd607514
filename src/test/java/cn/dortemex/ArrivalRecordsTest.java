package cn.dortemex;

import static org.junit.Assert.assertTrue;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dortemex.android.business.homepage.homepagev1.MainActivity;
import com.dortemex.android.business.welcome.arrive.ArriveShopEditCarInfoActivity;
import com.dortemex.android.business.welcome.arrive.ArriveShopInfoActivity;
import com.dortemex.android.business.welcome.arrive.ArriveShopWashMachineActivity;
import com.dortemex.android.business.welcome.arrive.v4.ArriveShopListV4Activity;
import com.dortemex.android.business.welcome.arrive.v4.ArriveShopSearchV4Activity;
import com.dortemex.android.platform.input.CarPlateInputActivityV2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cn.dortemex.merchant.R;

/** The day's arrival records from home: the queues, a record's detail with its orders bound, its car edited, the search, and binding a wash-machine order. */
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
    public void queuesDetailOrdersCarEditSearchAndWashMachine() throws Exception {
        MainActivity home = StartScreens.loginToFirstStore();
        ArriveShopListV4Activity list = ReceptionScreens.openRoute(home, "/welcome/arriveShopListV3", new Bundle(), ArriveShopListV4Activity.class);
        String shown = ReceptionScreens.awaitText(list, "沪C24680");
        assertTrue(shown, shown.contains("王强 本田 思域") && !shown.contains("沪B67890"));

        // the working queue: the car in the workshop with its one order
        ((ViewPager) findPager(list.getWindow().getDecorView(), 1)).setCurrentItem(1, false);
        shown = ReceptionScreens.awaitText(list, "沪B67890");
        assertTrue(shown, shown.contains("李娜 丰田 卡罗拉") && shown.contains("| 5001"));

        // the record's detail lists the customer's orders; the free one is bound to the record
        clickCard(list, "5001");
        ArriveShopInfoActivity detail = ReceptionScreens.openStarted(ArriveShopInfoActivity.class);
        shown = ReceptionScreens.awaitText(detail, "到店记录(编号:5001)");
        assertTrue(shown, shown.contains("9101") && shown.contains("9102") && shown.contains("李娜"));
        RecyclerView orders = detail.findViewById(R.id.rv_order_list);
        Screens.click(orders.getChildAt(1).findViewById(R.id.iv_select));
        ReceptionScreens.settle(detail);

        list = ReceptionScreens.openRoute(home, "/welcome/arriveShopListV3", new Bundle(), ArriveShopListV4Activity.class);
        ((ViewPager) findPager(list.getWindow().getDecorView(), 1)).setCurrentItem(1, false);
        shown = ReceptionScreens.awaitText(list, "沪B67890");
        assertTrue("both orders bound: " + shown, shown.contains("-/- | 2 | -/-"));

        // the record's car is edited (its route, with the car and customer the detail loaded): a new plate is kept
        Bundle car = new Bundle();
        car.putString("recId", "5001");
        car.putString("mUserId", detail.userId);
        car.putInt("actionType", 2);
        car.putString("pageType", "receive-detail-supplement");
        car.putSerializable("mCarBrandInfo", detail.carBrandModel);
        ArriveShopEditCarInfoActivity edit = ReceptionScreens.openRoute(home, "/welcome/addOrEditNewCarInfo", car, ArriveShopEditCarInfoActivity.class);
        ReceptionScreens.awaitText(edit, "沪B67890");
        Screens.click(edit.findViewById(R.id.tv_bwasecif_edit_car_code));
        Intent plateInput = StartScreens.awaitStarted();
        CarPlateInputActivityV2 plate = StartScreens.open(CarPlateInputActivityV2.class, plateInput);
        // the plate's last cell tapped, then the keyboard's 1
        Screens.click(plate.findViewById(R.id.tv_plate6));
        ReceptionScreens.settle(plate);
        Screens.tapRow(plate.getWindow().getDecorView(), "1");
        Screens.click(plate.findViewById(R.id.bt_save));
        shadowOf(edit).receiveResult(plateInput, Activity.RESULT_OK, shadowOf(plate).getResultIntent());
        ReceptionScreens.awaitText(edit, "沪B67891");
        // the save names the record the car is edited for
        List<String> saved = TestBackend.bodiesSentTo("/welcome/supplement-user-car", () -> {
            Screens.click(edit.findViewById(R.id.btn_bwasecif_save_car_info));
            TestBackend.awaitMain(edit::isFinishing);
        });
        assertTrue(saved.toString(), saved.size() == 1 && saved.get(0).contains("\"recId\":\"5001\""));
        shown = ReceptionScreens.awaitText(ReceptionScreens.openRoute(home, "/welcome/arriveShopDetail", car, ArriveShopInfoActivity.class), "沪B67891");
        assertTrue(shown, shown.contains("到店记录(编号:5001)") && !shown.contains("沪B67890"));

        // search by the customer's mobile
        Screens.click(list.findViewById(R.id.tv_search));
        ArriveShopSearchV4Activity search = ReceptionScreens.openStarted(ArriveShopSearchV4Activity.class);
        Screens.type(((EditText) search.findViewById(R.id.search_edit)), "13900000013");
        Screens.click(search.findViewById(R.id.tv_search));
        shown = ReceptionScreens.awaitText(search, "沪C24680");
        assertTrue(shown, !shown.contains("沪B67890"));

        // 王强's wash-machine order is bound to his arrival; the backend keeps it bound
        Bundle washing = new Bundle();
        washing.putString("recId", "5002");
        detail = ReceptionScreens.openRoute(home, "/welcome/arriveShopDetail", washing, ArriveShopInfoActivity.class);
        ReceptionScreens.awaitText(detail, "洗车机订单");
        Screens.click(detail.findViewById(R.id.washingMachine));
        ArriveShopWashMachineActivity wash = ReceptionScreens.openStarted(ArriveShopWashMachineActivity.class);
        shown = ReceptionScreens.awaitText(wash, "9104");
        assertTrue(shown, !shown.contains("9101"));
        Screens.click(((RecyclerView) wash.findViewById(R.id.rv_order_list)).getChildAt(0).findViewById(R.id.iv_select));
        TestBackend.awaitMain(() -> "关联成功".equals(ShadowToast.getTextOfLatestToast()));
        Screens.click(detail.findViewById(R.id.washingMachine));
        wash = ReceptionScreens.openStarted(ArriveShopWashMachineActivity.class);
        ReceptionScreens.awaitText(wash, "9104");
        ImageView bound = ((RecyclerView) wash.findViewById(R.id.rv_order_list)).getChildAt(0).findViewById(R.id.iv_select);
        assertEquals(R.drawable.business_base_icon_checkbox_checked, shadowOf(bound.getDrawable()).getCreatedFromResId());
        // its stock is asked for: 发起备货任务, confirmed, and the order's stock is on its way
        ReceptionScreens.tap(wash.getWindow().getDecorView(), "发起备货任务");
        ReceptionScreens.tap(ReceptionScreens.awaitDialog("请确认发起备货任务"), "确认");
        shown = ReceptionScreens.awaitText(wash, "备货中");
        assertTrue(shown, !shown.contains("待备货"));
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
        Screens.click(card.findViewById(R.id.ll_item_root));
    }
}
