package cn.dortemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import static cn.dortemex.HomeViews.find;
import static cn.dortemex.HomeViews.tile;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dortemex.android.business.adaptation.maintenance.NewCarMaintenance;
import com.dortemex.android.business.homepage.activity.HomePageIndexActivityV5;
import com.dortemex.android.business.homepage.homepagev1.MainActivity;
import com.dortemex.android.business.welcome.arrive.ArriveShopInfoActivity;
import com.dortemex.android.business.welcome.arrive.v4.ArriveShopListV4Activity;
import com.dortemex.business.flutter.FlutterBoostDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;

import cn.dortemex.merchant.R;

/** Store 9002's maintenance list pops up the store coupon its customer can still claim; 优惠券 opens the coupon page's claim tab. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.HostedApplication.class, shadows = {EmbeddedTabs.Host.class, EmbeddedTabs.Spec.class,
        EmbeddedTabs.Group.class, EmbeddedTabs.Activities.class})
public class MaintenanceCouponTest {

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
    public void theCustomersCouponPopsUpOnTheMaintenanceList() throws Exception {
        MainActivity home = OnsiteRecordTest.loginToSecondStore();
        TestBackend.awaitMain(() -> home.getLocalActivityManager().getCurrentActivity() instanceof HomePageIndexActivityV5
                && find(home.getLocalActivityManager().getCurrentActivity().getWindow().getDecorView(), "到店记录") != null);
        Activity homeTab = home.getLocalActivityManager().getCurrentActivity();
        Screens.click(tile(find(homeTab.getWindow().getDecorView(), "到店记录")));
        ArriveShopListV4Activity list = ReceptionScreens.openStarted(ArriveShopListV4Activity.class);
        ReceptionScreens.awaitText(list, "苏E58066");
        View card = ReceptionScreens.viewWithText(list.getWindow().getDecorView(), "苏E58066");
        while (card.findViewById(R.id.ll_item_root) == null) {
            card = (View) card.getParent();
        }
        Screens.click(card.findViewById(R.id.ll_item_root));
        ArriveShopInfoActivity detail = ReceptionScreens.openStarted(ArriveShopInfoActivity.class);
        ReceptionScreens.awaitText(detail, "新建订单");
        ReceptionScreens.tap(detail.getWindow().getDecorView(), "新建订单");
        shadowOf(StartScreens.app()).clearNextStartedActivities();
        ReceptionScreens.tap(ReceptionScreens.awaitDialog("保养"), "保养");

        // the store's coupon the customer has not claimed pops up; the used-up one does not
        NewCarMaintenance fit = ReceptionScreens.openStarted(NewCarMaintenance.class);
        String shown = ReceptionScreens.awaitText(fit, "快去领取使用～");
        assertTrue(shown, shown.contains("该客户有一张满减券") && shown.contains("保养满200减20") && shown.contains("满200.0可用")
                && !shown.contains("刹车片8.5折"));
        assertEquals(View.VISIBLE, fit.findViewById(R.id.tv_coupon_dialog).getVisibility());

        shadowOf(StartScreens.app()).clearNextStartedActivities();
        ReceptionScreens.tap(fit.getWindow().getDecorView(), "优惠券");
        // the coupon page (Flutter, over the list) opens on its tab of coupons to claim, for this customer
        Intent started = StartScreens.awaitStarted();
        assertEquals(FlutterBoostDialog.class.getName(), started.getComponent().getClassName());
        assertEquals("/th_flutter_router/businessQuotation/couponV2", started.getStringExtra("url"));
        Map<?, ?> params = (Map<?, ?>) started.getSerializableExtra("url_param");
        assertEquals("7011", params.get("userId"));
        assertEquals("1", params.get("currentTab"));
    }
}
