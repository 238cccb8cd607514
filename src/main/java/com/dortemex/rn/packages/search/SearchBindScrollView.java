/*
 * Moves the first three children of this React view group in step with the scroll offset of a
 * ReactNestedScrollView child: scrolling up slides them toward per-child minimum positions, and
 * scrolling down brings them back toward where they started. When the scroll view is added, a task
 * delayed by 200 ms records each child's starting and minimum y and attaches the scroll listener.
 * The listener compares each offset with the previous one, stored in scrollY. Removing the scroll
 * view puts the children back at their recorded starts.
 */
package com.dortemex.rn.packages.search;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.react.views.view.ReactViewGroup;
import com.dortemex.rn.packages.ReactNestedScrollView.ReactNestedScrollView;
import com.dortemex.android.lib.util.DensityUtils2;

public class SearchBindScrollView extends ReactViewGroup {

    /**
     * Height in pixels of the third child that stays visible when it is fully collapsed. It starts
     * at 0 and is set from the keepBottom prop.
     */
    private int keepBottom = 0;
    private View[] childViews;
    private int[] viewStartY;
    /**
     * Lowest y for each child. The first two can move up by their full height, and the third stops
     * when keepBottom pixels are still showing. For example, heights 50, 100 and 200 with
     * keepBottom 40 give -50, -100 and -160.
     */
    private int[] viewMinY;

    private int scrollY = 0;

    private ReactNestedScrollView nestedScrollView;

