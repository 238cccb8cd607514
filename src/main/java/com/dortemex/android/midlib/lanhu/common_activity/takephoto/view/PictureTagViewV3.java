/*
 * Builds the tag that PictureTagLayoutV3 places and drags, from the picturetagview_v3 layout, with
 * a dot button, a name in a rounded frame and a delete text in one row. The layout picks Left or
 * Right when it adds a tag, then calls initTag for the name and colour. On a tap it flips the tag
 * with directionChange, and it reads getDirection to tell which part of the tag fires its click.
 * The static getters return sizes in pixels, which addLab uses to place and clamp new tags.
 */
package com.dortemex.android.midlib.lanhu.common_activity.takephoto.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.midlib.lanhu.R;

public class PictureTagViewV3 extends RelativeLayout {

    private static final int VIEW_WIDTH = 80;
    private Context context;
    private Direction direction = Direction.Left;
    private LinearLayout tagLayout;
    private TextView nameView, deleteView;
    private QMUIRoundButton dotButton;
    private QMUIRoundLinearLayout textFrame;
    private String color;

    public void setDirection(Direction direction) {
        this.direction = direction;
    }

    public PictureTagViewV3(Context context, Direction direction) {
        super(context);
        this.context = context;
        this.direction = direction;
        initViews();
    }

    protected void initViews() {
        LayoutInflater.from(context).inflate(R.layout.picturetagview_v3, this, true);
        tagLayout = findViewById(R.id.ll_tag);
        dotButton = findViewById(R.id.qrb_dot);
        textFrame = findViewById(R.id.qrl_text);
        nameView = findViewById(R.id.tv_name);
        deleteView = findViewById(R.id.tv_delete);
    }

    /**
     * A colour for which ObjectUtil.checkNull holds becomes orange; any other value goes to
     * Color.parseColor, which throws IllegalArgumentException on text it cannot parse. The one
     * colour fills the dot and strokes the frame 1dp wide, through casts that need both
     * backgrounds to be QMUI round drawables.
     */
    public void initTag(String name, String color) {
        if (ObjectUtil.checkNull(color)) {
            color = "#ff7f00"; // 未获取到color给默认橙色
        }
        nameView.setText(name);
        ((QMUIRoundButtonDrawable) dotButton.getBackground()).setBgData(ColorStateList.valueOf(Color.parseColor(color)));
        ((QMUIRoundButtonDrawable) textFrame.getBackground()).setStrokeData(DensityUtils2.dip2px(1f), ColorStateList.valueOf(Color.parseColor(color)));
    }

    /**
     * isShow true makes the delete text visible; false sets it GONE.
     */
    public void hideDelete(boolean isShow) {
		deleteView.setVisibility(isShow ? VISIBLE : GONE);
    }

    public enum Direction {Left, Right}

    /**
     * The row is mirrored only by its layout direction, so the dot, name and delete text keep
     * their child order while the divider moves to the other end of the delete text. Two calls
     * restore the start.
     */
    public void directionChange() {
        switch (direction) {
            case Right:
                direction = Direction.Left;
                tagLayout.setLayoutDirection(LAYOUT_DIRECTION_LTR);
                deleteView.setText("｜删除");
                break;
            case Left:
                direction = Direction.Right;
                tagLayout.setLayoutDirection(LAYOUT_DIRECTION_RTL);
                deleteView.setText("删除｜");
                break;
        }
    }

    /**
     * isOnDirectionSide in PictureTagLayoutV3 reads this to decide on which side of the 58% split
     * a tap fires the click.
     */
    public Direction getDirection() {
        return direction;
    }

    /**
     * 40dp converted to pixels, as getViewWidth converts 80dp to pixels.
     */
    public static int getViewHeight() {
        return DensityUtils2.dip2px(40f);
    }

    public static int getViewWidth() {
        return DensityUtils2.dip2px((float) VIEW_WIDTH);
    }
}
