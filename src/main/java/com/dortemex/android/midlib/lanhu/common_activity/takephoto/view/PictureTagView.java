/*
 * A tag view built from the picturetagview layout, with a label text, a small dot view and a
 * delete row. Flipping its direction swaps the roles of the two TextViews instead of moving them.
 * The text and its colour pass to the other view, and the view left behind becomes the dot, with a
 * background drawable and 10dp square params. The colour string is only stored and returned.
 */
package com.dortemex.android.midlib.lanhu.common_activity.takephoto.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.midlib.lanhu.R;

public class PictureTagView extends RelativeLayout {

    /**
     * getViewHeight and getViewWidth return these two numbers as they are, with no dp-to-pixel
     * conversion.
     */
    private static final int VIEW_HEIGHT = 50;
    private static final int VIEW_WIDTH = 80;
    private Context context;
    private Direction direction = Direction.Left;
    private LinearLayout deleteLayout;
    private TextView labelView, dotView;
    private String color;

    /**
     * labelParams and dotParams are shared fields reused on every flip: setMargins changes the
     * same object each time, and whichever view currently plays that role is given it.
     */
    LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT);
    /**
     * A 10dp square converted to pixels, the size given to whichever view currently shows the dot.
     */
    LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(DensityUtils2.dip2px(10f), DensityUtils2.dip2px(10f));

    public void setDirection(Direction direction) {
        this.direction = direction;
    }

    public PictureTagView(Context context, Direction direction) {
        super(context);
        this.context = context;
        this.direction = direction;
        initViews();
    }

    protected void initViews() {
        LayoutInflater.from(context).inflate(R.layout.picturetagview, this, true);
        labelView = findViewById(R.id.tvPictureTagLabel);
        dotView = findViewById(R.id.tv_dot);
        deleteLayout = findViewById(R.id.ll_delete);
    }

    public enum Direction {Left, Right}

    /**
     * Every flip first hides the delete row. Going from Left to Right moves the label text and its
     * colour into dotView, clears labelView and gives it the dot drawable and dotParams; going
     * from Right to Left does the same in the other direction, so two flips restore the roles.
     */
    public void directionChange() {
        deleteLayout.setVisibility(View.GONE);
        switch (direction) {
            case Right:
                direction = Direction.Left;
                labelView.setText(dotView.getText());
                labelView.setBackground(null);
                labelView.setTextColor(dotView.getCurrentTextColor());
                labelParams.setMargins(0, 0, DensityUtils2.dip2px(10f), 0);
                labelView.setLayoutParams(labelParams);
                dotView.setText("");
                dotView.setBackgroundResource(R.drawable.dot_yellow_bg);
                dotParams.setMargins(DensityUtils2.dip2px(10f), 0, 0, 0);
                dotView.setLayoutParams(dotParams);
                break;
            case Left:
                direction = Direction.Right;
                dotView.setText(labelView.getText());
                dotView.setBackground(null);
                dotView.setTextColor(labelView.getCurrentTextColor());
                labelParams.setMargins(DensityUtils2.dip2px(10f), 0, 0, 0);
                dotView.setLayoutParams(labelParams);
                labelView.setText("");
                labelView.setBackgroundResource(R.drawable.dot_yellow_bg);
                dotParams.setMargins(0, 0, DensityUtils2.dip2px(10f), 0);
                labelView.setLayoutParams(dotParams);
                break;
        }
    }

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
