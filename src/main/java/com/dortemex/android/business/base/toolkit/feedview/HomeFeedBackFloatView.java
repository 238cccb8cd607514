/*
 * Home-page feedback button that swaps its full icon for a side icon while the host's touches move
 * and, on tap, opens the feedback H5 page. The host forwards its own touch events to
 * setDispatchTouchEvent. A vertical move beyond 10 pixels shows the left or right icon, lifting
 * the finger schedules the full icon back after 1.5 seconds, and a new press cancels that pending
 * restore. isIdle records whether the full icon is showing; isTouching, set by the dock callbacks,
 * picks which side icon is used.
 */
package com.dortemex.android.business.base.toolkit.feedview;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.R;
import com.dortemex.android.business.base.toolkit.JumpHelper;
import com.dortemex.android.business.base.toolkit.feedview.model.OperationModel;
import com.dortemex.android.lib.util.MainHandlerUtil;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.widget.view.TrackView;
import com.dortemex.android.platform.dispatch.home.IHomeDispatch;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;

import java.util.List;

public class HomeFeedBackFloatView extends TrackView implements View.OnClickListener {

    private ImageView fullIcon, leftIcon, rightIcon;


    /**
     * True while the full icon is shown; it gates both the side-icon swap and the scheduling or
     * cancelling of the restore.
     */
    private boolean isIdle = true;

    /**
     * Set true by onDockLeft and false by onDockRight; true selects the left icon.
     */
    private boolean isTouching = false;

    private List<OperationModel> operations;
    private float downY2;
    private Handler handler = MainHandlerUtil.getHandler();
    /**
     * Kept as one instance so that removeCallbacks cancels exactly the restore posted earlier.
     */
    private Runnable autoHideRunnable = this::showflb;
    public HomeFeedBackFloatView(Context context) {
        this(context, null);
    }




    private void showLeftIcon() {
        fullIcon.setVisibility(View.INVISIBLE);
        rightIcon.setVisibility(View.INVISIBLE);
        leftIcon.setVisibility(View.VISIBLE);
        isIdle = false;
    }

    private void showRightIcon() {
        fullIcon.setVisibility(View.INVISIBLE);
        leftIcon.setVisibility(View.INVISIBLE);
        rightIcon.setVisibility(View.VISIBLE);
        isIdle = false;
    }

    @Override
    protected void onDockLeft() {
        isTouching = true;
    }

    @Override
    protected void onDockRight() {
        isTouching = false;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        IHomeDispatch homeDispatch = THServiceManager.get(IHomeDispatch.class);
        // A non-Activity context skips straight to the click tracking at the end, so nothing
        // opens.
        if(context != null && (context instanceof Activity)){
            // When the home dispatch service returns true for this activity, the click is only
            // tracked and the button stays visible. Otherwise the button is hidden and the
            // feedback page opens with isEntrance true and no pageCode or image.
            if(homeDispatch != null && homeDispatch.judgeFunctionState((Activity) context)){
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            try {
                SensorBuryData.trackClickElement("click_tools_pop", "/app/toolsPop", context.getClass().getSimpleName(), "");
            } catch (Exception e) {
                e.printStackTrace();
            }
            setVisibility(View.GONE);
            JumpHelper.jumpSuggestV2(((Activity) context),"",true,"");
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void destroyFloatView() {

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch on the button itself brings back the full icon at once, without cancelling a
        // restore that is already posted.
        showAllView();
         return super.onTouchEvent(event);
    }

    public void hideAllView(){
        fullIcon.setVisibility(View.INVISIBLE);
        leftIcon.setVisibility(View.INVISIBLE);
        rightIcon.setVisibility(View.INVISIBLE);
    }

    public void hideView() {
        setVisibility(View.GONE);
    }

    public boolean needSupport() {
        return FeedbackUtils.isContainsTechSupport(operations);
    }



    public void setData(List<OperationModel> ops) {
        operations = ops;
    }

    public void setDispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Example: press at y 200, then move to y 215. Since 15 > 10 while idle, a side
                // icon appears and isIdle turns false, which stops further moves from redoing the
                // swap until the full icon returns.
                if  (Math.abs(downY2 - event.getY()) > 10 && isIdle) {
                    if (!isTouching) {
                        showRightIcon();
                    } else {
                        showLeftIcon();
                    }
                }

                break;
            case MotionEvent.ACTION_DOWN:
                downY2 = event.getY();
                if (!isIdle){
                    handler.removeCallbacks(autoHideRunnable);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!isIdle) {
                    // Each lift while not idle posts the restore 1500 ms later. The next
                    // ACTION_DOWN removes it, so the full icon comes back only after a 1.5 s pause
                    // following the last lift.
                    handler.postDelayed(autoHideRunnable, 1500);
                }
                break;

        }
    }
    public void showAllView(){
        fullIcon.setVisibility(View.VISIBLE);
        leftIcon.setVisibility(View.INVISIBLE);
        rightIcon.setVisibility(View.INVISIBLE);
        isIdle = true;
    }

    /**
     * 显示   浮动视图
     */
    public void showView() {
        setVisibility(View.VISIBLE);
    }
    public void showflb(){
        rightIcon.setVisibility(View.INVISIBLE);
        leftIcon.setVisibility(View.INVISIBLE);
        fullIcon.setVisibility(View.VISIBLE);
        isIdle = true;
    }

    public HomeFeedBackFloatView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeFeedBackFloatView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_feed_back_float_view_home, this);
        fullIcon = findViewById(R.id.ivFeedback);
        leftIcon = findViewById(R.id.ivFeedbackLeft);
        rightIcon = findViewById(R.id.ivFeedbackRight);
        this.setOnClickListener(this);
    }

}
