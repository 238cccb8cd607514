/*
 * Declares static entry points that pair a recycler view interface with a listener. There is one
 * method for click listeners and one for long-click listeners.
 */
package quanotor;

import com.hyphenate.easeui.interfaces.OnItemClickListener;
import com.hyphenate.easeui.interfaces.OnItemLongClickListener;
import com.hyphenate.easeui.modules.interfaces.IRecyclerView;

public final class RecyclerViewBindings {
    public static void setItemClickListener(
            IRecyclerView recyclerView, OnItemClickListener itemClickListener) {

    }

    public static void setItemLongClickListener(
            IRecyclerView recyclerView, OnItemLongClickListener itemLongClickListener) {

    }

}
