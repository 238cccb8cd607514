/*
 * Loads a remote image, or a local placeholder, into an ImageView through Glide as a bitmap, using
 * one object that every caller shares. A call site gets that object from getInstance, sets the
 * placeholder, error and URL with the chaining setters, then calls into() to start the request.
 * The settings stay on the shared object between call sites, so each caller should set all three
 * before calling into().
 */
package com.dortemex.android.lib.imageloader;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * 启动加载框架
 */
public class ImageLoader {
  /**
   * Null or empty switches into() from loading this URL to loading placeHolderRes directly.
   */
  private String imageUrl;
  private int placeHolderRes;
  private int errorRes;
  /**
   * 上下文
   */
  private Context context;

  /**
   * 单例
   */
  public static ImageLoader getInstance(Context context) {
    // Every call returns the same object and overwrites its context, so the last caller's context
    // is used by into() when no URL is set.
    final ImageLoader instance = ImageLoaderSingleton.INSTANCE.getInstance();
    instance.context = context;
    return instance;
  }

  /**
   * 错误资源文件
   *
   * @param errorResRes 错误资源文件
   */
  public ImageLoader errorHolder(int errorResRes) {
    this.errorRes = errorResRes;
    return this;
  }

  /**
   * 添加图片
   *
   * @param view 图片View
   */
  public void into(@NonNull View view) {
    // Any View that is not an ImageView fails right away, before any Glide call.
    if (!(view instanceof ImageView)) {
      throw new IllegalArgumentException("view may not be instanceof ImageView");
    }
    ImageView imageView = (ImageView) view;
    // When the view belongs to a destroyed Activity, into() returns without starting a request.
    if (view.getContext() instanceof Activity) {
      Activity activity = (Activity) view.getContext();
      if (activity == null) {
        return;
      }
      if (activity.isDestroyed()) {
        return;
      }
    }
    // With a URL, the request uses the view's own context and shows placeHolderRes while loading
    // and errorRes if loading fails.
    if (!TextUtils.isEmpty(imageUrl)) {
      if (view.getContext() != null) {
        Glide.with(view.getContext()).asBitmap()
            .load(imageUrl)
            .apply(new RequestOptions().placeholder(placeHolderRes).error(errorRes))
            .into(imageView);
      }
    } else {
      // Without a URL, the placeholder resource itself is loaded, using the context stored by
      // getInstance rather than the view's context.
      if (context != null) {
        Glide.with(context).asBitmap().load(placeHolderRes).into(imageView);
      }
    }
  }

  /**
   * 绑定加载状态文件
   */
  public ImageLoader placeHolder(int placeHolderRes) {
    this.placeHolderRes = placeHolderRes;
    return this;
  }

  /**
   * 设置URL
   */
  public ImageLoader url(String imageUrl) {
    this.imageUrl = imageUrl;
    return this;
  }

  /**
   * Private, so the enum below is the only place that creates an instance.
   */
  private ImageLoader() {

  }

  /**
   * 单例枚举类
   */
  private enum ImageLoaderSingleton {
    INSTANCE;

    private ImageLoader instance;

    ImageLoaderSingleton() {
      instance = new ImageLoader();
    }

    public ImageLoader getInstance() {
      return instance;
    }
  }
}
