package cn.DorteMex.weidget.font;

import android.content.Context;
import android.graphics.Typeface;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 设计组件的字体：0 系统字体，1 常规数字字体，2 中粗数字字体，3 图标字体。
 * 字体文件从 assets/fonts 读取并缓存，读取失败时用系统字体。
 */
public final class TypefaceFactory {

    public static final int DEFAULT = 0;
    public static final int REGULAR = 1;
    public static final int MEDIUM = 2;
    public static final int ICONFONT = 3;

    @IntDef({DEFAULT, REGULAR, MEDIUM, ICONFONT})
    @Retention(RetentionPolicy.SOURCE)
    public @interface TypefaceI {
    }

    private static final ConcurrentHashMap<String, Typeface> CACHE = new ConcurrentHashMap<>();

    private TypefaceFactory() {
    }

    public static Typeface getTypeface(Context context, @TypefaceI int style) {
        String fileName;
        switch (style) {
            case REGULAR:
                fileName = "tuhuregular.otf";
                break;
            case MEDIUM:
                fileName = "tuhumedium.otf";
                break;
            case ICONFONT:
                fileName = "iconfont.ttf";
                break;
            default:
                return Typeface.DEFAULT;
        }
        Typeface typeface = CACHE.get(fileName);
        if (typeface != null) {
            return typeface;
        }
        try {
            typeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), "fonts/" + fileName);
            CACHE.put(fileName, typeface);
            return typeface;
        } catch (Exception e) {
            return Typeface.DEFAULT;
        }
    }
}
