package cn.dortemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.homepage.homepagev1.MainActivity;
import com.dortemex.android.business.shop.shopguide.ShelfInfoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.dortemex.merchant.R;

/** A shop task's shelf display, opened by route from home through the app's router, with the store's shelves. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.HostedApplication.class)
public class ShopShelfTest {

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
    public void shelfRouteShowsTheStoresShelves() throws Exception {
        MainActivity home = StartScreens.loginToFirstStore();

        Bundle extras = new Bundle();
        extras.putString("code", "SA-1");
        RouterHelper.goAnyActivityByRouterWithBundle(home, "/shopApproval/shelfs", extras);

        Intent started = StartScreens.awaitStarted();
        assertEquals(ShelfInfoActivity.class.getName(), started.getComponent().getClassName());
        ShelfInfoActivity shelves = StartScreens.open(ShelfInfoActivity.class, started);
        RecyclerView list = shelves.findViewById(R.id.shelf_rv);
        TestBackend.awaitMain(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        StartScreens.print("shelves", shelves.getWindow().getDecorView());
        String texts = StartScreens.texts(shelves.getWindow().getDecorView());
        assertTrue(texts, texts.contains("机油货架") && texts.contains("轮胎货架"));
    }
}
