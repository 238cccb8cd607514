package cn.dortemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import cn.DorteMex.ew.arch.EwSdk;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.homepage.homepagev1.MainActivity;
import com.dortemex.android.business.web.main.ew.CommonEWActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The enhanced web view's offline page from home: it asks the backend for its page packages, downloads the common
 * part and the product's zip, unpacks them and loads the page from the unpacked files. The packages are the
 * stand-in's stored files (stubs/backend/files), which it serves as their bytes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.HostedApplication.class)
public class EnhancedWebPageTest {

    /** The route of the page's entry in stubs/backend/data/web.json. */
    static final String ROUTE = "/common/enhancedWebView?id=knowledge&path=home";

    private TestBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        // the platform's user agent, which a device's runtime sets and the SDK sends with each download
        System.setProperty("http.agent", "Dalvik/2.1.0 (Linux; U; Android 15)");
    }

    @After
    public void tearDown() {
        System.clearProperty("http.agent");
        backend.stop();
    }

    @Test
    public void homeEntryLoadsThePageFromItsDownloadedPackages() throws Exception {
        MainActivity home = StartScreens.loginToFirstStore();
        RouterHelper.goAnyActivityByRouterWithBundle(home, ROUTE, new Bundle());
        CommonEWActivity page = StartScreens.open(CommonEWActivity.class, StartScreens.awaitStarted());
        TestBackend.awaitMain(() -> web(page.getWindow().getDecorView()) != null
                && shadowOf(web(page.getWindow().getDecorView())).getLastLoadedUrl() != null);

        String ewDir = EwSdk.getInstance().getEwDir();
        String loaded = shadowOf(web(page.getWindow().getDecorView())).getLastLoadedUrl();
        assertEquals("file://" + ewDir + "public/index.html", loaded);
        assertTrue(read(ewDir + "public/index.html").contains("门店页面"));
        assertTrue(read(ewDir + "knowledge/index.html").contains("门店知识库"));
    }

    private static String read(String path) throws Exception {
        return new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
    }

    /** The platform web view the page's X5 view runs on, once the page has put it up. */
    static WebView web(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = web(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
