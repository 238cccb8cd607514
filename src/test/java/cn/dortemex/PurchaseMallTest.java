package cn.dortemex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.homepage.homepagev1.MainActivity;
import com.webank.mbank.web.webview.WeBridgeWebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.shop.PurchaseActivity;

/** The parts mall page, opened by its route from home through the app's router: it loads the store's mall address the backend gives. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.HostedApplication.class)
public class PurchaseMallTest {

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
    public void mallRouteLoadsTheStoresMallPage() throws Exception {
        MainActivity home = StartScreens.loginToFirstStore();
        RouterHelper.goAnyActivityByRouterWithBundle(home, RouterHelper.ROUTE_QPL_MALL, new Bundle());

        Intent started = StartScreens.awaitStarted();
        assertEquals(PurchaseActivity.class.getName(), started.getComponent().getClassName());
        PurchaseActivity mall = StartScreens.open(PurchaseActivity.class, started);
        WebView web = (WebView) ((WeBridgeWebView) mall.findViewById(R.id.bwv)).getView();
        TestBackend.awaitMain(() -> shadowOf(web).getLastLoadedUrl() != null);
        assertEquals("https://mall.example/qpl/shop/9001", shadowOf(web).getLastLoadedUrl());
    }
}
