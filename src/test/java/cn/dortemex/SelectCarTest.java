package cn.dortemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.dortemex.android.business.base.model.CarBrandModel;
import com.dortemex.android.business.homepage.homepagev1.MainActivity;
import com.dortemex.android.business.selectcar.activity.DIYTireSizeActivity;
import com.dortemex.android.business.selectcar.activity.SelectCarTypeActivity;
import com.dortemex.android.business.selectcar.activity.SelectCarView;
import com.dortemex.android.business.vincode.activity.VINBeginScanActivity;
import com.dortemex.android.business.vincode.activity.VINEditActivity;
import com.dortemex.android.business.vincode.activity.VINSearchResultActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import cn.dortemex.merchant.R;

/** Choosing a car from home: brand, series and model, then displacement, year, style and tire size (or one picked by hand); a typed VIN. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.HostedApplication.class)
public class SelectCarTest {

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
    public void brandSeriesStyleTireAndVin() throws Exception {
        MainActivity home = StartScreens.loginToFirstStore();
        SelectCarView brands = ReceptionScreens.openRoute(home, "/selectCar/selectCarBrands", new Bundle(), SelectCarView.class);
        ReceptionScreens.awaitText(brands, "大众");
        ListView list = brands.findViewById(R.id.lv_data_list);
        View row = ReceptionScreens.viewWithText(list, "大众");
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        list.performItemClick(row, list.getPositionForView(row), 0);

        // the brand's series, grouped by maker; a model closes the list and is the screen's result
        TestBackend.awaitMain(() -> shadowOf(StartScreens.app()).getLatestPopupWindow() != null);
        View series = shadowOf(StartScreens.app()).getLatestPopupWindow().getContentView();
        TestBackend.awaitMain(() -> layout(series) && ReceptionScreens.viewWithText(series, "帕萨特") != null);
        assertTrue(StartScreens.texts(series), StartScreens.texts(series).contains("一汽-大众"));
        ReceptionScreens.tap(series, "朗逸");
        CarBrandModel model = (CarBrandModel) shadowOf(brands).getResultIntent().getSerializableExtra("model");
        assertEquals("V-LAVIDA", model.getVehicleId());

        Bundle chosen = new Bundle();
        chosen.putSerializable("car", model);
        chosen.putInt("type", 0);
        SelectCarTypeActivity type = ReceptionScreens.openRoute(brands, "/selectCar/selectCarConfigs", chosen, SelectCarTypeActivity.class);
        String shown = ReceptionScreens.awaitText(type, "1.4T");
        ReceptionScreens.tap(type.getWindow().getDecorView(), "1.5L");
        shown = ReceptionScreens.awaitText(type, "2019");
        // the back key goes back one step, to the displacements, and the screen stays
        type.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        type.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(type.isFinishing());
        ReceptionScreens.awaitText(type, "1.4T");
        ReceptionScreens.tap(type.getWindow().getDecorView(), "1.5L");
        shown = ReceptionScreens.awaitText(type, "2019");
        ReceptionScreens.tap(type.getWindow().getDecorView(), "2021");
        shown = ReceptionScreens.awaitText(type, "1.5L 自动豪华版");
        assertTrue(shown, !shown.contains("1.5L 自动舒适版"));
        ReceptionScreens.tap(type.getWindow().getDecorView(), "1.5L 自动豪华版");
        shown = ReceptionScreens.awaitText(type, "205/50 R17");
        assertTrue(shown, shown.contains("205/55 R16") && shown.contains("自选规格"));
        // 自选规格: the widths, aspect ratios and rims of the sizes the records know; 完成 takes the one in the wheels
        ReceptionScreens.tap(type.getWindow().getDecorView(), "自选规格");
        android.content.Intent picking = StartScreens.awaitStarted();
        DIYTireSizeActivity diy = StartScreens.open(DIYTireSizeActivity.class, picking);
        ReceptionScreens.awaitText(diy, "扁平比");
        TestBackend.awaitMain(() -> !drawn(diy.findViewById(R.id.wheel_width)).isEmpty());
        assertEquals(" | 205 | 215 | 225 | 235", drawn(diy.findViewById(R.id.wheel_width)));
        assertEquals(" | 50 | 55", drawn(diy.findViewById(R.id.wheel_scale)));
        assertEquals(" | 17", drawn(diy.findViewById(R.id.wheel_diameter)));
        ReceptionScreens.tap(diy.getWindow().getDecorView(), "完成");
        TestBackend.awaitMain(diy::isFinishing);
        shadowOf(type).receiveResult(picking, Activity.RESULT_OK, shadowOf(diy).getResultIntent());
        TestBackend.awaitMain(type::isFinishing);
        assertEquals("205/50R17", ((CarBrandModel) shadowOf(type).getResultIntent().getSerializableExtra("car")).getTireSizeForSingle());

        // VIN typed on the VIN keyboard (the camera finds nothing here); a short one is refused by the screen
        Screens.click(brands.findViewById(R.id.ll_manual_enter));
        ReceptionScreens.openStarted(VINBeginScanActivity.class);
        VINEditActivity vin = ReceptionScreens.openStarted(VINEditActivity.class);
        typeVin(vin, "LSVAM419");
        ReceptionScreens.tap(vin.getWindow().getDecorView(), "确定");
        assertEquals("请输入正确的VIN码", ShadowToast.getTextOfLatestToast());
        typeVin(vin, "8C2184848");
        ReceptionScreens.tap(vin.getWindow().getDecorView(), "确定");
        VINSearchResultActivity result = ReceptionScreens.openStarted(VINSearchResultActivity.class);
        shown = ReceptionScreens.awaitText(result, "1.5L 自动豪华版");
        assertTrue(shown, shown.contains("L S V A M 4 1 9 8 C 2 1 8 4 8 4 8") && shown.contains("朗逸 2021"));
    }

    /** The texts a wheel draws (it draws its items itself), as a phone draws it. */
    private static String drawn(View wheel) {
        android.graphics.Canvas canvas = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(
                Math.max(1, wheel.getWidth()), Math.max(1, wheel.getHeight()), android.graphics.Bitmap.Config.ARGB_8888));
        wheel.draw(canvas);
        org.robolectric.shadows.ShadowCanvas drawn = shadowOf(canvas);
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < drawn.getTextHistoryCount(); i++) {
            texts.append(" | ").append(drawn.getDrawnTextEvent(i).text);
        }
        return texts.toString();
    }

    private static boolean layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
        return true;
    }

    /** Types on the VIN screen's keyboard, key by key. */
    static void typeVin(Activity vin, String text) throws InterruptedException {
        ReceptionScreens.settle(vin);
        for (char c : text.toCharArray()) {
            ReceptionScreens.tap(vin.findViewById(Character.isDigit(c) ? R.id.rv_number : R.id.rv_char), String.valueOf(c));
        }
    }
}
