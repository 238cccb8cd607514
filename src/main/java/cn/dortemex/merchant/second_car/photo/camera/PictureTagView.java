/*
 * A single tag view inflated from picturetagview, holding a label TextView, a dot TextView and a
 * delete bar. directionChange toggles between Left and Right: it moves the text, its color and the
 * margins from one TextView to the other and turns the view left behind into an empty 10 dp dot,
 * hiding the delete bar each time. PictureTagLayout reads the color string and the fixed 80 by 50
 * size when placing and coloring tags.
 */
package cn.dortemex.merchant.second_car.photo.camera;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dortemex.merchant.R;

import com.dortemex.android.lib.util.DensityUtils2;

public class PictureTagView extends RelativeLayout {

    private Context context;
    private TextView labelText;
    private TextView dotText;

    /**
     * 颜色
     */
    private String color;

    private LinearLayout deleteLayout;
    /**
     * Overwritten by the constructor. directionChange reads it to choose which way to swap, and
     * setDirection changes only this field, not the views.
     */
    private Direction direction = Direction.Left;
    public enum Direction {
        Left, Right
    }

    public PictureTagView(Context context, Direction direction) {
        super(context);
        this.context = context;
        this.direction = direction;
        initViews();
    }

    public void setDirection(Direction direction) {
        this.direction = direction;
    }

    protected void initViews() {

        LayoutInflater.from(this.context).inflate(R.layout.picturetagview, this, true);

        labelText = findViewById(R.id.tvPictureTagLabel);
        dotText = findViewById(R.id.tv_dot);
        deleteLayout = findViewById(R.id.ll_delete);
    }

    /**
     * Both param objects are fields reused on every flip, and which TextView gets which object
     * alternates. On Left to Right, dotText gets labelParams and labelText gets the 10 dp square
     * dotParams; Right to Left reverses this.
     */
    LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(DensityUtils2.dip2px(10), DensityUtils2.dip2px(10));

    public void directionChange() {

        // The delete bar is hidden before every flip, so a visible bar never survives a direction
        // change.
        deleteLayout.setVisibility(View.GONE);
        switch (direction) {
            case Right:
                direction = Direction.Left;
                labelText.setText(dotText.getText());
                labelText.setBackground(null);
                labelText.setTextColor(dotText.getCurrentTextColor());
                labelParams.setMargins(0, 0, DensityUtils2.dip2px(10), 0);
                labelText.setLayoutParams(labelParams);

                dotText.setText("");
                dotText.setBackgroundResource(R.drawable.dot_yellow_bg);
                dotParams.setMargins(DensityUtils2.dip2px(10), 0, 0, 0);
                dotText.setLayoutParams(dotParams);
                break;
            case Left:
                direction = Direction.Right;
                dotText.setText(labelText.getText());
                dotText.setBackground(null);
                dotText.setTextColor(labelText.getCurrentTextColor());
                labelParams.setMargins(DensityUtils2.dip2px(10), 0, 0, 0);
                dotText.setLayoutParams(labelParams);

                labelText.setText("");
                labelText.setBackgroundResource(R.drawable.dot_yellow_bg);
                dotParams.setMargins(0, 0, DensityUtils2.dip2px(10), 0);
                labelText.setLayoutParams(dotParams);
                break;
        }
    }

    /**
     * Raw pixel sizes, not scaled for density. PictureTagLayout and PictureTagLayoutV2 use them to
     * offset right-side tags and to clamp the top margin.
     */
    private static final int VIEW_WIDTH = 80;
    private static final int VIEW_HEIGHT = 50;

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public static int getViewHeight() {
        return VIEW_HEIGHT;
    }
    public static int getViewWidth() {
        return VIEW_WIDTH;
    }
}
