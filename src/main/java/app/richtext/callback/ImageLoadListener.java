package app.richtext.callback;

import com.zzhoujay.richtext.ImageHolder;

/**
 * 图片加载监听器，用于监听图片加载的各个阶段
 *
 */
public interface ImageLoadListener {

    /**
     * 初始化
     *
     * @param imageHolder 图片信息
     */
    void onInit(ImageHolder imageHolder);

    /**
     * 加载中
     *
     * @param imageHolder 图片信息
     */
    void onLoading(ImageHolder imageHolder);

    /**
     * 设置尺寸
     *
     * @param imageHolder 图片信息
     * @param w           宽度
     * @param h           高度
     * @param size        尺寸类型
     */
    void onSizeReady(ImageHolder imageHolder, int w, int h, ImageHolder.SizeHolder size);

    /**
     * 加载完成
     *
     * @param imageHolder 图片信息
     * @param w           宽度
     * @param h           高度
     */
    void onImageReady(ImageHolder imageHolder, int w, int h);

    /**
     * 加载失败
     *
     * @param imageHolder 图片信息
     * @param e           失败原因
     */
    void onFailure(ImageHolder imageHolder, Exception e);
}
