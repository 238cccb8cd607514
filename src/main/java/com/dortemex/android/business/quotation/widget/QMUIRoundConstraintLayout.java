/*
 * Makes a ConstraintLayout draw a rounded background built from its XML attributes by QMUI's
 * round-button drawable. Every constructor first lets ConstraintLayout initialise, then funnels
 * into initRoundBackground. That method swaps the background without disturbing the view's
 * padding, so child constraints keep their insets.
 */
package com.dortemex.android.business.quotation.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.qmuiteam.qmui.util.QMUIViewHelper;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable;
import com.dortemex.android.business.quotation.R;

/**
 * 圆角 支持 ConstraintLayout
 */
public class QMUIRoundConstraintLayout extends ConstraintLayout {
    public QMUIRoundConstraintLayout(Context context) {
        super(context);
        initRoundBackground(context, null, 0);
    }

    public QMUIRoundConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initRoundBackground(context, attrs, R.attr.QMUIButtonStyle);
    }

    public QMUIRoundConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initRoundBackground(context, attrs, defStyleAttr);
    }

    private void initRoundBackground(Context context, AttributeSet attrs, int defStyleAttr) {
        // Built from the attrs passed in, so the rounded look is declared on this layout's XML
        // tag.
        Drawable originBg = QMUIRoundButtonDrawable.fromAttributeSet(context, attrs, 0);
        // Uses the padding-preserving helper because a plain background swap can replace padding
        // that was set in XML.
        QMUIViewHelper.setBackgroundKeepingPadding(this, originBg);
    }
}
