/*
 * A tag view from the picturetagview_v2 layout, with a coloured dot button, a name in a rounded
 * frame and a delete text in one row. initTag sets the name and paints the dot's fill and the
 * frame's 1dp stroke in a single colour. directionChange mirrors the row by switching its layout
 * direction rather than moving views. It also moves the divider character to the other end of the
 * delete text.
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

public class PictureTagViewV2 extends RelativeLayout {

    /**
     * Given in dp; getViewWidth converts it to pixels with DensityUtils2.
     */
    private static final int VIEW_WIDTH = 80;
    private Context context;
    /**
     * Starts as the constructor argument. setDirection changes only this field and leaves the row
     * laid out as it was; only directionChange also sets the row's layout direction.
     */
    private Direction direction = Direction.Left;
    private LinearLayout tagLayout;
    private TextView nameView, deleteView;
    private QMUIRoundButton dotButton;
    private QMUIRoundLinearLayout textFrame;
    private String color;

    public void setDirection(Direction direction) {
        this.direction = direction;
    }

    public PictureTagViewV2(Context context, Direction direction) {
        super(context);
        this.context = context;
        this.direction = direction;
        initViews();
    }

    protected void initViews() {
        LayoutInflater.from(context).inflate(R.layout.picturetagview_v2, this, true);
        tagLayout = findViewById(R.id.ll_tag);
        dotButton = findViewById(R.id.qrb_dot);
        textFrame = findViewById(R.id.qrl_text);
        nameView = findViewById(R.id.tv_name);
        deleteView = findViewById(R.id.tv_delete);
    }

    /**
     * When ObjectUtil.checkNull reports the color missing, orange is used. Any other value goes
     * to Color.parseColor, which throws on an unknown color. The casts assume both backgrounds are
     * QMUI round drawables.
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
     * True makes the delete text visible; false sets it GONE, so it takes no space in the row.
     */
    public void hideDelete(boolean isShow) {
        deleteView.setVisibility(isShow ? VISIBLE : GONE);
    }

    public enum Direction {Left, Right}

    /**
     * Left becomes Right with the row laid out right to left, and Right becomes Left with the row
     * laid out left to right. Calling it twice restores the starting layout.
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
     * Returns whatever directionChange or setDirection last stored, or the constructor's value if
     * neither has been called.
     */
    public Direction getDirection() {
        return direction;
    }

    /**
     * Height is 40dp and width is 80dp, both converted to pixels. Callers use both as pixels.
     */
    public static int getViewHeight() {
        return DensityUtils2.dip2px(40f);
    }

    public static int getViewWidth() {
        return DensityUtils2.dip2px(VIEW_WIDTH);
    }
}
