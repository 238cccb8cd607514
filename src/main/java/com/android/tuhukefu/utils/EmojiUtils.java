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
