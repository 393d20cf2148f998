package com.drabefen.fastmeetingcloud.util;

/**
 * Checks and cleans typed text.
 */
public class InputUtil {

    /**
     * True when the text holds an emoji: a character outside the basic plane (surrogate pair),
     * a pictographic symbol or dingbat, or an emoji joiner or variation selector.
     */
    public static boolean hasEmoji(String text) {
        if (text == null) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            if (isEmojiChar(text.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * The text without its emoji characters.
     */
    public static String deEmojiCharacter(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (!isEmojiChar(c)) {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * True when the text is made of spaces only (an empty text too).
     */
    public static boolean isAllSpace(String text) {
        return text == null || text.trim().isEmpty();
    }

    private static boolean isEmojiChar(char c) {
        return Character.isSurrogate(c)
                || (c >= 0x2600 && c <= 0x27BF)
                || (c >= 0x2B00 && c <= 0x2BFF)
                || c == 0x200D || c == 0x20E3
                || (c >= 0xFE00 && c <= 0xFE0F);
    }
}
