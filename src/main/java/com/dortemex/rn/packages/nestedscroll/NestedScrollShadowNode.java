package com.dortemex.rn.packages.nestedscroll;

import com.facebook.react.uimanager.LayoutShadowNode;

/**
 * The layout node of a nested scroll view.
 */
public class NestedScrollShadowNode extends LayoutShadowNode {
}
