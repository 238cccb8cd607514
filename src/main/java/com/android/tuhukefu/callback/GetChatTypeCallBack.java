package com.android.tuhukefu.callback;

import com.android.tuhukefu.bean.KeFuParams;

/** Told which channel a chat runs on once the backend has chosen it. */
public interface GetChatTypeCallBack {

    enum ChatType {
        H5, IM, HUAN_XIN, YUN_XIN
    }

    void startChatByChatType(ChatType chatType, KeFuParams keFuParams);
}
