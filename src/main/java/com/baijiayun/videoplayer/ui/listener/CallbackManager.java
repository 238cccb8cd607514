/*
 * Keeps one app-wide set of host callbacks: sign, share, visitor, drag, outer player events,
 * external album and video list paging. The embedding code registers them through the setters, and
 * player UI classes read them back through the getters when an event occurs. The single instance
 * is shared by every caller, so a listener set from one screen stays visible to all others until
 * it is replaced or cleared. Each slot holds at most one listener and may be null, so readers must
 * null-check before invoking.
 */
package com.baijiayun.videoplayer.ui.listener;

import androidx.core.util.Consumer;
import androidx.fragment.app.DialogFragment;

import com.baijiayun.livebase.context.LPError;
import com.baijiayun.videoplayer.IBJYVideoPlayer;
import com.baijiayun.videoplayer.player.PlayerStatus;
import com.baijiayun.videoplayer.ui.bean.DragControllerModel;
import com.baijiayun.videoplayer.ui.bean.SignModel;
import com.baijiayun.videoplayer.ui.bean.VideoInfoModel;

import java.util.List;

public class CallbackManager {

    /**
     * Holder idiom: INSTANCE is built the first time getInstance touches this class, and JVM class
     * initialisation guarantees it is built only once without explicit locking.
     */
    private static class CallbackManagerHolder {
        private static final CallbackManager INSTANCE = new CallbackManager();
    }

    public static CallbackManager getInstance() {
        return CallbackManagerHolder.INSTANCE;
    }

    /**
     * Private so the holder is the only place an instance is created.
     */
    private CallbackManager() {

    }

    /**
     * Each slot starts null, is overwritten by its setter (a second registration replaces the
     * first), and is reset by clearListener.
     */
    private Consumer<SignModel> signModelConsumer;
    private ShareListener shareListener;
    private VisitorListener visitorListener;
    private Consumer<DragControllerModel> dragConsumer;
    private OuterPlayerListener outerPlayerListener;
    private ExternalAlbumListener externalAlbumListener;
    private OnVideoListCallback onVideoListCallback;
    private OnVideoListRefreshListener onVideoListRefreshListener;


    /**
     * Resets all eight slots to null, so every getter returns null until a setter runs again.
     * Because the singleton outlives any one screen, this is what drops its references to
     * registered listener objects.
     */
    public void clearListener() {
        signModelConsumer = null;
        shareListener = null;
        visitorListener = null;
        dragConsumer = null;
        outerPlayerListener = null;
        externalAlbumListener = null;
        onVideoListCallback = null;
        onVideoListRefreshListener = null;
    }

    /**
     * Lets the host follow playback: progress and total time, status changes and errors reported
     * as LPError.
     */
    public interface OuterPlayerListener {
        void onPlayTimeChanged(int progressTime, int totalTime);

        void onPlayerStatusChanged(PlayerStatus status);

        void onPlayerError(LPError error);
    }

    public interface VisitorListener {
        void onNavigateClick(DialogFragment fragment, IBJYVideoPlayer player);

        void onPositiveClick(DialogFragment fragment, IBJYVideoPlayer player);
    }

    public interface ExternalAlbumListener {
        void onExternalAlbumClick();
    }

    /**
     * Pair with OnVideoListRefreshListener: the refresh listener requests data, and this callback
     * delivers the list or signals there is nothing more to load.
     */
    public interface OnVideoListCallback {
        void onDataChange(List<VideoInfoModel> videoInfos);

        void onLoadNoMoreData();
    }

    public interface OnVideoListRefreshListener {
        void onRefresh();

        void onLoadMore();
    }

    public interface ShareListener {
        void onShareClicked(String shareUrl);
    }

    /**
     * Getters hand back the current slot value, possibly null; SignDialogFragment shows the
     * expected null-check before calling accept.
     */
    public Consumer<DragControllerModel> getDragConsumer() {
        return dragConsumer;
    }

    public ExternalAlbumListener getExternalAlbumListener() {
        return externalAlbumListener;
    }

    public OnVideoListCallback getOnVideoListCallback() {
        return onVideoListCallback;
    }

    public OnVideoListRefreshListener getOnVideoListRefreshListener() {
        return onVideoListRefreshListener;
    }

    public OuterPlayerListener getOuterPlayerListener() {
        return outerPlayerListener;
    }

    public ShareListener getShareListener() {
        return shareListener;
    }

    public Consumer<SignModel> getSignModelConsumer() {
        return signModelConsumer;
    }

    public VisitorListener getVisitorListener() {
        return visitorListener;
    }

    /**
     * Stored in dragConsumer and read back through getDragConsumer despite the different method
     * name.
     */
    public void setDragListener(Consumer<DragControllerModel> model) {
        this.dragConsumer = model;
    }


    public void setExternalAlbumListener(ExternalAlbumListener externalAlbumListener) {
        this.externalAlbumListener = externalAlbumListener;
    }

    public void setOnVideoListCallback(OnVideoListCallback onVideoListCallback) {
        this.onVideoListCallback = onVideoListCallback;
    }

    public void setOnVideoListRefreshListener(OnVideoListRefreshListener onVideoListRefreshListener) {
        this.onVideoListRefreshListener = onVideoListRefreshListener;
    }

    public void setOuterPlayerListener(OuterPlayerListener playListener) {
        this.outerPlayerListener = playListener;
    }

    public void setShareListener(ShareListener shareListener) {
        this.shareListener = shareListener;
    }

    /**
     * Stored in signModelConsumer; SignDialogFragment passes it the current SignModel when its
     * button is tapped.
     */
    public void setSignListener(Consumer<SignModel> model) {
        this.signModelConsumer = model;
    }

    public void setVisitorListener(VisitorListener visitorListener) {
        this.visitorListener = visitorListener;
    }
}
