/*
 * Wraps Glide requests around one host, which may be an Activity, a framework Fragment, a support
 * Fragment or a plain Context, chosen by the static create or init overload. Each public request
 * method first returns silently if the host's Activity is finishing or destroyed, or if the URL is
 * empty. Otherwise it obtains a RequestManager for the same host and starts a preload. The
 * fullSize and skipMemory flags are only stored by their setters here.
 */
package cn.DorteMex.bridge.util;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.math.BigDecimal;

/**
 * Glide 加载辅助类
 */
public class GlideRequestBuilder {
    private static int counter = 1;
    private Activity activity;
    private Fragment fragment;
    private androidx.fragment.app.Fragment supportFragment;
    private Context context;
    public static final String SUFFIX_WEBP = "@.webp";
    public static final String FORMAT_PNG = "PNG";
    public static final String FORMAT_JPG = "JPG";

    /**
     * Rounds 16/9 = 1.7777 half-up to two places, giving 1.78.
     */
    private static double widescreenRatio = new BigDecimal(16.0 / 9).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    /**
     * 9/16 = 0.5625 rounds half-up to 0.56.
     */
    private static double portraitRatio = new BigDecimal(9.0 / 16).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    private static int flag = 0;

    /**
     * isFullSize:是否全屏
     */
    private boolean fullSize = false;

    /**
     * isSkipMemoryCache:图片时候被缓存到内存
     */
    private boolean skipMemory = false;

    /**
     * Resolves the host Activity in the same order as getRequestManager: the Activity, then the
     * framework Fragment's Activity, then the support Fragment's, then the Context if it is an
     * Activity. A detached fragment or a non-Activity Context yields false, so the request
     * proceeds.
     */
    boolean isTargetDestroyed() {
        Activity activity = null;
        if (this.activity != null) {
            activity = this.activity;
        } else if (this.fragment != null && this.fragment.getActivity() != null) {
            activity = this.fragment.getActivity();
        } else if (this.supportFragment != null && this.supportFragment.getActivity() != null) {
            activity = this.supportFragment.getActivity();
        } else if (context != null && context instanceof Activity) {
            activity = (Activity) context;
        }
        if (activity != null) {
            return isActivityDestroyed(activity);
        }
        return false;
    }

    /**
     * 判断Activity是否Destroy
     *
     * @param context activity
     * @return true:已销毁  false：未销毁
     */
    public static boolean isActivityDestroyed(Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // A finishing Activity counts as destroyed, so loads stop as soon as finish has been
            // called, before onDestroy runs.
            if (activity.isFinishing()) {
                return true;
            }
            return isActivityDestroyedApi(activity);
        }
        return false;
    }

    @RequiresApi(api = 17)
    private static boolean isActivityDestroyedApi(Activity activity) {
        return activity.isDestroyed();
    }

    private GlideRequestBuilder(Activity activity) {
        this.activity = activity;
    }

    private GlideRequestBuilder(Context context) {
        this.context = context;
    }

    private GlideRequestBuilder(Fragment fragment) {
        this.fragment = fragment;
    }

    private GlideRequestBuilder(androidx.fragment.app.Fragment supportFragment) {
        this.supportFragment = supportFragment;
    }

    /**
     * Overload resolution goes by static type, so an Activity passed as a Context lands in the
     * context field; isTargetDestroyed still finds it through its instanceof check.
     */
    public static GlideRequestBuilder create(Context activity) {
        return new GlideRequestBuilder(activity);
    }

    /**
     * Each init overload delegates to its create twin, so the two names are interchangeable.
     */
    public static GlideRequestBuilder init(Context activity) {
        return create(activity);
    }

    public static GlideRequestBuilder create(Activity activity) {
        return new GlideRequestBuilder(activity);
    }

    public static GlideRequestBuilder init(Activity activity) {
        return create(activity);
    }

    public static GlideRequestBuilder create(Fragment fragment) {
        return new GlideRequestBuilder(fragment);
    }

    public static GlideRequestBuilder init(Fragment fragment) {
        return create(fragment);
    }

    public static GlideRequestBuilder create(androidx.fragment.app.Fragment fragment) {
        return new GlideRequestBuilder(fragment);
    }

    public static GlideRequestBuilder init(androidx.fragment.app.Fragment fragment) {
        return create(fragment);
    }

    public GlideRequestBuilder setFullSize(boolean full) {
        this.fullSize = full;
        return this;
    }

    public GlideRequestBuilder skipMemoryCache() {
        this.skipMemory = true;
        return this;
    }

    /**
     * Each constructor sets one host field, so this picks the Glide.with overload that ties the
     * request to that host's lifecycle.
     */
    private RequestManager getRequestManager() {
        RequestManager manager = null;
        if (activity != null) {
            manager = Glide.with(activity);
        } else if (fragment != null) {
            manager = Glide.with(fragment);
        } else if (supportFragment != null) {
            manager = Glide.with(supportFragment);
        } else {
            manager = Glide.with(context);
        }
        return manager;
    }


    boolean isGifUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        if (uri == null) {
            return false;
        }
        String path = uri.getPath();

        if (path != null) {
            return path.endsWith(".gif");
        }

        return false;
    }


    /**
     * Fetches the raw file into Glide's cache without decoding it; the listener receives the
     * resulting File. The listener is not called when the method returns early.
     */
    public void downloadWithTarget(String url, com.bumptech.glide.request.RequestListener<File> target) {
        if (isTargetDestroyed()) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        getRequestManager()
                .downloadOnly()
                .load(url)
                .listener(target)
                .preload();
    }

    public void preload(String url, RequestListener<Drawable> target) {
        if (isTargetDestroyed()) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // DiskCacheStrategy.ALL keeps both the original data and the decoded resource on disk, so
        // a later load of the same URL can be served from cache.
        getRequestManager()
                .load(url)
                .apply(new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.ALL))
                .listener(target)
                .preload();
    }
}
