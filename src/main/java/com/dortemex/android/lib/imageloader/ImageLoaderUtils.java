/*
 * Provides the app's image-loading helpers as methods on one enum constant. The banner, head, icon
 * and custom-placeholder methods pick placeholder and error drawables, then run them through the
 * shared ImageLoader with the context from ContextHolder. The bitmap, blur, gif and save methods
 * call Glide directly and report back through the nested callback interfaces. Saving downloads a
 * bitmap, writes it on a pool thread and posts the result to the main handler.
 */
package com.dortemex.android.lib.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;
import androidx.vectordrawable.graphics.drawable.Animatable2Compat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dortemex.android.lib.util.FileUtils2;
import com.dortemex.android.lib.util.ImageUtils;
import com.dortemex.android.lib.util.MainHandlerUtil;
import com.dortemex.android.lib.util.android.ContextHolder;
import com.dortemex.android.lib.util.manager.ThreadPoolManager;

import java.lang.ref.WeakReference;

import jp.wasabeef.glide.transformations.BlurTransformation;

/**
 * +----------------------------------------------------------------------
 * | 网络图片加载类
 * +----------------------------------------------------------------------
 */
public enum ImageLoaderUtils {
  INSTANCE;

  /**
   * 显示默认图片类型图片
   *
   * @param itemView 图片View
   * @param url 图片地址
   */
  public void displayBanner(View itemView, String url) {
    final ImageLoader instance = ImageLoader.getInstance(ContextHolder.getContext());
    // The check is strictly greater than, so API 21 itself gets icon_default, and only API 22 and
    // later get the default_svg drawable.
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
      instance.placeHolder(R.drawable.lib_imageloader_icon_default_svg)
          .errorHolder(R.drawable.lib_imageloader_icon_default_svg);
    } else {
      instance.placeHolder(R.drawable.icon_default).errorHolder(R.drawable.icon_default);
    }
    instance.url(url).into(itemView);
  }

  /**
   * 显示默认图片类型图片
   */
  public void displayBigBanner(View itemView, String url) {
    final ImageLoader instance = ImageLoader.getInstance(ContextHolder.getContext());
    // Same split as displayBanner, with the shop-banner drawable on API 22 and later.
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
      instance.placeHolder(R.drawable.lib_imageloader_icon_shop_banner_default)
          .errorHolder(R.drawable.lib_imageloader_icon_shop_banner_default);
    } else {
      instance.placeHolder(R.drawable.icon_default).errorHolder(R.drawable.icon_default);
    }
    instance.url(url).into(itemView);
  }

  /**
   * 显示Bitmap图片
   */
  public void displayBitmap(Context context, Bitmap bitmap, ImageView imageView) {
    // The bitmap is loaded from memory as given, with no placeholder or error drawable.
    Glide.with(context).asBitmap().load(bitmap).into(imageView);
  }

  /**
   * 显示模糊背景图片
   */
  public void displayBlurImg(String url, ImageView imageView,
      LoadFinishCallback finishCallback) {
    // BlurTransformation(25, 1) blurs with radius 25 and no downsampling, and
    // DiskCacheStrategy.RESOURCE caches the blurred result, so later loads skip the transform.
    Glide.with(ContextHolder.getContext())
        .load(url)
        .apply(RequestOptions.bitmapTransform(new BlurTransformation(25, 1))
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE))
        .listener(new RequestListener<Drawable>() {
          @Override
          public boolean onLoadFailed(@Nullable GlideException e, Object model,
              Target<Drawable> target, boolean isFirstResource) {
            if (finishCallback != null) {
              finishCallback.loadFinish(false);
            }
            // Returning false lets Glide go on to show its error handling in the view; the
            // callback only reports the outcome.
            return false;
          }

          @Override
          public boolean onResourceReady(Drawable resource, Object model,
              Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
            if (finishCallback != null) {
              finishCallback.loadFinish(true);
            }
            // Returning false lets Glide still set the drawable into imageView after the callback
            // reports success.
            return false;
          }
        })
        .into(imageView);
  }

  /**
   * 播放加载gif
   */
  public void displayGifImg(Context context, ImageView imageView, @DrawableRes @RawRes int gifId,
      final int loopCount, GifAnimationCallback gifAnimationCallback) {
    // Clearing first cancels any earlier request on this view, so its onResourceCleared stops the old
    // gif before the new one loads.
    Glide.with(context).clear(imageView);
    // Blanks the view so the old frame does not stay visible while the new gif loads.
    imageView.setImageDrawable(null);
    // The gif is never taken from the memory cache and is decoded at its original size, so each
    // call starts from a fresh drawable.
    Glide.with(context)
        .asGif()
        .load(gifId)
        .skipMemoryCache(true)
        .override(Target.SIZE_ORIGINAL)
        .into(new CustomViewTarget<ImageView, GifDrawable>(imageView) {
          // Each target keeps its own drawable and listener, so onResourceCleared can stop and
          // detach exactly what onResourceReady set up.
          GifDrawable gifDrawable = null;
          Animatable2Compat.AnimationCallback animationCallback;

          @Override
          public void onResourceReady(@NonNull GifDrawable resource,
              @Nullable Transition<? super GifDrawable> transition) {
            gifDrawable = resource;
            // setLoopCount bounds how many times the animation plays before onAnimationEnd fires.
            gifDrawable.setLoopCount(loopCount);
            gifDrawable.start();
            imageView.setImageDrawable(gifDrawable);
            if (gifAnimationCallback != null) {
              gifAnimationCallback.start();
            }
            // Registered after start and unregistered in onResourceCleared, so a cleared drawable
            // stops reporting to the caller.
            animationCallback = new Animatable2Compat.AnimationCallback() {
              @Override public void onAnimationEnd(Drawable drawable) {
                super.onAnimationEnd(drawable);
                if (gifAnimationCallback != null) {
                  gifAnimationCallback.animationEnd();
                }
              }
            };
            gifDrawable.registerAnimationCallback(animationCallback);
          }

          // Left empty, so a failed gif load sends no callback to the caller.
          @Override public void onLoadFailed(@Nullable Drawable errorDrawable) {
          }

          @Override protected void onResourceCleared(@Nullable Drawable placeholder) {
            if (gifDrawable != null) {
              gifDrawable.stop();
              if (animationCallback != null) {
                gifDrawable.unregisterAnimationCallback(animationCallback);
              }
              gifDrawable = null;
            }
            // destroy() is called whenever the target is cleared, even if the gif never finished
            // loading.
            if (gifAnimationCallback != null) {
              gifAnimationCallback.destroy();
            }
          }
        });
  }

  /**
   * 显示用户头像
   *
   * @param url 图片地址
   */
  public void displayHead(View itemView, String url) {
    final ImageLoader instance = ImageLoader.getInstance(ContextHolder.getContext());
    instance.placeHolder(R.drawable.default_head_shot)
        .errorHolder(R.drawable.default_head_shot);
    instance.url(url).into(itemView);
  }

  /**
   * 显示、Icon类型图片
   *
   * @param url 图片地址
   */
  public void displayIcon(View itemView, String url) {
    final ImageLoader instance = ImageLoader.getInstance(ContextHolder.getContext());
    instance.placeHolder(R.drawable.icon_default).errorHolder(R.drawable.icon_default);
    instance.url(url).into(itemView);
  }

  /**
   * 显示图片，并设置默认图片
   *
   * @param url 图片地址
   */
  public void displayImgWithPlaceHolder(View itemView, String url, int defValue) {
    final ImageLoader instance = ImageLoader.getInstance(ContextHolder.getContext());
    instance.placeHolder(defValue).errorHolder(defValue);
    instance.url(url).into(itemView);
  }

  /**
   * 保存网络图片到相册
   */
  public void saveImgByUrl(final Context context, final String url,
      final SaveCallback saveCallback) {
    // Saves to a newly generated .jpg path in the "other" folder and also inserts the file into
    // the gallery.
    saveImgByUrl(context, url, FileUtils2.generatePath(context, "other",
        ".jpg"), saveCallback, true);
  }

  /**
   * 保存图片到文件
   *
   * @param context 上下文
   * @param url 图片地址
   * @param savePath 保存路径
   * @param insertGallery true 插入相册，自动被扫描到，false 不插入相册，不会被扫描到
   * @param saveCallback 保存到相册的回调
   */
  public void saveImgByUrl(final Context context, final String url,
      final String savePath, final SaveCallback saveCallback, boolean insertGallery) {
    Glide.with(context).asBitmap().load(url).into(new SimpleTarget<Bitmap>() {
      @Override
      public void onResourceReady(@NonNull Bitmap resource,
          @Nullable Transition<? super Bitmap> transition) {
        // An empty path reports failure with an empty path, on the thread that delivered the
        // bitmap, with no write attempted.
        if (TextUtils.isEmpty(savePath)) {
          //没有保存路径，直接写文件失败
          saveCallback.save(false, "");
          return;
        }
        // A weak reference keeps the background task from holding the context; if the context has
        // been collected by the time the write ends, no callback is sent at all.
        final WeakReference<Context> weakReference = new WeakReference<>(context);
        ThreadPoolManager.getInstance().execute(() -> {
          // Runs on a ThreadPoolManager thread, so the file write stays off the main thread.
          boolean saveResult = ImageUtils.saveBitmap(resource, savePath);
          if (weakReference.get() == null) {
            return;
          }
          if (saveResult) {
            if (insertGallery) {
              //保存成功，插入系统数据
              FileUtils2.insertIntoAlbum(weakReference.get(), savePath);
            }
            // The result is posted to the main handler, matching the SaveCallback contract.
            MainHandlerUtil.getHandler().post(() -> {
              saveCallback.save(true, savePath);
            });
          } else {
            MainHandlerUtil.getHandler().post(() -> {
              saveCallback.save(false, savePath);
            });
          }
        });
      }

      @Override
      public void onLoadFailed(@Nullable Drawable errorDrawable) {
        super.onLoadFailed(errorDrawable);
        // A download failure reports failure with an empty path, in the same way as a missing save
        // path.
        saveCallback.save(false, "");
      }
    });
  }

  /**
   * 加载完成状态回调
   */
  public interface LoadFinishCallback {
    /**
     * Receives true after the blurred image is ready and false after it fails.
     */
    void loadFinish(boolean success);
  }

  /**
   * 动画状态回调
   */
  public interface GifAnimationCallback {
    /**
     * start() runs after the gif starts, animationEnd() after its loops finish, and destroy() when
     * the view's request is cleared.
     */
    void start();

    void animationEnd();

    void destroy();
  }

  /***
   * 图片保存回调 主线程回调
   */
  public interface SaveCallback {
    /**
     * path is the save target on a write result, or empty when the download failed or no path was
     * given.
     */
    void save(boolean success, String path);
  }
}
