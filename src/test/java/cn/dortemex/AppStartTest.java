package cn.dortemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dortemex.android.business.base.service.IBusinessBaseService;
import com.dortemex.android.business.login.login.LoginActivityV2;
import com.dortemex.android.lib.util.service.THServiceManager;

import cn.dortemex.merchant.openpage.StartUpActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The app's own Application starting under Robolectric, with its services and route tables. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.HostedApplication.class)
public class AppStartTest {

    /**
     * The app's Application as it is, but for onTerminate: Robolectric calls it after each test, where the app
     * ends the whole VM (a device never calls it), which would end the test run.
     */
    public static class HostedApplication extends TuHuAppApplication {
        @Override
        public void onTerminate() {
        }
    }

    @Test
    public void applicationStartsWithServicesAndRouteTables() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof TuHuAppApplication);

        assertNotNull(THServiceManager.get(IBusinessBaseService.class));

        Postcard postcard = ARouter.getInstance().build("/degrade/pathReplace");
        LogisticsCenter.completion(postcard);
        assertNotNull(postcard.getDestination());
        assertEquals("degrade", postcard.getGroup());

        Postcard kotlinRoute = ARouter.getInstance().build("/app/start");
        LogisticsCenter.completion(kotlinRoute);
        assertEquals(StartUpActivity.class, kotlinRoute.getDestination());
    }

    @Test
    public void routesOpenTheirActivityAndTheLoginInterceptorHoldsBackThePagesThatNeedASession() throws Exception {
        Application app = RuntimeEnvironment.getApplication();

        ARouter.getInstance().build("/businessHomePage/main").navigation();
        ARouter.getInstance().build("/login/login").navigation();

        AtomicReference<Intent> started = new AtomicReference<>();
        TestBackend.awaitMain(() -> {
            started.set(shadowOf(app).getNextStartedActivity());
            return started.get() != null;
        });
        assertEquals(LoginActivityV2.class.getName(), started.get().getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** Each page of the build's route tables is a screen the manifest declares, so navigation by path can open it. */
    @Test
    public void everyRoutedActivityIsDeclared() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Map<String, Class<? extends IRouteGroup>> groups = new HashMap<>();
        ((IRouteRoot) Class.forName("com.alibaba.android.arouter.routes.ARouter$$Root$$app")
                .getDeclaredConstructor().newInstance()).loadInto(groups);

        List<String> undeclared = new ArrayList<>();
        int activities = 0;
        for (Class<? extends IRouteGroup> group : groups.values()) {
            Map<String, RouteMeta> routes = new HashMap<>();
            group.getDeclaredConstructor().newInstance().loadInto(routes);
            for (RouteMeta meta : routes.values()) {
                if (meta.getType() != RouteType.ACTIVITY) {
                    continue;
                }
                activities++;
                if (app.getPackageManager().resolveActivity(new Intent(app, meta.getDestination()), 0) == null) {
                    undeclared.add(meta.getPath());
                }
            }
        }
        assertTrue(activities > 100);
        assertEquals(new ArrayList<String>(), undeclared);
    }
}
