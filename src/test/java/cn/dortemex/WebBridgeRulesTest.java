package cn.dortemex;

import static cn.dortemex.WebPageTest.callJsInterface;
import static cn.dortemex.WebPageTest.openPage;
import static cn.dortemex.WebPageTest.sendToBridge;
import static cn.dortemex.WebPageTest.web;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.webkit.WebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The web bridge's rules: which pages its handlers answer, and the code's messages for a page's mistakes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.HostedApplication.class)
public class WebBridgeRulesTest {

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
    public void onlyTheAppsOwnPagesReachTheHandlersAndMistakesGetTheCodesMessages() throws Exception {
        StartScreens.loginToFirstStore();

        String own = "https://h5.brand-cn.example/lanhuBase/notice";
        // The app's one version name, the one the code names (5.69.0).
        String version = sendToBridge(web(openPage(own)), own, "getAppVersion", "{}");
        assertTrue(version, version.contains("_handleMessageFromNative") && version.replace("\\", "")
                .contains("\"responseData\":\"5.69.0\""));
        String outside = "https://pages.elsewhere.example/notice";
        assertEquals("javascript:WebViewJavascriptBridge._fetchQueue();",
                sendToBridge(web(openPage(outside)), outside, "getAppVersion", "{}"));
        // A page with no host, as data: content, is not the app's own either.
        assertEquals("javascript:WebViewJavascriptBridge._fetchQueue();",
                sendToBridge(web(openPage(own)), "data:text/html,notice", "getAppVersion", "{}"));

        openPage("");
        assertTrue(StartScreens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains("加载H5地址出错，请重新登录后重试。"));

        WebView page = web(openPage(own));
        String answer = callJsInterface(page, "systemapi.th_open_page_for_url", "{\"url\":\"\"}");
        assertTrue(answer, answer.contains("请传入跳转路由"));
    }
}
