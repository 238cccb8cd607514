package cn.dortemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.checkcar.wash.CarWashMainActivity;
import com.dortemex.android.business.homepage.homepagev1.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import cn.dortemex.merchant.R;

/** Car wash (job 17): the wash's pre-check, then its work, then the customer's acceptance, step by step. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.HostedApplication.class)
public class CarWashTest {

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
    public void washGoesFromPreCheckThroughWorkToAcceptance() throws Exception {
        MainActivity home = StartScreens.loginToFirstStore();
        Bundle extras = new Bundle();
        extras.putString("recId", "7005");
        extras.putString("serviceId", "W7005");
        RouterHelper.goAnyActivityByRouterWithBundle(home, "/checkCar/carWashMain", extras);
        CarWashMainActivity wash = StartScreens.open(CarWashMainActivity.class, StartScreens.awaitStarted());
        PreCheckTest.idle(2000);
        String texts = PreCheckTest.shown(wash);
        assertTrue(texts, texts.contains("接单") && texts.contains("施工") && texts.contains("结算"));
        // the order taken at 接单, one step back
        texts = StartScreens.texts(CarWashSettlementTest.swipeTo(wash, 0));
        assertTrue(texts, texts.contains("80070051"));

        // the bumper's photo was a mistake: its photos are deleted and the part counts as normal again
        View preCheck = CarWashSettlementTest.swipeTo(wash, 1);
        RecyclerView exceptions = preCheck.findViewById(R.id.rv_exception_image_list);
        PreCheckTest.layout(exceptions);
        texts = StartScreens.texts(exceptions);
        assertTrue(texts, texts.contains("前保险杠") && !texts.contains("引擎盖"));
        Screens.click(exceptions.getChildAt(0).findViewById(R.id.tv_delete));
        PreCheckTest.idle(300);
        PreCheckTest.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认");
        PreCheckTest.idle(1000);
        assertEquals(View.GONE, preCheck.findViewById(R.id.group_exception_image).getVisibility());

        // the pre-check is done (the first tap only asks whether the shop shows its advert first; it has none):
        // the work step shows its standards and the suggested time
        Screens.click(preCheck.findViewById(R.id.tb_bottom_operate));
        PreCheckTest.idle(1000);
        Screens.click(preCheck.findViewById(R.id.tb_bottom_operate));
        PreCheckTest.idle(2000);
        texts = CarWashSettlementTest.settle(wash);
        assertTrue(texts, texts.contains("建议施工时长 30分钟") && texts.contains("当前已施工") && texts.contains("精致洗车"));

        // the work is finished: the customer's acceptance shows the wash's photos
        Screens.click(CarWashSettlementTest.swipeTo(wash, 2).findViewById(R.id.tb_bottom_operate));
        PreCheckTest.idle(500);
        PreCheckTest.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "施工完成");
        PreCheckTest.idle(2000);
        texts = StartScreens.texts(CarWashSettlementTest.swipeTo(wash, 3));
        assertTrue(texts, texts.contains("待客户验收") && texts.contains("精致洗车"));
    }
}
