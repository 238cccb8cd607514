// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh), which the registry does not serve.
package com.scwang.smartrefresh.layout.constant;

/**
 * How a header or footer moves while the content is pulled. Translate: it moves with the content.
 */
public enum SpinnerStyle {
    Translate
}
