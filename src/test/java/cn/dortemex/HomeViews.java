package cn.dortemex;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.dortemex.merchant.R;

/** Finds what a user sees and taps on the home part's screens. */
final class HomeViews {

    private HomeViews() {
    }

    /** The first shown text view whose text is the given one, or null. */
    static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && StartScreens.shown(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The tool tile that holds the text view. */
    static View tile(View text) {
        View tile = text;
        while (tile.getId() != R.id.clTool) {
            tile = (View) tile.getParent();
        }
        return tile;
    }

    /** Scrolls the screen to the view, as a person scrolls, and lays it out. */
    static void scrollTo(View root, View view) {
        layout(root);
        view.requestRectangleOnScreen(new android.graphics.Rect(0, 0, view.getWidth(), view.getHeight()), true);
        layout(root);
    }

    /** Lays the screen out at a phone's size, so that lists bind their rows. */
    static void layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }
}
