package com.dortemex.android.lib.util.service;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import cn.dortemex.merchant.service.ThUsabilityTrackServiceImpl;

import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class THServiceManagerTest {

    /** A service the app's table names: each get makes a new implementation, since the table does not keep one. */
    @Test
    public void handsOutTheRegisteredImplementation() {
        ITrackUsabilityDispatch first = THServiceManager.get(ITrackUsabilityDispatch.class);
        ITrackUsabilityDispatch second = THServiceManager.get(ITrackUsabilityDispatch.class);

        assertTrue(first instanceof ThUsabilityTrackServiceImpl);
        assertNotNull(second);
        assertNotSame(first, second);
    }

    /** A name nobody registered gives null; an instance added under a key is handed out as it is. */
    @Test
    public void unknownKeysGiveNullAndAddedInstancesAreKept() {
        assertNull(THServiceManager.get("no.such.Service"));

        Runnable job = () -> { };
        THServiceManager.add("test.Job", job);

        assertSame(job, THServiceManager.get("test.Job"));
    }
}
