/*
 * Draws one picture tag: a coloured dot, a text box with the label and a delete text, inflated
 * from a layout resource into this view. The Direction value tells the owning layout which side
 * the tag points to and where its delete part lies, and directionChange mirrors the inner row to
 * match. The static size getters give the tag's nominal size in pixels, so a parent can place it
 * before it is measured. initTag fills in the label and colours and keeps the old colours when
 * parsing or casting fails.
 */
package com.dortemex.android.business.checkcar.online2.takephoto.view;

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
import com.dortemex.android.business.checkcar.R;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.DensityUtils2;

public class OnlineExceptionPictureTagView extends RelativeLayout {
    public enum Direction {
        Left, Right
    }

    private String tagText;
    private Context context;

    private LinearLayout tagLayout;
    private QMUIRoundButton dotButton;
    private QMUIRoundLinearLayout textContainer;
    private TextView nameText;
    private TextView deleteText;

    private Direction direction = Direction.Left;
    private boolean canDelete;
    /**
     * Width in dp; getViewWidth converts it to pixels.
     */
    private static final int VIEW_WIDTH = 80;

    public OnlineExceptionPictureTagView(Context context, Direction direction) {
        // Stores the direction only; the layout direction of tagLayout is changed only by
        // directionChange.
        super(context);
        this.context = context;
        this.direction = direction;

        initViews();
    }

    public static int getViewWidth() {
        return DensityUtils2.dip2px(VIEW_WIDTH);
    }

    public static int getViewHeight() {
        return DensityUtils2.dip2px(40.0F);
    }

    protected void initViews() {
        // attachToRoot is true, so the inflated views become children of this view and the
        // findViewById calls below can reach them.
        LayoutInflater.from(context).inflate(
                R.layout.business_check_car_online_take_photo_picture_tag_view, this, true);

        tagLayout = findViewById(R.id.ll_tag);
        dotButton = findViewById(R.id.qrb_dot);
        textContainer = findViewById(R.id.qrl_text);
        nameText = findViewById(R.id.tv_name);
        deleteText = findViewById(R.id.tv_delete);

        // Every tag starts deletable until hideDelete(false) is called.
        canDelete = true;
    }

    public void directionChange() {
        switch (direction) {
            case Left:
                direction = Direction.Right;
                // RTL reverses the order in which the LinearLayout places its children, mirroring
                // the tag.
                tagLayout.setLayoutDirection(LAYOUT_DIRECTION_RTL);
                break;
            case Right:
                direction = Direction.Left;
                tagLayout.setLayoutDirection(LAYOUT_DIRECTION_LTR);
                break;
            default:
                break;
        }
    }

    public Direction getDirection() {
        return direction;
    }

    public void hideDelete(boolean hide) {
        // True marks the tag deletable and makes the delete text visible; false removes the text
        // with GONE, so it takes no space.
        this.canDelete = hide;
        deleteText.setVisibility(hide ? VISIBLE : GONE);
    }

    public boolean isCanDelete() {
        return canDelete;
    }

    public void setDirection(Direction direction) {
        // Changes only the field, not the layout direction of tagLayout.
        this.direction = direction;
    }

    public void initTag(String tag, String color) {
        this.nameText.setText(tag);


        // Color.parseColor throws IllegalArgumentException for strings it cannot read; that
        // exception, like a background that is not a QMUIRoundButtonDrawable, is caught, so the
        // dot keeps its old colour.
        if (ObjectUtil.checkNotNull(color)) {
            try {
                int colorInt = Color.parseColor(color);
                QMUIRoundButtonDrawable qmuiRoundLinearLayout = (QMUIRoundButtonDrawable) dotButton.getBackground();
                qmuiRoundLinearLayout.setBgData(ColorStateList.valueOf(colorInt));
            } catch (Exception e) {
            }
        }
    }


    public void initTag(String tag, String color, ColorStateList bgColors, ColorStateList strokeColors) {
        this.nameText.setText(tag);


        if (ObjectUtil.checkNotNull(color)) {
            try {
                int colorInt = Color.parseColor(color);
                QMUIRoundButtonDrawable qmuiRoundLinearLayout = (QMUIRoundButtonDrawable) dotButton.getBackground();
                qmuiRoundLinearLayout.setBgData(ColorStateList.valueOf(colorInt));
            } catch (Exception e) {
            }
        }

        try {
            // Failures here are swallowed too, leaving the text box as it was; the stroke drawn is
            // 1 dp wide.
            QMUIRoundButtonDrawable qmuiRoundLinearLayout = (QMUIRoundButtonDrawable) textContainer.getBackground();
            qmuiRoundLinearLayout.setBgData(bgColors);
            qmuiRoundLinearLayout.setStrokeData(DensityUtils2.dip2px(1.0F), strokeColors);

        } catch (Exception e) {
        }
    }
}
