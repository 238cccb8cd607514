// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh), which the registry does not serve.
package com.scwang.smartrefresh.layout.a;

/**
 * Common base of the shortened header (e) and footer (d) interfaces in this package.
 */
public interface f {
}
