package com.dortemex.android.lib.util.listener;

import app.listener2.ChildItemClickListener;

/**
 * A click inside a nested list (the outer row, the item in it, a third position or -1), under the
 * name the old task centre's calendar uses for the loose {@link ChildItemClickListener}.
 */
public interface OnChildItemClickListener extends ChildItemClickListener {
}
