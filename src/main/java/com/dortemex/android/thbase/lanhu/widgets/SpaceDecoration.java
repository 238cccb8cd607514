package com.dortemex.android.thbase.lanhu.widgets;

import com.dortemex.android.lib.widget.recyclerview.SpaceItemDecoration;

/**
 * 列表项间距，方向由 {@link Decoration} 指定，间距单位为 dp；给了列数时按网格处理。
 * The spacing itself is laid out by the list library's {@link SpaceItemDecoration}.
 */
public class SpaceDecoration extends SpaceItemDecoration {

    public SpaceDecoration(float spaceDp, Decoration decoration) {
        super(spaceDp, toType(decoration));
    }

    public SpaceDecoration(float spaceDp, Decoration decoration, int spanCount) {
        super(spaceDp, toType(decoration), spanCount);
    }

    static int toType(Decoration decoration) {
        if (decoration == null) {
            return 0;
        }
        switch (decoration) {
            case LEFT:
                return com.dortemex.android.lib.widget.recyclerview.Decoration.LEFT;
            case RIGHT:
                return com.dortemex.android.lib.widget.recyclerview.Decoration.RIGHT;
            case TOP:
                return com.dortemex.android.lib.widget.recyclerview.Decoration.TOP;
            case TOP_NEED_SPACE:
                return com.dortemex.android.lib.widget.recyclerview.Decoration.TOP_NEED_SPACE;
            case BOTTOM:
                return com.dortemex.android.lib.widget.recyclerview.Decoration.BOTTOM;
            default:
                return 0;
        }
    }
}
