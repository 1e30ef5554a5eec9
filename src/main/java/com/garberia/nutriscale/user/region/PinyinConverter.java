/*
 * Converts text to pinyin through pinyin4j, using one shared, lazily created instance whose output
 * format is fixed to lower case without tone marks. toPinyin walks the text one char at a time,
 * appending a Chinese character's first reading, and any char that has no reading unchanged.
 */
package com.garberia.nutriscale.user.region;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Chinese text to its full pinyin, lower case without tones; other characters stay as they are.
 */
public final class PinyinConverter {

    /**
     * Created on the first getInstance call; that method is synchronized so that two threads
     * cannot each build an instance.
     */
    private static PinyinConverter instance;

    /**
     * Configured once in the constructor and never changed after that, so every caller of the
     * shared instance gets the same format.
     */
    private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    private PinyinConverter() {
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    }

    public static synchronized PinyinConverter getInstance() {
        if (instance == null) {
            instance = new PinyinConverter();
        }
        return instance;
    }

    /** "中国" gives "zhongguo"; "Japan" stays "Japan"; the first reading of each character. */
    public String toPinyin(String text) {
        StringBuilder sb = new StringBuilder();
        // A null text throws NullPointerException here; an empty text gives an empty string.
        for (char c : text.toCharArray()) {
            String[] readings = null;
            try {
                // Non-Chinese chars get no readings, and a character with several readings yields
                // an array of which only readings[0] is kept.
                readings = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                readings = null;
            }
            if (readings != null && readings.length > 0) {
                sb.append(readings[0]);
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
