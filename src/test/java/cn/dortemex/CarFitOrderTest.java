package cn.dortemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.dortemex.android.business.adaptation.maintenance.NewCarMaintenance;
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

import cn.dortemex.merchant.R;

/** An order from the car fit (job 23): the maintenance packages fitted to an arrival's car, chosen and added to a new quotation. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.HostedApplication.class)
public class CarFitOrderTest {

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
    public void thePackagesFittedToTheCarAreChosenAndQuoted() throws Exception {
        MainActivity home = StartScreens.loginToFirstStore();
        // The maintenance list opens as the arrival's order choice opens it: the customer, the car, the record.
        CustomerModel customer = new CustomerModel();
        customer.setUserID("7002");
        customer.setUserName("李娜");
        customer.setUserTel("13900000012");
        Bundle extras = new Bundle();
        extras.putSerializable("user", customer);
        extras.putSerializable("car", JSON.parseObject("{\"carId\":\"8002\",\"brand\":\"F - 丰田\",\"vehicle\":\"丰田 卡罗拉\",\"vehicleId\":\"V-COROLLA\","
                + "\"salesName\":\"1.2T 自动先锋版\",\"nian\":\"2021\",\"paiLiang\":\"1.2T\",\"tid\":\"T-2001\",\"carPlate\":\"沪B67890\"}", CarBrandModel.class));
        extras.putString("recId", "5001");
        extras.putInt("mileage", 18000);
        shadowOf(StartScreens.app()).clearNextStartedActivities();
        RouterHelper.goAnyActivityByRouterWithBundle(home, "/fit/maintainList", extras);
        Intent started = StartScreens.awaitStarted();
        assertEquals(NewCarMaintenance.class.getName(), started.getComponent().getClassName());
        NewCarMaintenance fit = StartScreens.open(NewCarMaintenance.class, started);
        View root = fit.getWindow().getDecorView();

        // The recommended small service comes chosen: oil 298 + filter 45.
        awaitShown(root, "机油滤清器");
        String shown = StartScreens.texts(root);
        assertTrue(shown, shown.contains("小保养") && shown.contains("1项合计 | ¥ | 343.00"));
        // The brakes lie further down: the user scrolls the header away and the list to its end.
        fit.findViewById(R.id.view_hover).scrollTo(0, 10000);
        ((RecyclerView) fit.findViewById(R.id.maintence_recycle)).scrollBy(0, 10000);
        awaitShown(root, "制动系统(0/1) | 前刹车片");

        // Choosing the brake pads adds their 360.
        View pads = find(root, "前刹车片");
        while (!pads.hasOnClickListeners()) {
            pads = (View) pads.getParent();
        }
        Screens.click(pads);
        awaitShown(root, "2项合计 | ¥ | 703.00");

        shadowOf(StartScreens.app()).clearNextStartedActivities();
        Screens.click(fit.findViewById(R.id.go_pay));
        QuotationDetailViewV3 quotation = StartScreens.open(QuotationDetailViewV3.class, StartScreens.awaitStarted());
        View sheet = quotation.getWindow().getDecorView();
        awaitShown(sheet, "前刹车片");
        String quoted = StartScreens.texts(sheet);
        assertTrue(quoted, quoted.contains("草稿") && quoted.contains("全合成机油 5W-30 4L") && quoted.contains("机油滤清器")
                && quoted.contains("丰田-丰田 卡罗拉"));
        // The amounts lie under the three lines: the user scrolls the sheet down.
        quotation.findViewById(R.id.scrollView).scrollTo(0, 10000);
        awaitShown(sheet, "商品金额 | ¥703.00");
    }

    /** Waits until the screen, laid out as the 1080 × 1920 display shows it, shows the text. */
    private static void awaitShown(View root, String text) throws InterruptedException {
        TestBackend.awaitMain(() -> {
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            return StartScreens.texts(root).contains(text);
        });
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
