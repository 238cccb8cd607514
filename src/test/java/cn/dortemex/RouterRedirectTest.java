package cn.dortemex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.base.router.redirect.RouterRedirectManager;
import com.dortemex.android.business.login.login.LoginActivityV2;
import com.dortemex.android.lib.util.MmkvStore;

import cn.dortemex.merchant.openpage.StartUpActivity;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** The app's router with its redirect interceptor (the mapping is kept in the key-value store, which outlives a test). */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.HostedApplication.class)
public class RouterRedirectTest {

    /** A route that the redirect mapping names is interrupted and its target opens, with the caller's request code. */
    @Test
    public void theRedirectInterceptorOpensTheMappedTarget() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MmkvStore.setString(app, RouterRedirectManager.MAPPING_KEY,
                "{\"isOn\":true,\"mappings\":[{\"from\":\"/login/resetPwd\",\"to\":\"/login/login\"}]}");
        StartUpActivity caller = Robolectric.buildActivity(StartUpActivity.class).get();

        RouterHelper.goAnyActivityByRouterUrl(caller, "/login/resetPwd", 7);

        AtomicReference<ShadowActivity.IntentForResult> started = new AtomicReference<>();
        TestBackend.awaitMain(() -> {
            started.set(shadowOf(caller).getNextStartedActivityForResult());
            return started.get() != null;
        });
        assertEquals(LoginActivityV2.class.getName(), started.get().intent.getComponent().getClassName());
        assertEquals(7, started.get().requestCode);
    }

}
