/*
 * Loads a network URL or a drawable resource into an ImageView through Glide as a bitmap. Before
 * loading, it skips null or empty input and Activities that are finishing or destroyed. It also
 * picks a placeholder drawable that follows the current ThemeManager theme unless the caller
 * supplies one.
 */
package com.dortemex.android.lib.uikit.util;

import android.app.Activity;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dortemex.android.lib.uikit.R;
import com.dortemex.android.lib.uikit.color.ThemeManager;

/**
 * <p>
 * 加载图片工具类
 *
 */
public class ImageUtil {

  public static final String TAG = "THUiKitImageUtil";

  public static void displayImage(ImageView imageView, String imageUrl, int errorImageId) {
    // ObjectUtil.checkNull also treats the text "null" in any case as missing, so such URLs are
    // skipped with a log instead of being requested.
    if (imageView.getContext() == null || ObjectUtil.checkNull(imageUrl)) {
      Log.e(TAG, "displayImage: imageView's context is null or imageURL is null");
      return;
    }
    // Glide refuses to start a load for a destroyed Activity, so these checks return early instead
    // of letting the request fail.
    if (imageView.getContext() instanceof Activity) {
      Activity activity = (Activity) imageView.getContext();
      if (activity.isDestroyed() || activity.isFinishing()) {
        Log.e(TAG, "displayImage: activity is null or activity is destroyed or activity is finishing");
        return;
      }
    }
    int errorId = 0;
    // ZHUQUE gets its own placeholder; every other theme falls back to the lanhu one.
    switch (ThemeManager.getInstance().themeType) {
      case ZHUQUE:
        errorId = R.drawable.uikit_placeholder_zhuque;
        break;
      default:
        errorId = R.drawable.uikit_placeholder_lanhu;

    }
    // An errorImageId of 0 means "use the theme placeholder"; any other id is shown instead while
    // the image loads.
    Glide.with(imageView.getContext())
        .asBitmap()
        .load(imageUrl)
        .apply(new RequestOptions().
            placeholder(imageView.getContext().getResources().getDrawable(errorImageId == 0 ? errorId : errorImageId))
        ).into(imageView);

  }

  /**
   * Passes 0 so the theme-based placeholder is used.
   */
  public static void displayImage(ImageView imageView, String imageUrl) {
    displayImage(imageView, imageUrl, 0);

  }

  public static void displayImage(ImageView imageView, int imageResource, int errorImageId) {
    // A resource id of 0 is treated as no image and nothing is loaded.
    if (imageView.getContext() == null || imageResource == 0) {
      Log.e(TAG, "displayImage: imageView's context is null or imageResource is 0");
      return;
    }
    if (imageView.getContext() instanceof Activity) {
      Activity activity = (Activity) imageView.getContext();
      if (activity.isDestroyed() || activity.isFinishing()) {
        Log.e(TAG, "displayImage: activity is null or activity is destroyed or activity is finishing");
        return;
      }
    }
    int errorId = 0;
    switch (ThemeManager.getInstance().themeType) {
      case ZHUQUE:
        errorId = R.drawable.uikit_placeholder_zhuque;
        break;
      default:
        errorId = R.drawable.uikit_placeholder_lanhu;

    }
    Glide.with(imageView.getContext())
        .asBitmap()
        .load(imageResource)
        .apply(new RequestOptions().
            placeholder(imageView.getContext().getResources().getDrawable(errorImageId == 0 ? errorId : errorImageId))
        ).into(imageView);

  }

  /**
   * Passes 0 so the theme-based placeholder is used.
   */
  public static void displayImage(ImageView imageView, int imageResource) {
    displayImage(imageView, imageResource, 0);
  }

}
