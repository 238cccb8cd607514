package com.dortemex.android.lib.sticky.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.LinkedHashMap;

/**
 * 贴图面板：盖在图片上，每张贴图是一个铺满面板的 {@link StickerItem}。
 * 按住贴图可拖动，被按住的贴图显示边框；导出时按添加顺序从 {@link #getBank()} 取出绘制。
 */
public class StickerView extends FrameLayout {

    private final LinkedHashMap<Integer, StickerItem> bank = new LinkedHashMap<>();
    private int imageCount;
    private float imgHeight;
    private int imgWidth;

    private StickerItem currentItem;
    private float lastX;
    private float lastY;

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 底图的高度（px），添加贴图前设置
     */
    public void setImgHeight(float imgHeight) {
        this.imgHeight = imgHeight;
    }

    /**
     * 底图的宽度（px），添加贴图前设置
     */
    public void setImgWidth(int imgWidth) {
        this.imgWidth = imgWidth;
    }

    /**
     * 添加一张贴图，放在可视图片的左下角并显示边框
     */
    public StickerItem addBitImage(Bitmap bitmap) throws Exception {
        StickerItem item = new StickerItem(getContext());
        item.setImgHeight(imgHeight);
        item.setImgWidth(imgWidth);
        item.init(bitmap, this);
        for (StickerItem other : bank.values()) {
            other.visible = false;
            other.invalidate();
        }
        bank.put(++imageCount, item);
        addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        currentItem = item;
        return item;
    }

    /**
     * 按添加顺序排列的全部贴图
     */
    public LinkedHashMap<Integer, StickerItem> getBank() {
        return bank;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                currentItem = null;
                StickerItem hit = null;
                // 后添加的贴图在上层，优先命中
                for (StickerItem item : bank.values()) {
                    if (item.frameRect != null && item.frameRect.contains(x, y)) {
                        hit = item;
                    }
                }
                for (StickerItem item : bank.values()) {
                    item.visible = item == hit;
                    item.invalidate();
                }
                if (hit == null) {
                    return super.onTouchEvent(event);
                }
                currentItem = hit;
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (currentItem == null) {
                    return super.onTouchEvent(event);
                }
                currentItem.updatePos(x - lastX, y - lastY);
                currentItem.invalidate();
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean handled = currentItem != null;
                currentItem = null;
                return handled || super.onTouchEvent(event);
            default:
                return currentItem != null || super.onTouchEvent(event);
        }
    }
}
