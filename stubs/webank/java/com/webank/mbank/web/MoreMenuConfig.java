// Stand-in for the wallet web SDK (com.webank), which the package registry does not serve.
package com.webank.mbank.web;

import java.util.ArrayList;
import java.util.List;

/** Items of the title bar's "more" menu. */
public class MoreMenuConfig {
    public final List<String> items = new ArrayList<String>();
}
