package org.uma.utils;

public final class StringUtils {

    /**
     * Null becomes the empty text.
     */
    public static CharSequence safeText(CharSequence text) {
        return text == null ? "" : text;
    }
}
