/*
 * Hub for cross-process messages. Clients bind through onBind, register their reply Messenger
 * under an integer id, and send MSG_DISPATCH messages. The service forwards each of these to every
 * registered client and also to ProcessMsgCenter in its own process. Messages from the main
 * process arrive as Intent extras in onStartCommand and take the same dispatchMessage path. On
 * Android O and later the service runs in the foreground with a minimum-priority notification.
 */
package com.dortemex.android.lib.process;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.util.concurrent.ConcurrentHashMap;

public class RemotePoolService extends Service {

    /**
     * Keyed by the id sent as arg1 with MSG_REGISTER; it is static so the static handler and
     * onStartCommand share it.
     */
    private static ConcurrentHashMap<Integer, Messenger> clients = new ConcurrentHashMap<>();

    private static Handler handler = new IncomingHandler();

    private static Messenger messenger = new Messenger(handler);

    @RequiresApi(api = Build.VERSION_CODES.O)
    private String createChannel(String channelId, String channelName) {
        NotificationChannel chan = new NotificationChannel(channelId,
                channelName, NotificationManager.IMPORTANCE_NONE);
        chan.setLightColor(Color.BLUE);
        chan.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        NotificationManager service = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        service.createNotificationChannel(chan);
        return channelId;
    }

    static class IncomingHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            int method = msg.what;
            int cid = msg.arg1;
            switch (method) {
                case ProcessMsgKeys.MSG_DISPATCH:
                    // The service's dispatch: a plain dispatchMessage here is the handler's own, which calls
                    // handleMessage again.
                    RemotePoolService.dispatchMessage(msg);
                    break;
                case ProcessMsgKeys.MSG_REGISTER:
                    // replyTo is the client's own Messenger, and every later dispatch to that
                    // client goes through it.
                    clients.put(cid, msg.replyTo);
                    break;
                case ProcessMsgKeys.MSG_UNREGISTER:
                    clients.remove(cid);
                    break;
                default:
                    break;

            }
        }
    }

    private static void dispatchMessage(Message msg) {
        Message obtain = Message.obtain(msg);
        // A sending client that is registered also receives its own message here.
        for (Messenger m : clients.values()) {
            if (m != null) {
                // Each send gets a fresh Message copied from obtain, so no Message instance is
                // handed to Messenger.send more than once.
                Message copy = new Message();
                copy.copyFrom(obtain);
                try {
                    m.send(copy);
                } catch (RemoteException e) {
                    e.printStackTrace();
                    if (e instanceof DeadObjectException) {
                        // The client's process is gone; drop its Messenger and carry on with the rest.
                        clients.values().remove(m);
                    }
                }
            }
        }
        Message copy = new Message();
        copy.copyFrom(obtain);
        // Local subscribers in the service's process are called only after all clients have been
        // sent the message.
        ProcessMsgCenter.onMsgReceive(copy.getData());
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Every binding client gets the same Messenger, so all their messages land in one
        // IncomingHandler.
        return messenger.getBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String CHANNEL_ID = "my_service";
                String channelId = createChannel(CHANNEL_ID, "Tuhu Background Service");
                Notification notification = new NotificationCompat.Builder(this, channelId).setOngoing(true).setSmallIcon(R.drawable.icon_small).setPriority(NotificationCompat.PRIORITY_MIN).setCategory(Notification.CATEGORY_SERVICE).build();
                // A service started with startForegroundService must call startForeground soon
                // afterwards or the system stops it; failures here are only printed.
                startForeground(1, notification);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        PushAutoTrackHelper.onServiceStartCommand(this,intent,flags,startId);
        // Only starts that carry extras are dispatched; a plain start, such as the one from
        // ProcessBridge.init, just keeps the service running.
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                Message msg = Message.obtain(handler, ProcessMsgKeys.MSG_DISPATCH);
                msg.replyTo = messenger;
                msg.setData(bundle);
                dispatchMessage(msg);
            }
        }
        // With START_NOT_STICKY, a service whose process is killed is not restarted until a new
        // start arrives.
        return START_NOT_STICKY;
    }

}
