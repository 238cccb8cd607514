package cn.dortemex.android.library.push.core.api;

import android.content.Context;

import cn.dortemex.android.library.push.core.entity.PushCommand;
import cn.dortemex.android.library.push.core.entity.PushMessage;

/**
 * What a push receiver is told: a command's result, a notification shown or clicked, a pass-through message.
 */
public interface PushEventListener {

    void onCommandResult(Context context, PushCommand command);

    void onReceiveNotification(Context context, PushMessage message);

    void onClickReceiveNotification(Context context, PushMessage message);

    void onReceiveMessage(Context context, PushMessage message);
}
