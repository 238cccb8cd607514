// Stand-in for part of the customer-service chat SDK (com.android.tuhukefu) whose classes the tree
// lacks and the registry does not serve; written from the SDK code in the tree that calls it.
package com.android.tuhukefu.callback;

import com.android.tuhukefu.bean.KeFuParams;

/** Told which channel a chat runs on once the backend has chosen it. */
public interface GetChatTypeCallBack {

    enum ChatType {
        H5, IM, HUAN_XIN, YUN_XIN
    }

    void startChatByChatType(ChatType chatType, KeFuParams keFuParams);
}
