/*
 * Converts Chinese characters in a trimmed string to lowercase pinyin without tones and leaves
 * every other character unchanged; "中a" becomes "zhonga", with no spaces between syllables.
 */
package app.pinyin;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinyinConverter {
    public static String getPinyin(String src) {
        HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
        defaultFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // ü is written as the Unicode character itself.
        defaultFormat.setVCharType(HanyuPinyinVCharType.WITH_U_UNICODE);
        char[] srcArr = src.trim().toCharArray();
        StringBuilder res = new StringBuilder();
        try {
            for (char ch : srcArr) {
                // Only characters from U+4E00 to U+9FA5 are converted, and a character with
                // several readings gets the first entry of the returned array.
                if (Character.toString(ch).matches("[\\u4E00-\\u9FA5]+")) {
                    String[] pyArr = PinyinHelper.toHanyuPinyinStringArray(ch, defaultFormat);
                    res.append(pyArr[0]);
                } else {
                    res.append(ch);
                }
            }

        } catch (BadHanyuPinyinOutputFormatCombination e) {
            e.printStackTrace();
        }
        return res.toString();
    }
}
