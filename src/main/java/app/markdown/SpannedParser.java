/*
 * Contract for turning a string into styled Spanned text, as the Markdown parser does.
 */
package app.markdown;

import android.text.Spanned;

public interface SpannedParser {

    Spanned parse(final String value);
}
