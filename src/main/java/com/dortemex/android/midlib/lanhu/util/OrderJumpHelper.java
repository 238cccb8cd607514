package com.dortemex.android.midlib.lanhu.util;

import com.dortemex.android.business.base.toolkit.JumpHelper;

/**
 * Opening order pages (jumpOrderDetail …) under the name the quotation screens use; the pages are
 * opened by {@link JumpHelper}.
 */
public class OrderJumpHelper extends JumpHelper {
}
