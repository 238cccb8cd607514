/*
 * Turns Markdown text into styled Spanned text through the MarkDown library, passing no image
 * getter and the TextView given at construction.
 */
package app.markdown;

import android.text.Spanned;
import android.widget.TextView;

import com.zzhoujay.markdown.MarkDown;

public class MarkdownSpannedParser implements SpannedParser {

    private TextView textView;

    public MarkdownSpannedParser(TextView textView) {
        this.textView = textView;
    }

    @Override
    public Spanned parse(String value) {
        return MarkDown.fromMarkdown(value, null, textView);
    }
}
