package ui.refresh;

/**
 * Also a header of the refresh library's layout, which drives it through the pull callbacks.
 */
public interface RefreshHeader extends RefreshComponent, com.scwang.smartrefresh.layout.api.RefreshHeader {

    /**
     * Same drag callbacks as the footer, sized by headerHeight instead.
     */
    void onPullingDown(float percent, int offset, int headerHeight, int extendHeight);
    void onReleasing(float percent, int offset, int headerHeight, int extendHeight);
    void onRefreshReleased(RefreshLayout layout, int headerHeight, int extendHeight);
}
