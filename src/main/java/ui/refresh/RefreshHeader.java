package ui.refresh;

public interface RefreshHeader extends RefreshComponent {

    /**
     * Same drag callbacks as the footer, sized by headerHeight instead.
     */
    void onPullingDown(float percent, int offset, int headerHeight, int extendHeight);
    void onReleasing(float percent, int offset, int headerHeight, int extendHeight);
    void onRefreshReleased(RefreshLayout layout, int headerHeight, int extendHeight);
}
