package cn.dortemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.checkcar.wash.CarWashMainActivity;
import com.dortemex.android.business.homepage.homepagev1.MainActivity;
import com.dortemex.android.business.welcome.verifycode.VertifyCodeV2Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import cn.dortemex.merchant.R;

/**
 * Car wash (job 17): at 接单 a new order of the store's wash and free services, bound to the wash, or 验码核销; the
 * wash's pre-check, then its work, then the customer's acceptance, step by step.
 */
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
        View orders = CarWashSettlementTest.swipeTo(wash, 0);
        texts = StartScreens.texts(orders);
        assertTrue(texts, texts.contains("80070051"));
        // 新建订单: the store's wash and beauty services, searched by name; one is chosen
        Screens.click(orders.findViewById(R.id.btn_foc_new_create_order));
        View sheet = ReceptionScreens.awaitDialog("镀晶套餐");
        texts = StartScreens.texts(sheet);
        assertTrue(texts, texts.contains("新建订单") && texts.contains("内饰清洁") && texts.contains("新客立减50元")
                && texts.contains("¥ | 398") && texts.contains("请选择商品"));
        EditText name = sheet.findViewById(R.id.sv_fowbs_search).findViewById(R.id.et_utls_edit_area);
        Screens.type(name, "洗车");
        name.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView services = sheet.findViewById(R.id.rl_fowbs_wash_beauty_list);
        TestBackend.awaitMain(() -> {
            Screens.layout(sheet);
            return !StartScreens.texts(services).contains("内饰清洁");
        });
        assertTrue(StartScreens.texts(services), StartScreens.texts(services).contains("精致洗车"));
        Screens.tapRow(services, "精致洗车");
        // 免费服务: the store's free services, each with the condition it needs (the pages slide in the frames drawn)
        ReceptionScreens.tap(sheet, "免费服务");
        RecyclerView free = sheet.findViewById(R.id.rl_fofs_free_product_list);
        android.graphics.Canvas frame = new android.graphics.Canvas(
                android.graphics.Bitmap.createBitmap(1080, 1920, android.graphics.Bitmap.Config.ARGB_8888));
        TestBackend.awaitMain(() -> {
            Screens.layout(sheet);
            sheet.draw(frame);
            return StartScreens.texts(free).contains("轮胎安全检查");
        });
        assertTrue(StartScreens.texts(free), StartScreens.texts(free).contains("可用条件：到店服务含洗车"));
        Screens.tapRow(free, "轮胎安全检查");

        // 确认建单: the order is made and bound to the wash, unpaid
        Screens.click(sheet.findViewById(R.id.btn_docwc_submit));
        TestBackend.awaitMain(() -> "建单完成".equals(PreCheckTest.toast()));
        PreCheckTest.idle(1500);
        RecyclerView list = orders.findViewById(R.id.rl_foc_order_list);
        PreCheckTest.layout(list);
        texts = StartScreens.texts(list);
        assertTrue(texts, texts.contains("80070051") && texts.contains("精致洗车 x1") && texts.contains("轮胎安全检查 x1")
                && texts.contains("待支付"));

        // 验码核销: the arrival's code is verified on the code screen
        Screens.click(orders.findViewById(R.id.btn_foc_new_create_order));
        Screens.click(ReceptionScreens.awaitDialog("验码核销").findViewById(R.id.tb_docwc_scan_code));
        android.content.Intent verify = StartScreens.awaitStarted();
        assertEquals(VertifyCodeV2Activity.class.getName(), verify.getComponent().getClassName());
        assertEquals("7005", verify.getExtras().getString("recId"));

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
