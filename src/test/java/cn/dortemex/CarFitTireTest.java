package cn.dortemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.dortemex.android.business.adaptation.tirechoose.TireListActivityV2;
import com.dortemex.android.business.base.model.CarBrandModel;
import com.dortemex.android.business.base.model.customer.CustomerModel;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.homepage.homepagev1.MainActivity;
import com.dortemex.android.business.quotation.quotationv3.QuotationDetailViewV3;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import cn.dortemex.merchant.R;

/** An order from the car fit, its tire branch (job 23): the tires of the car's size, chosen, counted and added to a new quotation. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.HostedApplication.class)
public class CarFitTireTest {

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
    public void theTiresOfTheCarsSizeAreChosenCountedAndQuoted() throws Exception {
        MainActivity home = StartScreens.loginToFirstStore();
        // The tire list opens as the arrival's 轮胎 choice opens it: the record, the car with its tire size, the customer.
        CustomerModel customer = new CustomerModel();
        customer.setUserID("7002");
        customer.setUserName("李娜");
        Bundle extras = new Bundle();
        extras.putString("recId", "5001");
        extras.putSerializable("car", JSON.parseObject("{\"carId\":\"8002\",\"brand\":\"F - 丰田\",\"vehicle\":\"丰田 卡罗拉\",\"vehicleId\":\"V-COROLLA\","
                + "\"nian\":\"2021\",\"paiLiang\":\"1.2T\",\"tid\":\"T-2001\",\"tireSizeForSingle\":\"205/55 R16\"}", CarBrandModel.class));
        extras.putSerializable("user", customer);
        extras.putSerializable("quotationUserId", "7002");
        extras.putString("orderChannel", "{\"channelType\":\"tire\",\"displayName\":\"轮胎\"}");
        shadowOf(StartScreens.app()).clearNextStartedActivities();
        RouterHelper.goAnyActivityByRouterWithBundle(home, "/fit/tireList", extras);
        Intent started = StartScreens.awaitStarted();
        assertEquals(TireListActivityV2.class.getName(), started.getComponent().getClassName());
        TireListActivityV2 tires = StartScreens.open(TireListActivityV2.class, started);
        View root = tires.getWindow().getDecorView();

        // The tires of the car's size, the store's price each; another size is not listed.
        awaitShown(root, "普利司通 泰然者 T005 205/55R16 91W");
        String shown = StartScreens.texts(root);
        assertTrue(shown, shown.contains("米其林 浩悦4 205/55R16 91V") && shown.contains("米其林 韧悦 XM2+ 205/55R16 91V")
                && !shown.contains("马牌") && shown.contains("205/55 R16"));

        // Four of the first tire: 699 × 4; a fifth is refused, one less asks the price again: 699 × 3.
        RecyclerView list = tires.findViewById(R.id.recyclerView);
        Screens.click(list.getChildAt(0));
        awaitShown(root, "2796.00");
        assertTrue(StartScreens.texts(root), StartScreens.texts(root).contains("1项合计") && StartScreens.texts(root).contains("加入报价单"));
        Screens.click(list.getChildAt(0).findViewById(R.id.iv_add));
        assertEquals("商品不能再增加了哦", ShadowToast.getTextOfLatestToast());
        Screens.click(list.getChildAt(0).findViewById(R.id.iv_reduce));
        awaitShown(root, "2097.00");

        shadowOf(StartScreens.app()).clearNextStartedActivities();
        Screens.click(tires.findViewById(R.id.qrb_next));
        QuotationDetailViewV3 quotation = StartScreens.open(QuotationDetailViewV3.class, StartScreens.awaitStarted());
        View sheet = quotation.getWindow().getDecorView();
        awaitShown(sheet, "米其林 浩悦4 205/55R16 91V");
        String quoted = StartScreens.texts(sheet);
        assertTrue(quoted, quoted.contains("草稿") && quoted.contains("商品金额 | ¥2097.00"));
    }

    private static void awaitShown(View root, String text) throws InterruptedException {
        TestBackend.awaitMain(() -> {
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            return StartScreens.texts(root).contains(text);
        });
    }
}
