/*
 * Works like PictureTagLayout, but for PictureTagViewV2 children. The same shared down/move/up
 * state drives hit-testing with findChildAt, dragging with moveSelected, and tap detection within
 * TOUCH_SLOP. A tap then goes through isHitTextArea, which checks the touch-down point against the
 * tag's text side: on a hit it calls the ClickListener with the tag, otherwise it flips the tag's
 * direction. There is no long-press handling; the delete text of all tags is shown or hidden
 * together through showDeleteBt.
 */
package cn.dortemex.merchant.second_car.photo.camera;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

public class PictureTagLayoutV2 extends RelativeLayout implements View.OnTouchListener {

    /**
     * Receives the tapped tag view. Its tag holds the id that was passed to addLab.
     */
    public interface ClickListener {
        public void onClick(View v);
    }

    int downX = 0;
    int downY = 0;
    int startLeft = 0;
    int startTop = 0;

    private long downTime;
    /**
     * A tap must move less than 5 px on each axis between down and up.
     */
    private final static int TOUCH_SLOP = 5;
    private long clickTime;
    private View selectedView;

    private ClickListener tagClickListener;
    private View lastClickedView;

    public PictureTagLayoutV2(Context context) {
        super(context, null);
        initTouch();
    }

    public PictureTagLayoutV2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTouch();
    }

    public void setTagClick(ClickListener listener) {
        this.tagClickListener = listener;
    }

    private void initTouch() {
        this.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downTime = System.currentTimeMillis();
                selectedView = null;
                downX = (int) event.getX();
                downY = (int) event.getY();
                // On a hit, the tag's layout position is saved so moveSelected can offset it by
                // the finger's movement.
                if (findChildAt(downX, downY)) {
                    startLeft = selectedView.getLeft();
                    startTop = selectedView.getTop();
                }
                break;

            case MotionEvent.ACTION_MOVE:
                moveSelected((int) event.getX(), (int) event.getY());
                break;

            case MotionEvent.ACTION_UP:
                int eventX = (int) event.getX();
                int eventY = (int) event.getY();
                // A tap needs a hit tag and movement under TOUCH_SLOP on both axes, however long
                // the finger was down.
                if (selectedView != null && Math.abs(eventX - downX) < TOUCH_SLOP && Math.abs(eventY - downY) < TOUCH_SLOP) {
                    lastClickedView = selectedView;
                    // The text-area test uses the down point, not the up point, and checks the
                    // selected tag only. The cast in the else branch requires the child to be a
                    // PictureTagViewV2.
                    if (isHitTextArea(downX, downY)) {//点击在文字区域
                        if (tagClickListener != null) {
                            tagClickListener.onClick(lastClickedView);
                        }
                    } else {
                        ((PictureTagViewV2) selectedView).directionChange();
                    }
                }
                // Clearing the selection means later MOVE events are ignored until the next down.
                selectedView = null;
                break;
        }
        // Returning true claims the whole gesture, so MOVE and UP events arrive here.
        return true;
    }

    /**
     * 添加标注
     *
     * @param x        x坐标
     * @param y        y坐标
     * @param tagName  标注名称
     * @param tagId    标注ID
     * @param tagColor 标注颜色
     */
    public void addLab(int x, int y, String tagName, int tagId, String tagColor) {
        // Horizontal placement uses PictureTagView's fixed width of 80. With layout width 1080, x
        // 700 gives leftMargin 620 and a right-facing tag, while x 400 keeps 400 and faces left.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        PictureTagViewV2 newLab;
        if (x > 0.5 * getWidth()) {
            params.leftMargin = x - PictureTagView.getViewWidth();
            newLab = new PictureTagViewV2(this.getContext(), PictureTagViewV2.Direction.Right);
        } else {
            params.leftMargin = x;
            newLab = new PictureTagViewV2(this.getContext(), PictureTagViewV2.Direction.Left);
        }
        newLab.setTag(tagId);
        // A null-like color becomes orange inside initTag. Any other color that Color.parseColor
        // rejects throws there.
        newLab.initTag(tagName, tagColor);

        // Vertical clamping uses PictureTagView's fixed height of 50, not
        // PictureTagViewV2.getViewHeight. With height 1920, y 1900 becomes 1870, and a negative y
        // becomes 0.
        params.topMargin = y;
        if (params.topMargin < 0) {
            params.topMargin = 0;
        } else if (params.topMargin + PictureTagView.getViewHeight() > getHeight()) {
            params.topMargin = getHeight() - PictureTagView.getViewHeight();
        }

        this.addView(newLab, params);
    }

    private void moveSelected(int x, int y) {
        if (selectedView == null)
            return;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        // The new margins are the start position plus the finger's offset. An axis that would
        // leave the layout keeps the tag's current coordinate on that axis, so the tag stops where
        // it was rather than at the edge.
        params.leftMargin = x - downX + startLeft;
        params.topMargin = y - downY + startTop;
        if (params.leftMargin < 0 || params.leftMargin + selectedView.getWidth() > getWidth()) {
            params.leftMargin = selectedView.getLeft();
        }

        if (params.topMargin < 0 || params.topMargin + selectedView.getHeight() > getHeight()) {
            params.topMargin = selectedView.getTop();
        }
        selectedView.setLayoutParams(params);
    }


    /**
     * Scans children from last to first so the topmost drawn tag wins, then brings it to the front
     * so it stays on top while being dragged.
     */
    private boolean findChildAt(int x, int y) {
        int count = getChildCount();
        View checkView;
        int selectX;
        int selectY;
        int selectRight;
        int selectBottom;
        for (int i = count - 1; i >= 0; i--) {
            checkView = getChildAt(i);
            selectX = (int) checkView.getX();
            selectY = (int) checkView.getY();
            selectRight = checkView.getRight();
            selectBottom = checkView.getBottom();
            Rect rect = new Rect(selectX, selectY, selectRight, selectBottom);
            if (rect.contains(x, y)) {
                selectedView = checkView;
                selectedView.bringToFront();
                return true;
            }
        }
        selectedView = null;
        return false;
    }

    private boolean isHitTextArea(int x, int y) {
        int count = getChildCount();
        PictureTagViewV2 checkView;
        int selectX;
        int selectY;
        int selectRight;
        int selectBottom;
        for (int i = 0; i < count; i++) {
            // Every child must be a PictureTagViewV2, or this cast throws. Only the selected tag
            // is tested, so overlapping tags do not decide the result.
            checkView = (PictureTagViewV2)getChildAt(i);
            selectX = (int) checkView.getX();
            selectY = (int) checkView.getY();
            selectRight = checkView.getRight();
            selectBottom = checkView.getBottom();
            Rect rect = new Rect(selectX, selectY, selectRight, selectBottom);
            if (checkView == selectedView && rect.contains(x, y)) {
                if (checkView.getDirection()== PictureTagViewV2.Direction.Left) {
                    // The tag is split at 58% of its width; for a tag spanning 100 to 300 the
                    // split is at 216. A left-facing tag's text lies right of the split, and a
                    // right-facing tag's text lies left of it.
                    if (x > (rect.left + (rect.right-rect.left)*0.58)) {
                        return true;
                    }
                }else{
                    if (x < (rect.left + (rect.right-rect.left)*0.58)) {
                        return true;
                    }
                }

            }
        }
        // Also false when no tag is selected or when the point is outside the selected tag.
        return false;
    }

    /**
     * 显示/隐藏删除按钮
     * @param isShow 是否显示
     */
    public void showDeleteBt(boolean isShow){
        int count = getChildCount();
        View checkView;
        for (int i = 0; i < count; i++) {
            checkView = getChildAt(i);
            // Children that are not tags are skipped. isShow true shows each tag's delete text,
            // and false hides it.
            if(checkView instanceof PictureTagViewV2){
                ((PictureTagViewV2) checkView).hideDelete(isShow);
            }
        }
        invalidate();
    }
}
