/*
 * A ConstraintLayout whose background is replaced by a rounded QMUIRoundButtonDrawable built from
 * its XML attributes. Each constructor calls super first and then the same helper, so the drawable
 * is applied once the view exists, whichever way the layout is created.
 */
package com.dortemex.android.business.checkcar.view.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.qmuiteam.qmui.util.QMUIViewHelper;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable;
import com.dortemex.android.business.checkcar.R;

/**
 * 圆角背景设置的约束布局
 */
public class QMUIRoundConstraintLayout extends ConstraintLayout {

    public QMUIRoundConstraintLayout(Context context) {
        super(context);
        applyRoundAttributes(context, null, 0);
    }

    private void applyRoundAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        // Setting the drawable through setBackgroundKeepingPadding keeps the layout's existing
        // padding, so swapping the background does not move the content.
        QMUIViewHelper.setBackgroundKeepingPadding(this, QMUIRoundButtonDrawable.fromAttributeSet(context, attrs, 0));
    }

    public QMUIRoundConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyRoundAttributes(context, attrs, R.attr.QMUIButtonStyle);
    }

    public QMUIRoundConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyRoundAttributes(context, attrs, defStyleAttr);
    }
}
