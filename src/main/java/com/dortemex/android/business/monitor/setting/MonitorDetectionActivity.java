/*
 * Screen for drawing detection boxes over a live camera preview and returning them to the caller
 * as one coordinate string. onCreate reads the intent extras and parses any existing area string
 * into boxes. It then wires the views, sizes the player and the drawing overlay to the video's
 * aspect ratio, and starts the network chain. That chain fetches video info, then the real-time
 * stream address, then starts playback; for one platform value it also registers a repeating
 * heartbeat. Pressing save collects the boxes from the overlay, serializes them, sets RESULT_OK
 * with the string under a key chosen by detectionType, and finishes.
 */
package com.dortemex.android.business.monitor.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONObject;
import com.dortemex.android.business.monitor.MonitorRoutes;
import com.dortemex.android.business.monitor.R;
import com.dortemex.android.business.monitor.setting.model.MonitorDetailModel;
import com.dortemex.android.business.monitor.setting.model.VideoInfoModel;
import com.dortemex.android.business.monitor.setting.model.VideoStreamModel;
import com.dortemex.android.business.monitor.widget.BoxPointView;
import com.dortemex.android.business.monitor.widget.THMotionDetectionView;
import com.dortemex.android.lib.uikit.button.THButton;
import com.dortemex.android.lib.uikit.textview.THTextView;
import com.dortemex.android.lib.uikit.toast.Toaster;
import com.dortemex.android.lib.util.CountDownHelper;
import com.dortemex.android.lib.util.ScreenUtils2;
import com.dortemex.android.lib.util.ToastUtil2;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.video.player.live.ThLivePlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reached through the router path in the annotation; callers pass detectionType, deviceCode,
 * shopId, detectArea and videoRate as intent extras.
 */
@Route(path = "/monitor/recogArea")
public class MonitorDetectionActivity extends AppCompatActivity {
    /**
     * 视频预览窗口占比
     **/
    private float aspectRatio = 0.7f;
    /**
     * 视频预览窗口宽
     **/
    private float previewWidth;
    /**
     * 视频预览窗口高
     **/
    private float previewHeight;
    /**
     * 视频分辨率比例
     **/
    private float videoRate;
    /**
     * Created lazily in the video-info success callback and torn down in onDestroy or when the
     * platform value is 4.
     */
    private CountDownHelper timer;
    /**
     * Lambda that sends a media heartbeat for the fetched video info; it is built only once, so
     * later video-info responses keep the first result it captured.
     */
    private CountDownHelper.CountDownCallback timeListener;

    /**
     * 区域标识
     * */
    private int detectionType;
    /**
     * 基础参数
     * */
    private String deviceCode;
    /**
     * Both deviceCode and shopId are sent unchanged as query parameters of the video-info request.
     */
    private String shopId;
    /**
     * 绘制区域坐标点
     */
    private String detectArea;
    /**
     * 选项框坐标
     */
    private List<BoxPointView> selectedBoxPoints;
    /**
     * Plain view references bound in initView; they are null until setContentView and initView
     * have run.
     */
    private ImageView backView;
    private TextView popContentView;
    private ThLivePlayer livePlayer;
    private THTextView descriptionView, iconDescriptionView;
    private THButton saveButton;
    private THMotionDetectionView motionView;

