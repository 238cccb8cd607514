package carlogo;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Spells car brand names in pinyin. The spelling names the brand logo file
 * ("/Images/Logo/&lt;spelling&gt;.png") and gives the first letter for sorting brand lists.
 * ASCII characters are kept, each Chinese character becomes its first pinyin reading, and any
 * other character (such as the middle dot in a brand name) becomes "unknown".
 */
public class CarLogoManager {

    private static volatile CarLogoManager instance;

    private final HanyuPinyinOutputFormat format;

    private CarLogoManager() {
        format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    public static CarLogoManager getInstance() {
        if (instance == null) {
            synchronized (CarLogoManager.class) {
                if (instance == null) {
                    instance = new CarLogoManager();
                }
            }
        }
        return instance;
    }

    public String getSelling(String chs) {
        StringBuilder buffer = new StringBuilder();
        if (chs == null) {
            return buffer.toString();
        }
        for (int i = 0; i < chs.length(); i++) {
            char ch = chs.charAt(i);
            if (ch < 128) {
                buffer.append(ch);
                continue;
            }
            String spelled = null;
            try {
                String[] readings = PinyinHelper.toHanyuPinyinStringArray(ch, format);
                if (readings != null && readings.length > 0) {
                    spelled = readings[0];
                }
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                spelled = null;
            }
            buffer.append(spelled != null ? spelled : "unknown");
        }
        return buffer.toString();
    }
}
