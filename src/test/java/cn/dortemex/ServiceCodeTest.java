package cn.dortemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.dortemex.android.business.homepage.homepagev1.MainActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.order.tire.TireOrderEmployeeDispatchActivity;
import com.dortemex.android.business.order.tire.model.DispatchEmploee;
import com.dortemex.android.business.order.service.ServiceCodeActivity;
import com.dortemex.android.business.order.service.ServiceOrderActivity;
import com.dortemex.android.business.welcome.verifycode.VertifyCodeNewActivity;
import com.dortemex.android.business.welcome.verifycode.VertifyCodeV2Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import cn.dortemex.merchant.R;

/**
 * Verifying a service code from home: the code's service shows, it is used once and its order dispatched to the
 * technician picked, a used or unknown code is refused; a code whose order holds tyres offers their photos.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.HostedApplication.class)
public class ServiceCodeTest {

    private TestBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
    }

    @After
    public void tearDown() {
        backend.stop();
        System.clearProperty("camera.picture");
    }

    @Test
    public void codeIsVerifiedOnceAndThenRefused() throws Exception {
        MainActivity home = StartScreens.loginToFirstStore();
        VertifyCodeV2Activity scan = ReceptionScreens.openRoute(home, "/welcome/checkCode", new Bundle(), VertifyCodeV2Activity.class);
        ReceptionScreens.awaitText(scan, "您门店支持核销以下类型服务码");

        VertifyCodeNewActivity input = typeCode(scan, "FW2026000001");
        ServiceCodeActivity service = ReceptionScreens.openStarted(ServiceCodeActivity.class);
        String shown = ReceptionScreens.awaitText(service, "标准洗车");
        assertTrue(shown, shown.contains("FW2026000001") && shown.contains("未使用") && shown.contains("张伟"));
        Screens.click(service.findViewById(R.id.btn_bottom));
        ReceptionScreens.tap(ReceptionScreens.awaitDialog("确认使用后，该码将被核销且不能撤回"), "确定");
        // 知道了: the technician who serves it is picked
        ReceptionScreens.tap(ReceptionScreens.awaitDialog("验码成功"), "知道了");
        android.view.View picker = ReceptionScreens.awaitDialog("刘师傅");
        ReceptionScreens.tap(picker, "刘师傅");
        // the chosen one joins the strip; the list and 确定 stay in the window: the code's order is dispatched
        ReceptionScreens.tap(ReceptionScreens.awaitDialog("已选(1)"), "确定");
        TestBackend.awaitMain(() -> "派工成功".equals(ShadowToast.getTextOfLatestToast()));
        // the code-order list then holds the code's order, with its service
        ServiceOrderActivity codeOrders = ReceptionScreens.openStarted(ServiceOrderActivity.class);
        String listed = ReceptionScreens.awaitText(codeOrders, "TH2024021");
        assertTrue(listed, listed.contains("TH2024021 | 标准洗车"));
        // the order's dispatch, as its page opens it, comes back with 刘师傅 on it
        Bundle order = new Bundle();
        order.putInt("dispatchType", 0);
        order.putString("orderNos", "TH2024021");
        RecyclerView technicians = ReceptionScreens.openRoute(home, "/businessOrder/employeeDispatch", order,
                TireOrderEmployeeDispatchActivity.class).findViewById(R.id.rv_employee_list);
        TestBackend.awaitMain(() -> technicians.getAdapter() != null && technicians.getAdapter().getItemCount() == 4);
        assertTrue(((DispatchEmploee) ((BaseQuickAdapter<?, ?>) technicians.getAdapter()).getData().get(0)).isChecked());

        // the same code again: the backend's message, with the time it was used
        submit(input, "FW2026000001");
        ReceptionScreens.tap(ReceptionScreens.awaitDialog("不能重复使用"), "我知道了");
        // a code that is not the shop's: no channel recognises it
        submit(input, "FW2026999999");
        ReceptionScreens.awaitDialog("识别异常，请稍后再次尝试");

        // a code whose order holds tyres
        submit(input, "FW2026000003");
        ServiceCodeActivity tyres = ReceptionScreens.openStarted(ServiceCodeActivity.class);
        ReceptionScreens.awaitText(tyres, "轮胎安装");
        Screens.click(tyres.findViewById(R.id.btn_bottom));
        ReceptionScreens.tap(ReceptionScreens.awaitDialog("确认使用后，该码将被核销且不能撤回"), "确定");
        // the code's order holds two tyres: the answer's dialog offers their photos and taking them in
        View dialog = ReceptionScreens.awaitDialog("含轮胎2条");
        assertTrue(StartScreens.texts(dialog), StartScreens.texts(dialog).contains("去取胎"));
        ReceptionScreens.tap(dialog, "去拍照");
        ReceptionScreens.openStarted(ServiceOrderActivity.class);
        // then the order's detail, a Flutter page, for the code's order
        Intent detail = StartScreens.awaitStarted();
        assertEquals("/th_flutter_router/businessOrder/detail", detail.getStringExtra("url"));
        assertEquals("2024022", ((Map<?, ?>) detail.getSerializableExtra("url_param")).get("orderNo"));

        // the scanner with a code before its lens opens the code's page; back from that page, it reads again
        System.setProperty("camera.picture", ScanCodeTest.qrPicture("FW2026000001"));
        shadowOf(StartScreens.app()).clearNextStartedActivities();
        RouterHelper.goAnyActivityByRouterWithBundle(home, "/welcome/checkCode", new Bundle());
        Intent opened = StartScreens.awaitStarted();
        ActivityController<VertifyCodeV2Activity> camera = Robolectric.buildActivity(VertifyCodeV2Activity.class,
                opened.setClass(StartScreens.app(), VertifyCodeV2Activity.class));
        TestBackend.holdAnswers();
        try {
            camera.setup();
        } finally {
            TestBackend.releaseAnswers();
        }
        Intent read = StartScreens.awaitStarted();
        assertEquals(VertifyCodeNewActivity.class.getName(), read.getComponent().getClassName());
        assertEquals("FW2026000001", read.getStringExtra("barCode"));
        camera.pause().resume();
        assertEquals("FW2026000001", StartScreens.awaitStarted().getStringExtra("barCode"));
    }


    private static VertifyCodeNewActivity typeCode(Activity scan, String code) throws InterruptedException {
        Screens.click(scan.findViewById(R.id.qrb_input));
        VertifyCodeNewActivity input = ReceptionScreens.openStarted(VertifyCodeNewActivity.class);
        submit(input, code);
        return input;
    }

    private static void submit(VertifyCodeNewActivity input, String code) {
        Screens.type(((EditText) input.findViewById(R.id.et_verification_code)), code);
        Screens.click(input.findViewById(R.id.btn_avcn_submit));
    }
}
