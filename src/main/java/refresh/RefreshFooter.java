/*
 * Refresh component for the footer slot that can be told whether more data remains; restricted to
 * library and subclass use.
 */
package refresh;

import ui.refresh.RefreshComponent;

import androidx.annotation.RestrictTo;

public interface RefreshFooter extends RefreshComponent {
    @RestrictTo({RestrictTo.Scope.LIBRARY, RestrictTo.Scope.LIBRARY_GROUP, RestrictTo.Scope.SUBCLASSES})
    boolean setNoMoreData(boolean noMoreData);
}
