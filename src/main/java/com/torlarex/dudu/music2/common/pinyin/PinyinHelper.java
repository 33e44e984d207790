package com.torlarex.dudu.music2.common.pinyin;

import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Spells Chinese characters in lower-case pinyin without tones (pinyin4j does the conversion);
 * other characters are kept as they are.
 */
public class PinyinHelper {
    private static final PinyinHelper INSTANCE = new PinyinHelper();
    /**
     * The format is configured only in the constructor and then reused for every character.
     */
    private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    public static PinyinHelper getInstance() {
        return INSTANCE;
    }

    private PinyinHelper() {
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    }

    /**
     * "你好 A" gives "nihao A"; null gives null.
     */
    public String getPinyin(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder pinyin = new StringBuilder();
        // This walks UTF-16 chars, so each half of a surrogate pair is looked up alone and,
        // finding no spelling, is appended unchanged.
        for (char c : text.toCharArray()) {
            String[] spellings = null;
            try {
                // If the format is rejected, spellings stays null and the character is kept.
                spellings = net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination ignored) {
            }
            // A character with several readings takes its first spelling only.
            pinyin.append(spellings != null && spellings.length > 0 ? spellings[0] : String.valueOf(c));
        }
        return pinyin.toString();
    }
}
