package com.dortemex.android.thbase.lanhu.widgets;

/**
 * 列表项间距，方向由 {@link Decoration} 指定，间距单位为 dp。
 */
public class SpaceItemDecoration extends com.dortemex.android.lib.widget.recyclerview.SpaceItemDecoration {

    public SpaceItemDecoration(float spaceDp, Decoration decoration) {
        super(spaceDp, SpaceDecoration.toType(decoration));
    }
}
