/*
 * Client side of a Messenger link to RemotePoolService. bind starts a BIND_AUTO_CREATE binding,
 * and once connected the client registers its own Messenger so the service can push messages back.
 * Incoming messages go through ClientHandler into ProcessMsgCenter, and sendMsg sends MSG_DISPATCH
 * with a Bundle for the service to fan out. All state is static, so every instance shares one
 * connection.
 */
package com.dortemex.android.lib.process;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

/**
 * desc   : 绑定 RemotePoolService，发送消息到服务端并接收来自服务端的消息
 */
public class RemoteClient {

    static class ClientConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Wraps the service binder so that messages reach the service's IncomingHandler.
            serviceMessenger = new Messenger(service);
            registerClient();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            serviceMessenger = null;
            // Rebinding after a disconnect restores the link, and onServiceConnected then
            // registers the client again.
            bindRemoteService();
        }
    }

    private static ClientHandler handler = new ClientHandler();

    private static Messenger messenger = new Messenger(handler);

    private static ServiceConnection connection = new ClientConnection();

    private static Application app;

    private static Messenger serviceMessenger;

    static class ClientHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            ProcessMsgCenter.onMsgReceive(msg.getData());
        }
    }

    @TargetApi(Build.VERSION_CODES.DONUT)
    private static void bindRemoteService() {
        try {
            Intent i = new Intent(app, RemotePoolService.class);
            app.bindService(i, connection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void registerClient() {
        String processName = ProcessUtils.getProcessName(app);
        if (processName == null) {
            // Without a process name the client is not registered; it can still send but gets no
            // dispatches back from the service.
            return;
        }
        // The id is the hash of the process name, so a process that reconnects overwrites its own
        // entry in the service's client map rather than adding a second one.
        int cid = processName.hashCode();
        Message msg = Message.obtain(handler, ProcessMsgKeys.MSG_REGISTER, cid, 0);
        try {
            msg.replyTo = messenger;
            serviceMessenger.send(msg);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void bind(Application app) {
        this.app = app;
        bindRemoteService();
    }

    /**
     * 发送消息到服务端分发
     */
    public void sendMsg(Bundle bundle) {
        Message msg = Message.obtain(handler, ProcessMsgKeys.MSG_DISPATCH);
        msg.setData(bundle);
        msg.replyTo = messenger;
        try {
            // Reading the field once into a local keeps a concurrent disconnect from nulling it
            // between the check and the send; before the first connection the message is dropped.
            Messenger target = serviceMessenger;
            if (target != null) {
                target.send(msg);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void unBind(Context context) {
        try {
            context.unbindService(connection);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
