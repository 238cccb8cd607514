/*
 * Dispatches push broadcasts to the PushEventListener callbacks: onReceive reads the intent
 * action, parses the intent through PushDataParser and calls the callback for that action.
 * onReceive is final, so subclasses supply only the callbacks and cannot change the dispatch.
 */
package cn.dortemex.android.library.push.core.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.dortemex.android.library.push.core.api.PushEventListener;
import cn.dortemex.android.library.push.core.entity.PushCommand;
import cn.dortemex.android.library.push.core.entity.PushMessage;

@Deprecated
public abstract class BasePushReceiver extends BroadcastReceiver implements PushEventListener {
    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // The command-result action casts the parsed data to PushCommand and the other three cast
        // it to PushMessage, so the parser must return the matching type for each action or a
        // ClassCastException is thrown; a null or unknown action matches no branch and is ignored.
        if ("cn.dortemex.push.ACTION_RECEIVE_COMMAND_RESULT".equals(action)) {
            PushCommand result = (PushCommand) PushDataParser.parsePushData(intent);
            onCommandResult(context, result);
        } else if ("cn.dortemex.push.ACTION_RECEIVE_NOTIFICATION".equals(action)) {
            PushMessage message = (PushMessage) PushDataParser.parsePushData(intent);
            onReceiveNotification(context, message);
        } else if ("cn.dortemex.push.ACTION_RECEIVE_NOTIFICATION_CLICK".equals(action)) {
            PushMessage message = (PushMessage) PushDataParser.parsePushData(intent);
            onClickReceiveNotification(context, message);
        } else if ("cn.dortemex.push.ACTION_RECEIVE_MESSAGE".equals(action)) {
            PushMessage message = (PushMessage) PushDataParser.parsePushData(intent);
            onReceiveMessage(context, message);
        }
    }

}
