/*
 * Callback handed the refresh layout for its two-level state; returns a boolean.
 */
package refresh;

import ui.refresh.RefreshLayout;

import androidx.annotation.NonNull;

public interface TwoLevelListener {

    boolean onTwoLevel(@NonNull RefreshLayout refreshLayout);

}
