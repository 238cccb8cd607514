package cn.dortemex;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;

import org.robolectric.shadows.ShadowDialog;

/** Lays out what a screen shows, so that its lists bind their rows, and reads its texts. */
final class Screens {

    private Screens() {
    }

    static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /** Waits until the screen shows the text, laid out as a phone shows it; prints it and returns its root. */
    static View await(Activity screen, String text) throws InterruptedException {
        View root = screen.getWindow().getDecorView();
        TestBackend.awaitMain(() -> {
            layout(root);
            return StartScreens.texts(root).contains(text);
        });
        StartScreens.print(screen.getClass().getSimpleName(), root);
        return root;
    }

    /** The screen's root, laid out. */
    static View shownRoot(Activity screen) {
        View root = screen.getWindow().getDecorView();
        layout(root);
        return root;
    }

    /** The screen's texts, after laying out the given lists. */
    static String shown(Activity screen, View... lists) {
        for (View list : lists) {
            layout(list);
        }
        View root = screen.getWindow().getDecorView();
        layout(root);
        StartScreens.print(screen.getClass().getSimpleName(), root);
        return StartScreens.texts(root);
    }

    /** The latest dialog's button (DialogInterface.BUTTON_…), for the platform's and AndroidX's alert dialogs. */
    static Button dialogButton(int which) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof androidx.appcompat.app.AlertDialog) {
            return ((androidx.appcompat.app.AlertDialog) dialog).getButton(which);
        }
        return ((android.app.AlertDialog) dialog).getButton(which);
    }

    /** The texts the latest dialog shows, or "" when none is showing. */
    static String dialogTexts() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? "" : StartScreens.texts(dialog.getWindow().getDecorView());
    }

    /** Taps the shown view whose text is exactly the given one (a button of a dialog or a row), as a user does. */
    static void tap(View root, String text) {
        // what was just opened is drawn before a user can tap it
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("nothing shows " + text + ": " + StartScreens.texts(root));
        }
        click(view);
    }

    /**
     * Taps the view as a person does: it is shown (laid out, visible, inside the window) and a person can tell it by
     * a word or a picture, its own or its children's.
     */
    static void click(View view) {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        requireShown(view);
        if (!tellable(view)) {
            throw new AssertionError("a person can't tell " + name(view) + " by a word or a picture");
        }
        view.performClick();
    }

    /** Types into the shown field as a person does; its hint says what it takes. */
    static void type(android.widget.TextView field, CharSequence text) {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        requireShown(field);
        if (!saysWhatItTakes(field)) {
            throw new AssertionError("nothing tells a person what " + name(field) + " takes: no hint, no label beside it");
        }
        field.requestFocus();
        field.setText(text);
    }

    /**
     * Fills a field that shows its hint as a text of its own and swaps it for its edit box when tapped (the
     * platform's InputEditLayout): taps the hint a person reads, then types into the box that shows.
     */
    static void tapAndType(android.view.ViewGroup field, CharSequence text) {
        requireShown(field);
        if (firstShown(field, false) == null) {
            throw new AssertionError("nothing tells a person what " + name(field) + " takes: it shows no hint");
        }
        if (firstShown(field, true) == null) {
            // the text that takes the tap is the hint; a label beside it takes none
            android.widget.TextView hint = tappable(field);
            if (hint == null) {
                throw new AssertionError("nothing in " + name(field) + " takes a tap");
            }
            click(hint);
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            layout(field.getRootView());
        }
        android.widget.TextView edit = firstShown(field, true);
        if (edit == null) {
            throw new AssertionError("tapping " + name(field) + " shows no box to type into");
        }
        edit.requestFocus();
        edit.setText(text);
    }

    /** The first shown text under the group that listens to taps. */
    private static android.widget.TextView tappable(android.view.ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof android.widget.TextView && StartScreens.shown(child) && child.hasOnClickListeners()) {
                return (android.widget.TextView) child;
            }
            if (child instanceof android.view.ViewGroup) {
                android.widget.TextView found = tappable((android.view.ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first shown edit box (edit) or text with a word (not edit) under the group. */
    private static android.widget.TextView firstShown(android.view.ViewGroup group, boolean edit) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof android.widget.TextView && StartScreens.shown(child)
                    && (edit ? child instanceof android.widget.EditText
                    : ((android.widget.TextView) child).getText().toString().trim().length() > 0
                    || child instanceof android.widget.EditText && saysWhatItTakes((android.widget.TextView) child))) {
                return (android.widget.TextView) child;
            }
            if (child instanceof android.view.ViewGroup) {
                android.widget.TextView found = firstShown((android.view.ViewGroup) child, edit);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Its hint, or a label shown beside it in the same group. */
    private static boolean saysWhatItTakes(android.widget.TextView field) {
        if (field.getHint() != null && !field.getHint().toString().trim().isEmpty()) {
            return true;
        }
        if (field.getParent() instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) field.getParent();
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child != field && child instanceof android.widget.TextView && !(child instanceof android.widget.EditText)
                        && ((android.widget.TextView) child).getText().toString().trim().length() > 0
                        && StartScreens.shown(child)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void requireShown(View view) {
        View root = view.getRootView();
        if (root.getWidth() == 0 || root.isLayoutRequested()) {
            layout(root);
        }
        if (!StartScreens.shown(view)) {
            throw new AssertionError("a person can't see " + name(view) + ": " + StartScreens.texts(root));
        }
    }

    private static boolean tellable(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof android.widget.TextView) {
            android.widget.TextView text = (android.widget.TextView) view;
            if (text.getText().toString().trim().length() > 0
                    || text.getHint() != null && text.getHint().toString().trim().length() > 0) {
                return true;
            }
            for (android.graphics.drawable.Drawable drawable : text.getCompoundDrawables()) {
                if (drawable != null) {
                    return true;
                }
            }
        }
        if (view instanceof android.widget.CompoundButton
                && ((android.widget.CompoundButton) view).getButtonDrawable() != null) {
            return true;
        }
        if (view instanceof android.widget.ImageView && ((android.widget.ImageView) view).getDrawable() != null) {
            return true;
        }
        // the UI kit's switch draws itself: its track (on or off) and thumb are its picture
        if (view instanceof com.dortemex.android.lib.uikit.switchview.THSwitchView && view.getBackground() != null) {
            return true;
        }
        // the platform's number picker in its classic look draws its up and down arrows as its buttons' backgrounds
        if (view instanceof android.widget.ImageButton && view.getParent() instanceof android.widget.NumberPicker
                && view.getBackground() != null) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (tellable(((android.view.ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    private static String name(View view) {
        String id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
        return view.getClass().getSimpleName() + (id.isEmpty() ? "" : " " + id);
    }

    /** Taps the row of a list (or a list view) that shows the given text. */
    static void tapRow(View root, String text) {
        View view = find(root, text);
        while (view != null && !(view.getParent() instanceof androidx.recyclerview.widget.RecyclerView)
                && !(view.getParent() instanceof android.widget.AdapterView)) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        if (view == null) {
            throw new AssertionError("no row shows " + text + ": " + StartScreens.texts(root));
        }
        if (view.getParent() instanceof android.widget.AdapterView) {
            android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) view.getParent();
            int position = list.getPositionForView(view);
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
        } else {
            click(view);
        }
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())
                && StartScreens.shown(view)) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = find(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
