package ui.refresh;

/**
 * 刷新布局交给头部 / 底部组件的内核，组件经它找到所在的刷新布局
 */
public interface RefreshKernel {

    RefreshLayout getRefreshLayout();
}
