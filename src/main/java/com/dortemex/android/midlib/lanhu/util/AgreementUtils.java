package com.dortemex.android.midlib.lanhu.util;

import com.dortemex.android.business.base.toolkit.JumpHelper;

/**
 * Opening the user agreements (jumpPrivateAgreement …) under the name the sign-in screens use; the
 * pages are opened by {@link JumpHelper}.
 */
public class AgreementUtils extends JumpHelper {
}
