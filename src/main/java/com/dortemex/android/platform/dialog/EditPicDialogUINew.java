/*
 * Bottom-sheet style dialog offering photo, album, video, video-pick and audio-pick buttons, each
 * given its click listener by the caller. The constructor inflates the layout, stretches the
 * window to full width and wires only the cancel button, which dismisses by default. Callers then
 * pick which buttons show, either one at a time with the visibility setters or all at once with
 * the bit mask in setShowType, which also toggles the divider line under each button. The last
 * mask passed is kept for getType, and a permission-cancel callback can be stored and read back.
 */
package com.dortemex.android.platform.dialog;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.lib.uikit.dialog.THBaseDialog;
import com.dortemex.android.platform.dialog.listener.DownColorTouchListener;

public class EditPicDialogUINew extends THBaseDialog {

    public static final int PHOTO = 3; // 拍照
    public static final int VIDEO = 4; // 录像

    private TextView btn_take_photo;
    private TextView btn_pick_photo;
    private TextView btn_view_photo;
    private TextView btn_take_video;
    private TextView btn_pick_video;
    /**
     * The Chinese note reads "recording"; this button picks an audio file.
     */
    private TextView btn_pick_Audio;  // 录音

    /**
     * Divider views under each button; only setShowType changes their visibility, the
     * single-button setters leave them as they are.
     */
    private View btn_take_photo_line;
    private View btn_pick_photo_line;
    private View btn_take_video_line;
    private View btn_pick_video_line;
    private View btn_pick_Audio_line;


    private TextView btn_cancel;
    private LinearLayout ll_title;
    private TextView tv_title;
    public PermissionCancelCallback permissionCancelCallback;

    /**
     * 展示类型，按位组合：1-相册，2-拍照，4-录像，8-选择视频，16-录音
     */
    private int type;

    public EditPicDialogUINew(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.platform_dialog_pic_viewor_redo_dialog_new_ui);
        Window window = getWindow();
        // Clearing the decor view's padding lets the MATCH_PARENT width below reach the screen
        // edges instead of stopping at the theme's inset.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        btn_take_photo = (TextView) findViewById(R.id.btn_take_photo);
        btn_pick_photo = (TextView) findViewById(R.id.btn_pick_photo);
        btn_view_photo = (TextView) findViewById(R.id.btn_view_photo);
        btn_pick_video = (TextView) findViewById(R.id.btn_pick_video);
        btn_pick_Audio = (TextView) findViewById(R.id.btn_pick_Audio);
        btn_take_video = (TextView) findViewById(R.id.btn_take_video);

        btn_take_photo_line = findViewById(R.id.btn_take_photo_line);
        btn_pick_photo_line = findViewById(R.id.btn_pick_photo_line);
        btn_pick_video_line = findViewById(R.id.btn_pick_video_line);
        btn_pick_Audio_line = findViewById(R.id.btn_pick_Audio_line);
        btn_take_video_line = findViewById(R.id.btn_take_video_line);

