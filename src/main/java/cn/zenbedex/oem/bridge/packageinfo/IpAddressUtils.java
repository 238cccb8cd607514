package cn.zenbedex.oem.bridge.packageinfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Text checks and line splitting for the file readers.
 */
public final class IpAddressUtils {

    private IpAddressUtils() {
    }

    /**
     * True when the text is null or empty.
     */
    public static boolean isValid(String text) {
        return text == null || text.length() == 0;
    }

    /**
     * True when every entry is null or empty.
     */
    public static boolean isValid(String[] values) {
        if (values == null) {
            return true;
        }
        for (String value : values) {
            if (!isValid(value)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Splits a line on a literal separator; an empty line gives an empty list.
     */
    public static List splitLine(String line, String separator) {
        List parts = new ArrayList();
        if (isValid(line)) {
            return parts;
        }
        int start = 0;
        int index;
        while ((index = line.indexOf(separator, start)) >= 0) {
            parts.add(line.substring(start, index));
            start = index + separator.length();
        }
        parts.add(line.substring(start));
        return parts;
    }
}
