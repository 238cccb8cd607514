package app.markdown;

import android.graphics.drawable.Drawable;

/**
 * Drawable提供者
 * <p/>
 */
public interface DrawableProvider {

    // 根据source返回Drawable
    Drawable getDrawable(String source);
}
