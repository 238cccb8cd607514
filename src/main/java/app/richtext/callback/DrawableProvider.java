package app.richtext.callback;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.zzhoujay.richtext.ImageHolder;

/**
 * 抽象资源绘图接口
 */
public interface DrawableProvider{

    /**
     * 绘图接口
     *
     * @param imageHolder 放图器
     * @return 可绘图的Drawable对象
     */
    Drawable getDrawable(ImageHolder imageHolder, com.zzhoujay.richtext.RichTextConfig richTextConfig, TextView textView);

}
