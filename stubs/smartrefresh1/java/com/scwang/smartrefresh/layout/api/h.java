// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh), which the registry does not serve.
package com.scwang.smartrefresh.layout.api;

/**
 * The refresh container as handed to header callbacks (the library's shortened name).
 */
public interface h extends RefreshLayout {
}
