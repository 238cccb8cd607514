package cn.dortemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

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

import cn.dortemex.merchant.R;

/** Pre-check's 故障灯 (job 12): a lamp chosen by a tap is kept, and reads chosen when the pre-check is opened again. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.HostedApplication.class)
public class PreCheckFaultLampTest {

    private TestBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** The lamps' grid of the 其他检查 step, laid out, once each lamp's served icon is drawn. */
    private static RecyclerView lamps(PreCheckDetailActivityV5 detail) throws InterruptedException {
        RecyclerView grid = PreCheckTest.page(detail, 4).findViewById(R.id.rvGrid);
        TestBackend.awaitMain(() -> {
            PreCheckTest.layout(detail.getWindow().getDecorView());
            for (int i = 0; i < 3; i++) {
                View row = grid.getChildAt(i);
                if (row == null || !(((ImageView) row.findViewById(R.id.malfunction_img)).getDrawable() instanceof BitmapDrawable)) {
                    return false;
                }
            }
            return true;
        });
        return grid;
    }

    private static int iconColour(RecyclerView grid, int position) {
        Bitmap icon = ((BitmapDrawable) ((ImageView) grid.getChildAt(position).findViewById(R.id.malfunction_img)).getDrawable()).getBitmap();
        return icon.getPixel(icon.getWidth() / 2, icon.getHeight() / 2);
    }

    @Test
    public void aLampChosenStaysChosen() throws Exception {
        MainActivity home = StartScreens.loginToFirstStore();
        Bundle extras = new Bundle();
        extras.putString("recId", "7001");
        RouterHelper.goAnyActivityByRouterWithBundle(home, "/receiveCheck/newPreCheck", extras);
        StartScreens.open(PreCheckTransitActivity.class, StartScreens.awaitStarted());
        PreCheckMainActivityV5 main = StartScreens.open(PreCheckMainActivityV5.class, StartScreens.awaitStarted());
        TestBackend.awaitMain(() -> PreCheckTest.shown(main).contains("开始预检"));

        // through the customer's requests (maintenance), exterior and interior to 其他检查
        Screens.click(main.findViewById(R.id.tb_bottom_operate));
        PreCheckDetailActivityV5 detail = StartScreens.open(PreCheckDetailActivityV5.class, StartScreens.awaitStarted());
        PreCheckTest.idle(detail, 2000);
        RecyclerView requires = detail.findViewById(R.id.rv_bcfpcd_customer_description_list);
        PreCheckTest.layout(requires);
        Screens.click(requires.getChildAt(0).findViewById(R.id.cbv_bcicdc_check_box));
        PreCheckTest.idle(detail, 1000);
        Screens.click(PreCheckTest.page(detail, 1).findViewById(R.id.tb_bcfpcd_next_operate));
        PreCheckTest.idle(detail, 2000);
        Screens.click(PreCheckTest.page(detail, 2).findViewById(R.id.tb_bottom_next_operate));
        PreCheckTest.idle(detail, 2000);
        Screens.click(PreCheckTest.page(detail, 3).findViewById(R.id.tb_bottom_next_operate));
        PreCheckTest.idle(detail, 2000);

        // the lamps are told apart by their icons, all off; 胎压报警灯 (the third) is tapped on
        RecyclerView grid = lamps(detail);
        int tpmsOff = iconColour(grid, 2);
        assertTrue(iconColour(grid, 0) != iconColour(grid, 1) && iconColour(grid, 1) != tpmsOff);
        for (int i = 0; i < 3; i++) {
            assertFalse(grid.getChildAt(i).findViewById(R.id.llBg).isSelected());
        }
        Screens.click(grid.getChildAt(2));
        PreCheckTest.idle(detail, 1000);

        // left and opened again: the step's items come from the backend's record, 胎压报警灯 reads on
        detail.onBackPressed();
        PreCheckTest.idle(1000);
        Screens.click(main.findViewById(R.id.tb_bottom_operate));
        PreCheckDetailActivityV5 again = StartScreens.open(PreCheckDetailActivityV5.class, StartScreens.awaitStarted());
        PreCheckTest.idle(again, 2000);
        grid = lamps(again);
        assertTrue(grid.getChildAt(2).findViewById(R.id.llBg).isSelected());
        assertFalse(grid.getChildAt(0).findViewById(R.id.llBg).isSelected() || grid.getChildAt(1).findViewById(R.id.llBg).isSelected());
        assertTrue(iconColour(grid, 2) != tpmsOff);
        assertEquals(0xFF1677FF, iconColour(grid, 2));
    }
}
