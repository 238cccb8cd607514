package cn.dortemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.homepage.homepagev1.MainActivity;
import com.idlefish.flutterboost.containers.FlutterBoostActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;

/**
 * A Flutter page of the home function list: the router hands it to FlutterBoost, whose delegate in the app starts the
 * Flutter container with the page and its arguments; the container's stand-in says the page cannot open here.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.HostedApplication.class)
public class FlutterPageTest {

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
    public void flutterRouteFromHomeReachesTheFlutterContainer() throws Exception {
        MainActivity home = StartScreens.loginToFirstStore();
        RouterHelper.goAnyActivityByRouterWithBundle(home, "/th_flutter_router/businessOrder/orderHistoryList?plate=沪A12345", new Bundle());

        Intent started = StartScreens.awaitStarted();
        assertEquals(FlutterBoostActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("/th_flutter_router/businessOrder/orderHistoryList", started.getStringExtra("url"));
        assertEquals("沪A12345", ((Map<?, ?>) started.getSerializableExtra("url_param")).get("plate"));
        FlutterBoostActivity page = StartScreens.open(FlutterBoostActivity.class, started);
        StartScreens.print("flutter", page.getWindow().getDecorView());
        assertTrue(StartScreens.texts(page.getWindow().getDecorView()).contains("Flutter pages cannot open here"));

        // A web page asks for a Flutter page through the bridge: the same container opens.
        WebPageTest.sendToBridge(WebPageTest.web(WebPageTest.openPage(WebPageTest.PAGE)), WebPageTest.PAGE, "navigateTo",
                "{\"url\":\"/th_flutter_router/businessShop/accountCancel\"}");
        Intent fromPage = StartScreens.awaitStarted();
        assertEquals("/th_flutter_router/businessShop/accountCancel", fromPage.getStringExtra("url"));
    }
}