    public SearchBindScrollView(Context context) {
        super(context);
        setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                if (child instanceof ReactNestedScrollView) {
                    nestedScrollView = (ReactNestedScrollView) child;
                    // The delay leaves time for layout, so getY and getHeight return real values.
                    // With fewer than three children the listener is never attached.
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (getChildCount() < 3) {
                                return;
                            }
                            // Positions are captured only once, so a later scroll view child
                            // reuses the first recorded starts.
                            if (childViews == null) {
                                childViews = new View[3];
                                viewStartY = new int[3];
                                viewMinY = new int[3];
                                for (int i = 0; i < 3; i++) {
                                    childViews[i] = getChildAt(i);
                                    viewStartY[i] = (int) childViews[i].getY();
                                    if (i != 2) {
                                        viewMinY[i] = -childViews[i].getHeight();
                                    } else {
                                        viewMinY[i] = keepBottom - childViews[i].getHeight();
                                    }
                                    Log.d("SearchBindScrollView", "" + i + " viewStartY " + viewStartY[i]);
                                }
                            }
                            nestedScrollView.setOnReactScrollChangeListener(new ReactNestedScrollView.OnReactScrollChangeListener() {
                                @Override
                                public void onScrollChange(View view, int x, int y, int oldX, int oldY) {
                                    // Negative offsets are treated as 0, so they never push the
                                    // children below their start positions.
                                    if (y < 0) {
                                        y = 0;
                                    }
                                    if (y > scrollY) { // 去做往上滚动的情况
                                        int distance = y - scrollY;
                                        // On an upward scroll, every child moves up by the same
                                        // distance and stops at its own minimum.
                                        for (int i = childViews.length - 1; i >= 0; i--) {
                                            View it = childViews[i];
                                            int newY = (int) (it.getY() - distance);
                                            if (newY < viewMinY[i]) {
                                                newY = viewMinY[i];
                                            }
                                            it.setY(newY);
                                        }
                                    } else { // 下滚动情况
                                        int distance = scrollY - y;
                                        if (distance == 0) {
                                            return;
                                        }

                                        boolean isMove = false;
                                        // Once the offset is within the second child's height of
                                        // the top, all three children move down together. Before
                                        // that, the second child waits.
                                        if (y <= childViews[1].getHeight()) {
                                            isMove = true;
                                            Log.d("SearchBindScrollView", "can second move");
                                        }

                                        for (int i = 0; i < childViews.length; i++) {
                                            View it = childViews[i];
                                            int newY = (int) (it.getY() + distance);
                                            if (newY > viewStartY[i]) {
                                                newY = viewStartY[i];
                                            }
                                            //第一开始移动子组件索引为1组件 + 第二次移动 索引2和第一个移动一起
                                            if (isMove) {
                                                it.setY(newY);

                                                if (i == 2) {
                                                    //同步y
                                                    if (childViews[2].getY() != (childViews[1].getY() + childViews[1].getHeight())) {
                                                        int newY2 = (int) (childViews[2].getY() - childViews[1].getHeight());
                                                        childViews[1].setY(newY2);
                                                    }
                                                }
                                            } else {
                                                //开始索引1不动，等索引0移动结束后在移动
                                                if (i == 1) {
                                                    // When the second child's bottom touches the third
                                                    // child's top, the second child follows the downward
                                                    // scroll, but only while the third child is away
                                                    // from y 0.
                                                    if (it.getY() + it.getHeight() == childViews[2].getY()) {
                                                        //下滚动走到底部情况
                                                        if (childViews[2].getY() != 0) {
                                                            it.setY(newY);
                                                        }
                                                    } else { //滚动过程中，第二个索引可能走到半头里时无法继续上滚动改进
                                                        // Aligns the second child's bottom with the first
                                                        // child's bottom. For example, h0=50, y0=-20 and
                                                        // h1=100 give y = 50 - 20 - 100 = -70, so both
                                                        // bottoms sit at 30.
                                                        it.setY(-(int) (it.getHeight() - childViews[0].getHeight() - childViews[0].getY()));
                                                    }
                                                } else if (i == 2) {
                                                    // Until the group moves together, the third child
                                                    // never goes lower than the second child's start.
                                                    if (newY > viewStartY[1]) {
                                                        newY = viewStartY[1];
                                                    }
                                                    it.setY(newY);

                                                    //保证索引0组件跟随索引2动 且 不能超过最小y
                                                    if (newY <= 0) {
                                                        childViews[0].setY(viewMinY[0]);
                                                    } else if (childViews[0].getY() + childViews[0].getHeight() > childViews[2].getY()) {
                                                        childViews[0].setY(childViews[2].getY() - childViews[0].getHeight());
                                                    }
                                                } else {
                                                    it.setY(newY);
                                                }
                                            }


                                        }

                                    }

                                    // Stores the offset that the next scroll event is measured
                                    // against.
                                    scrollY = y;
                                }
                            });
                        }
                    }, 200);
                }
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
                if (child == nestedScrollView) {
                    resetViewPositions();
                }
            }
        });
    }

    /**
     * Recomputes the minimums with the current keepBottom and child heights. It does nothing until
     * the children have been captured.
     */
    private void updateViewMinY() {
        if (childViews == null || childViews.length != 3) {
            return;
        }
        viewMinY = new int[3];
        for (int i = 0; i < 3; i++) {
            if (i != 2) {
                viewMinY[i] = -childViews[i].getHeight();
            } else {
                viewMinY[i] = keepBottom - childViews[i].getHeight();
            }
            Log.d("SearchBindScrollView", "setKeepBottom:" + i + " viewMinY " + viewMinY[i]);
        }
    }

    private void resetViewPositions() {
        if (childViews != null) {
            for (int i = 0; i < childViews.length; i++) {
                View it = childViews[i];
                if (it != null) {
                    it.setY(viewStartY[i]);
                }
            }
        }
    }

    /**
     * The value goes through DensityUtils2.dip2px before it is stored. The minimums are refreshed
     * after 100 ms, and any keepBottom set before the children are captured is still used when
     * they are first recorded.
     */
    public void setKeepBottom(int bottom) {
        this.keepBottom = DensityUtils2.dip2px(getContext(), bottom);
        postDelayed(this::updateViewMinY, 100);
    }
}
