package toastapi;

import android.app.Application;
import android.widget.Toast;

import com.dortemex.android.lib.uikit.toast.ToastStyle;

/**
 * Toast 的显示策略：创建、显示、取消。
 */
public interface ToastCallback {

    /** 绑定应用，之后的 Toast 都用应用上下文创建 */
    void registerStrategy(Application application);

    /** 按样式创建一个 Toast（未显示） */
    Toast createToast(ToastStyle config);

    /** 按样式显示 */
    void showToast(ToastStyle config);

    /** 取消当前显示的 Toast */
    void cancelToast();
}
