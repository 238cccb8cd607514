/*
 * Shows a photo tag as a colored dot beside a rounded, outlined name label with a delete text,
 * inflated into this RelativeLayout. After the constructor inflates the children, initTag sets the
 * name and color, directionChange mirrors the row, and hideDelete toggles the delete text. The dot
 * forwards its taps to a listener the caller sets with setDotClickListener and reports them to
 * SensorsData. The static helpers return the fixed 80 by 40 dp footprint.
 */
package com.dortemex.android.platform.takephoto.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.platform.takephoto.R;

public class PictureTagViewV3 extends RelativeLayout {
    /**
     * @desc:标签显示方向
     */
    public enum Direction {
        Left, Right;
    }

    private Context context;
    private String color;
    private TextView tv_name;
    private TextView tv_delete;
    private QMUIRoundButton qrb_dot;
    private QMUIRoundLinearLayout qrl_text;
    private LinearLayout ll_tag;
    private static final int ViewWidth = 80;
    private Direction direction;

    /**
     * Converts 80dp to pixels, as getViewHeight converts 40dp.
     */
    public static int getViewWidth() {
        return DensityUtils2.dip2px(ViewWidth);
    }

    public static int getViewHeight() {
        return DensityUtils2.dip2px(40);
    }

    public PictureTagViewV3(Context context, Direction direction) {
        super(context);
        this.context = context;
        this.direction = direction;

        initViews();
    }

    public void setDirection(Direction d) {
        this.direction = d;
    }

    /**
     * Flips direction and applies it at once: Left becomes an RTL row with "删除｜", and Right
     * becomes an LTR row with "｜删除". setDirection, by contrast, only stores the value.
     */
    public void directionChange() {
        switch (direction) {
            case Left:
                direction = Direction.Right;
                ll_tag.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                tv_delete.setText("删除｜");
                break;

            case Right:
                direction = Direction.Left;
                ll_tag.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
                tv_delete.setText("｜删除");
                break;
        }
    }

    public Direction getDirection() {
        return direction;
    }

    /**
     * The flag means "show": true makes the delete text VISIBLE, and false makes it GONE so it
     * takes no space.
     */
    public void hideDelete(boolean bl) {
		if (bl) {
			tv_delete.setVisibility(View.VISIBLE);
		} else {
			tv_delete.setVisibility(View.GONE);
		}
	}

    /**
     * @param color 颜色字段（16进制RGB码）
     */
	public void initTag(String name, String color) {
        // With no color, the tag falls back to #ff7f00, and Color.parseColor throws
        // IllegalArgumentException on unparseable text. Both casts need QMUIRoundButtonDrawable
        // backgrounds. The dot is filled with the color and the label is outlined 1 dp wide in it.
        if (ObjectUtil.checkNull(color))
            color = "#ff7f00";
        tv_name.setText(name);
        ((QMUIRoundButtonDrawable) qrb_dot.getBackground()).setBgData(ColorStateList.valueOf(Color.parseColor(color)));
        ((QMUIRoundButtonDrawable) qrl_text.getBackground()).setStrokeData(DensityUtils2.dip2px(1), ColorStateList.valueOf(Color.parseColor(color)));
    }


	protected void initViews() {
		LayoutInflater.from(context).inflate(R.layout.platform_take_photo_picturetagview_v3, this, true);
		ll_tag = findViewById(R.id.ll_tag);
		qrb_dot = findViewById(R.id.qrb_dot);
		qrl_text = findViewById(R.id.qrl_text);
		tv_name = findViewById(R.id.tv_name);
		tv_delete = findViewById(R.id.tv_delete);
		// The listener reads mDotClickListener at tap time, so a listener set after inflation
		// still gets the tap. With no listener set, the tap is only tracked.
		qrb_dot.setOnClickListener(v -> {
			if (mDotClickListener != null) {
				mDotClickListener.onClick(v);
			}
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
		});

	}


	/**
	 * Null until setDotClickListener is called; passing null stops forwarding taps.
	 */
	private View.OnClickListener mDotClickListener;

	public void setDotClickListener(View.OnClickListener dotClickListener) {
		mDotClickListener = dotClickListener;
	}
}
