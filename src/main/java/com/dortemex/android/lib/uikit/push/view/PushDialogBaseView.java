/*
 * Base for push-dialog content views: the three-argument constructor inflates the layout named by
 * viewLayoutId into this frame, then calls initView. Both hooks run inside the superclass
 * constructor, before a subclass's own field initializers and constructor body have run.
 */
package com.dortemex.android.lib.uikit.push.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortemex.android.lib.uikit.push.dialog.PushDialogHelper;

public abstract class PushDialogBaseView extends FrameLayout {
  public PushDialogHelper pushDialog;
  public final Context context;
  public View contentView;

  public PushDialogBaseView(@NonNull Context context) {
    this(context, null);
  }

  public PushDialogBaseView(@NonNull Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public PushDialogBaseView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.context = context;
    inflateLayout();
  }

  private void inflateLayout() {
    int layoutResourceId = this.viewLayoutId();
    // With a non-null root and attachToRoot true, inflate returns the root, so contentView refers
    // to this view rather than to the inflated child.
    this.contentView = LayoutInflater.from(context).inflate(layoutResourceId, this, true);
    this.initView();
  }

  /** 初始化view */
  public abstract void initView();

  /** 布局文件实现 */
  public abstract int viewLayoutId();

}
