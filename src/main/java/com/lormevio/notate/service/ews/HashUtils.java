/*
 * Computes the MD5 digest of a string and renders it as lowercase hexadecimal text, or returns an
 * empty string if MD5 is unavailable.
 */
package com.lormevio.notate.service.ews;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class HashUtils {
    private HashUtils() {
    }

    public static final String md5(final String defaultServer) {
        try {
            final MessageDigest digest = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, and a null input throws
            // NullPointerException here.
            digest.update(defaultServer.getBytes());
            final byte messageDigest[] = digest.digest();

            final StringBuilder hexString = new StringBuilder();
            for (final byte aMessageDigest : messageDigest) {
                // Masking makes the byte unsigned, so -1 gives "ff"; values below 16 give one
                // digit, e.g. 10 gives "a", padded to "0a".
                String h = Integer.toHexString(0xFF & aMessageDigest);
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }
            return hexString.toString();

        } catch (final NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

}
