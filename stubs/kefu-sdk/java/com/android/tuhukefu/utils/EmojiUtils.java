// Stand-in for part of the customer-service chat SDK (com.android.tuhukefu) whose classes the tree
// lacks and the registry does not serve; written from the SDK code in the tree that calls it.
package com.android.tuhukefu.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;

/** Message text for display; emoji codes stay as text, as no emoji pictures are bundled here. */
public class EmojiUtils {

    private EmojiUtils() {
    }

    public static Spannable getSmiledText(Context context, CharSequence text) {
        return new SpannableString(text == null ? "" : text);
    }
}
