package cn.dortemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.homepage.homepagev1.MainActivity;
import com.dortemex.android.business.order.battery.OrderBatteryWarrantyActivity;
import com.dortemex.android.business.order.dialog.OrderQrCodeDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import cn.dortemex.merchant.R;

/**
 * Battery warranty, by route as the order's scan of the battery's code opens it (orderId, pid, serialNo): the car's
 * use is chosen from the backend's list in the bottom sheet, a VIN typed and submitted; a VIN the backend refuses
 * shows its message, an accepted one shows the warranty's period, and the same battery cannot be activated again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.HostedApplication.class)
public class BatteryWarrantyTest {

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
    public void soldBatteryIsActivatedOnce() throws Exception {
        MainActivity home = StartScreens.loginToFirstStore();
        OrderBatteryWarrantyActivity form = open(home);
        Screens.click(form.findViewById(R.id.ll_vehicle_use));
        TestBackend.awaitMain(() -> ShadowDialog.getLatestDialog() instanceof QMUIBottomSheet);
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView uses = sheet.findViewById(R.id.bottom_sheet_lv);
        uses.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        uses.layout(0, 0, 1080, 1920);
        assertEquals(3, uses.getChildCount());
        assertTrue(clickText(uses, "出租/网约车"));
        assertEquals("出租/网约车", ((TextView) form.findViewById(R.id.tv_vehicle_use)).getText().toString());

        Screens.type(form.findViewById(R.id.et_vin), "LSVAB4BR");
        Screens.click(form.findViewById(R.id.tv_confirm));
        TestBackend.awaitMain(() -> "请输入17位车架号".equals(ShadowToast.getTextOfLatestToast()));

        Screens.type(form.findViewById(R.id.et_vin), "LSVAB4BR0EN123456");
        Screens.click(form.findViewById(R.id.tv_confirm));
        TestBackend.awaitMain(() -> ShadowDialog.getLatestDialog() instanceof OrderQrCodeDialog);
        Dialog result = ShadowDialog.getLatestDialog();
        LocalDate today = LocalDate.now();
        assertEquals("质保激活成功", ((TextView) result.findViewById(R.id.tv_message)).getText().toString());
        assertEquals("电瓶质保有效期：" + today + " 至 " + today.plusMonths(24),
                ((TextView) result.findViewById(R.id.tv_content)).getText().toString());
        Screens.click(result.findViewById(R.id.qrb_confirm));
        assertTrue(form.isFinishing());

        OrderBatteryWarrantyActivity again = open(home);
        Screens.click(again.findViewById(R.id.ll_vehicle_use));
        TestBackend.awaitMain(() -> ShadowDialog.getLatestDialog() instanceof QMUIBottomSheet && ShadowDialog.getLatestDialog() != sheet);
        RecyclerView uses2 = ShadowDialog.getLatestDialog().findViewById(R.id.bottom_sheet_lv);
        uses2.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        uses2.layout(0, 0, 1080, 1920);
        clickText(uses2, "私家车");
        Screens.type(again.findViewById(R.id.et_vin), "LSVAB4BR0EN123456");
        Screens.click(again.findViewById(R.id.tv_confirm));
        TestBackend.awaitMain(() -> "该电瓶已激活质保".equals(ShadowToast.getTextOfLatestToast()));
    }

    private static OrderBatteryWarrantyActivity open(MainActivity home) throws InterruptedException {
        Bundle extras = new Bundle();
        extras.putString("orderId", "2024003");
        extras.putString("pid", "BAT-60");
        extras.putString("serialNo", "BAT60-SN-000187");
        RouterHelper.goAnyActivityByRouterWithBundle(home, "/order/batteryWarranty", extras);
        return StartScreens.open(OrderBatteryWarrantyActivity.class, StartScreens.awaitStarted());
    }

    private static boolean clickText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            View row = view;
            while (!row.hasOnClickListeners() && row.getParent() instanceof View && !(row.getParent() instanceof RecyclerView)) {
                row = (View) row.getParent();
            }
            Screens.click(row);
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
