package label;

import android.view.View;

/**
 * 标签组里的一个标签：显示文字，可带点击回调。
 */
public class Label {

    private String text;
    private View.OnClickListener onClickListener;

    public Label(String text) {
        this.text = text;
    }

    public Label(String text, View.OnClickListener onClickListener) {
        this.text = text;
        this.onClickListener = onClickListener;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
