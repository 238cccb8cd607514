/*
 * Exposes NestedParentScrollView to React Native under the name "NestedParentScrollView", pairs it
 * with NestedScrollShadowNode for layout, passes the overflow prop straight to the view, and
 * handles the scrollTo command. The command is announced in getCommandsMap under id 1 and matched
 * by its name in receiveCommand.
 */
package com.dortemex.rn.packages.nestedscroll;

import android.util.ArrayMap;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.uimanager.LayoutShadowNode;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.dortemex.android.lib.util.DensityUtils2;

import java.util.Map;

/**
 * View manager for NestedParentScrollView.
 */
public class NestedScrollViewManager extends ViewGroupManager<NestedParentScrollView> {

    private final static String scrollToCommand = "scrollTo";

    private static Integer scrollToCommandId = 1;

    @Nullable
    @Override
    public Map<String, Integer> getCommandsMap() {
        // Maps the command name seen from JS to its numeric id; receiveCommand switches on the
        // same name constant.
        Map<String, Integer> map = new ArrayMap<>();
        map.put(scrollToCommand, scrollToCommandId);

        return map;
    }

    /**
     * Both this and createShadowNodeInstance use NestedScrollShadowNode, so the declared class
     * matches the created instance.
     */
    @Override
    public Class<? extends LayoutShadowNode> getShadowNodeClass() {
        return NestedScrollShadowNode.class;
    }

    @ReactProp(name = "overflow")
    public void setOverflow(NestedParentScrollView view, @Nullable String overflow) {
        view.setOverflow(overflow);
    }

    @Override
    public LayoutShadowNode createShadowNodeInstance() {
        return new NestedScrollShadowNode();
    }

    @NonNull
    @Override
    protected NestedParentScrollView createViewInstance(@NonNull ThemedReactContext reactContext) {
        return new NestedParentScrollView(reactContext);
    }

    @Override
    public void receiveCommand(@NonNull NestedParentScrollView root, String commandId, @Nullable ReadableArray args) {
        Log.d("ScrollViewManagerT", "receiveCommand " + commandId);
        Log.d("ScrollViewManagerT", "receiveCommand args " + args);
        switch (commandId) {
            case scrollToCommand:
                // args hold x, y and an animated flag at indexes 0, 1 and 2; x and y are converted
                // with DensityUtils2.dip2px before scrolling. Null args make the command do
                // nothing.
                if (args != null) {
                    int x = DensityUtils2.dip2px(root.getContext(), args.getInt(0));
                    int y = DensityUtils2.dip2px(root.getContext(), args.getInt(1));
                    boolean animated = args.getBoolean(2);

                    if (animated) {
                        root.smoothScrollTo(x, y);
                    } else {
                        root.scrollTo(x, y);
                    }
                }
                break;
            // Unknown command names are ignored.
            default:
                break;
        }
    }

    @NonNull
    @Override
    public String getName() {
        return "NestedParentScrollView";
    }
}
