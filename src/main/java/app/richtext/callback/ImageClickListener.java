package app.richtext.callback;

import java.util.List;

/**
 * position is an index into imageUrls.
 */
public interface ImageClickListener {
    /**
     * 图片点击事件监听
     *
     * @param imageUrls 图片地址源
     * @param position  点击索引位置
     */
    void imageClicked(List<String> imageUrls, int position);
}
