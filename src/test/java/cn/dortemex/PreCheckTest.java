package cn.dortemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dortemex.android.business.base.model.H5Config;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.checkcar.precheck5.PreCheckDetailActivityV5;
import com.dortemex.android.business.checkcar.precheck5.PreCheckMainActivityV5;
import com.dortemex.android.business.checkcar.precheck5.PreCheckTransitActivity;
import com.dortemex.android.business.homepage.homepagev1.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.dortemex.merchant.R;

/** Pre-check on arrival (job 12): from home through the transit screen to the pre-check the shop runs (its owner called). */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.HostedApplication.class)
public class PreCheckTest {

    private TestBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    static String shown(Activity screen) {
        View root = screen.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        StartScreens.print(screen.getClass().getSimpleName(), root);
        return StartScreens.texts(root);
    }

    static void idle(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 50) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    /** Idles as {@link #idle(long)}, drawing the screen's frames as a device does (a pager's scroll to its page ends in them). */
    static void idle(Activity screen, long millis) throws InterruptedException {
        android.graphics.Canvas frame = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(1080, 1920, android.graphics.Bitmap.Config.ARGB_8888));
        for (long t = 0; t < millis; t += 50) {
            idle(50);
            screen.getWindow().getDecorView().draw(frame);
        }
    }

    /** The latest toast's text: a plain toast's, or the message of the app's own toast view. */
    static String toast() {
        android.widget.Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        if (toast.getView() != null) {
            View message = toast.getView().findViewById(android.R.id.message);
            return message instanceof android.widget.TextView ? ((android.widget.TextView) message).getText().toString() : "";
        }
        return ShadowToast.getTextOfLatestToast();
    }

    static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1080, view.getMeasuredHeight());
    }

    /** The view of the pre-check step page at the position. */
    static View page(PreCheckDetailActivityV5 detail, int position) {
        return detail.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + position).getView();
    }

    /** Clicks the view that shows the text, as a tap on it does. */
    static void clickText(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("nothing shows " + text + ":" + StartScreens.texts(root));
        }
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        Screens.click(view);
    }

    private static View find(View view, String text) {
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = find(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void preCheckRunsFromArrivalToReport() throws Exception {
        MainActivity home = StartScreens.loginToFirstStore();
        Bundle extras = new Bundle();
        extras.putString("recId", "7001");
        RouterHelper.goAnyActivityByRouterWithBundle(home, "/receiveCheck/newPreCheck", extras);
        StartScreens.open(PreCheckTransitActivity.class, StartScreens.awaitStarted());

        // the transit screen opens the pre-check version the shop's settings name, for the arrival's car
        Intent started = StartScreens.awaitStarted();
        assertEquals(PreCheckMainActivityV5.class.getName(), started.getComponent().getClassName());
        PreCheckMainActivityV5 main = StartScreens.open(PreCheckMainActivityV5.class, started);
        TestBackend.awaitMain(() -> shown(main).contains("沪A12345"));
        String texts = shown(main);
        assertTrue(texts, texts.contains("外观检查") && texts.contains("开始预检"));
        // the car's owner (his encrypted phone) is called through the shop's relay number
        org.robolectric.Shadows.shadowOf(StartScreens.app()).grantPermissions(android.Manifest.permission.CALL_PHONE);
        ReceptionScreens.tap(main.findViewById(R.id.pvPhone), "查看");
        View call = ReceptionScreens.awaitDialog("170 1234 0001");
        assertTrue(StartScreens.texts(call), StartScreens.texts(call).contains("本次通话时长限制为2分钟"));
        ReceptionScreens.tap(call, "取消");

        Screens.click(main.findViewById(R.id.tb_bottom_operate));
        PreCheckDetailActivityV5 detail = StartScreens.open(PreCheckDetailActivityV5.class, StartScreens.awaitStarted());
        idle(detail, 2000);
        // the car's details were taken on arrival: the customer's requests come first; a step back shows the arrival's car
        Screens.click(page(detail, 1).findViewById(R.id.tb_bcfpcd_pre_operate));
        idle(detail, 1000);
        texts = shown(detail);
        assertTrue(texts, texts.contains("沪A12345") && texts.contains("LSVAM4189C2184848"));
        clickText(page(detail, 0), "确认，下一步");
        idle(detail, 1000);
        // maintenance is chosen
        androidx.recyclerview.widget.RecyclerView requires = detail.findViewById(R.id.rv_bcfpcd_customer_description_list);
        layout(requires);
        Screens.click(requires.getChildAt(0).findViewById(R.id.cbv_bcicdc_check_box));
        idle(detail, 1000);
        Screens.click(page(detail, 1).findViewById(R.id.tb_bcfpcd_next_operate));
        idle(detail, 2000);
        // exterior and interior: nothing abnormal
        Screens.click(page(detail, 2).findViewById(R.id.tb_bottom_next_operate));
        idle(detail, 2000);
        Screens.click(page(detail, 3).findViewById(R.id.tb_bottom_next_operate));
        idle(detail, 2000);
        View other = page(detail, 4);
        assertTrue(StartScreens.texts(other), StartScreens.texts(other).contains("贵重物品"));
        // finishing without the required item is refused with the backend's reason
        Screens.click(other.findViewById(R.id.tb_bottom_next_operate));
        idle(detail, 1000);
        assertEquals("请完成必检项：贵重物品", ShadowToast.getTextOfLatestToast());
        // the insurer: first one of the listed, then another found in the shop's list of companies; the due month
        clickText(other, "人保财险");
        idle(1000);
        clickText(other, "选择其他");
        idle(1000);
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ConstructionOrderTest.clickRow(sheet.findViewById(R.id.m_ci_recycler_view), "阳光财产保险");
        idle(1000);
        assertTrue(StartScreens.texts(other), StartScreens.texts(other).contains("阳光财产保险"));
        clickText(other, "请选择");
        idle(500);
        Screens.click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_complete));
        idle(1000);
        assertTrue(StartScreens.texts(other), StartScreens.texts(other).matches("(?s).*20\\d\\d-\\d\\d.*"));
        clickText(other, "无");
        idle(1000);
        Screens.click(other.findViewById(R.id.tb_bottom_next_operate));
        idle(1000);
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "完成预检");
        idle(1000);

        // the report opens for this pre-check, and the pre-check is kept as completed
        Intent report = StartScreens.awaitStarted();
        H5Config config = (H5Config) report.getSerializableExtra("H5Config");
        assertTrue(config.getReleaseUrl(), config.getReleaseUrl().contains("preCheckSheet?checkId="));
        assertTrue(detail.isFinishing());
        RouterHelper.goAnyActivityByRouterWithBundle(home, "/receiveCheck/newPreCheck", extras);
        StartScreens.open(PreCheckTransitActivity.class, StartScreens.awaitStarted());
        StartScreens.open(PreCheckMainActivityV5.class, StartScreens.awaitStarted());
        idle(1000);
        texts = StartScreens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(texts, texts.contains("该预检已完成"));
    }
}
