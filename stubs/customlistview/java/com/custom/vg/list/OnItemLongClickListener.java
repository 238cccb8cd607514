// Stand-in for CustomListView (com.custom.vg.list), which the registry does not serve: a view group that lays out
// an adapter's item views left to right, wrapping into rows, with the given gaps between them.
package com.custom.vg.list;

import android.view.View;
import android.widget.AdapterView;

/** Called when an item view is long-pressed; the first argument is always null (the list is no AdapterView). */
public interface OnItemLongClickListener {
    boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id);
}
