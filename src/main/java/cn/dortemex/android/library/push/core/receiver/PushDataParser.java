package cn.dortemex.android.library.push.core.receiver;

import android.content.Intent;

import java.io.Serializable;
import java.util.Map;

import cn.dortemex.android.library.push.core.entity.PushCommand;
import cn.dortemex.android.library.push.core.entity.PushMessage;

/**
 * Reads a push broadcast's extras: a PushCommand for a command result, else a PushMessage.
 */
final class PushDataParser {

    private PushDataParser() {
    }

    @SuppressWarnings("unchecked")
    static Object parsePushData(Intent intent) {
        if ("cn.dortemex.push.ACTION_RECEIVE_COMMAND_RESULT".equals(intent.getAction())) {
            return new PushCommand(intent.getIntExtra("type", 0), intent.getIntExtra("resultCode", 0),
                    intent.getStringExtra("token"), intent.getStringExtra("extraMsg"), intent.getStringExtra("error"));
        }
        Serializable extra = intent.getSerializableExtra("extra");
        return new PushMessage(intent.getIntExtra("notifyId", 0), intent.getStringExtra("title"),
                intent.getStringExtra("content"), extra instanceof Map ? (Map<String, String>) extra : null,
                intent.getSerializableExtra("message"));
    }
}
