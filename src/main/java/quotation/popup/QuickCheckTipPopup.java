/*
 * Wraps a fixed tip layout in a PopupWindow. Callers configure it with initPopup, place it beside
 * an anchor view with show, and close it with dismissDialog. initPopup and show return the popup
 * itself, so calls can be chained.
 */
package quotation.popup;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.dortemex.android.business.quotation.R;

/**
 * 快检提示弹框popup
 */
public class QuickCheckTipPopup extends PopupWindow {

    private View tipView;

    public QuickCheckTipPopup(Context context){
        View view= LayoutInflater.from(context).inflate(R.layout.quotation_quick_check_tip_popup,null);
        tipView=view.findViewById(R.id.cl_tip);
        setContentView(view);
    }

    /**
     * 可以用于初始化一些属性
     * @return 当前popup
     */
    public QuickCheckTipPopup initPopup(){
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setAnimationStyle(R.style.AlertDialogStyle);
        // Because the popup is neither focusable nor outside-touchable, taps outside it go to the
        // views beneath and do not reach the popup.
        setFocusable(false);
        setOutsideTouchable(false);
        return this;
    }
    /**
     * 显示时右边与锚点控件右边对齐，底部位于锚点控件的垂直中线
     * @param anchor 锚点控件
     */
    public QuickCheckTipPopup show(View anchor){
        // A popup that is already visible is left where it is, so calling show again does not move
        // it.
        if (!isShowing()) {

            // measure(0, 0) passes unspecified specs, which gives the content's natural size
            // before the popup has ever been laid out.
            getContentView().measure(0, 0);
            int width = getContentView().getMeasuredWidth();
            int height = getContentView().getMeasuredHeight();

            int[] location=new int[2];
            anchor.getLocationInWindow(location);
            // Example: with the anchor at x 100, width 200, and a popup 80 wide, xoff is 100 + 120
            // = 220, so the popup's right edge lands at 300. With the anchor at y 500, height 60,
            // and a popup 40 tall, yoff is 500 + 30 - 40 = 490.
            int xoff=location[0]+(anchor.getWidth()-width);
            int yoff=location[1]+(anchor.getHeight()/2-height);
            showAtLocation(anchor, Gravity.NO_GRAVITY, xoff, yoff);

        }
        return this;
    }

    /**
     * 关闭popup
     */
    public void dismissDialog() {
        if (isShowing()) {
            dismiss();
        }
    }
    /**
     * 获取主体布局，比如文字控件，可通过该方法去查找id
     * @return 提示布局
     */
    public View getTipLayout(){
        return tipView;
    }

}
