package cn.dortemex;

import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dortemex.android.business.adaptation.maintenance.NewCarMaintenance;
import com.dortemex.android.business.adaptation.ordercreate.AdaptionQueryActivity;
import com.dortemex.android.business.homepage.homepagev1.MainActivity;
import com.dortemex.android.business.web.main.h5.ArriveShopBYAdviseActivity;
import com.dortemex.android.business.welcome.arrive.ArriveShopInfoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.dortemex.merchant.R;

/**
 * 李娜's paused arrival (5001) offers only 取消暂停, which puts it back in work; its 适配查询 lists the car models the
 * shop looked up, and one is deleted from that history; its 保养建议 page's 去下单 opens the car's maintenance packages.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.HostedApplication.class)
public class ArrivalPauseTest {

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
    public void pausedArrivalRestartsAndLooksUpItsAdaptation() throws Exception {
        MainActivity home = StartScreens.loginToFirstStore();
        Bundle extras = new Bundle();
        extras.putString("recId", "5001");
        ArriveShopInfoActivity detail = ReceptionScreens.openRoute(home, "/welcome/arriveShopDetail", extras, ArriveShopInfoActivity.class);
        String shown = ReceptionScreens.awaitText(detail, "取消暂停");
        assertTrue(shown, !shown.contains("完工交车") && !shown.contains("批量派工"));
        ReceptionScreens.tap(detail.getWindow().getDecorView(), "取消暂停");
        shown = ReceptionScreens.awaitText(detail, "批量派工");
        assertTrue(shown, !shown.contains("取消暂停") && shown.contains("完工交车"));

        // 适配查询: the shop's looked-up models, newest first; one is deleted
        ReceptionScreens.tap(detail.getWindow().getDecorView(), "适配查询");
        AdaptionQueryActivity query = ReceptionScreens.openStarted(AdaptionQueryActivity.class);
        shown = ReceptionScreens.awaitText(query, "大众 朗逸 1.5L 2019");
        assertTrue(shown, shown.indexOf("大众 朗逸") < shown.indexOf("日产 轩逸 1.6L 2022"));
        RecyclerView history = query.findViewById(R.id.recyclerView);
        ReceptionScreens.tap(history.getChildAt(0), "删除");
        TestBackend.awaitMain(() -> {
            String now = StartScreens.texts(query.getWindow().getDecorView());
            return !now.contains("大众 朗逸") && now.contains("日产 轩逸");
        });

        // 保养建议's page: its 去下单 asks which orders the car can get and opens the car's maintenance packages
        ReceptionScreens.tap(detail.getWindow().getDecorView(), "保养建议");
        ArriveShopBYAdviseActivity advice = ReceptionScreens.openStarted(ArriveShopBYAdviseActivity.class);
        ReceptionScreens.awaitText(advice, "去下单");
        ReceptionScreens.tap(advice.getWindow().getDecorView(), "去下单");
        NewCarMaintenance fit = ReceptionScreens.openStarted(NewCarMaintenance.class);
        shown = ReceptionScreens.awaitText(fit, "机油滤清器");
        assertTrue(shown, shown.contains("小保养"));
    }
}
