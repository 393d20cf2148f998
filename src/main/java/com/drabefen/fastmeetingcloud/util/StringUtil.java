package com.drabefen.fastmeetingcloud.util;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Checks on text typed by the user.
 */
public class StringUtil {

    /** Four dotted numbers 0-255. */
    private static final Pattern IP = Pattern.compile(
            "((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)");

    /** A host name: labels of letters, digits and inner hyphens, joined by dots, ending in a letter label. */
    private static final Pattern DOMAIN = Pattern.compile(
            "([a-zA-Z0-9]([a-zA-Z0-9-]{0,61}[a-zA-Z0-9])?\\.)*[a-zA-Z]([a-zA-Z0-9-]{0,61}[a-zA-Z0-9])?");

    /**
     * True when the text is null, empty or only white space, so there is nothing to send.
     */
    public static boolean isEmptyChat(String text) {
        return text == null || text.trim().isEmpty();
    }

    /**
     * An IPv4 address or a host name, with no spaces, scheme or port.
     */
    public static boolean isLegalServerAddress(String address) {
        if (TextUtils.isEmpty(address)) {
            return false;
        }
        return IP.matcher(address).matches() || DOMAIN.matcher(address).matches();
    }

    /**
     * A decimal port number from 1 to 65535.
     */
    public static boolean isLegalServerPort(String port) {
        if (TextUtils.isEmpty(port) || port.length() > 5 || !TextUtils.isDigitsOnly(port)) {
            return false;
        }
        int value = Integer.parseInt(port);
        return value > 0 && value <= 65535;
    }
}
