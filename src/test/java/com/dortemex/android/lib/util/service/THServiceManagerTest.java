package com.dortemex.android.lib.util.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import cn.dortemex.merchant.service.ThUsabilityTrackServiceImpl;

import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class THServiceManagerTest {

    /** After init, as the app's start runs it, a service the table names is handed out, a new one each time. */
    @Test
    public void handsOutTheRegisteredImplementationAfterInit() {
        THServiceManager.init();

        ITrackUsabilityDispatch first = THServiceManager.get(ITrackUsabilityDispatch.class);
        ITrackUsabilityDispatch second = THServiceManager.get(ITrackUsabilityDispatch.class);

        assertTrue(first instanceof ThUsabilityTrackServiceImpl);
        assertNotNull(second);
        assertNotSame(first, second);
    }

    /** Unknown names give null; an instance added later is handed out as it is once init copies the table again. */
    @Test
    public void addedInstancesAreHandedOutAfterTheNextInit() {
        THServiceManager.init();
        assertNull(THServiceManager.get("no.such.Service"));

        Runnable job = () -> { };
        THServiceManager.add("test.Job", job);
        assertNull(THServiceManager.get("test.Job"));

        THServiceManager.init();
        assertSame(job, THServiceManager.get("test.Job"));
    }

    /** Arguments given with a name reach the creator that the name is registered with. */
    @Test
    public void theCallersArgumentsReachTheCreator() {
        THServiceManager.add("test.Echo", new ServiceCreator<Object>() {
            @Override
            public Object create(Object... constructorParams) {
                return constructorParams.length > 0 ? constructorParams[0] : "none";
            }

            @Override
            public Object create(ClassLoader classLoader, Object... constructorParams) {
                return create(constructorParams);
            }
        });
        THServiceManager.init();
        assertEquals("沪A12345", THServiceManager.get(false, "test.Echo", "沪A12345"));
        THServiceManager.SERVICE_CLASSES.remove("test.Echo");
    }

    /** Each interface the table names is handed out as an implementation of itself. */
    @Test
    public void everyInterfaceOfTheTableIsImplemented() throws Exception {
        THServiceManager.init();
        List<String> missing = new ArrayList<>();
        for (Object key : THServiceManager.SERVICE_CLASSES.keySet()) {
            String name = String.valueOf(key);
            Object service = THServiceManager.get(name);
            if (service == null || !Class.forName(name).isInstance(service)) {
                missing.add(name);
            }
        }
        assertEquals(new ArrayList<String>(), missing);
    }
}
