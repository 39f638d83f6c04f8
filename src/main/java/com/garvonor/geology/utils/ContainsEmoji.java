package com.garvonor.geology.utils;

/**
 * 判断文字里是否有表情符号
 */
public class ContainsEmoji {

    /**
     * Null and empty strings both return false.
     */
    public static boolean containsEmoji(String source) {
        if (source == null) {
            return false;
        }
        int i = 0;
        while (i < source.length()) {
            // codePointAt joins a surrogate pair, so emoji above 0xFFFF are tested whole, and
            // charCount then steps over both chars.
            int codePoint = source.codePointAt(i);
            if (isEmoji(codePoint)) {
                return true;
            }
            i += Character.charCount(codePoint);
        }
        return false;
    }

    // Emoji blocks (1F000-1FAFF), misc symbols/dingbats, misc technical, arrows/stars, the
    // variation selector and the zero-width joiner used inside emoji sequences.
    private static boolean isEmoji(int codePoint) {
        return (codePoint >= 0x1F000 && codePoint <= 0x1FAFF)
                || (codePoint >= 0x2600 && codePoint <= 0x27BF)
                || (codePoint >= 0x2300 && codePoint <= 0x23FF)
                || (codePoint >= 0x2B00 && codePoint <= 0x2BFF)
                || codePoint == 0xFE0F || codePoint == 0x200D;
    }
}
