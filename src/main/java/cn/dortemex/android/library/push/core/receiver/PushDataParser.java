package cn.dortemex.android.library.push.core.receiver;

import android.content.Intent;

import java.util.Map;

import cn.dortemex.android.library.push.core.entity.PushCommand;
import cn.dortemex.android.library.push.core.entity.PushMessage;

/** Reads a push broadcast's extras, as the push dispatcher puts them, into its command result or message. */
final class PushDataParser {

    private PushDataParser() {
    }

    @SuppressWarnings("unchecked")
    static Object parsePushData(Intent intent) {
        if ("cn.dortemex.push.ACTION_RECEIVE_COMMAND_RESULT".equals(intent.getAction())) {
            return new PushCommand(intent.getIntExtra("type", 0), intent.getIntExtra("resultCode", 0),
                    intent.getStringExtra("token"), intent.getStringExtra("extraMsg"), intent.getStringExtra("error"));
        }
        return new PushMessage(intent.getIntExtra("notifyId", 0), intent.getStringExtra("title"),
                intent.getStringExtra("content"), (Map<String, String>) intent.getSerializableExtra("extra"));
    }
}