    /**
     * Converts dp to whole pixels using the system density, rounding to nearest; for example,
     * 270dp at density 3.0 gives 810 + 0.5, truncated to 810.
     */
    public static int dip2px(float dipValue) {
        float m = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dipValue * m + 0.5f);
    }

    /**
     * Must run before initView, because initView reads detectionType and the boxes parsed here.
     */
    private void initData() {
        if (getIntent() != null) {
            detectionType = getIntent().getIntExtra("detectionType", 0);
            deviceCode = getIntent().getStringExtra("deviceCode");
            shopId = getIntent().getStringExtra("shopId");
            detectArea = getIntent().getStringExtra("detectArea");
            // videoRate is used as preview height divided by preview width; 0.75 is used when the
            // extra is absent.
            videoRate = getIntent().getFloatExtra("videoRate", 0.75f);
        }
        // With no saved area the overlay starts empty, since selectedBoxPoints stays null.
        if (!TextUtils.isEmpty(detectArea)) {
            parseDetectArea(detectArea);
        }
    }

    private void initView() {
        descriptionView = findViewById(R.id.tv_description);
        // Value 0 selects the motion-detection wording; any other value selects the fence wording,
        // both here and in the popup and the result key.
        if (detectionType == 0) {
            descriptionView.setText("移动侦测说明");
        } else {
            descriptionView.setText("电子围栏说明");
        }
        iconDescriptionView = findViewById(R.id.icon_description);
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopWindow();
            }
        };
        descriptionView.setOnClickListener(onClickListener);
        iconDescriptionView.setOnClickListener(onClickListener);
        livePlayer = findViewById(R.id.live_player);
        saveButton = findViewById(R.id.btn_save);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The overlay's current boxes replace any list parsed from the intent, so the
                // saved result reflects only what is on screen now.
                selectedBoxPoints = motionView.getSelectedBoxPoints();
                if (selectedBoxPoints != null && selectedBoxPoints.size() != 0) {
                    showToast(MonitorDetectionActivity.this, R.string.uikit_icon_mianxing_gouxuan, "保存成功");
                    Intent intent = new Intent();
                    String areaString = buildAreaString(selectedBoxPoints);
                    // The key differs by detectionType, so the caller must read the key that
                    // matches the type it passed in.
                    if (detectionType == 0) {
                        intent.putExtra("detectArea", areaString);
                    } else {
                        intent.putExtra("aiRecogArea", areaString);
                    }
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else {
                    showToast(MonitorDetectionActivity.this, R.string.uikit_icon_mianxing_jinggao, "请至少圈定1块区域");
                }
            }
        });
        motionView = findViewById(R.id.motionView);
        // Preloads boxes parsed from the incoming detectArea so the user edits the previous
        // selection rather than starting blank.
        if (selectedBoxPoints != null) {
            motionView.setSelectedBoxPoints(selectedBoxPoints);
        }
        // The overlay calls back when the user tries to draw past its box limit; here that only
        // shows a warning toast.
        motionView.setMotionDetectionCallBack(new THMotionDetectionView.MotionDetectionCallBack() {
            @Override
            public void canNotDrawMoreBox() {
                showToast(MonitorDetectionActivity.this, R.string.uikit_icon_mianxing_jinggao, "已选择上限5块区域，如需新增请先删除");
            }

        });
        backView = findViewById(R.id.iv_back);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Sets the whole activity window's alpha; the popup uses 0.8 while it is shown and 1.0 on
     * dismiss to restore full opacity.
     */
    private void setWindowAlpha(Float alpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
    }

    /**
     * 拼接所有的绘制区域，得到所要的坐标字符串
     *
     * @param selectedBoxPoints boxView绘制完成的对象集合
     */
    private String buildAreaString(List<BoxPointView> selectedBoxPoints) {
        // Output format per box is "[(startX,startY)-(endX,endY)]" joined by "_". For example,
        // boxes (10,20)-(30,40) and (5,5)-(50,60) give "[(10,20)-(30,40)]_[(5,5)-(50,60)]".
        // parseDetectArea reads this same format back.
        StringBuilder areaBuilder = new StringBuilder();
        for (int i = 0; i < selectedBoxPoints.size(); i++) {
            BoxPointView boxPointView = selectedBoxPoints.get(i);
            areaBuilder.append("[(");
            areaBuilder.append(boxPointView.getStartX());
            areaBuilder.append(",");
            areaBuilder.append(boxPointView.getStartY());
            areaBuilder.append(")");
            areaBuilder.append("-");
            areaBuilder.append("(");
            areaBuilder.append(boxPointView.getEndX());
            areaBuilder.append(",");
            areaBuilder.append(boxPointView.getEndY());
            areaBuilder.append(")]");
            // Adds the separator only between boxes, so there is no trailing "_"; an empty list
            // yields "".
            if (i != selectedBoxPoints.size() - 1) {
                areaBuilder.append("_");
            }
        }
        return areaBuilder.toString();
    }

    /**
     * First step of the playback chain; on success it hands the info to requestRealTimeStream.
     */
    private void requestVideoInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("deviceCode", deviceCode);
        params.put("shopId", shopId);
        THHttpPlatFormRequest
                .builder(this, MonitorRoutes.getShopHost() + getResources().getString(R.string.business_monitor_get_video_info))
                .response(new THHttpPlatFormResponse<VideoInfoModel>() {
                    @Override
                    public void failed(int statusCode, String errorMsg, String errorId) {
                        ToastUtil2.getInstance().showShort(MonitorDetectionActivity.this, errorMsg);
                    }

                    @Override
                    public void success(VideoInfoModel result) {
                        if (result != null) {
                            // Platform 2 registers the heartbeat listener on a shared timer;
                            // platform 4 unregisters it and drops the timer; any other value
                            // leaves the timer as it is.
                            if (result.getPlatform() == 2) {
                                // Lazy creation means a repeated success reuses the same listener
                                // and timer instead of stacking new ones.
                                if (timeListener == null) {
                                    timeListener = () -> sendHeartbeat(result);
                                }
                                if (timer == null) {
                                    // Uses a 15 * 1000 interval argument; each time the helper
                                    // fires, the listener posts one heartbeat.
                                    timer = new CountDownHelper(MonitorDetectionActivity.this, 15 * 1000);
                                }
                                timer.addTimeListener(timeListener);
                            } else if (result.getPlatform() == 4) {
                                if (timeListener != null && timer != null) {
                                    timer.removeTimeListener(timeListener);
                                    timer = null;
                                }
                            }
                            // Called for every non-null result regardless of platform, so playback
                            // starts even when no heartbeat is set up.
                            requestRealTimeStream(result);
                        }
                    }

                    private void sendHeartbeat(VideoInfoModel result) {
                        updateMediaHeartbeat(result);
                    }
                })
                .loading(true)
                .build().get(params);
    }

    /**
     * Requests a playable stream address using the channel, video id and platform from the
     * video-info result, with audio enabled.
     */
    private void requestRealTimeStream(VideoInfoModel result) {
        Map<String, String> params = new HashMap<>();
        params.put("enableAudio", "1");
        params.put("channelId", result.getChannelId());
        params.put("videoId", result.getVideoId());
        params.put("videoPlatform", String.valueOf(result.getPlatform()));
        THHttpPlatFormRequest
                .builder(this, MonitorRoutes.getShopHost() + getResources().getString(R.string.business_monitor_get_real_time_stream))
                .response(new THHttpPlatFormResponse<VideoStreamModel>() {
                    @Override
                    public void failed(int statusCode, String errorMsg, String errorId) {
                        ToastUtil2.getInstance().showShort(MonitorDetectionActivity.this, errorMsg);
                    }

                    @Override
                    public void success(VideoStreamModel result) {
                        if (result != null) {
                            // Guards against a response arriving when the player view is
                            // unavailable.
                            if (livePlayer == null) {
                                return;
                            }
                            // Shows the instruction popup once the stream response arrives, even
                            // if no flv address came back.
                            showPopWindow();
                            // Playback starts only for a non-empty flv address; otherwise the
                            // player stays idle.
                            if (!TextUtils.isEmpty(result.getFlvAddr())) {
                                livePlayer.setRenderMode(1);
                                livePlayer.startPlay(result.getFlvAddr());
                            }
                        }
                    }
                })
                .loading(true)
                .build().get(params);
    }

    /**
     * Posts a JSON body with type "1" and the video identifiers; both callbacks ignore the
     * response, so failed heartbeats go unreported.
     */
    private void updateMediaHeartbeat(VideoInfoModel result) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("type", "1");
        jsonObject.put("channelId", result.getChannelId());
        jsonObject.put("videoId", result.getVideoId());
        jsonObject.put("videoPlatform", result.getPlatform());
        THHttpPlatFormRequest
                .builder(this, MonitorRoutes.getShopHost() + getResources().getString(R.string.business_monitor_media_heartbeat))
                .response(new THHttpPlatFormResponse<MonitorDetailModel>() {
                    @Override
                    public void failed(int statusCode, String errorMsg, String errorId) {
                    }

                    @Override
                    public void success(MonitorDetailModel result) {
                    }
                })
                .loading(true)
                .build().postBody(jsonObject);
    }

    /**
     * Builds a fresh popup on each call; the dimming set here is undone by the dismiss listener.
     */
    private void showPopWindow() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.business_monitor_pop_window, null, false);
        popContentView = contentView.findViewById(R.id.tv_pop_content);
        if (detectionType == 0) {
            popContentView.setText("①请根据培训规范，圈定有效识别区域，最多可选择5块区域；\n②门口：避开共用通道和马路车流。");
        } else {
            popContentView.setText("①请根据培训规范，圈定有效识别区域，最多可选择5块区域；\n②门口&通道：避开共用通道和马路车流；\n③工位：覆盖车辆停车及举升后的完整区域。");
        }
        // The fourth argument makes the popup focusable; the width is fixed at 270dp and the
        // height wraps the content.
        final PopupWindow popupWindow = new PopupWindow(contentView,
                dip2px(270), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setAnimationStyle(R.anim.amin_pop_window);
        // 设置好参数之后再show
        popupWindow.setTouchable(true);

        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 任意触摸即关闭弹窗
                popupWindow.dismiss();
                // Returning false lets the touch continue to normal handling after the dismiss.
                return false;
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Restores full opacity on any dismissal, including the touch-interceptor path.
                setWindowAlpha(1.0f);
            }
        });
        // 设置背景drawable
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        // 显示在右上角
        int xPos = dip2px(40);
        // Offsets are 40dp from the top-right corner, measured against the window that holds
        // descriptionView.
        int yPosition = dip2px(40);
        popupWindow.showAtLocation(descriptionView, Gravity.TOP | Gravity.RIGHT, xPos, yPosition);
        // Dims the activity window to 80% while the popup is visible.
        setWindowAlpha(0.8f);
    }

    /**
     * 将播放器适应全面屏
     */
    private void adjustPlayerLayout() {
        // The player takes aspectRatio of the screen width and the full height, centred
        // horizontally. The overlay is fitted inside it at videoRate.
        int width = ScreenUtils2.getScreenWidth(this);
        int height = ScreenUtils2.getScreenHeight(this);
        float x = 0, y = 0;
        // Picks the fitting axis: if the available height-to-width ratio exceeds videoRate, the
        // width limits and vertical bars appear; otherwise the height limits and horizontal bars
        // appear.
        if (((float) height / ((float) width * aspectRatio)) > videoRate && videoRate > 0 && ((float) height / ((float) width * aspectRatio)) > 0) {
            // Example: width 1000, height 600, aspectRatio 0.7, videoRate 0.75. 600/700 ≈ 0.857 >
            // 0.75, so the preview is 700×525 and y = (600-525)/2 = 37.5.
            float y_diff = height - width * aspectRatio * videoRate;
            y = (float) (y_diff / 2.0);
            try {
                previewWidth = width * aspectRatio;
                previewHeight = width * aspectRatio * videoRate;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Example: width 1000, height 500, videoRate 0.75. 500/700 ≈ 0.714, so the preview is
            // about 666.67×500 and x = (700-666.67)/2 ≈ 16.67.
            float x_diff = width * aspectRatio - height / videoRate;
            x = (float) (x_diff / 2.0);
            try {
                previewWidth = height / videoRate;
                previewHeight = height;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The player itself always spans aspectRatio of the width and the full screen height; only
        // the overlay is letterboxed.
        if (livePlayer != null) {
            ViewGroup.LayoutParams layoutParams = livePlayer.getLayoutParams();
            layoutParams.width = (int) (width * aspectRatio);
            layoutParams.height = height;
            livePlayer.setLayoutParams(layoutParams);
        }
        if (motionView != null && previewWidth > 0 && previewHeight > 0) {
            ViewGroup.LayoutParams layoutParams = motionView.getLayoutParams();
            layoutParams.width = (int) previewWidth;
            layoutParams.height = (int) previewHeight;
            motionView.setLayoutParams(layoutParams);
            // Adds the side margin (1-aspectRatio)*width/2 so the overlay sits inside the centred
            // player. With the first example that is 150, giving bounds (150,37,850,562).
            motionView.layout((int) (x + ((1 - aspectRatio) * width / 2.0)), (int) y, (int) (x + ((1 - aspectRatio) * width / 2.0) + previewWidth), (int) (y + previewHeight));
        }
    }

    /**
     * 解析绘制区域坐标字符串，得到选项框集合
     *
     * @param detectArea 区域坐标字符串
     */
    private void parseDetectArea(String detectArea) {
        // Parsed boxes are appended, so calling this twice accumulates boxes in the same list.
        if (selectedBoxPoints == null) {
            selectedBoxPoints = new ArrayList<>();
        }
        String[] allDetectArea = detectArea.split("_");
        for (String singleArea : allDetectArea) {
            BoxPointView boxPointView = new BoxPointView();
            // "[(10,20)-(30,40)]" splits into "[(10,20)" and "(30,40)]"; each then splits on ","
            // and has its bracket characters stripped, giving 10, 20, 30 and 40.
            String[] point = singleArea.split("-");
            String[] startPoint = point[0].split(",");
            String[] endPoint = point[1].split(",");
            int startPointX = 0, startPointY = 0, endPointX = 0, endPointY = 0;
            // Start and end points are parsed in separate try blocks, so a bad start still lets
            // the end be set. The box is added either way, with any unparsed coordinate left at
            // its default.
            try {
                startPointX = Integer.parseInt(startPoint[0].replace("[(", ""));
                startPointY = Integer.parseInt(startPoint[1].replace(")", ""));
                boxPointView.setStartX(startPointX);
                boxPointView.setStartY(startPointY);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                endPointX = Integer.parseInt(endPoint[0].replace("(", ""));
                endPointY = Integer.parseInt(endPoint[1].replace(")]", ""));
                boxPointView.setEndX(endPointX);
                boxPointView.setEndY(endPointY);
            } catch (Exception e) {
                e.printStackTrace();
            }
            selectedBoxPoints.add(boxPointView);
        }
    }

    /**
     * Shows a toast whose icon is the text of the given string resource, followed by the message.
     */
    private void showToast(Context context, int resId, String message) {
        Toaster.builder(context, message)
                .toastIcon(getResources().getString(resId))
                .build().show();
    }

    /**
     * Requires API level P because layoutInDisplayCutoutMode is set below.
     */
    @RequiresApi(api = Build.VERSION_CODES.P)
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lays content out behind the status bar and hides it, so the player can use the full
        // screen height measured in adjustPlayerLayout.
        int uiOptions =
                (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN);
        getWindow().getDecorView().setSystemUiVisibility(uiOptions);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Lets the window extend into the display cutout area on short edges.
        lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        getWindow().setAttributes(lp);

        getWindow().setStatusBarColor(Color.TRANSPARENT);
        setContentView(R.layout.business_monitor_activity_monitor_detection);
        // Order matters: the extras and parsed boxes feed initView, the views must exist before
        // adjustPlayerLayout sizes them, and the network chain needs livePlayer for playback.
        initData();
        initView();
        adjustPlayerLayout();
        requestVideoInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the heartbeat so it stops sending after the screen closes.
        if (timer != null) {
            timer.removeTimeListener(timeListener);
        }
        if (livePlayer != null) {
            // Releases the player's playback resources along with the activity.
            livePlayer.destroy();
        }
    }

}
