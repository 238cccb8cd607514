package app.richtext.callback;

/**
 * 图片后置修复器
 *
 */
public interface ImageFixCallback {

    /**
     * @param fix 相关图片填充类
     */
    void fix(com.zzhoujay.richtext.LinkHolder fix);
}
