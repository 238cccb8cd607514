package app.richtext.callback;

import java.util.List;

/**
 * 图片长按点击事件
 *
 */
public interface ImageLongClickListener {
    /**
     * 图片长按点击事件监听
     *
     * @param imageUrls 图片地址源
     * @param position  点击索引位置
     * @return 是否消费了该次点击事件
     */
    boolean imageLongClicked(List<String> imageUrls, int position);
}
