/*
 * A tag view inflated from picturetagview_v2: a QMUI round dot, a bordered text area holding the
 * name, and a delete text, all inside ll_tag. initTag fills in the name and paints the dot's fill
 * and the text area's 1 dp border with the tag color. directionChange mirrors ll_tag by switching
 * its layout direction between LTR and RTL, and moves the separator to the other side of the
 * delete text. getDirection lets PictureTagLayoutV2 tell which half of the tag holds the text.
 */
package cn.dortemex.merchant.second_car.photo.camera;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dortemex.merchant.R;

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.util.ObjectUtil;

public class PictureTagViewV2 extends RelativeLayout {

    private Context context;

    /**
     * 标注文字
     */
    private TextView nameText;
    /**
     * 删除文字
     */
    private TextView deleteText;
    /**
     * 标注中圆点
     */
    private QMUIRoundButton dotButton;
    /**
     * 标注左右带边框区域
     */
    private QMUIRoundLinearLayout textLayout;
    /**
     * 整个显示区域
     */
    private LinearLayout tagLayout;

    /**
     * 标注颜色
     */
    private String tagColor;

    /**
     * Set by the constructor or setDirection and toggled by directionChange. setDirection changes
     * only this field, not ll_tag's layout direction.
     */
    private Direction direction = Direction.Left;

    public enum Direction {
        Left, Right
    }

    /**
     * A raw value, not scaled for density, unlike getViewHeight.
     */
    private static final int VIEW_WIDTH = 80;

    public PictureTagViewV2(Context context, Direction direction) {
        super(context);
        this.context = context;
        this.direction = direction;
        initViews();
    }

    public void setDirection(Direction direction) {
        this.direction = direction;
    }

    protected void initViews() {

        LayoutInflater.from(this.context).inflate(R.layout.picturetagview_v2, this, true);

        tagLayout = findViewById(R.id.ll_tag);
        dotButton = findViewById(R.id.qrb_dot);
        textLayout = findViewById(R.id.qrl_text);
        nameText = findViewById(R.id.tv_name);
        deleteText = findViewById(R.id.tv_delete);
    }

    /**
     * A color that ObjectUtil.checkNull flags falls back to orange. Any other value must be
     * accepted by Color.parseColor, or this throws. Both backgrounds must be
     * QMUIRoundButtonDrawable for the casts to succeed.
     */
    public void initTag(String tagName, String tagColor) {
        if (ObjectUtil.checkNull(tagColor)) {
            tagColor = "#ff7f00";
        }
        nameText.setText(tagName);
        ((QMUIRoundButtonDrawable) dotButton.getBackground()).setBgData(ColorStateList.valueOf(Color.parseColor(tagColor)));
        ((QMUIRoundButtonDrawable) textLayout.getBackground()).setStrokeData(DensityUtils2.dip2px(1), ColorStateList.valueOf(Color.parseColor(tagColor)));
    }

    /**
     * 显示/隐藏删除按钮
     */
    public void hideDelete(boolean isShow){
        // true shows the delete text, and false sets it GONE so it takes no space in the layout.
        deleteText.setVisibility(isShow?VISIBLE:GONE);
    }

    /**
     * 标注方向变换（left->right->left）
     */
    public void directionChange() {

        switch (direction) {
            case Right:
                direction = Direction.Left;
                // RTL reverses the horizontal order of ll_tag's children, so the dot moves to the
                // other end without re-adding any views; the separator in the delete text moves to
                // the opposite side.
                tagLayout.setLayoutDirection(LAYOUT_DIRECTION_LTR);
                deleteText.setText("｜删除");
                break;
            case Left:
                direction = Direction.Right;
                tagLayout.setLayoutDirection(LAYOUT_DIRECTION_RTL);
                deleteText.setText("删除｜");
                break;
        }
    }

    public Direction getDirection() {
        return direction;
    }

    public static int getViewHeight() {
        // Converted from 40 dp on each call, so the pixel value depends on the screen density.
        return DensityUtils2.dip2px(40);
    }

    /**
     * 获取标注的初始宽度
     */
    public static int getViewWidth() {
        return VIEW_WIDTH;
    }
}
