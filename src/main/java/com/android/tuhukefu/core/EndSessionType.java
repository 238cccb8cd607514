package com.android.tuhukefu.core;

/**
 * How a chat session ends. Each value is the request address KeFuClient.endChatSession posts to:
 * CLOSE when the user closes the session, LEAVE when the user only leaves the chat screen.
 */
public final class EndSessionType {

    public static final String CLOSE = ApiUrls.BASE_URL + "/kefu/session/closeChatSession";
    public static final String LEAVE = ApiUrls.BASE_URL + "/kefu/session/leaveChatSession";

    private EndSessionType() {
    }
}
