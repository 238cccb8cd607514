/*
 * Listener for live-session events: start, end and pause, member joins and leaves, interaction
 * messages, and IM events for being kicked offline, an expired user signature, or a generic code
 * and text.
 */
package app.live.callback;

import com.dortemex.android.business.live.interaction.LiveInteractionModel;

public interface LiveInteractionListener {
    void onLiveStart();

    void onLiveEnd();

    void onLivePause();

    void onMemberEnter(int memberNum);

    void onMemberLeave();

    void onIMRecInteractionMsg(LiveInteractionModel interactionModel);

    void onIMKickedOffline();

    void onIMUserSigExpired();

    void onIMEvent(String code, String text);
}