        btn_cancel = (TextView) findViewById(R.id.btn_cancel);
        tv_title = (TextView) findViewById(R.id.tv_title);
        ll_title = (LinearLayout) findViewById(R.id.ll_title);
        // Default cancel action; setCancelListener replaces this listener, so a caller that sets
        // its own must dismiss the dialog itself.
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        // One shared listener instance is attached to every listed button; the take-video button
        // is not in the list.
        DownColorTouchListener listener = new DownColorTouchListener();
        btn_take_photo.setOnTouchListener(listener);
        btn_pick_photo.setOnTouchListener(listener);
        btn_view_photo.setOnTouchListener(listener);
        btn_pick_video.setOnTouchListener(listener);
        btn_pick_Audio.setOnTouchListener(listener);
        btn_cancel.setOnTouchListener(listener);
    }

    /**
     * 修改重拍
     */
    public void setRedoListener(View.OnClickListener click) {
        // Replaces any earlier click listener on the photo-taking button, as each set...Listener
        // method does for its own button.
        this.btn_take_photo.setOnClickListener(click);
    }

    /**
     * 查看大图
     */
    public void setViewListener(View.OnClickListener click) {
        this.btn_view_photo.setOnClickListener(click);
    }

    /**
     * 拍摄录像
     */
    public void setVideoListener(View.OnClickListener click) {
        this.btn_take_video.setOnClickListener(click);
    }

    /**
     * 拍摄录像
     */
    public void setVideoView(int visibility) {
        // Takes a View visibility constant such as View.VISIBLE or View.GONE, like the other
        // visibility setters here.
        this.btn_take_video.setVisibility(visibility);
    }

    public void setView(int visibility) {
        this.btn_view_photo.setVisibility(visibility);
    }

    public void setTakePhoto(int visibility) {
        this.btn_take_photo.setVisibility(visibility);
    }

    /**
     * 选择相册列表
     */
    public void setSelectPicListener(View.OnClickListener click) {
        this.btn_pick_photo.setOnClickListener(click);
    }

    public void setCancelListener(View.OnClickListener click) {
        this.btn_cancel.setOnClickListener(click);
    }

    /**
     * 选择视频列表
     */
    public void setPickVideoListener(View.OnClickListener click) {
        this.btn_pick_video.setOnClickListener(click);
    }

    public void setPickVideo(int visibility) {
        this.btn_pick_video.setVisibility(visibility);
    }

    public void setPickPhoto(int visibility) {
        this.btn_pick_photo.setVisibility(visibility);
    }

    /**
     * 选择录音文件
     */
    public void setPickAudio(int visibility) {
        this.btn_pick_Audio.setVisibility(visibility);
    }

    /**
     * 选择录音文件监听
     */
    public void setPickAudioListener(View.OnClickListener click) {
        this.btn_pick_Audio.setOnClickListener(click);
    }

    public void hideTitle() {
        this.ll_title.setVisibility(View.GONE);
    }

    /**
     * The title row stays as the layout defines it until hideTitle or showTitle is called.
     */
    public void showTitle(String title) {
        this.tv_title.setText(title);
        this.ll_title.setVisibility(View.VISIBLE);
    }

    /**
     * 相册,录像模式
     */
    public void showAlbumAndVideo() {
        // Shows album and video capture and hides photo capture; the pick-video and audio buttons
        // and all divider lines keep their current visibility.
        btn_pick_photo.setVisibility(View.VISIBLE);
        btn_take_photo.setVisibility(View.GONE);
        btn_take_video.setVisibility(View.VISIBLE);
    }


    /**
     * 选择展示类型
     *
     * @param type 按位组合：
     *             1  相册
     *             2  拍照
     *             4  录像
     *             8  选择视频
     *             16 录音
     */
    public void setShowType(int type) {
        // Each bit is tested on its own, so bits can be combined: type 5 (1 | 4) shows the album
        // and video-capture buttons with their lines and hides the other three. Type 0 hides all
        // five, and bits above 16 have no effect.
        this.type = type;
        btn_pick_photo.setVisibility((type & 1) == 1 ? View.VISIBLE : View.GONE);
        btn_take_photo.setVisibility((type & 2) == 2 ? View.VISIBLE : View.GONE);
        btn_take_video.setVisibility((type & 4) == 4 ? View.VISIBLE : View.GONE);
        btn_pick_video.setVisibility((type & 8) == 8 ? View.VISIBLE : View.GONE);
        btn_pick_Audio.setVisibility((type & 16) == 16 ? View.VISIBLE : View.GONE);

        btn_pick_photo_line.setVisibility((type & 1) == 1 ? View.VISIBLE : View.GONE);
        btn_take_photo_line.setVisibility((type & 2) == 2 ? View.VISIBLE : View.GONE);
        btn_take_video_line.setVisibility((type & 4) == 4 ? View.VISIBLE : View.GONE);
        btn_pick_video_line.setVisibility((type & 8) == 8 ? View.VISIBLE : View.GONE);
        btn_pick_Audio_line.setVisibility((type & 16) == 16 ? View.VISIBLE : View.GONE);
    }

    /**
     * Returns the last mask given to setShowType, or 0 if it was never called.
     */
    public int getType() {
        return type;
    }

    public interface PermissionCancelCallback {
        void permissionCancel();
    }

    public void setPermissionCancelCallback(PermissionCancelCallback permissionCancelCallback) {
        this.permissionCancelCallback = permissionCancelCallback;
    }

    public PermissionCancelCallback getPermissionCancelCallback() {
        return permissionCancelCallback;
    }

}
