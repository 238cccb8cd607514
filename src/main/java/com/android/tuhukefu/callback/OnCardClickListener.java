package com.android.tuhukefu.callback;

/**
 * Receives the link of a card tapped in the chat. It is the link-click callback under the name the
 * host's card handlers implement, so such a handler can be set wherever a TextClickCallback is taken.
 */
public interface OnCardClickListener extends TextClickCallback {
}
