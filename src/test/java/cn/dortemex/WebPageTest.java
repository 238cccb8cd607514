package cn.dortemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dortemex.android.business.base.model.H5Config;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.homepage.homepagev1.MainActivity;
import com.dortemex.android.business.web.main.h5.BaseH5Activity;
import com.dortemex.android.business.web.main.h5.CommonH5Activity;
import com.dortemex.android.business.web.main.h5.KnowledgeSuggestActivity;
import com.dortemex.android.business.web.main.h5.SpecRouterH5Activity;
import com.dortemex.android.lib.picker.imagepicker.bean.ImageItem;
import com.dortemex.android.midlib.lanhu.router.RouterNavigation;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * A web page of the home function list, opened through the app's router. No script runs here, so the page's
 * calls reach the bridge as the web view hands them on: through the injected JS interface and the bridge's
 * message queue.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.HostedApplication.class)
public class WebPageTest {

    static final String PAGE = "https://h5.brand-cn.example/lanhuBase/knowledge-base/#/home";
    /** The route of the page's entry in stubs/backend/data/web.json. */
    static final String ROUTE = "/h5/common?params={\"h5Config\"%3A{\"title\"%3A\"门店知识库\",\"needBar\"%3Atrue,\"url\"%3A\""
            + PAGE.replace(":", "%3A") + "\"}}";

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
    public void homeEntryOpensThePageWhoseCallsGetTheStoreAndOpenTheNextPage() throws Exception {
        MainActivity home = StartScreens.loginToFirstStore();
        RouterHelper.goAnyActivityByRouterWithBundle(home, ROUTE, new Bundle());
        SpecRouterH5Activity page = StartScreens.open(SpecRouterH5Activity.class, StartScreens.awaitStarted());
        StartScreens.print("page", page.getWindow().getDecorView());
        assertTrue(StartScreens.texts(page.getWindow().getDecorView()).contains("门店知识库"));
        WebView web = web(page);
        assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());

        String answer = callJsInterface(web, "userapi.th_get_shop_info", "{}");
        assertTrue(answer, answer.contains("\"district\":\"浦东新区\"") && answer.contains("\"address\":\"张江路 100 号\"")
                && answer.contains("\"shop_name\":\"示例门店（一店）\""));

        String next = "https://h5.brand-cn.example/lanhuBase/knowledge-base/#/article?id=7";
        String reply = sendToBridge(web, PAGE, "navigateTo", "{\"url\":\"" + next + "\"}");
        assertTrue(reply, reply.replace("\\", "").contains("\"success\":true"));
        CommonH5Activity article = StartScreens.open(CommonH5Activity.class, StartScreens.awaitStarted());
        assertEquals(next, shadowOf(web(article)).getLastLoadedUrl());

        // The order detail's feedback page, opened as the order detail opens it: the suggestion page with the order.
        String value = "{\"orderId\":\"7001\",\"productName\":\"轮胎\"}";
        new RouterNavigation(RouterHelper.ROUTE_H5_KNOWLEDGE_SUGGEST).addStringParams("value", value)
                .addStringParams("sourceFromCode", "LANHU_ORDER_DETAIL_FEEDBACK").openRouter();
        KnowledgeSuggestActivity suggest = StartScreens.open(KnowledgeSuggestActivity.class, StartScreens.awaitStarted());
        String url = shadowOf(web(suggest)).getLastLoadedUrl();
        assertTrue(url, url.endsWith("/h5/#/submitSuggest?value=" + value + "&sourceFromCode=LANHU_ORDER_DETAIL_FEEDBACK"));

        // A gallery photo over 200 KB picked for the page's file input: the page gets a compressed copy, and the
        // gallery keeps its original.
        File photo = new File(article.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "gallery.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.write(new byte[300 * 1024]);
        }
        long size = photo.length();
        List<Uri[]> picked = new ArrayList<>();
        article.mWebView.uploadMessageArray = picked::add;
        Method result = BaseH5Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
        result.setAccessible(true);
        result.invoke(article, 7001, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        TestBackend.awaitMain(() -> !picked.isEmpty());
        assertEquals(size, photo.length());
        assertNotEquals(photo.getPath(), picked.get(0)[0].getPath());

        // Two images picked for the page, one of which is gone before its upload: the page is answered, with the failure.
        List<String> answers = new ArrayList<>();
        article.mWebView.resultCallback = answers::add;
        ImageItem kept = new ImageItem();
        kept.path = photo.getPath();
        ImageItem gone = new ImageItem();
        gone.path = new File(photo.getParent(), "gone.jpg").getPath();
        result.invoke(article, 6760, 1004, new Intent().putExtra("extra_result_items", new ArrayList<>(List.of(kept, gone))));
        TestBackend.awaitMain(() -> !answers.isEmpty());
        assertTrue(answers.toString(), answers.size() == 1 && answers.get(0).contains("\"success\":false"));
    }

    /** An H5 page opened as its route does, with its address in the H5 config. */
    static CommonH5Activity openPage(String url) {
        H5Config config = new H5Config();
        config.setNeedBar(true);
        config.setReleaseUrl(url);
        config.setWorkUrl(url);
        config.setUtUrl(url);
        return StartScreens.open(CommonH5Activity.class, new Intent().putExtra("H5Config", config));
    }

    /** The platform web view that the page's X5 view runs on. */
    static WebView web(BaseH5Activity page) {
        return (WebView) page.mWebView.getView();
    }

    /** A call through the JS interface the bridge injects, as the page's script makes it; returns the script the answer runs. */
    static String callJsInterface(WebView view, String method, String data) {
        ShadowWebView web = shadowOf(view);
        String callback = "cb" + System.nanoTime();
        try {
            Object bridge = web.getJavascriptInterface("_dsbridge");
            bridge.getClass().getMethod("call", String.class, String.class)
                    .invoke(bridge, method, "{\"data\":" + data + ",\"_dscbstub\":\"" + callback + "\"}");
            TestBackend.awaitMain(() -> web.getLastEvaluatedJavascript() != null && web.getLastEvaluatedJavascript().contains(callback));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return web.getLastEvaluatedJavascript();
    }

    /**
     * A handler call through the bridge's message queue, as the web view hands it on: the page has loaded,
     * signals its queue, and returns the queued message when the bridge fetches it. Returns the last script the
     * bridge ran: its answer, or the fetch when it gave none.
     */
    static String sendToBridge(WebView view, String pageUrl, String handler, String data) {
        ShadowWebView web = shadowOf(view);
        WebViewClient client = web.getWebViewClient();
        client.onPageFinished(view, pageUrl);
        client.shouldOverrideUrlLoading(view, "yy://__QUEUE_MESSAGE__/");
        client.shouldOverrideUrlLoading(view, "yy://return/_fetchQueue/[{\"handlerName\":\"" + handler
                + "\",\"callbackId\":\"cb_1\",\"data\":" + data + "}]");
        return web.getLastLoadedUrl();
    }
}
