package com.dortemex.android.lib.uikit.toast;

import android.view.Gravity;

import com.dortemex.android.lib.uikit.R;

import toastapi.ToastCallback;
import toastapi.ViewFactory;

public class ToastStyle {
  // 自定义布局
  public ViewFactory<?>           viewFactory;
  // 消失回调
  public ToastCallback dismissCallback;
  // toast 宽
  public int                   toastWidth;
  // toast 高
  public int                   toastHeight;
  // toast 显示时长
  public int duration        = 0;
  // toast 水平偏移
  public int xOffset;
  // toast 竖直偏移
  public int yOffset;
  // toast 显示位置
  public int                   gravity = Gravity.CENTER;
  // toast文本
  public String toastText;

  /**
   * Second line of text, shown only when checkNotNull passes in ToastViewCreator.
   */
  public String toastAdditionalText ;

  // 已有的toast 图标
  public String toastIcon;

  /**
   * 1 shows the icon in the left icon view. Any other value uses the default icon view.
   */
  public int  iconOrientationType = 0;

  // toast 显示图片
  public String imageUrl;

  // toast 显示图片id
  public int    imageResId;

  // toast 显示图片宽度
  public int iconWidth  = 50;

  // toast 显示图片高度
  public int iconHeight = 50;

  // textSize
  public int textSize   = 20;

  /**
   * Applied to both text views. textSize sizes only the icon views.
   */
  public int textAppearanceResId = R.style.UIKIT_CN14_regular22;
}
