package com.fenrobex.ews.utils;

import java.util.regex.Pattern;

/**
 * Address text checks.
 */
public class InetAddressUtils {
    private static final Pattern IPV4 = Pattern.compile(
            "^(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)(\\.(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)){3}$");

    /**
     * True for dotted-quad text such as "192.0.2.7"; false for IPv6 text and for null.
     */
    public static boolean isIPv4Address(String input) {
        return input != null && IPV4.matcher(input).matches();
    }
}
