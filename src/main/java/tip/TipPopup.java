/*
 * Shows a wrap-content popup with a text tip and an arrow image, placed below or above an anchor
 * view. Setters return the popup for chaining. setIsBottom must run before setIsRight, since the
 * latter reads the stored side. show records the anchor, and an optional NestedScrollView listener
 * re-shows the popup while that anchor is on screen and dismisses it otherwise.
 */
package tip;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.dortemex.android.lib.widget.R;

public class TipPopup extends PopupWindow {

    private TextView tipText;
    private RelativeLayout rlTip;
    private ImageView triangleBottom;//箭头在下
    private ImageView triangleTopRight;//箭头在上 靠右
    private ImageView triangleBottomRight;//箭头在下 靠右
    private ImageView triangleTop;//箭头在上
    /**
     * True places the popup below the anchor, with the arrow at its top.
     */
    private boolean isBottom;
    private View anchorView;
    /**
     * Gates the scroll callback; setRelativeScrollView turns it on and setNeedListener can turn it
     * off.
     */
    private boolean needListener;

    public RelativeLayout getRl_tip() {
        return rlTip;
    }

    public TipPopup(Context context) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.view_tip_popup, null);
        tipText = (TextView) contentView.findViewById(R.id.tv_tip);
        rlTip = (RelativeLayout) contentView.findViewById(R.id.rl_tip);
        triangleBottom = (ImageView) contentView.findViewById(R.id.iv_triangle_bottom);
        triangleTopRight = (ImageView) contentView.findViewById(R.id.iv_triangle_top_right);
        triangleBottomRight = (ImageView) contentView.findViewById(R.id.iv_triangle_bottom_right);
        triangleTop = (ImageView) contentView.findViewById(R.id.iv_triangle_top);
        setContentView(contentView);
    }

    public TipPopup initPopup() {
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setAnimationStyle(R.style.AlertDialogStyle);
        setFocusable(false);
        setOutsideTouchable(false);
        return this;
    }


    public TipPopup setTip(String tip) {
        // Null or empty text leaves the previous text in place.
        if (!TextUtils.isEmpty(tip)) {
            tipText.setText(tip);
        }
        return this;
    }

    public TipPopup setIsBottom(boolean isBottom) {
        this.isBottom = isBottom;
        if (isBottom) {
            triangleBottom.setVisibility(View.GONE);
            triangleTop.setVisibility(View.VISIBLE);
        } else {
            triangleBottom.setVisibility(View.VISIBLE);
            triangleTop.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * Only swaps the chosen arrow for its right-hand variant; false changes nothing, so it cannot
     * undo an earlier true.
     */
    public TipPopup setIsRight(boolean isRight) {
        if (isRight) {
            if (isBottom) {
                triangleTop.setVisibility(View.GONE);
                triangleTopRight.setVisibility(View.VISIBLE);
            } else {
                triangleBottom.setVisibility(View.GONE);
                triangleBottomRight.setVisibility(View.VISIBLE);
            }
        }
        return this;
    }


    public TipPopup setRelativeScrollView(NestedScrollView scrollView) {
        needListener = true;
        // Replaces any scroll listener already set on this view.
        scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (view, scrollX, scrollY, oldScrollX, oldScrollY) ->
                onScrollChanged(view, scrollX, scrollY, oldScrollX, oldScrollY));
        return this;
    }


    public void setNeedListener(boolean needListener) {
        this.needListener = needListener;
    }

    private void onScrollChanged(NestedScrollView view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        if (needListener) {
            // show does nothing while the popup is up, so scroll events matter only when the
            // anchor comes back into view.
            if (isAnchorVisible()) {
                this.show(anchorView);
            } else {
                dismissDialog();
            }
        }
    }

    private boolean isAnchorVisible() {
        if (anchorView != null) {
            Rect rect = new Rect();
            return anchorView.getGlobalVisibleRect(rect);
        }
        return false;
    }

    public TipPopup show(View anchorView) {
        if (!isShowing()) {
            // The anchor changes only while hidden; calls made while showing keep the earlier
            // anchor.
            this.anchorView = anchorView;
            if (isBottom) {
                if (isAnchorVisible()) {
                    showAsDropDown(anchorView);
                }
            } else {
                if (isAnchorVisible()) {
                    // Measuring first gives the content height before layout. showAsDropDown puts
                    // the popup's top at the anchor's bottom, so shifting up by anchor height plus
                    // content height puts its bottom at the anchor's top; for example, 40 + 60
                    // gives a yoff of -100.
                    getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                    int contentHeight = getContentView().getMeasuredHeight();
                    showAsDropDown(anchorView, 0, -(anchorView.getHeight() + contentHeight));
                }
            }
        }
        return this;
    }

    public void dismissDialog() {
        if (isShowing()) {
            dismiss();
        }
    }

}
