package toastapi;

import android.content.Context;
import android.view.View;

import com.dortemex.android.lib.uikit.toast.ToastStyle;

/**
 * 按样式生成 Toast 的内容 View。
 */
public interface ViewFactory<V extends View> {

    V createView(Context appContext, ToastStyle toastStyle);
}
