/*
 * A tag bubble with a text label, a 10 dp dot and a delete area, inflated from
 * platform_take_photo_picturetagview. directionChange swaps the two TextViews' roles: it moves the
 * text, text color and margins from one to the other and turns the other into the dot. The
 * constructor runs initViews, and directionChange relies on all three views found there. The fixed
 * 80 by 50 size is what PictureTagLayoutV2 uses to place and clamp new tags.
 */
package com.dortemex.android.platform.takephoto.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.platform.takephoto.R;

public class PictureTagView extends RelativeLayout {

    /**
     * These two params objects are shared and get new margins on every flip. One TextView
     * therefore always holds wrap-content text params and the other the 10 by 10 dp dot params.
     */
    LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(DensityUtils2.dip2px(10), DensityUtils2.dip2px(10));
    private TextView tvPictureTagLabel;
    private TextView tv_dot;
    private LinearLayout ll_delete;
    private Context context;
    private String color;
    
    private static final int ViewHeight = 50;
    private static final int ViewWidth = 80;
    
    public enum Direction{
        Left,
        Right,
    }

    private Direction direction = Direction.Left;
    public PictureTagView(Context context, Direction direction) {
        super(context);
        this.context = context;
        this.direction = direction;
        initViews();
    }

    /**
     * Always hides the delete area first. Example: flipping from Left moves the label into tv_dot
     * with a 10 dp left margin and turns tvPictureTagLabel into a yellow dot with a 10 dp right
     * margin. Flipping again reverses this.
     */
    public void directionChange(){
        ll_delete.setVisibility(GONE);
        switch (direction) {
            case Right:
                direction = Direction.Left;
                tvPictureTagLabel.setText(tv_dot.getText());
                tvPictureTagLabel.setBackground(null);
                tvPictureTagLabel.setTextColor(tv_dot.getCurrentTextColor());
                tvParams.setMargins(0, 0, DensityUtils2.dip2px(10), 0);
                tvPictureTagLabel.setLayoutParams(tvParams);

                tv_dot.setText("");
                tv_dot.setBackgroundResource(R.drawable.platform_take_photo_dot_yellow_bg);
                dotParams.setMargins(DensityUtils2.dip2px(10), 0, 0, 0);
                tv_dot.setLayoutParams(dotParams);
                break;
            case Left:
                direction = Direction.Right;
                tv_dot.setText(tvPictureTagLabel.getText());
                tv_dot.setBackground(null);
                tv_dot.setTextColor(tvPictureTagLabel.getCurrentTextColor());
                tvParams.setMargins(DensityUtils2.dip2px(10), 0, 0, 0);
                tv_dot.setLayoutParams(tvParams);

                tvPictureTagLabel.setText("");
                tvPictureTagLabel.setBackgroundResource(R.drawable.platform_take_photo_dot_yellow_bg);
                dotParams.setMargins(0, 0, DensityUtils2.dip2px(10), 0);
                tvPictureTagLabel.setLayoutParams(dotParams);
                break;
        }        
    }

    public String getColor() {
        return color;
    }

    protected void initViews() {
        LayoutInflater.from(context).inflate(R.layout.platform_take_photo_picturetagview, this, true);
        tvPictureTagLabel = (TextView) findViewById(R.id.tvPictureTagLabel);
        tv_dot = (TextView) findViewById(R.id.tv_dot);
        ll_delete = (LinearLayout) findViewById(R.id.ll_delete);
    }

    public void setColor(String color) {
        this.color = color;
    }


    /**
     * Only the field changes; the views are not rearranged, so the next directionChange starts
     * from this value.
     */
    public void setDirection(Direction direction) {
        this.direction = direction;
    }


    public static int getViewHeight() {
        return ViewHeight;
    }

    public static int getViewWidth() {
        return ViewWidth;
    }
}
