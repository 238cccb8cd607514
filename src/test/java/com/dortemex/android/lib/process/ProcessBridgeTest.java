package com.dortemex.android.lib.process;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;

import java.util.ArrayList;
import java.util.List;

import cn.dortemex.AppStartTest;

/**
 * The process bridge as a caller uses it: in a process of the app other than the main one, a message posted
 * goes to the pool service that the library binds, which hands it to the subscriber of its flag.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.HostedApplication.class)
public class ProcessBridgeTest {

    @Test
    public void aMessagePostedReachesItsSubscriberThroughThePoolService() {
        Application app = RuntimeEnvironment.getApplication();
        // The main process runs the pool service; the host hands its binder to whoever binds it.
        RemotePoolService pool = Robolectric.buildService(RemotePoolService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RemotePoolService.class),
                pool.onBind(new Intent(app, RemotePoolService.class)));
        ShadowApplication.setProcessName(app.getPackageName() + ":web");

        ProcessBridge.init(app);
        shadowOf(Looper.getMainLooper()).idle();
        List<Bundle> received = new ArrayList<>();
        ProcessBridge.subscribe("shop_changed", received::add);
        Bundle message = new Bundle();
        message.putString("shopId", "9001");
        ProcessBridge.post("shop_changed", message);
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(received.isEmpty());
        assertEquals("9001", received.get(0).getString("shopId"));
    }

    @Test
    public void aClientWhoseProcessDiedDoesNotKeepTheMessageFromTheOthers() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        RemotePoolService pool = Robolectric.buildService(RemotePoolService.class).create().get();
        // A process that registered with the pool and was killed since: its messenger's binder is dead.
        Message register = Message.obtain(null, ProcessMsgKeys.MSG_REGISTER, 0, 0);
        register.replyTo = new Messenger(new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws android.os.RemoteException {
                throw new DeadObjectException();
            }
        });
        new Messenger(pool.onBind(new Intent(app, RemotePoolService.class))).send(register);
        shadowOf(Looper.getMainLooper()).idle();

        List<Bundle> received = new ArrayList<>();
        ProcessBridge.subscribe("shop_closed", received::add);
        // The main process posts by starting the pool service with the message as its extras.
        Bundle message = new Bundle();
        message.putString(ProcessMsgKeys.KEY_FLAG, "shop_closed");
        message.putString("shopId", "9002");
        pool.onStartCommand(new Intent(app, RemotePoolService.class).putExtras(message), 0, 1);
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(received.isEmpty());
        assertEquals("9002", received.get(0).getString("shopId"));
    }
}
