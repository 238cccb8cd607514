/*
 * An EditText that shares vertical drags with a scrolling parent. onMeasure records whether the
 * text overflows the visible area, and while it does and no edge has been hit, onTouchEvent stops
 * the parent from intercepting. When onScrollChanged reaches the top or the end of the range, it
 * releases the parent and sets atEdge. dispatchTouchEvent then cancels the rest of that gesture
 * until the next ACTION_DOWN.
 */
package com.android.tuhukefu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

public class EditTextWithScrollView extends AppCompatEditText {
    private boolean scrollable;

    /**
     * Cleared only by ACTION_DOWN; while set, each later event of the gesture is passed on as a
     * cancel.
     */
    private boolean atEdge = false;

    private int scrollRange;

    public EditTextWithScrollView(Context context) {
        super(context);
        init();
    }

    public EditTextWithScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EditTextWithScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
    }

    /**
     * 1.获取EditText的内容的高度：EditText与里面的内容一样高
     * 2.EditText的高度一般是固定的，get的高度有可能会发生变化
     *  2.1 所以使用EditText的高度和实际内容的高度实时对比
     * 3.内容高> EditText高 —> 可以滑动
     * 这个方法在控件大小发生改变的时候调用
     **/

    private boolean isScrollable()
    {
        // Example: a 300px layout in a 200px view with 10px top and bottom padding gives a range
        // of 300 - 180 = 120, so at scrollY 0 the test 0 < 119 is true; a 150px layout gives -30
        // and both tests fail.
        int scrollY = getScrollY();
        int textHeight =getLayout().getHeight();
        textHeight=textHeight-(getHeight()- getCompoundPaddingTop()- getCompoundPaddingBottom());
        scrollRange = textHeight;
        if (scrollRange == 0){
            return false;
        }else {
            return scrollY > 0 || scrollY < textHeight - 1;
        }
    }

    /**
     * EditText Touch时触发
     * 1.事件分发处理
     **/

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN){
            // Cleared before the check below so that a new gesture is never cancelled itself.
            atEdge = false;
        }
        if(atEdge) {
            event.setAction(MotionEvent.ACTION_CANCEL);
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * 当控件的属性发生变化的时候 ，会调用onMeasure
     * 控件的大小，内部 的子空间大小发生变化，都会调onMeasure
     * 重新绘制，先测量，然后在摆放
     **/
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        scrollable = isScrollable();
    }

    /*
        滚动到顶部或底部时，
        允许父控件拦截事件
    * */
    @Override
    protected void onScrollChanged(int horiz, int vert, int oldHoriz, int oldVert) {
        super.onScrollChanged(horiz, vert, oldHoriz, oldVert);
        if(vert == scrollRange || vert == 0) {
            getParent().requestDisallowInterceptTouchEvent(false);//允许父控件拦截事件
            atEdge = true;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The EditText handles the event first, so the cursor and scrolling still work, and its
        // result is returned unchanged.
        boolean on = super.onTouchEvent(event);
        if(scrollable)//可以滑动
        {/*如果atEdge = false时，禁止事件向上传递*/
            if(!atEdge)
                getParent().requestDisallowInterceptTouchEvent(true);
        }else/*如果不可以滚动， 不停止时间向上传递*/
            getParent().requestDisallowInterceptTouchEvent(false);
        return on;
    }
}
