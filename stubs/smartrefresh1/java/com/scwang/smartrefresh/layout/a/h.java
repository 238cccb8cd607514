// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh), which the registry does not serve.
package com.scwang.smartrefresh.layout.a;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * The refresh container as handed to the header and footer interfaces of this package.
 */
public interface h extends RefreshLayout {
}
