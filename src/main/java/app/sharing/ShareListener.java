/*
 * Callback that reports a share attempt's channel id and whether it succeeded.
 */
package app.sharing;

public interface ShareListener {
    void onShare(int channelId, boolean isSuccess);
}
