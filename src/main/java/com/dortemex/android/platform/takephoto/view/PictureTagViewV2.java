/*
 * Draws a photo tag: a colored dot and a rounded, outlined label with a delete text, all inflated
 * into this RelativeLayout. The constructor stores the side the label faces and inflates the
 * children. initTag then sets the name and color, and directionChange mirrors the row. The static
 * helpers give the fixed 80 by 40 dp size for callers that place tags.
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
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.platform.takephoto.R;

public class PictureTagViewV2 extends RelativeLayout {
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

    public PictureTagViewV2(Context context, Direction direction) {
        super(context);
        this.context = context;
        this.direction = direction;

        initViews();
    }

    /**
     * Stores the value only. The row's layout direction and the delete text stay as they are until
     * directionChange runs.
     */
    public void setDirection(Direction d) {
        this.direction = d;
    }

    /**
     * Toggles and applies in one step: Left becomes Right with an RTL row and the separator after
     * "删除", and Right becomes Left with an LTR row and the separator before it. Two calls bring
     * the view back to where it started.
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
     * Passing true shows the delete text; passing false removes it from the layout with GONE.
     */
    public void hideDelete(boolean bl) {
        tv_delete.setVisibility(bl ? View.VISIBLE : View.GONE);
    }

    /**
     * @param color 颜色字段（16进制RGB码）
     */
    public void initTag(String name, String color) {
        // With no color, the tag falls back to #ff7f00. Color.parseColor throws
        // IllegalArgumentException on text it can't parse. The one color fills the dot and draws
        // the 1 dp label outline.
        if (ObjectUtil.checkNull(color))
            color = "#ff7f00";
        tv_name.setText(name);
        ((QMUIRoundButtonDrawable) qrb_dot.getBackground()).setBgData(ColorStateList.valueOf(Color.parseColor(color)));
        ((QMUIRoundButtonDrawable) qrl_text.getBackground()).setStrokeData(DensityUtils2.dip2px(1), ColorStateList.valueOf(Color.parseColor(color)));
    }


    protected void initViews() {
        // Inflating with attachToRoot true puts the children inside this view, so the lookups
        // below find them. Every other method needs these fields, so this must run first.
        LayoutInflater.from(context).inflate(R.layout.platform_take_photo_picturetagview_v2, this, true);
        ll_tag = findViewById(R.id.ll_tag);
        qrb_dot = findViewById(R.id.qrb_dot);
        qrl_text = findViewById(R.id.qrl_text);
        tv_name = findViewById(R.id.tv_name);
        tv_delete = findViewById(R.id.tv_delete);
    }

}
