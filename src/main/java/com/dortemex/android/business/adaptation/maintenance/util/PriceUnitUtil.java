package com.dortemex.android.business.adaptation.maintenance.util;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

/**
 * 价格前的货币符号：人民币（空、CNY、RMB）显示 ¥，港币 HK$，澳门元 MOP$，其它显示货币代码本身
 */
public class PriceUnitUtil {

    public static void setPriceUnit(View view, String currency) {
        if (!(view instanceof TextView)) {
            return;
        }
        ((TextView) view).setText(getPriceUnit(currency));
    }

    private static String getPriceUnit(String currency) {
        if (TextUtils.isEmpty(currency) || "CNY".equalsIgnoreCase(currency) || "RMB".equalsIgnoreCase(currency)) {
            return "¥";
        }
        if ("HKD".equalsIgnoreCase(currency)) {
            return "HK$";
        }
        if ("MOP".equalsIgnoreCase(currency)) {
            return "MOP$";
        }
        return currency;
    }
}
