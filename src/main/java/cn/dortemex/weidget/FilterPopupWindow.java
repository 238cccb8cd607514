/*
 * Full-width, content-height popup that inflates layout_filter_pop and sets its focus and touch
 * behaviour in the constructor. A selection listener can be stored with setPopCallBack.
 */
package cn.DorteMex.weidget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import cn.DorteMex.designlibrary.R;

public class FilterPopupWindow extends PopupWindow {

    private Context context;
    private OnFilterSelectListener callback;
    private LayoutInflater inflater;
    private View contentView;

    public FilterPopupWindow(final Context context) {
        super(context);
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        contentView = inflater.inflate(R.layout.layout_filter_pop, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);// 设置弹出窗口的宽
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);// 设置弹出窗口的高
        // An empty ColorDrawable gives the window a background, which PopupWindow's outside-touch
        // and back-key handling rely on in older Android versions.
        setBackgroundDrawable(new ColorDrawable());
        setFocusable(true);// 设置弹出窗口可获取焦点
        setOutsideTouchable(true);
        setTouchable(true);// 设置弹出窗口可点击
        // Returning true consumes ACTION_OUTSIDE events before the popup's own handling sees them;
        // every other event returns false and is processed normally.
        setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    return true;
                }
                return false;
            }
        });
        initData();
        initListeners();
    }

    /**
     * 回调
     *
     * @param mPopCallBack
     */
    public void setPopCallBack(OnFilterSelectListener mPopCallBack) {
        this.callback = mPopCallBack;
    }

    private void initListeners() {

    }

    private void initData() {

    }

    /**
     * Selection callback pair; the popup holds one instance at a time.
     */
    public interface OnFilterSelectListener {
        void onSelected();

        void onUnSelected();
    }

}
