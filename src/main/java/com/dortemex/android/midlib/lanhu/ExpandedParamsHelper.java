package com.dortemex.android.midlib.lanhu;

import com.dortemex.android.platform.util.THHttpRequestParamsExpansionHelper;

/**
 * The request parameter helper under the name these screens use: common shop fields for request
 * bodies and verification fields for form parameters come from
 * {@link THHttpRequestParamsExpansionHelper}.
 */
public class ExpandedParamsHelper extends THHttpRequestParamsExpansionHelper {
}
