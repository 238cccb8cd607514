/*
 * Contract for delivering a list of THKeFuSession objects to a listener.
 */
package kefu.callback;

import com.dortemex.android.business.base.toolkit.kefu.model.THKeFuSession;

import java.util.List;

public interface SessionListCallback {
    void getTHKeFuSessionList(List<THKeFuSession> sessionList);
}
